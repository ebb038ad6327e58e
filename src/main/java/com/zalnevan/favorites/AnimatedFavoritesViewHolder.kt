/*
 * Base view holder for the favorites lists. Subclasses bind a model in onBind, and animate fades
 * the bound root view in using the platform fade-in animation after a fixed start offset.
 */
package com.zalnevan.favorites

import android.view.animation.AnimationUtils
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

private const val ANIMATION_DELAY = 200L

abstract class AnimatedFavoritesViewHolder<MODEL, VIEW_BINDING : ViewDataBinding>(
    val binding: VIEW_BINDING
) : RecyclerView.ViewHolder(binding.root) {

    fun animate() {
        val animation =
            AnimationUtils.loadAnimation(binding.root.context, android.R.anim.fade_in)
        // Delays the fade by 200 ms, so the item appears shortly after it is bound.
        animation.startOffset = ANIMATION_DELAY
        binding.root.startAnimation(animation)
    }

    abstract fun onBind(model: MODEL, position: Int)
}
