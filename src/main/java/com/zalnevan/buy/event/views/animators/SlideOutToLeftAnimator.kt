/*
 * Fades a view out while it moves left by its own width, ending transparent one width left of
 * where it started.
 */
package com.zalnevan.buy.event.views.animators

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

class SlideOutToLeftAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        // This is negated below so that the view leaves leftward.
        val width = target.width.toFloat()
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat( target, "alpha", 1F, 0F),
            ObjectAnimator.ofFloat( target, "translationX", 0F, -width)
        )
    }
}
