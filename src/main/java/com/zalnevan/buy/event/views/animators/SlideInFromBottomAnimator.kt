/*
 * Fades a view in while it rises from one view height below its resting place, with both animators
 * running together.
 */
package com.zalnevan.buy.event.views.animators

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

class SlideInFromBottomAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        // This is zero before layout, which leaves only the fade.
        val height = target.height.toFloat()
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat( target, "alpha", 0F, 1F),
            ObjectAnimator.ofFloat( target, "translationY", height, 0F)
        )
    }
}
