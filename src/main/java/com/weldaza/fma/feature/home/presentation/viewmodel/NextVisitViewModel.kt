/*
 * Wraps one ClassSummary, given at construction, in LiveData and derives every field of the card
 * from it, either through MediatorLiveData sources or through map transforms. Nothing in this
 * class emits a new summary, so each derived field settles on one value. The confirm button's text
 * and icon check the livestream flag first and the confirmation second. The click handlers hand
 * either this view model or the current summary to HomeViewModel. The two loading flags are public
 * and are never changed here.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.home.mapping.toTimeText
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.home.presentation.ClassStatus
import com.weldaza.fma.feature.home.presentation.ClassStatusHolder
import com.weldaza.fma.feature.home.presentation.ClassSummary
import com.weldaza.fma.feature.home.presentation.VisitCancellationState
import com.weldaza.fma.feature.home.presentation.VisitStatus
import domain.ClassType

/** The next-visit card: the member's next visit, confirming it (or joining its livestream) and cancelling it. */
class NextVisitViewModel(summary: ClassSummary, private val home: HomeViewModel) {

    val classSummary: LiveData<ClassSummary> = MutableLiveData(summary)

    /**
     * This is read once from the constructor's summary, not from classSummary, so it stays fixed
     * even if classSummary later emits a summary of another type.
     */
    private val isLivestream = summary.classType == ClassType.Livestream

    val checkedIn: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // A MediatorLiveData observes its sources only while it has an active observer, so
        // checkedIn holds no value until something observes it.
        addSource(classSummary) { value = it.confirmed }
    }

    /**
     * Results: a livestream always gets the join text, even after confirming; a confirmed
     * in-person class gets 0; an unconfirmed one gets the confirm text.
     */
    val confirmButtonText: MediatorLiveData<Int> = MediatorLiveData<Int>().apply {
        addSource(classSummary) {
            value = when {
                isLivestream -> R.string.action_join_live_stream
                // 0 is never a valid Android resource id, so whoever reads this value has to treat
                // it as "no text".
                it.confirmed -> 0
                else -> R.string.confirm_attendance
            }
        }
    }

    /**
     * A livestream always shows the livestream icon and a confirmed class shows the check mark. An
     * unconfirmed in-person class gets null, meaning no icon.
     */
    val confirmButtonIcon: MediatorLiveData<Int?> = MediatorLiveData<Int?>().apply {
        addSource(classSummary) {
            value = when {
                isLivestream -> R.drawable.ic_livestream
                it.confirmed -> R.drawable.ic_check_mark
                else -> null
            }
        }
    }

    val confirmLoading = MutableLiveData(false)
    val cancelLoading = MutableLiveData(false)

    /**
     * Examples: a waitlisted, unconfirmed visit shows the button whatever its cancellation state.
     * A booked visit in LATE_CANCELLABLE shows it too. Any confirmed visit hides it.
     */
    val cancelVisible: LiveData<Boolean> = classSummary.map {
        !it.confirmed && (it.status == VisitStatus.Waitlisted || it.cancellationState in CANCELLABLE)
    }

    val status: LiveData<ClassStatusHolder.ClassStatus> = classSummary.map { it.classStatus }
    val statusVisible: LiveData<Boolean> = classSummary.map { it.classStatus is ClassStatus.Reserved }

    /** The class's icon; none is served for Home's classes. */
    val iconUrl: LiveData<String?> = MutableLiveData(null)
    /**
     * iconUrl is created as null and never set, so this stays false.
     */
    val iconVisible: LiveData<Boolean> = iconUrl.map { it != null }

    val dateText: LiveData<String> = classSummary.map { it.time.toDayText() }
    /**
     * An empty time text becomes null, so a visit with no time text gives null rather than "".
     */
    val timeText: LiveData<String?> = classSummary.map { it.time.toTimeText().ifEmpty { null } }

    val staffVisible: LiveData<Boolean> = classSummary.map { it.staffName != null }
    val waitListPosition: LiveData<Int?> = classSummary.map { it.waitListPosition }
    val onWaitList: LiveData<Boolean> = classSummary.map { it.status == VisitStatus.Waitlisted }

    /**
     * classSummary was created with a non-null summary and is never cleared, so the `!!` holds.
     */
    fun onNextVisitClicked() = home.openVisit(classSummary.value!!)

    /**
     * Passes the whole view model, so the handler can reach this card's summary and its loading
     * flags.
     */
    fun onConfirmClicked() = home.onConfirmClicked(this)

    fun onCancelClicked() = home.onCancelClicked(this)

    private companion object {
        // These are the only two cancellation states that let a booked visit show the cancel
        // button; waitlisted visits bypass this check.
        val CANCELLABLE = setOf(VisitCancellationState.EARLY_CANCELLABLE, VisitCancellationState.LATE_CANCELLABLE)
    }
}
