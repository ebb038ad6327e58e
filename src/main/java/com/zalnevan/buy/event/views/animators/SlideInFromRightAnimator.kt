/*
 * Fades a view in while it slides back from one view width to the right, with both animators
 * running together.
 */
package com.zalnevan.buy.event.views.animators

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

class SlideInFromRightAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        // This is read when prepare runs and is zero before layout.
        val width = target.width.toFloat()
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "alpha", 0F, 1F),
            ObjectAnimator.ofFloat(target, "translationX", width, 0F)
        )
    }
}
