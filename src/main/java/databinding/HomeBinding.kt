/*
 * A ViewDataBinding for the home layout that holds its views as fields and binds two view models
 * into them. Setting either view model marks the binding dirty and requests a rebind, and so does
 * a change in any of the four LiveData it registers. executeBindings then reads items, loading
 * state, first name and visibility, and pushes them into the adapter, the shimmer, the refresh
 * layout and the user selection anchor. Click listeners are attached once in init and read the
 * current view model when tapped, so they follow later swaps.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapter.ItemAdapter
import com.weldaza.centralymca.BR
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel

/**
 * What the data binding compiler would generate for res/layout/home.xml with variables viewModel
 * ([HomeViewModel]) and userViewModel ([UserViewModel]): the cards list shows the view model's items, the
 * placeholders show while it loads, and the header's switcher shows the selected member when they have a family.
 */
class HomeBinding private constructor(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 4) {
    /**
     * The layout's root must be a CoordinatorLayout; the cast throws otherwise.
     */
    val snackbarContainer: CoordinatorLayout = root as CoordinatorLayout
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val userSelectionAnchor: TextView = root.findViewById(R.id.user_selection_anchor)
    val messengerButton: ImageButton = root.findViewById(R.id.messenger_button)
    /**
     * The placeholders are reached through their own ShimmerBinding on the included layout.
     */
    val shimmerLayout: ShimmerBinding = ShimmerBinding.bind(root.findViewById(R.id.shimmer_layout))
    val bottomNav: View = root.findViewById(R.id.bottom_nav)

    /**
     * dirty starts true so the first pending-bindings pass runs executeBindings.
     */
    private var dirty = true

    var viewModel: HomeViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    var userViewModel: UserViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        setRootTag(root)
        // The lambdas read the properties at tap time, so a tap before a view model is set does
        // nothing.
        userSelectionAnchor.setOnClickListener { userViewModel?.onUserSelectionClicked() }
        root.findViewById<View>(R.id.locationSelector).setOnClickListener { viewModel?.onLocationSelectorClicked() }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = when (variableId) {
        // Returning true reports that the id belongs to this layout; the setter then invalidates.
        BR.viewModel -> true.also { viewModel = variable as HomeViewModel? }
        BR.userViewModel -> true.also { userViewModel = variable as UserViewModel? }
        else -> false
    }

    override fun invalidateAll() {
        // Every read and write of dirty goes through synchronized(this), matching
        // hasPendingBindings.
        synchronized(this) { dirty = true }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirty }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        synchronized(this) { dirty = true }
        // A change in any registered LiveData counts. Returning true lets the base class schedule
        // a rebind.
        return true
    }

    override fun executeBindings() {
        // dirty is cleared before the values are read, so a change arriving during the bind marks
        // the binding dirty again.
        synchronized(this) { dirty = false }
        val items = viewModel?.items
        val loading = viewModel?.isLoading
        val firstName = userViewModel?.firstName
        val switchable = userViewModel?.isVisible
        // Indices 0 to 3 are the four local fields declared in the constructor. Registering
        // another LiveData at an index replaces the previous one, and passing null unregisters it.
        updateLiveDataRegistration(0, items)
        updateLiveDataRegistration(1, loading)
        updateLiveDataRegistration(2, firstName)
        updateLiveDataRegistration(3, switchable)

        (recyclerView.adapter as? ItemAdapter)?.submitList(items?.value.orEmpty())
        // A missing LiveData or a null value counts as not loading, which hides the shimmer. While
        // loading, the refresh layout is INVISIBLE, so it keeps its space.
        val isLoading = loading?.value == true
        shimmerLayout.root.visibility = if (isLoading) View.VISIBLE else View.GONE
        swipeRefresh.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        userSelectionAnchor.text = firstName?.value
        // The anchor shows only when isVisible holds true; null or false hides it.
        userSelectionAnchor.visibility = if (switchable?.value == true) View.VISIBLE else View.GONE
    }

    companion object {
        fun inflate(inflater: LayoutInflater): HomeBinding = HomeBinding(inflater.inflate(R.layout.home, null, false))
    }
}
