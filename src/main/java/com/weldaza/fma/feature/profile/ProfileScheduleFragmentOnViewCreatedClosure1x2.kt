package com.weldaza.fma.feature.profile

import androidx.lifecycle.Observer
import databinding.FragmentProfileScheduleBinding

/** Shows the schedule's loading state in its swipe-to-refresh. */
class ProfileScheduleFragmentOnViewCreatedClosure1x2(private val binding: FragmentProfileScheduleBinding) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        binding.srLiveWorkoutsSchedule.isRefreshing = value
    }
}
