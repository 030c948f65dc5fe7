/*
 * Wraps a ProfileMetricsFragment in a no-argument callback that navigates to the trainer metrics
 * destination with a null argument.
 */
package com.weldaza.fma.feature.profile

import androidx.navigation.fragment.findNavController

internal class ProfileMetricsFragmentOnCreateViewClosure1x1x2x1(private val fragment: ProfileMetricsFragment) :
    () -> Unit {
    override fun invoke() {
        // findNavController throws if the fragment has no navigation host.
        fragment
            .findNavController()
            .navigate(ProfileScheduleFragmentDirections.navigateToTrainerMetrics(null))
    }
}
