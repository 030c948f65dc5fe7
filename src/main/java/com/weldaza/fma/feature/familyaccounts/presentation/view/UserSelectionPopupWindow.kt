/*
 * Builds a drop-down from UserViewModel. Whenever users or selectedUser changes, render rebuilds
 * all of the content: a title line, one checkable row per member with the current one ticked, and
 * an all-profiles row that opens UserSelectionActivity with the same title. Member rows select
 * through the view model and dismiss the popup. The observers follow the given lifecycle owner,
 * not whether the popup is showing, so the content can be rebuilt while it is hidden.
 */
package com.weldaza.fma.feature.familyaccounts.presentation.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel

/**
 * A drop-down of the members the signed-in member can act for, under [title]: tapping one selects them;
 * "All profiles" opens the full list ([UserSelectionActivity]).
 */
class UserSelectionPopupWindow(
    private val context: Context,
    private val inflater: LayoutInflater,
    lifecycleOwner: LifecycleOwner,
    private val userViewModel: UserViewModel,
    @StringRes private val title: Int,
) : PopupWindow(context) {

    private val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    init {
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A focusable popup with a background drawable is dismissed by the back key and by touches
        // outside it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // LiveData passes its current value to each observer once the owner is active, so the
        // first render needs no separate call.
        userViewModel.users.observe(lifecycleOwner) { render() }
        userViewModel.selectedUser.observe(lifecycleOwner) { render() }
    }

    private fun render() {
        // Old views are removed so each render rebuilds the list instead of appending to it.
        content.removeAllViews()
        content.addView(TextView(context).apply {
            setText(title)
            // The bottom padding is half the rest, 32 then 16 pixels, keeping the title close to
            // the first row.
            setPadding(PADDING, PADDING, PADDING, PADDING / 2)
        })
        val selected = userViewModel.selectedUser.value?.identityUserId
        userViewModel.users.value.orEmpty().forEach { member ->
            val row = inflater.inflate(R.layout.user_selection_row, content, false) as CheckedTextView
            row.text = "${member.firstName} ${member.lastName}"
            row.isChecked = member.identityUserId == selected
            row.setOnClickListener {
                userViewModel.select(member)
                dismiss()
            }
            content.addView(row)
        }
        val all = inflater.inflate(R.layout.user_selection_row, content, false) as CheckedTextView
        all.setText(R.string.all_profiles)
        // This row is an action rather than a member, so it shows no check mark.
        all.checkMarkDrawable = null
        all.setOnClickListener {
            // The popup closes first, then the full list opens with the same title resource.
            dismiss()
            context.startActivity(
                Intent(context, UserSelectionActivity::class.java)
                    .putExtra(UserSelectionActivity.EXTRA_TITLE_RES_ID, title)
            )
        }
        content.addView(all)
    }

    private companion object {
        /**
         * In pixels, as setPadding takes them.
         */
        const val PADDING = 32
    }
}
