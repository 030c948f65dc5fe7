/*
 * Shows the selected identity's push messages in a plain ListView created in code. The messages
 * are requested once the view exists, and the adapter is set when they arrive.
 */
package com.weldaza.fma.feature.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.views.fragments.adapters.NotificationAdapter
import org.koin.android.ext.android.inject
import requests.GetPushMessagesRequest

/** More's settings, where the club's notifications are: the member's push messages (NotificationAdapter). */
class NotificationsFragment : Fragment() {
    /**
     * Resolved lazily from Koin on first use.
     */
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId by inject()

    /**
     * The list gets a fixed id so it can be found by that id; it has no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).apply { id = R.id.notification_list }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no selected identity nothing is requested, and the list stays empty.
        val memberId = getSelectedIdentityUserId()?.value ?: return
        // The success callback sets the adapter on this view; the cast holds because onCreateView
        // returns a ListView. The failure callback does nothing.
        GetPushMessagesRequest(memberId, { (view as ListView).adapter = NotificationAdapter(view.context, it) }, { }).execute()
    }
}
