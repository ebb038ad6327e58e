/*
 * Shows a PayPal pay later disclaimer whose HTML message is set through setupDisclaimerText, with
 * links rendered without underlines and made tappable.
 */
package com.zalnevan.checkout.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.architecture.util.SpanUtils
import com.zalnevan.checkout.R

class PayPalPayLaterRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val disclaimerText by lazy {
        findViewById<TextView>(R.id.paypal_later_text)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.paypal_later_section, this, true)
    }


    /**
     * A null message leaves the text view's visibility and text as they were.
     */
    fun setupDisclaimerText(message: String?) {
        message?.let {
            disclaimerText.visibility = VISIBLE
            disclaimerText.text = SpanUtils.fromHtmlNoUnderlines(context, message)
            disclaimerText.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
