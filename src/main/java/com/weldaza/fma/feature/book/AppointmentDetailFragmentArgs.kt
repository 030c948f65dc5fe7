/*
 * Carries the appointment detail screen's arguments into a navigation Bundle and back out again.
 * toBundle writes each field under a fixed string key, and fromBundle reads those same keys, so
 * the two methods must keep their key names in step. appointmentVisitId and siteId are required,
 * while scheduleItem, isModal and region fall back to null, false and "" when absent. scheduleItem
 * is stored as a Parcelable or a Serializable, depending on which interface the ScheduleItem class
 * implements.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.weldaza.fma.model.ScheduleItem
import java.io.Serializable

data class AppointmentDetailFragmentArgs(
  private val appointmentVisitId: Long,
  private val siteId: Long,
  private val scheduleItem: ScheduleItem? = null,
  private val isModal: Boolean = false,
  private val region: String = ""
) : NavArgs {
  @Suppress("UNCHECKED_CAST")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("appointmentVisitId", this.appointmentVisitId)
    result.putLong("siteId", this.siteId)
    // The branch is chosen from ScheduleItem's class, not from the value, so a null scheduleItem
    // is still written as a null entry; if the class implements neither interface, no key is
    // written and fromBundle returns null.
    if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
      result.putParcelable("scheduleItem", this.scheduleItem as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
      result.putSerializable("scheduleItem", this.scheduleItem as Serializable?)
    }
    result.putBoolean("isModal", this.isModal)
    result.putString("region", this.region)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AppointmentDetailFragmentArgs {
      // Set before any read so that a Parcelable or Serializable scheduleItem can be rebuilt with
      // this class's loader.
      bundle.classLoader = AppointmentDetailFragmentArgs::class.java.classLoader
      val __appointmentVisitId : Long
      // Checked with containsKey because getLong on a missing key returns 0 instead of failing.
      if (bundle.containsKey("appointmentVisitId")) {
        __appointmentVisitId = bundle.getLong("appointmentVisitId")
      } else {
        throw IllegalArgumentException("Required argument \"appointmentVisitId\" is missing and does not have an android:defaultValue")
      }
      val __siteId : Long
      if (bundle.containsKey("siteId")) {
        __siteId = bundle.getLong("siteId")
      } else {
        throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
      }
      val __scheduleItem : ScheduleItem?
      if (bundle.containsKey("scheduleItem")) {
        if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java) ||
            Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
          // get returns whichever form toBundle stored, and the nullable cast lets a stored null
          // through.
          __scheduleItem = bundle.get("scheduleItem") as ScheduleItem?
        } else {
          throw UnsupportedOperationException(ScheduleItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __scheduleItem = null
      }
      val __isModal : Boolean
      if (bundle.containsKey("isModal")) {
        __isModal = bundle.getBoolean("isModal")
      } else {
        // An absent isModal matches the constructor default of false.
        __isModal = false
      }
      val __region : String?
      if (bundle.containsKey("region")) {
        __region = bundle.getString("region")
        // A present key holding null, as putString("region", null) would leave, is rejected rather
        // than turned into "".
        if (__region == null) {
          throw IllegalArgumentException("Argument \"region\" is marked as non-null but was passed a null value.")
        }
      } else {
        __region = ""
      }
      return AppointmentDetailFragmentArgs(__appointmentVisitId, __siteId, __scheduleItem, __isModal, __region)
    }
  }
}
