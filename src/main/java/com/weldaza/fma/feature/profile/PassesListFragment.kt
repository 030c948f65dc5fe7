/*
 * Shows the selected member's passes as plain text rows, with pull-to-refresh, an error line and a
 * link to the buy tab. The view model's loading LiveData drives the refresh spinner. Each
 * viewState value rebuilds the rows from scratch. The fragment calls into the view model only
 * through fetchViewConfig when the view is created and fetchPasses on a pull.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.profile.presentation.Pass
import com.weldaza.fma.feature.profile.presentation.PassesViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class PassesListFragment : Fragment(R.layout.fragment_passes_list) {
    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val viewModel: PassesListViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.passes_refresh)
        val error = view.findViewById<TextView>(R.id.passes_error)
        val list = view.findViewById<LinearLayout>(R.id.passes_list)
        val link = view.findViewById<TextView>(R.id.passes_purchase_link)
        // The link switches tabs by setting the selected item of the host activity's bottom
        // navigation, so that activity's layout must contain bottom_navigation.
        link.setOnClickListener {
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.buy_nav
        }
        // A pull asks for passes with forceRefresh set.
        refresh.setOnRefreshListener { viewModel.fetchPasses(forceRefresh = true) }
        viewModel.loading.observe(viewLifecycleOwner) { refresh.isRefreshing = it }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            error.isVisible = state is PassesViewState.PassesViewStateError
            // Rows are cleared for every state, so an error or a reload never leaves earlier rows
            // behind.
            list.removeAllViews()
            when (state) {
                is PassesViewState.PassesViewStateError -> error.text = state.error.message
                is PassesViewState.PassesViewStateLoaded -> {
                    // Link visibility changes only on a loaded state. An error state keeps
                    // whatever visibility it had.
                    link.isVisible = !state.config.hidePurchasePassesLink
                    // Only Pass.Item entries become rows, and other Pass kinds are skipped. Each
                    // item destructures into its active flag and the pass.
                    state.passes.filterIsInstance<Pass.Item>().forEach { (active, pass) ->
                        list.addView(TextView(requireContext()).apply {
                            // The active flag picks the format string. A pass with a null expiry
                            // shows the passes_no_expiry text in its place.
                            text = getString(
                                if (active) R.string.passes_active else R.string.passes_inactive,
                                pass.name, pass.expires ?: getString(R.string.passes_no_expiry),
                            )
                            // Padding is in raw pixels: 32 left and right, 24 top and bottom.
                            setPadding(32, 24, 32, 24)
                        })
                    }
                }
            }
        }
        // Loading starts here once both observers are attached.
        viewModel.fetchViewConfig()
    }
}
