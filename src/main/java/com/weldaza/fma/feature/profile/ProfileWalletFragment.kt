/*
 * Lists the member's payment methods and lets them add a card, remove a card after confirming, and
 * open rewards. Each list the view model emits builds a new adapter wired to the add and delete
 * callbacks. Adding a card reloads the wallet on success, and rewards navigate once when they
 * arrive.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import com.weldaza.fma.core.domain.PaymentMethodEntity
import com.weldaza.fma.feature.profile.presentation.ProfilePaymentMethodItemState
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.views.AddPaymentCardActivity

class ProfileWalletFragment : Fragment(R.layout.fragment_profile_wallet) {
    private val viewModel by lazy {
        ProfileWalletFragmentSpecialInlinedViewModelDefaultClosure2(
            this, null, ProfileWalletFragmentSpecialInlinedViewModelDefaultClosure(this), null,
        ).invoke() as ProfileWalletViewModel
    }
    /**
     * Registered as a property so it exists before the fragment starts, as the activity result API
     * requires. The wallet reloads only when the card screen returns RESULT_OK.
     */
    private val addCard = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) viewModel.load()
    }
    private var adapter: ProfileWalletAdapter? = null
    private val onAddCard: () -> Unit = { addCard.launch(AddPaymentCardActivity.newIntent(requireContext(), null, true)) }
    /**
     * Expects the position of a payment method row whose method is a card. Nothing is deleted
     * until the member confirms.
     */
    private val onDeleteCard: (Int) -> Unit = { position ->
        val card = (adapter?.getItem(position) as ProfilePaymentMethodItemState.PaymentMethodState).paymentMethod
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.wallet_remove_card_message)
            .setPositiveButton(R.string.wallet_remove_card) { _, _ -> viewModel.deleteCard(card as PaymentMethodEntity.Card) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.wallet_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        // A new adapter is built for each list, so adapter always refers to the one on screen.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            adapter = ProfileWalletAdapter(requireContext(), items).apply {
                setClickListener(onAddCard)
                setPositionListener(onDeleteCard)
            }
            list.adapter = adapter
        }
        viewModel.error.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show() }
        view.findViewById<View>(R.id.wallet_rewards).setOnClickListener { viewModel.loadRewards() }
        viewModel.rewards.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Cleared before navigating so the value is not redelivered when the view is recreated
            // on coming back. The null emission this causes is skipped above.
            viewModel.rewards.value = null
            findNavController().navigate(
                R.id.perkvilleRedeemFragment,
                bundleOf("perks" to it.perks.toTypedArray(), "userEntity" to PKVEntity(it.points)),
            )
        }
        viewModel.load()
    }
}
