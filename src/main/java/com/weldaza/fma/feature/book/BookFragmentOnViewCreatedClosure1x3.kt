/*
 * Reacts to the tab-list result delivered to the book screen. On success it shows the tab bar and
 * pager, hides the empty view, and then either shows a no-tabs message or installs the tabs. On
 * failure it shows the error. A null result, or any other kind of result, changes nothing. The
 * view model's isLoading value decides whether an empty list is final.
 */
package com.weldaza.fma.feature.book

import android.view.View
import breadcrumbs.logBugBreadcrumb
import com.weldaza.fma.core.functional.Result
import databinding.BookFragmentBinding
import model.SubscriberTabItem

internal class BookFragmentOnViewCreatedClosure1x3(
    private val binding: BookFragmentBinding,
    private val fragment: BookFragment,
) : (Result<List<SubscriberTabItem>>?) -> Unit {

    /**
     * Lets the instance be passed wherever a one-argument callback is expected, and hands the
     * result straight to handleResult.
     */
    override fun invoke(result: Result<List<SubscriberTabItem>>?) {
        handleResult(result)
    }

    fun handleResult(result: Result<List<SubscriberTabItem>>?) {
        when (result) {
            is Result.Success -> {
                logBugBreadcrumb("1182567", "Fragment: Result.Success")
                binding.tabLayout.visibility = View.VISIBLE
                binding.tabViewPager.visibility = View.VISIBLE
                binding.emptyViewContainer.root.visibility = View.GONE

                if (result.value.isEmpty()) {
                    // A null isLoading counts as not loading, so the no-tabs message appears.
                    // While loading, an empty list is treated as provisional and nothing is shown.
                    if (fragment.bookViewModel.isLoading.value != true) {
                        logBugBreadcrumb("1182567", "Fragment: getTabs empty so showNoTabsMessage")
                        fragment.showNoTabsMessage()
                    } else {
                        logBugBreadcrumb("1182567", "Fragment: getTabs empty but still loading")
                    }
                } else {
                    logBugBreadcrumb("1182567", "Fragment: getTabs loaded")
                    // This overrides the visibility set above: one tab gives GONE and two tabs
                    // give VISIBLE.
                    binding.tabLayout.visibility = if (result.value.size > 1) View.VISIBLE else View.GONE

                    binding.tabLayout.addOnTabSelectedListener(
                        BookFragmentTabListener(fragment)
                    )

                    fragment.setTabs(result.value)
                }
            }
            is Result.Failure -> {
                logBugBreadcrumb("1182567", "Fragment: Result.Error - ${result.error}")
                fragment.showError(result.error)
            }
            else -> Unit
        }
    }
}
