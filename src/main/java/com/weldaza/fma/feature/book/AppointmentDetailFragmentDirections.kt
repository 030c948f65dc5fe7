/*
 * Builds the navigation request from the appointment detail screen to the staff screen: the
 * companion factory wraps three values in a private NavDirections that copies them into a new
 * Bundle on each read.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.centralymca.R

class AppointmentDetailFragmentDirections private constructor() {
  private data class ActionAppointmentDetailToStaffActivity(
    private val staffId: Long,
    private val siteId: String,
    private val region: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_appointmentDetail_to_staffActivity

    override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        // Keys must match what the destination reads; staff_id travels as a Long.
        result.putLong("staff_id", this.staffId)
        result.putString("site_id", this.siteId)
        result.putString("region", this.region)
        return result
      }
  }

  companion object {
    @JvmStatic
    fun actionAppointmentDetailToStaffActivity(
      staffId: Long,
      siteId: String,
      region: String
    ): NavDirections = ActionAppointmentDetailToStaffActivity(staffId, siteId, region)
  }
}
