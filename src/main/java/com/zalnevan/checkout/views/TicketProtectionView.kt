/*
 * A checkout card that offers ticket insurance. setupTicketProtection fills the texts, prices,
 * numbered reasons and disclaimer from a TicketInsuranceQuote and wires the click handlers. Views
 * are resolved lazily, so they are first looked up during setup, after init has inflated the
 * layout. User clicks update the expand state, the details visibility and the interaction flags,
 * and are reported to onInsuranceSelectionListener. Callers read the chosen option back through
 * the checked state of the yes and no buttons.
 */
package com.zalnevan.checkout.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zalnevan.checkout.R
import com.zalnevan.checkout.model.TicketInsuranceQuote
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.core.util.CurrencyUtils
import java.math.BigDecimal

class TicketProtectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mHeader: TextView by lazy { findViewById<TextView>(R.id.ticket_protection_header) }

    private val mWhy: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ticket_protection_why) }

    private val mIntro: TextView by lazy { findViewById<TextView>(R.id.ticket_protection_intro) }

    private val mWhyIcon: ImageView by lazy { findViewById<ImageView>(R.id.ticket_protection_why_icon) }

    /**
     * This is the source of truth for the reasons toggle; both the click listener and the
     * initiallyExpanded branch keep it in step with mWhyReasons visibility.
     */
    private var mWhyReasonsVisible: Boolean = false

    private val mWhyReasons: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ticket_protection_why_reasons) }

    private val mYesRecommend: TextView by lazy { findViewById<TextView>(R.id.ticket_protection_yes_recommend) }

    private val mChoice: RadioGroup by lazy { findViewById<RadioGroup>(R.id.ticket_protection_choice) }

    private val mYes: RadioButton by lazy { findViewById<RadioButton>(R.id.ticket_protection_yes) }

    private val mNo: RadioButton by lazy { findViewById<RadioButton>(R.id.ticket_protection_no) }

    private val mDetailsDisclosure: TextView by lazy { findViewById<TextView>(R.id.ticket_protection_details_disclosure) }

    private val mInsuranceDetails: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ticket_protection_insurance_detail) }

    private val mInsuranceValue: TextView by lazy { findViewById<TextView>(R.id.ticket_protection_insurance_value) }

    private val mInsuranceTotal: TextView by lazy { findViewById<TextView>(R.id.ticket_protection_insurance_total) }

    /**
     * These flags are set only by user clicks and are not reset by setupTicketProtection, so they
     * persist across repeated setups.
     */
    var wasDetailsDisclosureTapped = false
    var wasExpandedByUser = false
    var lastClickedOptionWasYes = false

    // Ticket Protection Log vars
    lateinit var ticketProtectionLogVars: TicketProtectionLogVar

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_ticket_protection_view, this, true)
    }

    @JvmOverloads
    fun setupTicketProtection(ticketInsuranceQuote: TicketInsuranceQuote,
                              currency: String,
                              quantity: Int,
                              listingAmount: AmountCurrency,
                              initiallyExpanded: Boolean = false) {
        val mInsurancePriceFormatted = CurrencyUtils.getNativeFormattedPrice(BigDecimal(ticketInsuranceQuote.totalPrice), currency)
        val mInsurancePricePerSeatFormatted = CurrencyUtils.getNativeFormattedPrice(BigDecimal(ticketInsuranceQuote.individualPrices), currency)
        val mListingAmountInSeller = listingAmount.amount.toDouble()


        // Null header or intro in the quote falls back to the built-in string resources.
        mHeader.text = ticketInsuranceQuote.header
                ?: context.getString(R.string.checkout_ticket_protection_insurance_header)
        mIntro.text = ticketInsuranceQuote.intro
                ?: context.getString(R.string.checkout_ticket_protection_insurance_intro)

        // Clearing the reasons first stops repeated setups from stacking them, and restarts
        // numbering at 1, since addWhyReason numbers from childCount.
        mWhyReasons.removeAllViews()
        ticketInsuranceQuote.body.forEach { addWhyReason(it) }

        mYes.text = ticketInsuranceQuote.optionYes
        mYesRecommend.text = ticketInsuranceQuote.yesRecommended
        if (ticketInsuranceQuote.optionNo != null) {
            mNo.text = ticketInsuranceQuote.optionNo
        } else {
            // With no quote label, the resource's placeholder is filled with the formatted listing
            // amount.
            mNo.text = String.format(context.getString(R.string.checkout_ticket_protection_insurance_option_no), CurrencyUtils.getNativeFormattedPrice(listingAmount))
        }
        // Example: a quantity of 2 and a per-seat price of "$5.00" fill the resource's two
        // arguments, while the total shows the whole quote price.
        mInsuranceValue.text = resources.getString(R.string.ticket_protection_insurance_value, quantity.toString(), mInsurancePricePerSeatFormatted)
        mInsuranceTotal.text = mInsurancePriceFormatted

        // A tap flips the state. Collapsed shows the reasons with a minus icon and marks
        // wasExpandedByUser. Expanded hides them with a plus icon.
        mWhy.setOnClickListener {
            if (mWhyReasonsVisible) {
                mWhyReasons.visibility = View.GONE
                mWhyIcon.setImageResource(R.drawable.ic_expand_plus)
            } else {
                mWhyReasons.visibility = View.VISIBLE
                mWhyIcon.setImageResource(R.drawable.ic_expand_minus)
                wasExpandedByUser = true
            }
            mWhyReasonsVisible = !mWhyReasonsVisible
        }

        // A programmatic expansion here does not set wasExpandedByUser, so only taps count as user
        // expansion.
        if (initiallyExpanded) {
            mWhyReasons.visibility = View.VISIBLE
            mWhyIcon.setImageResource(R.drawable.ic_expand_minus)
            mWhyReasonsVisible = true
        } else {
            mWhyReasons.visibility = View.GONE
            mWhyIcon.setImageResource(R.drawable.ic_expand_plus)
            mWhyReasonsVisible = false
        }

        // Neither option is checked after setup, so getInsuranceSelectedOption returns 3 until the
        // user picks one. mInsuranceDetails visibility is left as it was.
        mChoice.clearCheck()
        // Click listeners fire only on user taps, not when clearCheck changes the group, so the
        // listener never hears about the reset.
        mYes.setOnClickListener {
            mInsuranceDetails.visibility = View.VISIBLE
            lastClickedOptionWasYes = true
            onInsuranceSelectionListener?.onInsuranceOptionSelected(true)
        }

        mNo.setOnClickListener {
            mInsuranceDetails.visibility = View.GONE
            lastClickedOptionWasYes = false
            onInsuranceSelectionListener?.onInsuranceOptionSelected(false)
        }

        // LinkMovementMethod is what routes taps to the ClickableSpan in the disclaimer.
        mDetailsDisclosure.movementMethod = LinkMovementMethod.getInstance()
        // Only the first URLSpan is replaced, in place, on the quote's disclaimer, which must be a
        // SpannableStringBuilder for the casts below. Running setup again on the same quote finds
        // no URLSpan, and keeps the earlier ClickableSpan.
        val urlSpans = ticketInsuranceQuote.disclaimer.getSpans(0, ticketInsuranceQuote.disclaimer.length, URLSpan::class.java)

        if (urlSpans.isNotEmpty()) {
            // The start, end and flags are copied so the replacement span covers exactly the same
            // text, with the same behaviour.
            val start = ticketInsuranceQuote.disclaimer.getSpanStart(urlSpans[0])
            val end = ticketInsuranceQuote.disclaimer.getSpanEnd(urlSpans[0])
            val flags = ticketInsuranceQuote.disclaimer.getSpanFlags(urlSpans[0])

            // The replacement records the tap, then opens the original URL with an ACTION_VIEW
            // intent.
            val tickerUrlClickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    wasDetailsDisclosureTapped = true
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlSpans[0].url)))
                }
            }

            (ticketInsuranceQuote.disclaimer as SpannableStringBuilder).removeSpan(urlSpans[0])
            (ticketInsuranceQuote.disclaimer as SpannableStringBuilder).setSpan(tickerUrlClickableSpan, start, end, flags)
        }

        // The text is assigned after the span swap so the view shows the clickable version.
        mDetailsDisclosure.text = ticketInsuranceQuote.disclaimer
    }

    @SuppressLint("SetTextI18n")
    private fun addWhyReason(reason: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ticket_insurance_reason_view, mWhyReasons, false)
        (view.findViewById<TextView>(R.id.reason_index)).text = "${mWhyReasons.childCount + 1}."
        (view.findViewById<TextView>(R.id.reason_text)).text = reason
        mWhyReasons.addView(view)
    }

    /**
     * This ignores visibility, unlike isInsuranceSelectedForBuy, which also needs the view to be
     * VISIBLE.
     */
    val insuranceSelectedForBuy: Boolean
        get() = mYes.isChecked

    fun isInsuranceSelectedForBuy(): Boolean {
        return (visibility == View.VISIBLE) && mYes.isChecked
    }

    /**
     * The codes are 1 when yes is checked, 2 when no is checked, and 3 when neither is.
     */
    fun getInsuranceSelectedOption() = when {
        mYes.isChecked -> 1 //BUY
        mNo.isChecked -> 2 //WAIVE
        else -> 3 //DEFAULT
    }

    interface OnInsuranceSelectionListener {
        fun onInsuranceOptionSelected(buyInsurance: Boolean)
    }

    /**
     * This is called only on option clicks, with true for yes. When it is null, clicks still
     * update the view state.
     */
    var onInsuranceSelectionListener: OnInsuranceSelectionListener? = null

}
