/*
 * Builds the NavDirections for the four navigation actions that leave the class detail screen.
 * Each one pairs an action id from R with an arguments Bundle. The private constructor and private
 * direction classes leave the companion factories as the only way to get these objects. Arguments
 * are built fresh by the getter each time they are read. Three of the actions carry typed
 * payloads, and the user-selection action carries none.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.centralymca.R
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.pickaspot.ui.param.ClassConfigurationAndroid
import java.io.Serializable

class ClassDetailFragmentDirections private constructor() {
  /**
   * Used only through actionClassDetailToPickASpotFragment; data class equality lets two identical
   * requests compare equal.
   */
  private data class ActionClassDetailToPickASpotFragment(
    private val classConfiguration: ClassConfigurationAndroid,
    private val clientId: String,
    private val toolbarTitle: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_pickASpotFragment

    override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        // classConfiguration is non-null, so the cast never sees null; if the type implements
        // neither interface, reading arguments throws rather than omitting the key.
        if (Parcelable::class.java.isAssignableFrom(ClassConfigurationAndroid::class.java)) {
          result.putParcelable("class_configuration", this.classConfiguration as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassConfigurationAndroid::class.java)) {
          result.putSerializable("class_configuration", this.classConfiguration as Serializable)
        } else {
          throw UnsupportedOperationException(ClassConfigurationAndroid::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // These keys are snake_case, unlike the camelCase keys used by the Args classes.
        result.putString("client_id", this.clientId)
        result.putString("toolbar_title", this.toolbarTitle)
        return result
      }
  }

  /**
   * siteId is a String here, while ClassDetailFragmentArgs holds siteId as a Long.
   */
  private data class ActionClassDetailToStaffActivity(
    private val staffId: Long,
    private val siteId: String,
    private val region: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_staffActivity

    override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        result.putLong("staff_id", this.staffId)
        result.putString("site_id", this.siteId)
        result.putString("region", this.region)
        return result
      }
  }

  private data class ActionClassDetailToScheduleClassSignupFragment(
    private val classData: ClassTypeObject
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_scheduleClassSignupFragment

    override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        // Same interface check as for classConfiguration; a ClassTypeObject implementing neither
        // interface makes the arguments getter throw.
        if (Parcelable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
          result.putParcelable("classData", this.classData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
          result.putSerializable("classData", this.classData as Serializable)
        } else {
          throw UnsupportedOperationException(ClassTypeObject::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    @JvmStatic
    fun actionClassDetailToPickASpotFragment(
      classConfiguration: ClassConfigurationAndroid,
      clientId: String,
      toolbarTitle: String
    ): NavDirections = ActionClassDetailToPickASpotFragment(classConfiguration, clientId, toolbarTitle)

    @JvmStatic
    fun actionClassDetailToStaffActivity(
      staffId: Long,
      siteId: String,
      region: String
    ): NavDirections = ActionClassDetailToStaffActivity(staffId, siteId, region)

    @JvmStatic
    fun actionClassDetailToScheduleClassSignupFragment(classData: ClassTypeObject): NavDirections =
        ActionClassDetailToScheduleClassSignupFragment(classData)

    /**
     * There are no arguments, so ActionOnlyNavDirections supplies the action id with an empty
     * Bundle.
     */
    @JvmStatic
    fun actionClassDetailToUserSelectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_classDetail_to_userSelectionFragment)
  }
}
