/*
 * Shows the signed-in member's family as a checkable list backed by UserViewModel. Its users fill
 * the rows, selectedUser ticks the current one, and pull-to-refresh asks the view model to reload.
 * Tapping a row passes that member to the view model, which stores the choice, and then closes the
 * activity. The title is a string resource id taken from the launching intent.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classdetail.databinding.UserSelectionListBinding
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.familyaccounts.data.FamilyMember
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The list of members the signed-in member can act for (themself and their family): tapping one selects them
 * and closes the list. Its title comes from the "title_res_id" extra (switch profile by default).
 */
class UserSelectionActivity : BmaAppCompatActivity() {
    /**
     * Koin supplies the view model, scoped to this activity.
     */
    private val userViewModel: UserViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<UserSelectionListBinding>(this, R.layout.user_selection_list)
        // Lets the bound layout observe LiveData within this activity's lifecycle.
        binding.lifecycleOwner = this
        binding.toolbar.toolbar.apply {
            setTitle(intent.getIntExtra(EXTRA_TITLE_RES_ID, R.string.switch_profile))
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { finish() }
        }
        val adapter = MemberAdapter()
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        // The spinner stops when users emits again. reloadUser sets users even when loading fails,
        // falling back to the last list, so the spinner doesn't spin forever.
        binding.swipeContainer.setOnRefreshListener { userViewModel.reload() }
        userViewModel.users.observe(this) { users ->
            adapter.members = users
            binding.swipeContainer.isRefreshing = false
        }
        // Only the id is kept; each row compares it with its member's identityUserId.
        userViewModel.selectedUser.observe(this) { adapter.selected = it?.identityUserId }
    }

    private inner class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Both setters redraw every row: a new selection moves the tick between two rows, and a
         * new list may change them all.
         */
        var members: List<FamilyMember> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var selected: String? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = members.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.user_selection_row, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val member = members[position]
            (holder.itemView as CheckedTextView).apply {
                text = "${member.firstName} ${member.lastName}"
                isChecked = member.identityUserId == selected
                setOnClickListener {
                    // The choice goes to the store before the activity closes, so the screens
                    // behind it see the new member through the store's flow.
                    userViewModel.select(member)
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * Callers put a string resource id under this key to set the title.
         */
        const val EXTRA_TITLE_RES_ID = "title_res_id"
    }
}
