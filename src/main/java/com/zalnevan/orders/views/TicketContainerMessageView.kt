/*
 * Ticket container that shows a message and one action button, both set from string resources. It
 * names its layout through layoutRes and binds no inherited views, leaving initView empty.
 */
package com.zalnevan.orders.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.zalnevan.orders.R

class TicketContainerMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TicketContainer(context, attrs, defStyleAttr) {

    private val messagText by lazy {
        findViewById<TextView>(R.id.message_text)
    }

    private val actionButton by lazy {
        findViewById<Button>(R.id.action_button)
    }

    /**
     * No timers run in this view, so there is nothing to stop.
     */
    override fun stopTimerTasks() {
        /* no_op */
    }

    override fun initView() {

    }

    /**
     * Each call replaces the previous click listener.
     */
    fun setButtonClickAction(action: () -> Unit) {
        actionButton.setOnClickListener {
            action()
        }
    }

    fun setButtonText(@StringRes stringId: Int) {
        actionButton.setText(stringId)
    }

    override fun setLayout() {
        layoutRes = R.layout.message_ticket_view
    }

    fun setMessageText(@StringRes stringId: Int) {
        messagText.setText(stringId)
    }
}
