/*
 * Holds the shared parts of a pricing options screen and leaves loading and blocked-pricing
 * display to subclasses through abstract hooks. onViewCreated finds the list, empty view, refresh
 * layout and category header, then calls onRecyclerViewAttached; showContentState later chooses
 * between loading, blocked, empty and list. What the screen sells for is read from the fragment
 * arguments on each call, and two remembered keys tell whether those arguments changed since the
 * last check. Choosing an option launches the checkout, and a purchase result closes the host
 * activity with that result.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.common.composables.EmptyErrorView
import com.weldaza.fma.feature.common.composables.EmptyViewState
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.views.POSCheckoutActivity
import header.HeaderContent
import mapper.CategoryArgs
import presenter.POSViewDomain

/**
 * The pricing options screen's frame: what it sells for (a category, or a class, appointment or enrollment
 * to book), its list, empty and loading states, and opening the checkout for the option chosen. A purchase
 * (result 555) ends the screen with the same result.
 */
abstract class POSServicesFragmentParentKt : FMAFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * The view references are set only between onViewCreated and onDestroyView and are null
     * outside that span.
     */
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var categoryHeader: TextView? = null
    /**
     * Keys of the last class, enrollment, category or appointment checked; they are cleared with
     * the view.
     */
    private var loadedCatalogKey: String? = null
    private var loadedAppointmentKey: String? = null
    /**
     * This flag is not cleared with the view, so the autopay note appears at most once per
     * fragment instance.
     */
    private var autopaysNoteShown = false

    /**
     * Registered as a field, before the fragment starts, as the activity result API requires;
     * other result codes leave the screen open.
     */
    private val checkoutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == PURCHASED) {
            // The checkout's data is passed on, so the host's caller sees the same purchase
            // result.
            requireActivity().setResult(PURCHASED, result.data)
            requireActivity().finish()
        }
    }

    abstract fun onRecyclerViewAttached(recyclerView: RecyclerView?)
    abstract fun loadServices()
    abstract fun showBlockedPricing(isLivestream: Boolean)
    abstract fun setLoadingVisible(loading: Boolean)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView>(R.id.pos_services_list).apply {
            layoutManager = LinearLayoutManager(context)
        }
        emptyView = view.findViewById(R.id.pos_services_empty)
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.pos_services_refresh).apply {
            setOnRefreshListener(this@POSServicesFragmentParentKt)
        }
        categoryHeader = view.findViewById(R.id.pos_services_category)
        // With no category name, the header's visibility stays as the layout sets it.
        serviceQuery()?.category?.name?.let { name ->
            categoryHeader?.text = name
            categoryHeader?.visibility = if (shouldShowHeader(name)) View.VISIBLE else View.GONE
        }
        // Called last, once every view is found, so the subclass can attach its adapter.
        onRecyclerViewAttached(recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        emptyView = null
        refreshLayout = null
        categoryHeader = null
        // Clearing the keys makes the next change check report true again for any selected class,
        // enrollment, category or appointment.
        loadedCatalogKey = null
        loadedAppointmentKey = null
    }

    fun currentAdapter(): RecyclerView.Adapter<*>? = recyclerView?.adapter

    fun attachAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView?.adapter = adapter
    }

    fun emptyView(): View? = emptyView

    fun setRefreshing(refreshing: Boolean) {
        refreshLayout?.isRefreshing = refreshing
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refreshLayout?.isEnabled = enabled
    }

    /** Loading, blocked pricing, no pricing, or the list. */
    fun showContentState(loading: Boolean, blockedVOD: Boolean, blockedLivestream: Boolean) {
        setLoadingVisible(loading)
        // While loading nothing else is touched, so the list and empty view keep their last
        // visibility.
        if (loading) return
        when {
            // Blocked pricing takes precedence over an empty list, and the flag passed says
            // whether the livestream block applies. A missing adapter, or one with no items,
            // counts as empty.
            blockedVOD || blockedLivestream -> showBlockedPricing(blockedLivestream)
            (currentAdapter()?.itemCount ?: 0) == 0 -> showPricingUnavailable()
            else -> {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            }
        }
    }

    /** Hides the list for the empty view, which the screen fills in. */
    open fun showPricingUnavailable() {
        recyclerView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }

    open fun showRequestError(requestException: Exception) {
        // The exception is not used here, so a request error looks the same as no pricing.
        showPricingUnavailable()
    }

    open fun shouldShowHeader(headerText: String): Boolean = headerText.isNotEmpty()

    fun selectedClassType(): ClassTypeObject? =
        arguments?.let { BundleCompat.getParcelable(it, ARG_CLASS, ClassTypeObject::class.java) }

    fun selectedAppointment(): Appointment? =
        arguments?.let { BundleCompat.getParcelable(it, ARG_APPOINTMENT, Appointment::class.java) }

    fun selectedSchedule(): ClassSchedule? =
        arguments?.let { BundleCompat.getParcelable(it, ARG_ENROLLMENT, ClassSchedule::class.java) }

    /** The category whose options the screen lists, when it isn't buying for a visit. */
    fun serviceQuery(): POSViewDomain.ServiceQuery? =
        arguments?.getBundle(ARG_CATEGORY)?.let { POSViewDomain.ServiceQuery(CategoryArgs.toCategory(it)) }

    /** Whether the class, enrollment or category to list options for is new since the last look. */
    val hasClassChangedForCatalog: Boolean
        get() {
            // The class comes first, then the enrollment, then the category, so a class with id 42
            // gives the key "class:42" whatever else is passed.
            val key = selectedClassType()?.let { "class:${it.id}" }
                ?: selectedSchedule()?.let { "enrollment:${it.id}" }
                ?: serviceQuery()?.let { "category:${it.category.id}" }
            // Reading the property stores the key, so a second read with the same arguments gives
            // false. With no class, enrollment or category, both keys are null and the answer is
            // false.
            return (key != loadedCatalogKey).also { loadedCatalogKey = key }
        }

    /** Whether the appointment to list options for is new since the last look. */
    fun hasAppointmentChanged(): Boolean {
        // The key is the session type and start time, so the same session type at another start
        // counts as new.
        val key = selectedAppointment()?.let { "${it.sessionTypeId}@${it.startDateTime}" }
        return (key != loadedAppointmentKey).also { loadedAppointmentKey = key }
    }

    /** A contract category's autopay note, once, when its options are shown. */
    fun displayPopUpIfActionButtonIsOn() {
        val note = arguments?.getBundle(ARG_CATEGORY)?.let(CategoryArgs::autopaysNote) ?: return
        val list = recyclerView ?: return
        // An empty list doesn't use up the note, so it can still show on a later call once options
        // are there.
        if (autopaysNoteShown || (currentAdapter()?.itemCount ?: 0) == 0) return
        autopaysNoteShown = true
        Snackbar.make(list, note, Snackbar.LENGTH_LONG).show()
    }

    /** Opens the checkout for the option chosen, with the visit it books. */
    fun onServiceSelected(service: CatalogItemOrPackageContainer) {
        val context = requireContext()
        val item = service.item
        // An item of type Product opens the checkout by its id, and any other item opens it with
        // the item itself. With no item at all, the option is a package.
        val intent = when {
            item != null && item.type == PRODUCT -> POSCheckoutActivity.createIntentForProduct(
                context, item.id, selectedClassType(), selectedAppointment(), selectedSchedule())
            item != null -> POSCheckoutActivity.createIntentForItem(
                context, item, selectedClassType(), selectedAppointment(), selectedSchedule())
            else -> POSCheckoutActivity.createIntentForPackage(
                context, service.catalogPackage, selectedClassType(), selectedAppointment(), selectedSchedule())
        }
        checkoutLauncher.launch(intent)
    }

    @Composable
    fun renderHeader(content: HeaderContent) {
        // AppTheme wraps the header, so its typography comes from the app's theme.
        AppTheme {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                Text(content.title, style = MaterialTheme.typography.h6)
                Text(content.subtitle, style = MaterialTheme.typography.body2)
            }
        }
    }

    @Composable
    fun renderEmptyView(state: EmptyViewState) {
        AppTheme { EmptyErrorView(state) }
    }

    companion object {
        const val ARG_CATEGORY = "posServicesFragment_ARG_CATEGORY"
        const val ARG_CLASS = "posServicesFragment_ARG_CLASS"
        const val ARG_APPOINTMENT = "posServicesFragment_ARG_APPOINTMENT"
        const val ARG_ENROLLMENT = "posServicesFragment_ARG_ENROLLMENT"
        private const val PURCHASED = 555
        private const val PRODUCT = "Product"
    }
}
