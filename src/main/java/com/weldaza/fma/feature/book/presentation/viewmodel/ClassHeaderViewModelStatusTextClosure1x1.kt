/*
 * Each class update is mapped to a string resource id for the booking status, which is stored in a
 * shared reference. The reference and the mediator both go to a static helper that publishes the
 * id. Waitlisted maps to the waitlist-position text. Booked maps to checked-in or booked text,
 * depending on the check-in flag. Every other mode maps to the empty message.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.centralymca.R
import model.BookingMode
import model.ClassItem as ClassEntity
import java.util.concurrent.atomic.AtomicReference

/**
 * Picks the status text resource for the current booking state.
 */
internal class ClassHeaderViewModelStatusTextClosure1x1(
    private val textRes: AtomicReference<Int?>,
    private val statusTextData: MediatorLiveData<Int>
) : (ClassEntity) -> Unit {

    override fun invoke(classData: ClassEntity) = updateStatusText(classData)

    /** Update status text ID  */
    private fun updateStatusText(classData: ClassEntity) {
        textRes.set(
            when (val bookingMode = classData.bookingMode) {
                is BookingMode.Waitlisted ->
                    R.string.class_wait_list_position

                is BookingMode.Booked ->
                    if (bookingMode.isCheckedIn) {
                        // bookingMode is bound by the when subject, so inside this branch it is
                        // smart-cast to Booked. That is what makes isCheckedIn readable here.
                        R.string.class_checked_in
                    } else {
                        R.string.booked_text
                    }

                else ->
                    R.string.empty_message
            }
        )

        // Publishing is left to the helper, which is given the reference rather than the id.
        ClassHeaderViewModel.updateStatusText(statusTextData, textRes)
    }
}
