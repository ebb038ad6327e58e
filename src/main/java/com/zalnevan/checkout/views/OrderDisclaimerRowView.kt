/*
 * Builds the checkout disclaimer row, which holds an advisory currency note, a face value note, a
 * fan protection note and a ZATCA banner. Each part is revealed by its own setup method. These
 * methods only make their part visible; none of them hides a part again.
 */
package com.zalnevan.checkout.views

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.architecture.util.SpanUtils
import com.zalnevan.checkout.R
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.core.util.StringOperationsUtils
import com.zalnevan.zatca.ZatcaView

class OrderDisclaimerRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so each lookup happens after init has inflated the layout.
     */
    private val advisoryCurrencyLayout by lazy {
        findViewById<LinearLayout>(R.id.advisory_currency_disclaimer_layout)
    }

    private val advisoryCurrencyTextView by lazy {
        findViewById<TextView>(R.id.advisory_currency_disclaimer_text)
    }

    private val priceLayout by lazy {
        findViewById<LinearLayout>(R.id.price_disclaimer_layout)
    }

    private val priceTextView by lazy {
        findViewById<TextView>(R.id.price_disclaimer_text)
    }

    private val fanProtectLayout by lazy {
        findViewById<LinearLayout>(R.id.fan_protect_disclaimer_layout)
    }

    private val fanProtectTextView by lazy {
        findViewById<TextView>(R.id.fan_protect_disclaimer_text)
    }


    private val zatcaView by lazy {
        findViewById<ZatcaView>(R.id.zatca_view)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.order_disclaimer_row, this, true)
    }

    /**
     * A null price leaves the advisory layout as it was inflated. Otherwise the price, in its
     * native format, fills the string resource, and the result is rendered as HTML.
     */
    fun setupAdvisoryCurrencyText(price: AmountCurrency?) {
        price?.let { price ->
            advisoryCurrencyLayout.visibility = VISIBLE
            val advisoryCurrencyText = context.getString(R.string.checkout_advisory_currency_text, CurrencyUtils.getNativeFormattedPrice(price))
            advisoryCurrencyTextView.text = StringOperationsUtils.converToHtml(advisoryCurrencyText)
        }
    }

    /**
     * Shows the layout even when text is null, then renders the text as HTML without underlined
     * links.
     */
    fun setupFaceValueText(text: String?) {
        priceLayout.visibility = VISIBLE
        priceTextView.text = SpanUtils.fromHtmlNoUnderlines(context, text)
    }

    /**
     * Both strings take the url as their argument. When hasSellerRestrictions is true, the
     * restrictions wording replaces the plain note, and LinkMovementMethod lets the rendered link
     * be tapped.
     */
    fun setupFanProtectText(url: String?, hasSellerRestrictions: Boolean) {
        fanProtectLayout.visibility = VISIBLE
        var fanProtectText = context.getString(R.string.checkout_listing_details_fine_print_fanprotect_guarantee_note, url)
        if (hasSellerRestrictions) {
            fanProtectText = context.getString(R.string.checkout_listing_details_fine_print_fanprotect_guarantee_note_restrictions, url)
        }
        val spannedText: Spannable = SpanUtils.fromHtmlNoUnderlines(context, fanProtectText)
        fanProtectTextView.text = spannedText
        fanProtectTextView.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * Only ever shows the banner, with its border hidden; passing false leaves its visibility as
     * before. The flag is also printed to standard output.
     */
    fun setupZatcaBannerIfNecessary(shouldShowZatcaBanner: Boolean) {
        println("Zatca banner is $shouldShowZatcaBanner")
        if (shouldShowZatcaBanner) {
            zatcaView.visibility = VISIBLE
            zatcaView.hideBorder()
        }
    }
}
