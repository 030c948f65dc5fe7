/*
 * Hosts the Book tab's tab strip and pager for the selected location. The tabs LiveData goes to an
 * observer built from the binding and this fragment. Tabs are reloaded when the view is created,
 * after a location is picked in the quick picker, and when the user changes. Each page observes
 * its own tab's schedule LiveData, asks for a load and shows classes or enrollments in a list. The
 * binding exists only between onCreateView and onDestroyView, so every method that needs it
 * returns early without it.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.views.fragments.FMAFragment
import com.weldaza.fma.views.fragments.adapters.ClassListAdapter
import com.weldaza.fma.views.fragments.adapters.EnrollmentAdapter
import databinding.BookFragmentBinding
import model.SubscriberTabItem
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import picker.LocationPickerEvent

/** The Book tab: the location's tabs, each a page of its schedule (classes by day, or enrollments). */
class BookFragment : FMAFragment() {

    internal val bookViewModel by viewModel<BookViewModel>()
    /**
     * Both view models are scoped to the activity, so changes made on other screens of the same
     * activity reach this tab.
     */
    private val userViewModel by sharedViewModel<UserViewModel>()
    private val locationQuickPickerViewModel by sharedViewModel<LocationQuickPickerViewModel>()
    private var binding: BookFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BookFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        bookViewModel.tabs.observe(viewLifecycleOwner, BookFragmentOnViewCreatedClosure1x3(binding, this)::invoke)
        // Keeps the tab strip in step with swipes; the isSelected check avoids re-selecting the
        // tab that is already current.
        binding.tabViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.tabLayout.getTabAt(position)?.takeIf { !it.isSelected }?.select()
            }
        })
        // Another location (picked in the quick picker) has other tabs and classes.
        locationQuickPickerViewModel.events.observe(viewLifecycleOwner) {
            if (it is LocationPickerEvent.Done) bookViewModel.loadTabs()
        }
        userViewModel.userChanged.observe(viewLifecycleOwner) { bookViewModel.loadTabs() }
        bookViewModel.loadTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    internal fun setTabs(tabs: List<SubscriberTabItem>) {
        val binding = binding ?: return
        // Keeps the current tab across reloads, clamped to the new list: position 3 with two tabs
        // becomes 1, and -1 on the first load becomes 0. An empty list makes the range 0..-1, and
        // coerceIn throws, so at least one tab is required.
        val selected = binding.tabLayout.selectedTabPosition.coerceIn(0, tabs.size - 1)
        // Tabs are added unselected, so none is selected during the rebuild; the kept position is
        // selected explicitly once the adapter is set.
        binding.tabLayout.removeAllTabs()
        tabs.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it.name), false) }
        // A new adapter for each tab list binds every page again, and each bind reloads that
        // page's schedule.
        binding.tabViewPager.adapter = PageAdapter(tabs)
        binding.tabLayout.getTabAt(selected)?.select()
        showPage(selected)
    }

    internal fun showPage(position: Int) {
        binding?.tabViewPager?.setCurrentItem(position, false)
    }

    internal fun showNoTabsMessage() = showMessage(getString(R.string.book_no_tabs))

    internal fun showError(error: Throwable) = showMessage(getString(R.string.book_load_failed))

    private fun showMessage(message: String) {
        val binding = binding ?: return
        binding.tabLayout.visibility = View.GONE
        binding.tabViewPager.visibility = View.GONE
        binding.emptyViewContainer.root.visibility = View.VISIBLE
        binding.emptyViewContainer.message.text = message
    }

    private fun openClass(classId: Long, siteId: Long) = findNavController().navigate(
        NavigationBookFragmentDirections.actionNavigationBookToClassDetail(classId, siteId, "book", false, false),
    )

    /** A page per tab: its schedule, refreshed on a pull. */
    private inner class PageAdapter(private val tabs: List<SubscriberTabItem>) : RecyclerView.Adapter<PageAdapter.Page>() {

        inner class Page(view: View) : RecyclerView.ViewHolder(view) {
            val refresh: SwipeRefreshLayout = view.findViewById(R.id.schedule_refresh)
            val list: RecyclerView = view.findViewById(R.id.schedule_list)
            val message: TextView = view.findViewById(R.id.schedule_message)
            /**
             * Records the tab and observer this page is attached to, so a recycled page can detach
             * from its previous tab's schedule before observing another.
             */
            var observed: Pair<SubscriberTabItem, Observer<Result<BookViewModel.Schedule>>>? = null
        }

        override fun getItemCount() = tabs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Page(layoutInflater.inflate(R.layout.view_book_page, parent, false)).apply {
                list.layoutManager = LinearLayoutManager(parent.context)
            }

        override fun onBindViewHolder(page: Page, position: Int) {
            val tab = tabs[position]
            // Detaching the old observer first stops a recycled page from being updated by two
            // tabs' schedules at once.
            page.observed?.let { (oldTab, observer) -> bookViewModel.schedule(oldTab).removeObserver(observer) }
            val observer = Observer<Result<BookViewModel.Schedule>> { result -> showSchedule(page, result) }
            page.observed = tab to observer
            bookViewModel.schedule(tab).observe(viewLifecycleOwner, observer)
            page.refresh.setOnRefreshListener {
                // A pull asks the view model to refresh and then reloads this tab; showSchedule
                // stops the spinner when the result arrives.
                bookViewModel.refresh()
                bookViewModel.loadSchedule(tab)
            }
            bookViewModel.loadSchedule(tab)
        }

        private fun showSchedule(page: Page, result: Result<BookViewModel.Schedule>) {
            page.refresh.isRefreshing = false
            // The failure text shows only for a Failure; it is set either way and replaced below
            // for an empty enrollment list.
            page.message.visibility = if (result is Result.Failure) View.VISIBLE else View.GONE
            page.message.text = getString(R.string.book_load_failed)
            // A failure stops here and leaves the previous list adapter in place.
            val schedule = (result as? Result.Success)?.value ?: return
            when (schedule) {
                is BookViewModel.Schedule.Classes -> {
                    val adapter = ClassListAdapter(requireContext(), schedule.classes, schedule.gymSettings, true)
                    adapter.setOnItemClickListener { item -> item?.let { openClass(it.id, it.siteId) } }
                    page.list.adapter = adapter
                    // The week starts at its first class still to come.
                    val first = adapter.findFirstAvailablePosition()
                    // Scrolls only when the first class still to come is past the top and inside
                    // the list; position 0 needs no scroll, and any position outside 1 until
                    // itemCount is ignored.
                    if (first in 1 until adapter.itemCount) page.list.scrollToPosition(first)
                }
                is BookViewModel.Schedule.Enrollments -> {
                    page.list.adapter = EnrollmentAdapter(requireContext(), schedule.enrollments)
                    // An empty enrollment list reuses the message view with the no-enrollments
                    // text.
                    page.message.visibility = if (schedule.enrollments.isEmpty()) View.VISIBLE else View.GONE
                    page.message.text = getString(R.string.no_enrollments)
                }
            }
        }
    }
}
