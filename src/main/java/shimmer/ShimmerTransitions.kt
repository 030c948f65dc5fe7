/*
 * Gives each view an endless alpha pulse and adds all of them to the caller's AnimatorSet to play
 * together; starting and cancelling the set is left to the caller.
 */
package shimmer

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** The placeholders' shimmer: their alpha pulses while the screen loads. */
object ShimmerTransitions {
    fun play(
        animation: AnimatorSet,
        mode: ShimmerMode,
        availableViews: List<View>,
        circularViews: List<View>,
    ) {
        val pulses = (availableViews + circularViews).map { view ->
            ObjectAnimator.ofFloat(view, View.ALPHA, 1f, mode.minAlpha).apply {
                duration = mode.durationMillis
                // REVERSE with INFINITE makes STANDARD fade from 1 to 0.3 over 800 ms, then back,
                // endlessly.
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }
        }
        animation.playTogether(pulses)
    }
}
