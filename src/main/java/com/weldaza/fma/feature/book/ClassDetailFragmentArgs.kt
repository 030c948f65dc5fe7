/*
 * Moves the class detail screen's arguments through a Bundle keyed by field name. classInstanceId
 * and siteId must be present, and region, isEnrollment and isModal default to "", false and false.
 * Unlike the appointment arguments, these properties are public, so callers can read them directly
 * after fromBundle.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClassDetailFragmentArgs(
  val classInstanceId: Long,
  val siteId: Long,
  val region: String = "",
  val isEnrollment: Boolean = false,
  val isModal: Boolean = false
) : NavArgs {
  @Suppress("UNCHECKED_CAST")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("classInstanceId", this.classInstanceId)
    // Write order differs from constructor order, which is harmless because every value is looked
    // up by key.
    result.putString("region", this.region)
    result.putLong("siteId", this.siteId)
    result.putBoolean("isEnrollment", this.isEnrollment)
    result.putBoolean("isModal", this.isModal)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ClassDetailFragmentArgs {
      bundle.classLoader = ClassDetailFragmentArgs::class.java.classLoader
      val __classInstanceId : Long
      // A missing required id throws instead of taking getLong's 0 fallback.
      if (bundle.containsKey("classInstanceId")) {
        __classInstanceId = bundle.getLong("classInstanceId")
      } else {
        throw IllegalArgumentException("Required argument \"classInstanceId\" is missing and does not have an android:defaultValue")
      }
      val __region : String?
      if (bundle.containsKey("region")) {
        __region = bundle.getString("region")
        // A region key mapped to null throws; only an absent key gets the "" default.
        if (__region == null) {
          throw IllegalArgumentException("Argument \"region\" is marked as non-null but was passed a null value.")
        }
      } else {
        __region = ""
      }
      val __siteId : Long
      if (bundle.containsKey("siteId")) {
        __siteId = bundle.getLong("siteId")
      } else {
        throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
      }
      val __isEnrollment : Boolean
      if (bundle.containsKey("isEnrollment")) {
        __isEnrollment = bundle.getBoolean("isEnrollment")
      } else {
        __isEnrollment = false
      }
      val __isModal : Boolean
      if (bundle.containsKey("isModal")) {
        __isModal = bundle.getBoolean("isModal")
      } else {
        __isModal = false
      }
      // siteId is read after region but must be passed second here to match the constructor's
      // positional order.
      return ClassDetailFragmentArgs(__classInstanceId, __siteId, __region, __isEnrollment, __isModal)
    }
  }
}
