/*
 * Books the selected member into a class schedule by sending one AddClientToScheduleRequest for
 * the class passed as "classData". The view is a bare ExpandableListView built in code. On success
 * the list is filled with the per-class results, and then, in a process-wide coroutine, the home
 * data is refreshed and reminders are set for the classes that booked. On failure a toast is shown
 * and the list stays empty.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.home.data.VisitAlarms
import com.weldaza.fma.views.fragments.adapters.ClassMessageAdapter
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import repository.HomeModuleRepository
import requests.AddClientToScheduleRequest

/** Signing up for a class's schedule (class detail's ToBooking): books the class and the later ones at once, lists each one's result, sets the booked ones' reminders. */
class ScheduleClassSignupFragment : Fragment() {
    /**
     * Injected lazily by Koin, so each one is resolved only when first used in onViewCreated.
     */
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId by inject()
    private val homeModuleRepository: HomeModuleRepository by inject()
    private val visitAlarms: VisitAlarms by inject()

    /**
     * Giving the view an id lets Android save and restore its state, such as the expanded groups,
     * when the fragment is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ExpandableListView(requireContext()).apply { id = R.id.class_messages }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment must be created with a ClassTypeObject under "classData"; without it, the
        // `!!` throws here.
        val item = BundleCompat.getParcelable(requireArguments(), "classData", ClassTypeObject::class.java)!!
        // With no selected member, nothing is sent and the list stays empty.
        val userId = getSelectedIdentityUserId()?.value ?: return
        // The arguments are the class's site, the member, the class id, then the success callback
        // with the results and the failure callback; `execute()` sends the request.
        AddClientToScheduleRequest(item.siteId, userId, item.id, { results ->
            (view as ExpandableListView).setAdapter(ClassMessageAdapter(view.context, ArrayList(results)))
            // Runs in the process's lifecycle scope, not the fragment's, so the refresh and the
            // alarms still happen if the member leaves the screen first.
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                // A failed refresh is swallowed so that the reminders below are still set.
                runCatching { homeModuleRepository.refresh() }
                // A result with no merged messages counts as booked; for example, three results of
                // which one carries a message give two alarms.
                results.filter { it.mergedMessages.isEmpty() }.forEach { visitAlarms.booked(it.id) }
            }
        }, { Toast.makeText(view.context, R.string.book_load_failed, Toast.LENGTH_SHORT).show() }).execute()
    }
}
