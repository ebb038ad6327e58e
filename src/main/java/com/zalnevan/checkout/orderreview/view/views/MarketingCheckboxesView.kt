/*
 * Sets up to two consent checkboxes, a marketing opt-in and a terms box, and reports their changes
 * through callbacks passed in by the caller. populateInfo chooses which boxes to fill, and each
 * filled box goes through the populateMarketing extension, which shows it, sets its starting state
 * and text, and attaches the listener. The container's visibility is worked out last from the
 * children, so a box left unfilled counts with whatever visibility the layout gave it.
 */
package com.zalnevan.checkout.orderreview.view.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zalnevan.architecture.util.SpanUtils
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.orderreviewview.R

class MarketingCheckboxesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val marketingTermsCheckbox: CheckBox by lazy { findViewById<CheckBox>(R.id.marketingTermsCheckbox) }
    private val termsCheckbox: CheckBox by lazy { findViewById<CheckBox>(R.id.termsCheckbox) }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_marketing_checkboxes_view, this, true)
    }

    /**
     * isChecked is set before the new listener is attached, so this callback does not receive the
     * starting state, though a listener from an earlier call would still see that change.
     */
    private fun CheckBox.populateMarketing(message: String, default: Boolean, isLink: Boolean, callback: (Boolean) -> Unit) {
        visibility = View.VISIBLE
        isChecked = default
        val spannable: CharSequence = if (isLink) {
            // For link text the HTML is parsed into spans, URL spans are recolored teal, and
            // LinkMovementMethod makes them clickable; inside apply, movementMethod resolves to
            // the CheckBox, not the spanned text.
            SpanUtils.fromHtmlNoUnderlines(context, message).apply {
                SpanUtils.colorURLSpans(this, ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_teal))
                movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            message
        }
        text = spannable

        setOnCheckedChangeListener { _, checked ->
            callback(checked)
        }
    }

    fun populateInfo(item: OrderReviewCartItem, isMarketingOptInByDefaultInAccountCreation: Boolean, marketingClickListener: (Boolean) -> Unit, termsMessages: String?, termsClickListener: (Boolean) -> Unit) {
        item.marketingTerms?.let { marketingTerms ->
            val isMarketingCheckBoxChecked = marketingTerms.marComPrefDefaultIndicator.toString() == "1"  && isMarketingOptInByDefaultInAccountCreation
            // The computed default is written back to the item so the cart model matches the box's
            // starting state; later toggles reach only marketingClickListener.
            item.isMarketingCheckBoxChecked = isMarketingCheckBoxChecked
            marketingTermsCheckbox.populateMarketing(message = marketingTerms.marComMessage, default = isMarketingCheckBoxChecked, isLink = false, callback = marketingClickListener)
        }

        // Null or empty terms text leaves the terms checkbox as the layout set it.
        termsMessages?.let {
            if (it.isNotEmpty()) {
                termsCheckbox.populateMarketing(message = it, default = false, isLink = true, callback = termsClickListener)
            }
        }

        // Hide this view when both checkboxes are hidden
        visibility = if (marketingTermsCheckbox.visibility == View.VISIBLE || termsCheckbox.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }
}
