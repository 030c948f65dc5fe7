/*
 * Two screens share the fragment_perkville layout. The redeem screen lists the perks from its
 * navigation arguments as buttons under the member's points. A tap asks the injected WalletService
 * to redeem that perk and, on success, navigates to the vouchers screen. The vouchers screen loads
 * the member's Perkville state from the same service and lists each voucher's title and code under
 * the points. Both screens put a failure's message into the perkville_message view.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.profile.data.WalletService
import com.weldaza.fma.model.Perk
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class PerkvilleRedeemFragment : Fragment(R.layout.fragment_perkville) {
    private val service: WalletService by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments come from the navigation graph, and requireArguments throws if the
        // fragment was created without any.
        val args = PerkvilleRedeemFragmentArgs.fromBundle(requireArguments())
        val message = view.findViewById<TextView>(R.id.perkville_message)
        view.findViewById<TextView>(R.id.perkville_points).text = getString(R.string.perkville_points, args.userEntity.points)
        val list = view.findViewById<LinearLayout>(R.id.perkville_list)
        // One button is added per perk, in the order of args.perks; an empty list leaves the list
        // view empty.
        args.perks.forEach { perk ->
            list.addView(Button(requireContext()).apply {
                text = getString(R.string.perkville_perk, perk.title, perk.points)
                setOnClickListener { redeem(perk, args.userEntity.points, message) }
            })
        }
    }

    private fun redeem(perk: Perk, points: Int, message: TextView) {
        // This check runs locally before any call. A perk costing 500 with 300 points shows the
        // not-enough text and never reaches the service; 500 against 500 goes through.
        if (perk.points > points) {
            message.setText(R.string.perkville_not_enough_points)
            return
        }
        // The coroutine is tied to the view's lifecycle. runCatching sends any exception thrown by
        // redeem to onFailure, which shows that exception's message.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { service.redeem(perk.id) }
                .onSuccess { findNavController().navigate(PerkvilleRedeemFragmentDirections.actionToPerkvilleVouchers()) }
                .onFailure { message.text = it.message }
        }
    }
}

class PerkvilleVouchersFragment : Fragment(R.layout.fragment_perkville) {
    private val service: WalletService by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Points and vouchers come from one call; on failure nothing is added to the list and
            // only the message is set.
            runCatching { service.perkville() }.onSuccess { perkville ->
                view.findViewById<TextView>(R.id.perkville_points).text = getString(R.string.perkville_points, perkville.points)
                perkville.vouchers.forEach { voucher ->
                    view.findViewById<LinearLayout>(R.id.perkville_list).addView(TextView(requireContext()).apply {
                        text = getString(R.string.perkville_voucher, voucher.title, voucher.code)
                    })
                }
            }.onFailure { view.findViewById<TextView>(R.id.perkville_message).text = it.message }
        }
    }
}
