/*
 * Shows a member's visits as a list with section headers. Each visit is grouped under an upcoming
 * or previous header, and each row kind has its own layout and view holder. getItemViewType picks
 * one of three view types for each item. getItemLayoutId and createViewHolder turn that type into
 * a layout and a holder, and onBindViewHolder fills the holder from the item. Clicks on rows,
 * action buttons and explore links are passed to listener lambdas that the owner sets through
 * setListeners. Until those are set, clicks do nothing.
 */
package com.weldaza.fma.feature.profile

import actions.ActionButtonState
import android.content.Context
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.common.view.setSafeClickListener
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.EmptyActionItem
import com.weldaza.fma.feature.profile.presentation.ExploreState
import com.weldaza.fma.feature.profile.presentation.PreviousVisitItem
import com.weldaza.fma.feature.profile.presentation.UpcomingVisitItem
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitUiState
import com.weldaza.fma.feature.profile.presentation.mapper.isUpcoming
import com.weldaza.fma.feature.profile.presentation.mapper.toEmptyActionItem
import com.weldaza.fma.feature.profile.presentation.mapper.toPreviousItem
import com.weldaza.fma.feature.profile.presentation.mapper.toUpcomingItem
import com.weldaza.fma.views.fragments.adapters.BaseRecyclerAdapter
import com.mindbodyonline.pickaspot.ui.coil.loadSvg
import app.classdetail.databinding.EmptyActionRowBinding
import databinding.HeaderRowBinding
import databinding.PreviousVisitRowBinding
import databinding.UpcomingVisitRowBinding
import theme.SystemColor
import domain.VisitItem
import com.weldaza.fma.feature.home.presentation.VisitStatus

/**
 * Passes the header row layout, the id of the text view inside it, the initial items and the label
 * provider to the base adapter. The base adapter uses these to draw section headers.
 */
class ProfileScheduleVisitAdapter(
    context: Context,
    items: List<VisitEntityPresentationState>
) : BaseRecyclerAdapter<VisitEntityPresentationState>(
    context,
    R.layout.profile_schedule_header_row,
    android.R.id.text1,
    items,
    createLabelProvider(context)
) {

    companion object {

        /**
         * Builds the header text callback that the base adapter asks for a label for each item.
         * Items whose labels match end up in the same section.
         */
        fun createLabelProvider(
            context: Context
        ): BaseRecyclerAdapter.HeaderTextProvider<VisitEntityPresentationState> {
            return BaseRecyclerAdapter.HeaderTextProvider { item ->
                sectionLabel(context, item)
            }
        }

        /**
         * Any direction other than UPCOMING gets the previous-visits label, so an item only ever
         * lands in one of the two sections.
         */
        private fun sectionLabel(context: Context, item: VisitEntityPresentationState): String {
            return context.getString(
                if (item.direction == VisitEntityDirection.UPCOMING) {
                    R.string.profile_schedule_upcoming_section_header_label
                } else {
                    R.string.profile_schedule_previous_section_header_label
                }
            )
        }
    }


    /**
     * All four listeners are nullable and are called with a safe call, so clicks that happen
     * before setListeners runs are ignored.
     */
    internal var clickListener: ((VisitItem) -> Unit)? = null
    internal var actionListener: ((ActionButtonState, Int) -> Unit)? = null
    internal var exploreListener: ((ExploreState) -> Unit)? = null
    internal var viewMetricsClickListener: ((PreviousVisitItem) -> Unit)? = null

    init {
        // Turns on the base adapter's section headers, whose text comes from the label provider
        // given to the constructor.
        setShowHeaders(true)
    }

    // View types: -591 previous visit, -590 upcoming visit, -589 empty section
    override fun getItemLayoutId(viewType: Int): Int {
        // These values must match the ones returned by getItemViewType and handled in
        // createViewHolder. Any other type throws.
        return when (viewType) {
            -591 -> R.layout.fragment_profile_schedule_previous_visit_row
            -590 -> R.layout.fragment_profile_schedule_upcoming_visit_row
            -589 -> R.layout.fragment_profile_empty_action_row
            else -> throw IllegalStateException("Invalid view type")
        }
    }

    override fun getEmptyMessage(): String = ""

    /**
     * The upcoming section is looked up by the same string resource that sectionLabel returns for
     * UPCOMING items. For example, removing the last upcoming visit leaves that section empty, so
     * an upcoming EmptyState is added in its place. The removed item is still returned to the
     * caller.
     */
    fun removeVisitItem(position: Int): VisitEntityPresentationState {
        val visitEntityState = super.removeItemAt(position)
        // Adds an empty placeholder when the upcoming section has no visits
        if (getItemsForHeader(context.getString(R.string.profile_schedule_upcoming_section_header_label)).isEmpty()) {
            addItem(VisitEntityPresentationState.EmptyState(VisitEntityDirection.UPCOMING))
        }
        return visitEntityState
    }

    /**
     * Replaces all four callbacks in one call. The holders read these fields when a click happens,
     * not when a row is bound.
     */
    fun setListeners(
        clickListener: (VisitItem) -> Unit,
        actionListener: (ActionButtonState, Int) -> Unit,
        exploreListener: (ExploreState) -> Unit,
        viewMetricsClick: (PreviousVisitItem) -> Unit
    ) {
        this.clickListener = clickListener
        this.actionListener = actionListener
        this.exploreListener = exploreListener
        this.viewMetricsClickListener = viewMetricsClick
    }

    override fun getItemViewType(position: Int): Int {
        // The base adapter decides first, so its header rows keep their own type.
        val viewType = super.getItemViewType(position)
        // 0 is the base adapter's item type; header types pass through unchanged
        if (viewType != 0) {
            return viewType
        }
        // The when expression covers both subtypes. An EntityState becomes -590 when isUpcoming
        // reports its visit as upcoming and -591 otherwise. An EmptyState always becomes -589.
        val visitEntityState = getItem(position) as VisitEntityPresentationState
        return when (visitEntityState) {
            is VisitEntityPresentationState.EntityState -> {
                if (isUpcoming(visitEntityState.visit)) {
                    -590
                } else {
                    -591
                }
            }

            is VisitEntityPresentationState.EmptyState -> -589
        }
    }

    override fun onBindViewHolder(
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        viewType: Int
    ) {
        // Casts the holder according to the item's state. This only works because createViewHolder
        // built the holder from the same viewType that getItemViewType derived from this item.
        when (val visitItemState = getItem(position) as VisitEntityPresentationState) {
            is VisitEntityPresentationState.EmptyState -> {
                val holder = viewHolder as EmptyVisitEntityViewHolder
                holder.bind(visitItemState.toEmptyActionItem(context))
            }

            is VisitEntityPresentationState.EntityState -> {
                // Previous rows get a PreviousVisitItem mapped here. Upcoming rows get the whole
                // EntityState, because their holder also needs its loading flags. Any other
                // viewType binds nothing.
                when (viewType) {
                    -591 -> {
                        val previousVisitEntityHolder = viewHolder as PreviousVisitEntityViewHolder
                        previousVisitEntityHolder.bind(visitItemState.visit.toPreviousItem(context))
                    }
                    -590 -> {
                        val upcomingVisitEntityHolder = viewHolder as UpcomingVisitEntityViewHolder
                        upcomingVisitEntityHolder.bind(visitItemState)
                    }
                }
            }
        }

    }

    /**
     * Binds the inflated view to the generated binding that matches each layout from
     * getItemLayoutId.
     */
    override fun createViewHolder(viewType: Int, view: View): RecyclerView.ViewHolder {
        return when (viewType) {
            -591 ->  PreviousVisitEntityViewHolder(PreviousVisitRowBinding.bind(view))
            -590 ->  UpcomingVisitEntityViewHolder(UpcomingVisitRowBinding.bind(view))
            -589 ->  EmptyVisitEntityViewHolder(EmptyActionRowBinding.bind(view))
            else -> throw IllegalStateException("Invalid view type")
        }
    }

    /**
     * Header rows use the shared header binding, and its rightIcon serves as the base header's
     * action icon view.
     */
    override fun createHeaderViewHolder(convertView: View): BaseRecyclerAdapter<VisitEntityPresentationState>.BaseHeaderViewHolder {
        val binding = HeaderRowBinding.bind(convertView)
        return HeaderViewHolder(binding)
    }


    /**
     * Common open base that all three row holders extend, so they share the adapter's
     * BaseViewHolder.
     */
    open inner class BaseVisitViewHolder(itemView: View) : BaseViewHolder(itemView)

    private inner class HeaderViewHolder(
        private val binding: HeaderRowBinding
    ) : BaseHeaderViewHolder(binding.root) {

        override fun getActionIconView(): View = binding.rightIcon

    }

    inner class PreviousVisitEntityViewHolder(
        private val binding: PreviousVisitRowBinding
    ) : BaseVisitViewHolder(binding.root) {


        /**
         * Fills a past-visit row and builds its content description, one line per shown value. The
         * buttons are reset to their default layout first, and the metrics layout is applied
         * afterwards only when the visit has metrics.
         */
        fun bind(item: PreviousVisitItem) {
            val accessibilityText = StringBuilder()
            val adapter = this@ProfileScheduleVisitAdapter

            // Previous rows have no click on the whole row. Only their buttons respond.
            itemView.setOnClickListener(null)

            binding.dateText.text = item.date
            accessibilityText.append(item.date).appendLine()

            binding.timeText.text = item.time
            accessibilityText.append(item.time).appendLine()

            binding.timeZone.text = item.timeZone
            // The time zone description is read aloud only when the time zone text is not blank.
            if (item.timeZone.isNotBlank()) {
                binding.timeZone.visibility = View.VISIBLE
                accessibilityText.append(item.timeZoneDescription).appendLine()
            }

            binding.durationText.text = item.duration
            binding.durationText.contentDescription = item.durationDescription
            accessibilityText.append(item.durationDescription).appendLine()

            binding.nameText.text = item.name
            accessibilityText.append(item.name).appendLine()

            if (item.staffName.isNotBlank()) {
                binding.staffName.text = item.staffName
                binding.staffName.visibility = View.VISIBLE
                accessibilityText.append(item.staffName).appendLine()
            } else {
                binding.staffName.visibility = View.GONE
            }

            binding.locationText.text = item.location
            accessibilityText.append(item.location).appendLine()

            // The spot label is read aloud only when there is a spot. The icon is shown only when
            // the spot also has an icon URL, so a spot with a null URL shows its name but no icon.
            item.spot?.let { spot ->
                binding.spotIcon.loadSvg(spot.iconUrl, null)
                val spotDisplayText = spot.getLabel(adapter.context)
                binding.spotName.text = spotDisplayText
                accessibilityText.append(spotDisplayText).appendLine()
            }

            binding.spotIcon.visibility = if (item.spot?.iconUrl != null) View.VISIBLE else View.GONE
            binding.spotName.visibility = if (item.spot != null) View.VISIBLE else View.GONE

            // Any rating state other than LoadedState hides the rating bar.
            when (val visitUiState = item.ratingState) {
                is VisitUiState.LoadedState -> {
                    binding.ratingBar.visibility = View.VISIBLE
                    binding.ratingBar.rating = visitUiState.review.rating.toFloat()
                }
                else -> {
                    binding.ratingBar.visibility = View.GONE
                }
            }

            // The StringBuilder is given directly as the CharSequence content description, so
            // screen readers get all the appended lines in one announcement.
            binding.root.contentDescription = accessibilityText

            // Puts the default layout back before the state-specific changes. Without this, a
            // reused row could keep the metrics button and chained constraints from an earlier
            // visit.
            adjustActionButtonLayout(binding)
            actionButtonState(binding.actionButton, item.actionButtonState, View.GONE)

            val visit = item.visit
            // A null visit is treated as having no metrics. In that case the button layout stays
            // as set by adjustActionButtonLayout.
            if (visit?.hasMetrics == true) {
                binding.viewMetricsActionButton.visibility = View.VISIBLE
                // Runs the action button state again, this time with INVISIBLE for None. The
                // button then keeps its space in the chain beside the metrics button instead of
                // collapsing.
                actionButtonState(binding.actionButton, item.actionButtonState, View.INVISIBLE)
                // Chains the action button from the parent's start to the metrics button's start
                // and clears its end-to-parent anchor. This puts the two buttons side by side.
                binding.actionButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToStart = R.id.view_metrics_action_button
                    endToEnd = ConstraintLayout.LayoutParams.UNSET
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                }
                binding.viewMetricsActionButton.setSafeClickListener(
                    ProfileScheduleVisitAdapterPreviousVisitEntityViewHolderBindClosure1x2x2(adapter, item)
                )
            }
        }

        // Hides the view metrics button and anchors the action button to the parent's end
        private fun adjustActionButtonLayout(binding: PreviousVisitRowBinding) {
            binding.viewMetricsActionButton.visibility = View.GONE
            binding.actionButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                startToStart = ConstraintLayout.LayoutParams.UNSET
                endToStart = ConstraintLayout.LayoutParams.UNSET
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }

        /**
         * For None, the button is set to noneState, which callers pass as GONE or INVISIBLE. For
         * any other state, the button is shown with the state's label and gets a click handler
         * built from the adapter, the state and this holder.
         */
        private fun actionButtonState(
            button: Button,
            actionState: ActionButtonState,
            noneState: Int
        ) {
            if (actionState is ActionButtonState.None) {
                button.visibility = noneState
            } else {
                button.visibility = View.VISIBLE
                button.text = actionState.label
                button.setSafeClickListener(
                    ProfileScheduleVisitAdapterPreviousVisitEntityViewHolderActionButtonStateClosure(
                        this@ProfileScheduleVisitAdapter,
                        actionState,
                        this
                    )
                )
            }
        }

    }

    inner class UpcomingVisitEntityViewHolder(
        private val binding: UpcomingVisitRowBinding
    ) : BaseVisitViewHolder(binding.root) {

        /**
         * Maps the visit to an UpcomingVisitItem with the adapter's context, then fills the row.
         * The loading flags on the EntityState decide whether the two action buttons show labels
         * or progress bars.
         */
        fun bind(itemState: VisitEntityPresentationState.EntityState) {
            val accessibilityText = StringBuilder()
            val item = itemState.visit.toUpcomingItem(context)

            // Tapping the row passes the original visit from the state, not the mapped item, to
            // clickListener.
            itemView.setOnClickListener { onItemClick(itemState) }
            with(binding) {
                dateText.text = item.date
                accessibilityText.append(item.date).appendLine()

                timeText.text = item.time
                accessibilityText.append(item.time).appendLine()
                timeZone.text = item.timeZone
                if (item.timeZone.isNotBlank()) {
                    timeZone.visibility = View.VISIBLE
                    accessibilityText.append(item.timeZoneDescription).appendLine()
                }

                durationText.text = item.duration
                durationText.contentDescription = item.durationDescription
                accessibilityText.append(item.durationDescription).appendLine()

                nameText.text = item.name
                accessibilityText.append(item.name).appendLine()

                // A highlighted staff member shows the badge and uses the secondary brand color.
                // Otherwise the name uses the secondary text color and the badge is hidden.
                if (item.staffName.isNotBlank()) {
                    staffName.text = item.staffName
                    staffName.visibility = View.VISIBLE
                    staffBadge.visibility =
                        if (item.isStaffHighlighted) View.VISIBLE else View.GONE
                    staffName.setTextColor(
                        SystemColor.getColorFromAttr(
                            staffName.context,
                            if (item.isStaffHighlighted) R.attr.brandColorSecondary else R.attr.secondaryTextColor
                        )
                    )
                    accessibilityText.append(item.staffName).appendLine()
                } else {
                    staffName.visibility = View.GONE
                }

                locationText.text = item.location
                accessibilityText.append(item.location).appendLine()
                item.spot?.let { spot ->
                    spotIcon.loadSvg(spot.iconUrl, null)
                    val spotInfo = spot.getLabel(context)
                    spotName.text = spotInfo
                    accessibilityText.append(spotInfo).appendLine()
                }
                spotIcon.visibility = if (item.spot?.iconUrl != null) View.VISIBLE else View.GONE
                spotName.visibility = if (item.spot != null) View.VISIBLE else View.GONE

                if (item.additionalInfo.isNotEmpty()) {
                    additionalInfoText.text = item.additionalInfo
                    additionalInfoIcon.visibility = View.VISIBLE
                    additionalInfoText.visibility = View.VISIBLE
                    accessibilityText.append(item.additionalInfo).appendLine()
                } else {
                    additionalInfoIcon.visibility = View.GONE
                    additionalInfoText.visibility = View.GONE
                }

                // While the secondary action loads, the icon and text are cleared and the progress
                // bar is shown. The label is added to the content description only when the action
                // is not loading.
                secondaryAction.icon = if (itemState.isSecondaryLoading) {
                    null
                } else {
                    SystemColor.getTintedDrawable(
                        secondaryAction.context,
                        SystemColor.getColorFromAttr(
                            secondaryAction.context,
                            R.attr.brandContrastingColor
                        ),
                        R.drawable.ic_livestream
                    )
                }

                secondaryProgressBar.visibility = if (itemState.isSecondaryLoading) View.VISIBLE else View.GONE
                // The secondary button stays visible during loading as long as its action is not
                // None, so the progress bar has a place to appear.
                secondaryAction.visibility = if (item.secondaryAction != ActionButtonState.None) View.VISIBLE else View.GONE
                secondaryAction.text = if (itemState.isSecondaryLoading) {
                    ""
                } else {
                    accessibilityText.appendLine(item.secondaryAction.label)
                    item.secondaryAction.label
                }
                secondaryAction.setSafeClickListener(
                    ProfileScheduleVisitAdapterUpcomingVisitEntityViewHolderBindClosure2x2(
                        this@ProfileScheduleVisitAdapter,
                        item,
                        this@UpcomingVisitEntityViewHolder
                    )
                )
                primaryProgressBar.visibility = if (itemState.isPrimaryLoading) View.VISIBLE else View.GONE
                // The primary label is hidden in the same way while isPrimaryLoading is true.
                actionButton.text = if (itemState.isPrimaryLoading) {
                    ""
                } else {
                    accessibilityText.appendLine(item.primaryAction.label)
                    item.primaryAction.label
                }
                // The click reads the holder's layout position at tap time, so the listener gets
                // the row's current position even if items moved after binding.
                actionButton.setOnClickListener {
                    onPrimaryActionClick(
                        item,
                        this@UpcomingVisitEntityViewHolder
                    )
                }
                // The primary button is hidden only when the action is Enabled with a Cancelled
                // status. Every other action, None included, leaves it visible.
                actionButton.visibility = if ((item.primaryAction as? ActionButtonState.Enabled)?.status == VisitStatus.Cancelled) View.GONE else View.VISIBLE

                root.contentDescription = accessibilityText
            }
        }

        private fun onItemClick(itemState: VisitEntityPresentationState.EntityState) {
            clickListener?.invoke(itemState.visit)
        }

        private fun onPrimaryActionClick(
            item: UpcomingVisitItem,
            holder: UpcomingVisitEntityViewHolder
        ) {
            actionListener?.invoke(item.primaryAction, holder.layoutPosition)
        }

    }

    private inner class EmptyVisitEntityViewHolder(
        private val binding: EmptyActionRowBinding
    ) : BaseVisitViewHolder(binding.root) {

        fun bind(item: EmptyActionItem) {
            // Title and message are joined by a single space. For example, "No visits" and "Book a
            // class" become "No visits Book a class".
            binding.messageText.text = "${item.title} ${item.message}"

            // Only a Link state shows the explore link and its label. Any other state hides the
            // link.
            if (item.explore is ExploreState.Link) {
                binding.exploreLink.visibility = View.VISIBLE
                binding.exploreLink.text = (item.explore as ExploreState.Link).label
                binding.exploreLink.setOnClickListener { onExploreClick(item, it) }
            } else {
                binding.exploreLink.visibility = View.GONE
            }
        }

        private fun onExploreClick(
            item: EmptyActionItem,
            @Suppress("UNUSED_PARAMETER") view: View
        ) {
            // Passes the item's explore state to exploreListener. Only a Link state ever gets a
            // click handler, so only a Link can be passed.
            exploreListener?.invoke(item.explore)
        }

    }

}
