package com.weldaza.fma.feature.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment

/** Dialogs shown over the navigation graph's screens; their answers come back as fragment results. */
object NavigationDialogs {
    /** The key of an info dialog's answer; [ACTION_POSITIVE] when its positive button was pressed. */
    const val RESULT_ACTION = "book.info.dialog.result.action"
    const val ACTION_POSITIVE = 3

    /** An info dialog; its positive button answers [requestKey] with [ACTION_POSITIVE] to the screens of the graph. */
    fun showInfoDialog(navController: NavController, title: String, message: String, positive: String, negative: String, requestKey: String) {
        val activity = navController.context as? FragmentActivity ?: return
        MaterialAlertDialogBuilder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ ->
                activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager
                    ?.setFragmentResult(requestKey, bundleOf(RESULT_ACTION to ACTION_POSITIVE))
            }
            .setNegativeButton(negative, null)
            .show()
    }

    /** Asks the member to contact the gym to complete the profile needed for [action]. */
    fun showCallToCompleteProfile(navController: NavController, phone: String, email: String, action: CallToCompleteProfileFragment.Action) {
        val activity = navController.context as? FragmentActivity ?: return
        CallToCompleteProfileFragment.newInstance(phone, email, action).show(activity.supportFragmentManager, "call to complete profile")
    }
}
