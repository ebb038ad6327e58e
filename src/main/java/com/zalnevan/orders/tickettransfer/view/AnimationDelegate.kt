/*
 * Plays an inflated in or out animator set on a view and keeps only the one running set,
 * cancelling it before a new one starts.
 */
package com.zalnevan.orders.tickettransfer.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View
import androidx.annotation.AnimatorRes
import com.zalnevan.orders.R

internal class AnimationDelegate {

    private var anim: AnimatorSet? = null

    fun animate(view: View, animateIn: Boolean) {
        clearAnimation()
        // Shown before either animation so the in animation is seen; only the end of an out
        // animation hides it.
        view.visibility = View.VISIBLE
        @AnimatorRes val resId = if (animateIn) {
            R.animator.ticket_transfer_animate_in
        } else {
            R.animator.ticket_transfer_animate_out
        }
        anim = AnimatorInflater.loadAnimator(
                view.context,
                resId
        ) as AnimatorSet
        anim?.setTarget(view)
        anim?.addListener(object : AnimatorListenerAdapter() {
            // Cancelling an Animator also ends it, so a cancelled out animation still leaves the
            // view GONE.
            override fun onAnimationEnd(animation: Animator) {
                if (!animateIn) view.visibility = View.GONE
                anim = null
            }
        })
        anim?.start()
    }

    fun clearAnimation() {
        if (anim?.isStarted == true) {
            anim?.cancel()
        }
        anim = null
    }
}
