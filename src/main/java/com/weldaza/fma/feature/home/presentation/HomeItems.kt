/*
 * Defines Home's cards as ItemAdapter rows. Each card names the layout to inflate and, in bind,
 * fills that layout from a view model and routes its clicks back. HomeViewModel builds the list
 * and chooses which cards appear. The simple cards call HomeViewModel, which turns each click into
 * an event for the screen. The visit, last-visit and what's-hot cards observe their own view
 * models through the holder.
 */
package com.weldaza.fma.feature.home.presentation

import adapter.Item
import adapter.ItemAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import app.classdetail.databinding.NextVisitBinding
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel

// Home's cards, as the rows of its ItemAdapter.

/** Signed out: log in or create an account. */
class LoggedOutItem(private val home: HomeViewModel) : Item {
    override val layoutId = R.layout.home_logged_out

    override fun bind(holder: ItemAdapter.Holder) {
        // Each click only fires an event on HomeViewModel; navigating is left to whoever observes
        // loginEvent and createAccountEvent.
        holder.itemView.findViewById<View>(R.id.log_in_button).setOnClickListener { home.onLoginClicked() }
        holder.itemView.findViewById<View>(R.id.create_account_button).setOnClickListener { home.onCreateAccountClicked() }
    }
}

/** The member's next visit (next_visit, bound by NextVisitBindingImpl); its title is the class's name. */
class NextVisitItem(val viewModel: NextVisitViewModel) : Item {
    override val layoutId = R.layout.next_visit

    override fun bind(holder: ItemAdapter.Holder) {
        // The cast assumes bindViewModel returns the binding generated for next_visit; any other
        // binding fails here with ClassCastException.
        val binding = holder.bindViewModel(viewModel) as NextVisitBinding
        // The title is set by hand after binding and is rewritten each time classSummary changes.
        holder.observe(viewModel.classSummary) { binding.nextVisitTitle.text = it.name }
    }
}

/** No upcoming visits: browse the classes. */
class EmptyUpcomingItem(private val home: HomeViewModel) : Item {
    override val layoutId = R.layout.home_empty_upcoming

    override fun bind(holder: ItemAdapter.Holder) {
        holder.itemView.findViewById<View>(R.id.browse_classes_button).setOnClickListener { home.onBrowseClassesClicked() }
    }
}

/** The heading over the upcoming classes, with a link to the schedule. */
class UpcomingHeaderItem(private val home: HomeViewModel) : Item {
    override val layoutId = R.layout.home_section_header

    override fun bind(holder: ItemAdapter.Holder) {
        // The header layout is generic, so its title and button text are set on each bind.
        holder.itemView.findViewById<TextView>(R.id.section_title).setText(R.string.upcoming_classes)
        holder.itemView.findViewById<Button>(R.id.section_action).apply {
            setText(R.string.view_schedule)
            setOnClickListener { home.onViewScheduleClicked() }
        }
    }
}

/** An upcoming class (upcoming_class, bound by UpcomingClassBinding). */
class UpcomingClassItem(val viewModel: UpcomingClassViewModel) : Item {
    override val layoutId = R.layout.upcoming_class

    override fun bind(holder: ItemAdapter.Holder) {
        // This card's content comes entirely from the layout binding, and no views are set by
        // hand.
        holder.bindViewModel(viewModel)
    }
}

/** The last completed visit: its rating, and reviewing it and seeing its metrics. */
class LastVisitItem(private val viewModel: LastVisitViewModel) : Item {
    override val layoutId = R.layout.home_last_visit

    override fun bind(holder: ItemAdapter.Holder) {
        val view = holder.itemView
        holder.observe(viewModel.lastVisit) { visit ->
            view.findViewById<TextView>(R.id.last_visit_name).text = visit.name
            view.findViewById<TextView>(R.id.last_visit_time).text = visit.dateTimeText
            view.findViewById<TextView>(R.id.last_visit_staff).text = visit.staffName
            // A visit with no rating shows zero stars.
            view.findViewById<RatingBar>(R.id.last_visit_rating).rating = (visit.reviewRating ?: 0).toFloat()
        }
        // These flags come from the view model as booleans and map to VISIBLE or GONE. GONE also
        // removes the view's space from the layout.
        holder.observe(viewModel.shouldShowStaffImage) { shown ->
            view.findViewById<ImageView>(R.id.last_visit_staff_image).visibility = if (shown) View.VISIBLE else View.GONE
        }
        holder.observe(viewModel.shouldShowRatingBar) { shown ->
            view.findViewById<RatingBar>(R.id.last_visit_rating).visibility = if (shown) View.VISIBLE else View.GONE
        }
        val reviewButton = view.findViewById<Button>(R.id.review_button)
        // Unlike the flags above, this value is already a View visibility constant and is applied
        // as it is.
        holder.observe(viewModel.reviewButtonVisibility) { reviewButton.visibility = it }
        // HomeViewModel exposes the reservation events this produces as rateReviewEvent.
        reviewButton.setOnClickListener { viewModel.emitReservationEvent() }
        val metricsButton = view.findViewById<Button>(R.id.view_metrics_button)
        holder.observe(viewModel.shouldShowViewMetricsButton) { shown ->
            metricsButton.visibility = if (shown) View.VISIBLE else View.GONE
        }
        // HomeViewModel forwards the last-visit events this produces as performanceMetricsEvent,
        // carrying only their metrics.
        metricsButton.setOnClickListener { viewModel.updateLastVisitWithMetrics() }
    }
}

/** "What's hot": the location's promos under its label; tapping one opens it. */
class WhatsHotItem(private val viewModel: WhatsHotViewModel) : Item {
    override val layoutId = R.layout.home_whats_hot

    override fun bind(holder: ItemAdapter.Holder) {
        val view = holder.itemView
        holder.observe(viewModel.headerText) { view.findViewById<TextView>(R.id.whats_hot_header).text = it }
        holder.observe(viewModel.promoViewModels) { thumbnails ->
            val list = view.findViewById<LinearLayout>(R.id.whats_hot_promos)
            // Cleared before adding, so a newly emitted promo list replaces the rows instead of
            // appending to them.
            list.removeAllViews()
            thumbnails.forEach { thumbnail ->
                val row = LayoutInflater.from(view.context).inflate(R.layout.home_promo, list, false)
                // While a thumbnail has no promo value, its title is null and the row shows no
                // text.
                row.findViewById<TextView>(R.id.promo_title).text = thumbnail.promo.value?.title
                row.setOnClickListener { thumbnail.onPromoClicked() }
                list.addView(row)
            }
        }
    }
}
