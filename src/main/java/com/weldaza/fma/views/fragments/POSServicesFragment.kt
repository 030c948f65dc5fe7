/*
 * Shows the point-of-sale catalog for a selected class type, appointment or schedule, or else for
 * a general service query. onViewCreated builds a POSViewDomain around the Koin-injected
 * POSViewModel. onResume registers this fragment as the domain's listener and refreshes when the
 * class or appointment changed, and onPause detaches it. Loaded items arrive in
 * onCategoryItemsLoaded, which builds the adapter on demand from the view model's gym settings and
 * fills it with filtered items. Blocked pricing and request errors put a Compose empty state in
 * the empty view.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogEntry
import com.weldaza.centralymca.R
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel
import com.weldaza.fma.feature.common.composables.EmptyStateIcons
import com.weldaza.fma.feature.common.composables.EmptyViewState
import com.weldaza.fma.feature.common.navigation.setBackNavigation
import com.weldaza.fma.views.fragments.adapters.BaseRecyclerAdapter
import com.weldaza.fma.views.fragments.adapters.POSServicesAdapter
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import app.classdetail.databinding.PosServicesBinding
import header.HeaderContent
import header.HeaderFactory
import org.koin.java.KoinJavaComponent
import presenter.POSViewDomain

class POSServicesFragment : POSServicesFragmentParentKt(), POSViewDomain.ViewDomainListener,
    BaseRecyclerAdapter.CatalogListener<CatalogEntry> {

    private lateinit var binding: PosServicesBinding
    private val viewModel: POSViewModel by KoinJavaComponent.inject(POSViewModel::class.java)
    /**
     * Stays null until gym settings are known, so every use goes through a null-safe call.
     */
    private var adapter: POSServicesAdapter? = null

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onResume and onPause use
     * it.
     */
    private lateinit var viewDomain: POSViewDomain

    private fun setupAdapter() {
        // Reuses whatever adapter the parent already has attached before building a new one.
        adapter = currentAdapter() as POSServicesAdapter?
        val settings = viewModel.gymSettings
        // Without loaded gym settings no adapter is built, and the later adapter calls do nothing.
        if (adapter == null && settings != null) {
            adapter = POSServicesAdapter(
                activity,
                Application.application.posService,
                emptyList(),
                settings.catalogOptions(),
                settings.pricingOptions(),
                settings.bookingOptions(),
                settings.displayOptions(),
                selected
            )
            attachAdapter(adapter)
        }
        // Set on both reused and new adapters so item clicks always reach onItemClicked.
        adapter?.setCatalogListener(this)
    }

    override fun onRecyclerViewAttached(recyclerView: RecyclerView?) {}

    override fun loadServices() {
        viewDomain.loadServices(serviceQuery())
    }

    override fun showBlockedPricing(isLivestream: Boolean) {
        // Calls the parent's version directly, so this class's own generic unavailable message is
        // not rendered before the blocked one.
        super.showPricingUnavailable()
        val message = if (isLivestream) {
            getString(R.string.livestream_pricing_is_blocked)
        } else {
            getString(R.string.vod_pricing_is_blocked)
        }

        val blockedIcon = EmptyStateIcons.BlockedIcon

        showComposeEmptyView(EmptyViewState(message, blockedIcon))
    }

    override fun onCategoryItemsLoaded(
        category: ServiceCategory, catalogItems: List<CatalogItemOrPackageContainer>
    ) {
        setupAdapter()
        // Clearing first keeps a reload from appending to the previous category's items.
        adapter?.clear()

        // Both flags start set because either filter exception skips the reset below. For example,
        // if filterCatalogItems throws VODBlocked, addAll never runs and the result is blockedVOD
        // = true, blockedLivestream = false.
        var blockedVOD = true
        var blockedLivestream = true

        // A blocked catalog type keeps only its own flag set
        try {
            adapter?.addAll(viewModel.filterCatalogItems(catalogItems))
            blockedVOD = false
            blockedLivestream = false
        } catch (blocked: POSViewModel.VODBlocked) {
            blockedLivestream = false
        } catch (blocked: POSViewModel.LivestreamBlocked) {
            blockedVOD = false
        }
        updateLoadingState(loading = false, blockedVOD = blockedVOD, blockedLivestream = blockedLivestream)
        displayPopUpIfActionButtonIsOn()
    }

    private fun updateLoadingState(loading: Boolean, blockedVOD: Boolean, blockedLivestream: Boolean) {
        showContentState(loading, blockedVOD, blockedLivestream)
        setRefreshing(loading)
        // Pull-to-refresh is disabled while loading, so a second load can't start on top of a
        // running one.
        setRefreshEnabled(!loading)
    }

    override fun setLoadingVisible(loading: Boolean) {
        binding.loadingOverlay.loadingOverlay.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun refreshContent() {
        // The header is shown only when a class type, appointment or schedule is selected.
        binding.header.visibility = if (selected) View.VISIBLE else View.GONE
        setupHeader()
        setupAdapter()
        adapter?.setShowLoading(false)
        // Class type wins over appointment, and appointment wins over schedule. With none
        // selected, nothing is requested here.
        when {
            selectedClassType() != null -> viewDomain.loadForClassType(selectedClassType())
            selectedAppointment() != null -> viewDomain.loadForAppointment(selectedAppointment())
            selectedSchedule() != null -> viewDomain.loadForSchedule(selectedSchedule())
        }
    }

    private fun setupHeader() {
        val classTypeObject = selectedClassType()
        val appointment = selectedAppointment()
        val schedule = selectedSchedule()
        // Uses the same priority order as refreshContent, so the header describes the content
        // being loaded.
        val headerContent: HeaderContent? =
            classTypeObject?.let {
                HeaderFactory.fromClassType(
                    it,
                    requireContext()
                )
            }
                ?: appointment?.let {
                    HeaderFactory.fromAppointment(
                        it,
                        requireContext()
                    )
                }
                ?: schedule?.let { HeaderFactory.fromSchedule(it, requireContext()) }

        headerContent?.let {
            binding.header.apply {
                // The composition is disposed with the view tree's lifecycle, so a recreated view
                // gets fresh content.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    renderHeader(it)
                }
            }
        }
    }

    override fun showError(throwable: Throwable?) {
        // Wraps the throwable so both error paths share one empty state. A null throwable becomes
        // a RuntimeException with no cause.
        showRequestError(RuntimeException(throwable))
    }

    private fun showComposeEmptyView(state: EmptyViewState) {
        emptyView().let { composeView ->
            if (composeView?.visibility == View.VISIBLE) {
                (emptyView() as? ComposeView)?.apply {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent { renderEmptyView(state) }
                }
            }
        }
    }

    override fun showRequestError(requestException: Exception) {
        // Clears both blocked flags, because a failed request gives no blocked-pricing result to
        // show.
        updateLoadingState(loading = false, blockedVOD = false, blockedLivestream = false)
        showContentState(false, false, false)

        val errorMessage = getString(R.string.sorry_pricing_didnt_load)
        val errorIcon = EmptyStateIcons.ErrorIcon
        val buttonText = getString(R.string.refresh)

        showComposeEmptyView(
            EmptyViewState(
                title = errorMessage,
                icon = errorIcon,
                buttonText = buttonText,
                buttonAction = { onRefresh() }
            )
        )
    }

    private val selected: Boolean
        get() = selectedClassType() != null || selectedAppointment() != null || selectedSchedule() != null

    override fun shouldShowHeader(headerText: String): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PosServicesBinding.inflate(inflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        viewDomain.detach()
    }

    override fun onRefresh() {
        // The spinner is shown before the domain is reset, so the screen stays in a loading state
        // until a result arrives.
        updateLoadingState(loading = true, blockedVOD = false, blockedLivestream = false)
        viewDomain.reset()
        // With a selection, the specific item is reloaded. Without one, the general service query
        // is used.
        if (selected) {
            refreshContent()
        } else {
            viewDomain.loadServices(serviceQuery())
        }
    }

    override fun onResume() {
        super.onResume()
        viewDomain.setListener(this)
        val isAppointmentChanged = hasAppointmentChanged()
        // Nothing reloads on resume unless the class for the catalog or the appointment has
        // changed.
        if (hasClassChangedForCatalog || isAppointmentChanged) {
            viewDomain.reset()
            // The adapter can't be built without gym settings, so they are loaded first and the
            // refresh runs in the callback. The return skips the direct refresh.
            if (viewModel.gymSettings == null) {
                viewModel.loadGymSettings {
                    onRefresh()
                }
                return
            }
            onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.toolbar.apply {
            setTitle(R.string.buy)
            // Back navigation closes the whole activity, not just this fragment.
            setBackNavigation { requireActivity().finish() }
        }
        viewDomain = POSViewDomain(viewModel)
    }

    companion object {}

    override fun onItemClicked(item: CatalogEntry?) {
        // Only service entries start a selection. Null and other entry types are ignored.
        if (item is CatalogEntry.ServiceItem) {
            onServiceSelected(item.service)
        }
    }

    override fun showPricingUnavailable() {
        // The parent's handling runs first, then its empty view is replaced with the unavailable
        // message and category hint.
        super.showPricingUnavailable()
        val message = getString(R.string.pricing_isnt_available)
        val subtitle = getString(R.string.try_a_different_category)
        val icon = EmptyStateIcons.BlockedIcon
        showComposeEmptyView(EmptyViewState(message, icon, subtitle))
    }
}
