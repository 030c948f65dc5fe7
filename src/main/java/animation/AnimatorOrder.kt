package animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** How the groups of views given to [play] pulse. */
enum class AnimatorOrder { TOGETHER }

/** The placeholders' shimmer: each group of [groups] pulses its views' alpha, the groups in [order]. */
fun AnimatorSet.play(order: AnimatorOrder, vararg groups: List<View>) {
    val pulses = groups.flatMap { group ->
        group.map { view ->
            ObjectAnimator.ofFloat(view, View.ALPHA, 1f, SHIMMER_MIN_ALPHA).apply {
                duration = SHIMMER_DURATION_MILLIS
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }
        }
    }
    when (order) {
        AnimatorOrder.TOGETHER -> playTogether(pulses)
    }
}

private const val SHIMMER_MIN_ALPHA = 0.3f
private const val SHIMMER_DURATION_MILLIS = 800L
