/*
 * Inflates a row layout into this LinearLayout and fills its text view with a currency disclaimer
 * built from a price.
 */
package com.zalnevan.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.checkout.R
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.core.util.StringOperationsUtils

class AdvisoryCurrencyRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching to this view makes the child exist before textView is first read, which the
        // lazy lookup depends on.
        LayoutInflater.from(context).inflate(
            R.layout.advisory_currency_price_row,
            this, true
        )
    }

    private val textView: TextView by lazy {
        this.findViewById(R.id.advisory_currency_disclaimer_text)
    }

    /**
     * The price is formatted by CurrencyUtils, put into the string resource's placeholder, then
     * converted from HTML before display.
     */
    fun setupPriceText(price: AmountCurrency) {
        val disclaimerText = context.getString(
            R.string.checkout_advisory_currency_text,
            CurrencyUtils.getNativeFormattedPrice(price)
        )
        textView.text = StringOperationsUtils.converToHtml(disclaimerText)
    }
}
