/*
 * Shows or collapses an opt-in notification card inside a RecyclerView. Each call to update
 * attaches the dismiss and enable listeners. When the card is displayable, it fills the message
 * and icon from the item's data and restores normal size and margins. Otherwise it shrinks the row
 * to zero height with no margins, so it takes no space but keeps its place in the list.
 */
package com.zalnevan.home.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.zalnevan.core.localization.models.SHHome.SHHomeOptinNotification
import com.zalnevan.home.HomeItem
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.views.CircleImageView

class NotificationCardViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView) {

    /**
     * Each view lookup is lazy, so it happens on first use and is then reused.
     */
    private val dismissIv by lazy { containerView.findViewById<ImageButton>(R.id.dismissIv) }
    private val enableBtn by lazy { containerView.findViewById<Button>(R.id.enableBtn) }
    private val iconIv by lazy { containerView.findViewById<CircleImageView>(R.id.iconIv) }
    private val subtitleTv by lazy { containerView.findViewById<TextView>(R.id.subtitleTv) }

    private fun setUp(message: String, imgUrl: String) {
        subtitleTv.text = message
        Picasso.get()
            .load(imgUrl)
            .placeholder(R.drawable.square_placeholder)
            .into(iconIv)
    }

    fun update(
        displayable: Boolean,
        dismissClickListener: View.OnClickListener,
        enableClickListener: View.OnClickListener,
        homeItem: HomeItem
    ) {
        // Listeners are attached before the layout check, so they apply even when the margin
        // branch is skipped.
        dismissIv.setOnClickListener(dismissClickListener)
        enableBtn.setOnClickListener(enableClickListener)
        val layoutParams = containerView.layoutParams
        // Size and margins change only for margin-capable params; otherwise only the listeners are
        // updated.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            if (displayable) {
                // Precondition: homeItem.data must be an SHHomeOptinNotification when displayable,
                // or this cast throws.
                val optinData = homeItem.data as SHHomeOptinNotification
                val message = optinData.message
                val imgUrl = optinData.image
                setUp(message, imgUrl)
                with(containerView.context.applicationContext.resources) {
                    val horizontalMargin = getDimensionPixelSize(R.dimen.home_v2_layout_start_end_margin)
                    //Use vertical spacing for top and bottom margin
                    val verticalMargin = getDimensionPixelSize(R.dimen.home_layout_vertical_margin)
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
                }
            } else {
                // Zero height plus zero margins hides the row without removing the item.
                layoutParams.height = 0
                layoutParams.setMargins(0, 0, 0, 0)
            }
            // Reassigning the params makes the view request a new layout, so the height and margin
            // changes take effect.
            containerView.layoutParams = layoutParams
        }
    }
}
