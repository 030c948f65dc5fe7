/*
 * Builds the LiveData for one upcoming-class row from a ClassSummary. Each value is computed once,
 * when the object is constructed, and none of them is changed afterwards, so a changed summary
 * needs a new view model. A tap on the row hands the same summary to HomeViewModel.openVisit.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.home.mapping.toTimeText
import com.weldaza.fma.feature.home.presentation.ClassStatusHolder
import com.weldaza.fma.feature.home.presentation.ClassSummary
import com.weldaza.fma.feature.home.presentation.VisitCancellationState
import com.weldaza.fma.feature.home.presentation.VisitStatus

/** A row of Home's upcoming classes. */
class UpcomingClassViewModel(val summary: ClassSummary, private val home: HomeViewModel) {

    val startTime: LiveData<String> = MutableLiveData(summary.time.toTimeText())
    /**
     * Empty parts are dropped before joining, so no separator is left dangling. For example, a
     * name "Yoga", an empty day text and a time "9:00" give "Yoga · 9:00".
     */
    val subtitle: LiveData<String> = MutableLiveData(
        listOf(summary.name, summary.time.toDayText(), summary.time.toTimeText()).filter { it.isNotEmpty() }.joinToString(" · ")
    )
    val instructor: LiveData<String?> = MutableLiveData(summary.staffName)
    val location: LiveData<String?> = MutableLiveData(summary.locationName)

    /** Booked (not waiting): the row shows its "Booked" label. */
    val isEnabled: LiveData<Boolean> = MutableLiveData(summary.status == VisitStatus.Booked || summary.status is VisitStatus.Enrolled)
    val isWaitlisted: LiveData<Boolean> = MutableLiveData(summary.status == VisitStatus.Waitlisted)
    /**
     * This is the same LiveData instance as isWaitlisted, not a copy of it.
     */
    val isWaitListVisible: LiveData<Boolean> = isWaitlisted
    val waitListPosition: LiveData<Int?> = MutableLiveData(summary.waitListPosition)

    val classStatus: LiveData<ClassStatusHolder.ClassStatus> = MutableLiveData(summary.classStatus)
    /**
     * This is typed as read-only and starts at false, and nothing here changes it.
     */
    val isLoading: LiveData<Boolean> = MutableLiveData(false)
    /**
     * True only for the early-cancellable and late-cancellable states; every other cancellation
     * state gives false.
     */
    val isCancelable: LiveData<Boolean> = MutableLiveData(
        summary.cancellationState == VisitCancellationState.EARLY_CANCELLABLE ||
            summary.cancellationState == VisitCancellationState.LATE_CANCELLABLE
    )

    fun onUpcomingClassClick() = home.openVisit(summary)
}
