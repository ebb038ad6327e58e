/*
 * Shows a checkable ticket row whose checked state drives a tick icon, the vertical margins of its
 * content and the checked state of its children. Each of the three constructors inflates the
 * layout through init, which sets the tick for the initial state and then sets initialized. After
 * that, each real state change notifies the listener, animates the tick through AnimationDelegate
 * and recomputes the margins. Detaching from the window clears any running animation.
 */
package com.zalnevan.orders.tickettransfer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.zalnevan.orders.R
import com.zalnevan.uikit.utils.dispatchToChildren

class TicketTransferCheckedTicketView : SHCheckedFrameLayout, Checkable {
    /**
     * These lookups are lazy so that they resolve only after init has inflated the layout into
     * this view. Reading one before inflation would find nothing.
     */
    private val contentView: SHCheckedLinearLayout by lazy { findViewById<SHCheckedLinearLayout>(R.id.contentView) }
    private val tickIv: View by lazy { findViewById<View>(R.id.tickIv) }
    private val titleTv: AppCompatCheckedTextView by lazy { findViewById<AppCompatCheckedTextView>(R.id.titleTv) }

    private val contentInset: Int by lazy { resources.getDimensionPixelSize(R.dimen.ticket_transfer_seated_ticket_content_inset) }
    private val animationDelegate: AnimationDelegate by lazy { AnimationDelegate() }

    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    /**
     * Stays false until init has inflated the layout. Until then setChecked only stores the state
     * and skips the listener, animation and margin work.
     */
    private var initialized = false

    constructor(ctx: Context) : super(ctx) {
        init(ctx)
    }

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        init(ctx)
    }

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(ctx, attrs, defStyleAttrs) {
        init(ctx)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ticket_transfer_checked_ticket_view, this, true)

        // The tick starts in the current checked state; AnimationDelegate shows or hides it on each state change.
        tickIv.visibility = if (isChecked) View.VISIBLE else View.GONE
        initialized = true
        // Margins and children need syncing only for a checked start, because the unchecked look
        // is what init already has.
        if (isChecked) {
            updateContentViewMargins()
            dispatchToChildren(true) { child, isChecked ->
                if (child is Checkable) child.isChecked = isChecked
            }
        }
    }

    private fun updateContentViewMargins() {
        val contentViewLayParams = contentView.layoutParams as ViewGroup.LayoutParams
        // Only margin layout params are adjusted. Any other type is reassigned unchanged, which
        // still requests a layout pass.
        when (contentViewLayParams) {
            is MarginLayoutParams -> {
                if (isChecked) {
                    // With a 16px inset, checking moves the margins from 16/16 to 8/24. An odd
                    // inset such as 15 gives 7/22 through integer division.
                    val contentViewHiddenEveryDistance = contentInset / 2
                    contentViewLayParams.topMargin = contentViewHiddenEveryDistance
                    contentViewLayParams.bottomMargin = contentViewHiddenEveryDistance + contentInset
                } else {
                    contentViewLayParams.topMargin = contentInset
                    contentViewLayParams.bottomMargin = contentInset
                }
            }
        }
        contentView.layoutParams = contentViewLayParams
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animationDelegate.clearAnimation()
    }

    override fun setChecked(checked: Boolean) {
        // Before inflation the views and delegate are not ready, so only the state is stored.
        if (!initialized) {
            super.setChecked(checked)
            return
        }
        // The listener, animation and margins run only on a real change, so setting the same state
        // twice notifies only once.
        if (isChecked != checked) {
            super.setChecked(checked)
            onCheckedChangeListener?.onCheckedChanged(this, isChecked)

            animationDelegate.animate(tickIv, isChecked)
            updateContentViewMargins()
        }
        // Children are re-synced on every call, even when the state did not change.
        dispatchToChildren(checked) { child, isChecked ->
            when (child) {
                is Checkable -> child.isChecked = isChecked
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Enabled state is pushed to the children as well, so the row's content greys out with the
        // row.
        dispatchToChildren(enabled) { child, isEnabled ->
            child.isEnabled = isEnabled
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: TicketTransferCheckedTicketView, isChecked: Boolean)
    }
}
