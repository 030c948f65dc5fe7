/*
 * Rebuilds the redeem screen's two required navigation arguments from a Bundle. fromBundle reads
 * "perks" first, then "userEntity". It throws IllegalArgumentException as soon as either key is
 * absent or holds null, so it never returns a partly filled instance.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavArgs
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.model.Perk
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class PerkvilleRedeemFragmentArgs(
  val perks: Array<Perk>,
  val userEntity: PKVEntity
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PerkvilleRedeemFragmentArgs {
      // Set before any read so the bundle can unparcel the app's Perk and PKVEntity classes with
      // this class's loader.
      bundle.classLoader = PerkvilleRedeemFragmentArgs::class.java.classLoader
      val __perks : Array<Perk>?
      if (bundle.containsKey("perks")) {
        // Each array element is cast to Perk, so a foreign element throws ClassCastException; a
        // stored null array yields null and is rejected below.
        __perks = bundle.getParcelableArray("perks")?.map { it as Perk }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"perks\" is missing and does not have an android:defaultValue")
      }
      if (__perks == null) {
        throw IllegalArgumentException("Argument \"perks\" is marked as non-null but was passed a null value.")
      }
      val __userEntity : PKVEntity?
      if (bundle.containsKey("userEntity")) {
        // PKVEntity's type is checked at run time; if it is neither Parcelable nor Serializable,
        // reading fails with UnsupportedOperationException rather than a cast.
        if (Parcelable::class.java.isAssignableFrom(PKVEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(PKVEntity::class.java)) {
          __userEntity = bundle.get("userEntity") as PKVEntity?
        } else {
          throw UnsupportedOperationException(PKVEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__userEntity == null) {
          throw IllegalArgumentException("Argument \"userEntity\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userEntity\" is missing and does not have an android:defaultValue")
      }
      return PerkvilleRedeemFragmentArgs(__perks, __userEntity)
    }
  }
}
