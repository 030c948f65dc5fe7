/*
 * Observes calendar permission results for a ClassDetailFragment and ignores results for
 * permissions outside the given array. A granted write permission leads to a read permission
 * request, whose own grant comes back through the same path. Any other grant loads the calendars
 * and adds the class to one or offers a picker. A denial goes to the fragment's denial handler.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import androidx.lifecycle.Observer
import com.weldaza.centralymca.R
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionResult
import com.mindbodyonline.gatekeeper.PermissionState
import permissions.PermissionRequest

class PermissionObserver(
    private val permissions: Array<String>,
    private val fragment: ClassDetailFragment,
) : Observer<Any> {

    fun handlePermissionResult(result: PermissionResult) {
        if (permissions.contains(result.permission)) {
            when (val state = result.state) {
                is PermissionState.Granted -> {
                    if (state.permission == Manifest.permission.WRITE_CALENDAR) {
                        // Write access granted; ask for read access as well
                        GateKeeper.requestPermission(
                            fragment,
                            PermissionRequest.of(
                                Manifest.permission.READ_CALENDAR,
                                fragment.getString(R.string.calendar_rationale)
                            )
                        )
                    } else {
                        fragment.getViewModelFor().headerViewModel.getCalendars { calendars ->
                            if (calendars.size == 1) {
                                fragment.addToCalendarFor(calendars.first().id)
                            } else {
                                fragment.showCalendarPickerFor(calendars)
                            }
                        }
                    }
                }
                is PermissionState.Denied -> {
                    fragment.onCalendarPermissionDenied()
                }
                else -> {
                    /* no-op */
                }
            }
        }
    }


    override fun onChanged(value: Any) {
        // The cast throws ClassCastException if the observed source emits anything other than a
        // PermissionResult.
        handlePermissionResult(value as PermissionResult)
    }
}
