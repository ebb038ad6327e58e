/*
 * Lets the user step a ticket count with decrease and increase buttons inside a range. setRange
 * stores the listener and the bounds, then setMaxCount raises the maximum to at least the minimum
 * and sets the count to it. Every range change therefore resets the count to the top and notifies
 * the listener. Each click goes through setCount, which caps the value at the maximum, updates the
 * label and the button states, and reports the count.
 */
package com.zalnevan.orders.tickettransfer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.zalnevan.orders.R

import java.text.NumberFormat

class TicketTransferGaTicketPicker : LinearLayout {

    private val countTv: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.countTv) }
    private val decreaseBtn: AppCompatButton by lazy { findViewById<AppCompatButton>(R.id.decreaseBtn) }
    private val increaseBtn: AppCompatButton by lazy { findViewById<AppCompatButton>(R.id.increaseBtn) }

    private var onCountChangedListener: OnCountChangedListener? = null

    /**
     * Until setRange is called, init leaves the range at 1 to 1, so both buttons start disabled.
     */
    private var minCount = 1
    private var maxCount = 1
    private var count = 1

    constructor(ctx: Context) : super(ctx) { init(ctx) }
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) { init(ctx) }
    constructor(
        ctx: Context,
        attrs: AttributeSet?,
        defStyleAttrs: Int
    ) : super(ctx, attrs, defStyleAttrs) { init(ctx) }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(
            R.layout.ticket_transfer_ga_ticket_picker,
            this,
            true
        )

        orientation = VERTICAL

        decreaseBtn.setOnClickListener { setCount(count - 1) }
        increaseBtn.setOnClickListener { setCount(count + 1) }

        // The listener is null here, so construction notifies no one.
        setRange(1, 1, null)
    }

    private fun noLessThanMin(num: Int) = if (num < minCount) minCount else num
    private fun noMoreThanMax(num: Int) = if (num > maxCount) maxCount else num

    private fun setCount(value: Int) {
        var processedValue = value
        processedValue = noLessThanMin(processedValue)
        count = processedValue
        // Caps the value at maxCount: with a maximum of 5, a request of 7 leaves count at 5.
        processedValue = noMoreThanMax(value)
        count = processedValue
        setTicketCountTv()
        // With equal bounds there is nowhere to step, so both buttons are disabled. Otherwise a
        // button is disabled only at its end of the range: with a range of 1 to 5, a count of 1
        // disables decrease and 5 disables increase.
        if (maxCount > minCount) {
            when (count) {
                minCount -> {
                    decreaseBtn.isEnabled = false
                    increaseBtn.isEnabled = true
                }
                maxCount -> {
                    decreaseBtn.isEnabled = true
                    increaseBtn.isEnabled = false
                }
                else -> {
                    decreaseBtn.isEnabled = true
                    increaseBtn.isEnabled = true
                }
            }
        } else {
            decreaseBtn.isEnabled = false
            increaseBtn.isEnabled = false
        }
        // Fires on every call, including the one from setRange, even when the count did not
        // change.
        onCountChangedListener?.onCountChanged(this, count)
    }

    private fun setMaxCount(value: Int) {
        var processedValue = value
        processedValue = noLessThanMin(processedValue)
        maxCount = processedValue
        setCount(maxCount)
    }

    private fun setTicketCountTv() {
        // Uses the default locale's number format, so a large count such as 1234 can get grouping
        // separators.
        countTv.text = NumberFormat.getInstance().format(count)
    }

    fun setRange(min: Int, max: Int, listener: OnCountChangedListener?) {
        onCountChangedListener = listener
        minCount = min
        // Math.max turns an inverted range such as (3, 1) into 3 to 3.
        setMaxCount(Math.max(min, max))
    }

    interface OnCountChangedListener {
        fun onCountChanged(view: TicketTransferGaTicketPicker, count: Int)
    }
}
