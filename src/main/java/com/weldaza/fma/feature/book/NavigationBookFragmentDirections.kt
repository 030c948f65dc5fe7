/*
 * Builds navigation requests from the booking screen to two destinations, class detail and
 * schedule enrollment detail. Each companion factory returns a private NavDirections data class
 * holding the values. The action id is fixed per class, and the arguments getter packs the values
 * into a new Bundle whenever the navigation library asks for it. The outer class has only a
 * private constructor, so callers go through the factories.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.centralymca.R
import com.weldaza.fma.model.ClassSchedule
import java.io.Serializable

class NavigationBookFragmentDirections private constructor() {
  /**
   * Being a data class, two requests with equal values compare equal.
   */
  private data class ActionNavigationBookToClassDetail(
    private val classInstanceId: Long,
    private val siteId: Long,
    private val region: String,
    private val isEnrollment: Boolean,
    private val isModal: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_classDetail

    override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        result.putLong("classInstanceId", this.classInstanceId)
        // The order here differs from the constructor, which is harmless because Bundle entries
        // are looked up by key.
        result.putString("region", this.region)
        result.putLong("siteId", this.siteId)
        result.putBoolean("isEnrollment", this.isEnrollment)
        result.putBoolean("isModal", this.isModal)
        return result
      }
  }

  private data class ActionNavigationBookToScheduleEnrollmentDetail(
    private val classSchedule: ClassSchedule,
    private val autoSignUp: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_scheduleEnrollmentDetail

    override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a ClassSchedule implementing both is stored
        // as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
          result.putParcelable("classSchedule", this.classSchedule as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
          result.putSerializable("classSchedule", this.classSchedule as Serializable)
        } else {
          // This fails when arguments is read, not when the factory builds the object.
          throw UnsupportedOperationException(ClassSchedule::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("autoSignUp", this.autoSignUp)
        return result
      }
  }

  companion object {
    @JvmStatic
    fun actionNavigationBookToClassDetail(
      classInstanceId: Long,
      siteId: Long,
      region: String,
      isEnrollment: Boolean,
      isModal: Boolean
    ): NavDirections = ActionNavigationBookToClassDetail(classInstanceId, siteId, region, isEnrollment, isModal)

    @JvmStatic
    fun actionNavigationBookToScheduleEnrollmentDetail(classSchedule: ClassSchedule,
        autoSignUp: Boolean): NavDirections = ActionNavigationBookToScheduleEnrollmentDetail(classSchedule, autoSignUp)
  }
}
