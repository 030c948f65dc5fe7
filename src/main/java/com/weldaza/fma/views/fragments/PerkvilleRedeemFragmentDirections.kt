/*
 * Supplies the navigation action from the redeem screen to the vouchers screen; it carries no
 * arguments, so only the action id from R is passed.
 */
package com.weldaza.fma.views.fragments

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.centralymca.R

@StabilityInferred(parameters = 0)
class PerkvilleRedeemFragmentDirections private constructor() {
  companion object {
    fun actionToPerkvilleVouchers(): NavDirections = ActionOnlyNavDirections(R.id.action_perkvilleRedeemFragment_to_perkvilleVouchersFragment)
  }
}
