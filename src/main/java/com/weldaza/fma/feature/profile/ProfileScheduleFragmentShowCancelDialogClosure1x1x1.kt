/*
 * Observes the result of a visit-cancel request. invoke passes each result to handleCancelResult,
 * which shows an error on failure and removes the visit on success. For enrollments and classes it
 * also logs an analytics event with the visit and isLate. After any result it detaches the cancel
 * live data's observers for the view lifecycle, so only one result is handled.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import com.weldaza.centralymca.R
import com.weldaza.fma.core.data.remote.exception.ServerException as ServiceException
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.exception.ApplicationException
import com.mindbodyonline.domain.ProgramType
import domain.VisitItem
import analytics.AnalyticsEvents

class ProfileScheduleFragmentShowCancelDialogClosure1x1x1(
    private val fragment: ProfileScheduleFragment,
    private val visitEntity: VisitItem,
    private val isLate: Boolean,
    private val itemIndex: Int,
    private val cancelVisitLiveData: LiveData<Result<Boolean>>
) : (Result<Boolean>) -> Unit {
    fun handleCancelResult(result: Result<Boolean>) {
        when (result) {
            is Result.Failure -> {
                val exception = result.error
                // A server rejection is shown as the fixed cancel-not-allowed message, and any
                // other error is shown as it is.
                if (exception is ServiceException) {
                    fragment.showError(
                        ApplicationException(
                            fragment.getString(
                                R.string.class_cancel_not_allowed
                            )
                        )
                    )
                } else {
                    fragment.showError(result.error)
                }
                // Only enrollment and class visits are logged, and the message embeds the program
                // name and the error's message.
                if (visitEntity.programType == ProgramType.ENROLLMENT
                    || visitEntity.programType == ProgramType.CLASS
                ) {
                    fragment.logVisitAction(
                        AnalyticsEvents.CancelOption.error(),
                        visitEntity, isLate,
                        errorMessage = "Cancel ${visitEntity.programType.getName()} error - ${result.error.message}"
                    )
                }
            }
            is Result.Success -> {
                fragment.visitAdapter.removeVisitItem(itemIndex)
                // Taking out the last upcoming visit also adds the section's empty row: more than one row changes
                fragment.visitAdapter.notifyDataSetChanged()
                // Requests a fresh visit list from the view model after the local row removal.
                fragment.viewModel.fetchVisits()
                if (visitEntity.programType == ProgramType.ENROLLMENT
                    || visitEntity.programType == ProgramType.CLASS
                ) {
                    fragment.logVisitAction(
                        AnalyticsEvents.CancelOption.success(),
                        visitEntity, isLate
                    )
                }
            }
            else -> {}
        }
        // Removes every observer tied to the fragment's view lifecycle on this live data, this one
        // included, so later emissions are not handled.
        cancelVisitLiveData.removeObservers(fragment.viewLifecycleOwner)
    }

    override fun invoke(result: Result<Boolean>) {
        handleCancelResult(result)
    }
}
