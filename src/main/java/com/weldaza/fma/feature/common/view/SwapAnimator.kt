/*
 * Builds a cross-fade from one view to another; the caller starts the returned Animator.
 */
package com.weldaza.fma.feature.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** Fades [outView] out and [inView] in; at the end only [inView] is shown. */
fun createSwapAnimator(outView: View, inView: View): Animator =
    AnimatorSet().apply {
        // The outgoing fade starts from the view's current alpha, so a partly faded view doesn't
        // jump back to opaque.
        playTogether(
            ObjectAnimator.ofFloat(outView, View.ALPHA, outView.alpha, 0f),
            ObjectAnimator.ofFloat(inView, View.ALPHA, 0f, 1f),
        )
        duration = SWAP_DURATION_MILLIS
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The incoming view is made visible here, at its starting alpha of 0, so it
                // doesn't flash.
                inView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                outView.visibility = View.GONE
                // Both alphas go back to 1 so either view shows fully the next time it is made
                // visible.
                outView.alpha = 1f
                inView.alpha = 1f
            }
        })
    }

private const val SWAP_DURATION_MILLIS = 200L
