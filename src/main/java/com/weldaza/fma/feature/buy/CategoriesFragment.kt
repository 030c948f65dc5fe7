/*
 * Shows the purchasable categories for the signed-in user and starts a purchase activity when one
 * is tapped, then shows a success dialog when that activity returns result code 555. onViewCreated
 * wires the toolbar, list adapter, swipe-to-refresh and LiveData observers from BuyViewModel, the
 * activity-shared UserViewModel and LocationQuickPickerViewModel. Those observers drive the list,
 * the refresh spinner, the empty/error panel and the logged-in or logged-out panels. Login state
 * is checked in onStart and on every loggedIn change. A location change from either picker
 * triggers a refetch and a user reload, and a picker failure shows the error panel.
 */
package com.weldaza.fma.feature.buy

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.composables.EmptyErrorView
import com.weldaza.fma.feature.common.composables.EmptyStateIcons
import com.weldaza.fma.feature.common.composables.EmptyViewState
import com.weldaza.fma.feature.common.navigation.setupNavigation
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.view.UserSelectionPopupWindow
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.util.SuccessDialogFactory
import app.classdetail.databinding.CategoriesBinding
import navigation.LocationPickerResult
import model.CategoryItem
import breadcrumbs.Locations
import picker.LocationPickerEvent
import logging.AppLogger
import mapper.CategoryArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the toolbar's menu listener for the location selector and as the listener for
 * QuickPickerDialogFragment results.
 */
class CategoriesFragment : Fragment(R.layout.fragment_categories), Toolbar.OnMenuItemClickListener,
    QuickPickerDialogFragment.QuickPickerResultListener {

    /**
     * Set at the end of onViewCreated and cleared in onDestroyView, so every helper that reads it
     * through `?: return` does nothing while no view exists.
     */
    private var binding: CategoriesBinding? = null
    /**
     * Created in onViewCreated and shown below the toolbar whenever showUserPopup emits.
     */
    private var userSelectionPopup: UserSelectionPopupWindow? = null
    private val buyViewModel by viewModel<BuyViewModel>()
    /**
     * Scoped to the hosting activity, so user and location state is shared with other fragments of
     * that activity.
     */
    private val userViewModel by sharedViewModel<UserViewModel>()
    private val locationQuickPickerViewModel by sharedViewModel<LocationQuickPickerViewModel>()
    private val locationInteractor by inject<LocationInteractor>()

    /**
     * Used when the list is empty with no error, showing the pricing-unavailable text with the
     * blocked icon instead of an error message.
     */
    private fun bindEmptyMessage() {
        val binding = binding ?: return
        binding.emptyLayout.setContent {
            AppTheme {
                EmptyErrorView(EmptyViewState(
                    getString(R.string.pricing_isnt_available),
                    EmptyStateIcons.BlockedIcon))
            }
        }
    }

    private fun bindErrorMessage(message: String) {
        val binding = binding ?: return
        binding.emptyLayout.setContent {
            AppTheme {
                EmptyErrorView(EmptyViewState(message))
            }
        }
    }

    /**
     * Does nothing when the fragment is detached. The category, context and autopay label are
     * packed into one extra, and the outcome comes back through buyLauncher.
     */
    private fun launchBuyCategory(item: CategoryItem, autopayLabel: AutopaysLabel?) {
        context?.let { context ->
            val intent = Intent(context, BuyActivity::class.java)
            intent.putExtra("posServicesFragment_ARG_CATEGORY",
                CategoryArgs.create(item, context, autopayLabel))
            buyLauncher.launch(intent)
        }
    }

    /**
     * Registered in a property initializer so registration happens while the fragment is
     * constructed, which the Activity Result API requires before the fragment reaches STARTED.
     */
    private val buyLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        // Result code returned by the purchase flow once it completes
        if (result.resultCode == 555) {
            // Either extra may be null if the returned intent lacks it, and the dialog receives it
            // unchanged.
            val productName = result.data?.getStringExtra("ShoppingCart.ARG_PRODUCT_NAME")
            val name = result.data?.getStringExtra("ShoppingCart.ARG_USER_FIRST_NAME")
            SuccessDialogFactory.create(requireContext(),
                childFragmentManager,
                SUCCESS_DIALOG_TAG,
                onDismiss = null,
                purchasedItem = productName,
                name)
                .show(childFragmentManager, SUCCESS_DIALOG_TAG)
        }
    }

    /**
     * Swipe-to-refresh and user changes pass true to fetch, while login and location paths call
     * fetch with its default argument.
     */
    private fun refreshPricing() {
        buyViewModel.fetch(true)
    }

    /**
     * Called by the quick picker listener when the dialog is dismissed, and opens navigation only
     * while a context is attached.
     */
    override fun onDismissed() {
        context?.let {
            NavigationActivityHelper.launchNavigation(it)
        }
    }

    /**
     * Toggles the list and the empty panel as opposites. For example, (true, NoNetworkException)
     * hides the list and shows the network-unavailable text, while (false, anything) shows the
     * list and ignores the error.
     */
    internal fun updateEmptyState(empty: Boolean, error: Throwable? = null) {
        val binding = binding ?: return
        binding.categoryList.apply {
            visibility = if (empty) View.GONE else View.VISIBLE
        }
        binding.emptyLayout.apply {
            visibility = if (empty) View.VISIBLE else View.GONE
            if (empty) {
                // A server error and any other non-null error both show the same
                // pricing-didn't-load text, and only a null error falls back to the blocked-icon
                // empty message.
                when (error) {
                    is NoNetworkException -> {
                        bindErrorMessage(context.getString(R.string.generic_error_message_network_unavailable))
                    }
                    is ServerException -> {
                        bindErrorMessage(context.getString(R.string.sorry_pricing_didnt_load))
                    }
                    null -> {
                        bindEmptyMessage()
                    }
                    else -> {
                        bindErrorMessage(context.getString(R.string.sorry_pricing_didnt_load))
                    }
                }
            }
        }
    }

    private fun updateLoggedInState(isLoggedIn: Boolean) {
        // loggedOutState is an included layout binding, so its root view, also named
        // loggedOutState, is the one that gets hidden or shown.
        binding?.loggedOutState?.let {
            it.loggedOutState.visibility = if (isLoggedIn) View.GONE else View.VISIBLE
        }
        binding?.loggedInState?.let {
            it.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        }
    }

    private fun updateUserState(isLoggedIn: Boolean) {
        val binding = binding ?: return
        // Runs from onStart and from every loggedIn emission, so the signed-out click handlers are
        // reattached each time and a signed-in user triggers a fetch each time.
        if (isLoggedIn) {
            updateLoggedInState(true)
            buyViewModel.fetch()
        } else {
            binding.loggedOutState.header.setText(R.string.sign_in_to_browse_header)
            binding.loggedOutState.signIn.setOnClick {
                findNavController().navigate(BuyNavDirections.toAuthentication(
                    AuthenticationActivity.StartMode.LOGIN))
            }
            binding.loggedOutState.createAccount.setOnClick {
                findNavController().navigate(BuyNavDirections.toAuthentication(
                    AuthenticationActivity.StartMode.CREATE_ACCOUNT))
            }
            updateLoggedInState(false)
        }
    }

    private fun showError(error: Throwable?) {
        updateEmptyState(true, error)
    }

    /**
     * On success, pricing is refetched and the user reloaded whatever the picker result type. A
     * ReauthRequested result that asks for an explanation is only logged.
     */
    override fun onResult(result: Result<LocationPickerResult>) {
        if (result is Result.Success) {
            buyViewModel.fetch()
            result.value.let { pickerResult ->
                if (pickerResult is LocationPickerResult.ReauthRequested && pickerResult.displayDialogExplanation) {
                    AppLogger.log("onQuickPickerResult: ReauthRequested.")
                }
                userViewModel.reload()
            }
        } else if (result is Result.Failure) {
            showError(result.error)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes later LiveData or picker callbacks no-op instead of
        // touching destroyed views.
        binding = null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.locationSelector -> {
                // When invoking the interactor returns true, the view-model picker is used and its
                // outcome arrives through the events observer in onViewCreated. Otherwise a dialog
                // is shown that reports back through onResult and onDismissed.
                if (locationInteractor()) {
                    showLocationQuickPicker(locationQuickPickerViewModel)
                } else {
                    val quickPickerDialogFragment =
                        QuickPickerDialogFragment.newInstance(Locations.categories())
                    quickPickerDialogFragment.listener = this
                    quickPickerDialogFragment.show(childFragmentManager, QUICK_PICKER_TAG)
                }
                true
            }
            else -> false
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-checking on every start refreshes the panels after returning from the authentication
        // screens.
        updateUserState(buyViewModel.isUserLoggedIn())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = CategoriesBinding.bind(view)
        binding.toolbarLayout.apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = userViewModel
            toolbar.apply {
                setupNavigation(this, findNavController())
                inflateMenu(R.menu.menu_pos_categories)
                setOnMenuItemClickListener(this@CategoriesFragment)
            }
        }
        // Each tapped item passes its own autopay label into the purchase intent.
        binding.categoryList.adapter = CategoryAdapter { launchBuyCategory(it, it.autopaysLabel) }
        binding.swipeRefresh.setOnRefreshListener {
            refreshPricing()
        }
        buyViewModel.categories.observe(viewLifecycleOwner) { categories ->
            (binding.categoryList.adapter as? CategoryAdapter)?.submitList(categories)
        }
        buyViewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.swipeRefresh.isRefreshing = loading
        }
        // This path never passes an error, so an empty list always shows the blocked-icon message,
        // and errors reach the panel only through showError.
        buyViewModel.emptyState.observe(viewLifecycleOwner) { empty ->
            updateEmptyState(empty)
        }
        userViewModel.loggedIn.observe(viewLifecycleOwner) { loggedIn ->
            updateUserState(loggedIn)
        }
        userViewModel.showUserPopup.observe(viewLifecycleOwner) { show ->
            userSelectionPopup?.showAsDropDown(binding.toolbarLayout.toolbar)
        }
        // A change of selected user re-fetches pricing with the refresh flag, since prices are
        // shown for the chosen user.
        userViewModel.userChanged.observe(viewLifecycleOwner) {
            refreshPricing()
        }
        userSelectionPopup = UserSelectionPopupWindow(requireContext(),
            layoutInflater,
            viewLifecycleOwner,
            userViewModel,
            R.string.who_are_you_buying_for)
        // Handles the outcomes of the view-model quick picker the same way onResult handles the
        // dialog picker: Done refetches and reloads, Reauth only reloads, and Error logs and shows
        // the error panel.
        locationQuickPickerViewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LocationPickerEvent.Done -> {
                    buyViewModel.fetch()
                    userViewModel.reload()
                }

                is LocationPickerEvent.Reauth -> {
                    AppLogger.log("LocationQuickPicker: ReauthRequested.")
                    userViewModel.reload()
                }

                is LocationPickerEvent.Error -> {
                    AppLogger.tag("CategoriesFragment").error(event.error,
                        "Received error from LocationQuickPicker")
                    showError(event.error)
                }
                else -> Unit
            }
        }
        // Assigned only after all views and observers are set up. Helpers reached before this
        // point return early.
        this.binding = binding
    }

    companion object {
        /**
         * Tags identify the success dialog and quick picker dialog within childFragmentManager.
         */
        private const val SUCCESS_DIALOG_TAG = "success dialog tag"
        private const val QUICK_PICKER_TAG = "CategoriesFragment.QuickPickerDialogFragment"
    }
}
