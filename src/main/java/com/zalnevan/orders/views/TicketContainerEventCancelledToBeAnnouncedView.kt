/*
 * Ticket container for an event that is cancelled or to be announced, showing section and row/seat
 * text, an event status, an optional refund status and an optional action button. It names its
 * layout through layoutRes and binds the inherited section and row/seat fields in initView, while
 * its own views are found lazily when the setters first run.
 */
package com.zalnevan.orders.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.zalnevan.orders.R

class TicketContainerEventCancelledToBeAnnouncedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TicketContainer(context, attrs, defStyleAttr) {

    private val eventStatusTv by lazy {
        findViewById<TextView>(R.id.event_status_tv)
    }

    private val refundStatusTv by lazy {
        findViewById<TextView>(R.id.refund_status_tv)
    }

    private val actionButton by lazy {
        findViewById<Button>(R.id.action_button)
    }

    /**
     * This view runs no timers, so there is nothing to stop.
     */
    override fun stopTimerTasks() {
        /* no_op */
    }

    override fun initView() {
        mHeaderSectionTextView = findViewById(R.id.sectionTv)
        mRowSeatsTextView = findViewById(R.id.rowSeatTv)
    }

    /**
     * Each call replaces any earlier listener, and the action runs on every click.
     */
    fun setButtonClickAction(action: () -> Unit) {
        actionButton.setOnClickListener {
            action()
        }
    }

    fun setEventStatusText(@StringRes stringId: Int) {
        eventStatusTv.setText(stringId)
    }

    override fun setLayout() {
        layoutRes = R.layout.order_detail_event_cancelled_tba_view
    }

    fun setRefundStatusText(@StringRes stringId: Int) {
        refundStatusTv.setText(stringId)
    }

    fun setRefundStatusVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        refundStatusTv.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    fun setButtonVisible(isVisible: Boolean) {
        actionButton.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

}
