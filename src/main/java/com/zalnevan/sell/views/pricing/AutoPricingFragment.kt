/*
 * Shows auto-pricing guidance for a new listing. The per-ticket suggested price and payout come
 * from the fragment arguments, and each is multiplied by the listing quantity that the host
 * activity supplies. The screen then shows the totals and their difference as the seller fee. The
 * host must implement OnFragmentInteractionListener, which onAttach checks. The host both provides
 * the listing and receives navigation: Next goes to the listing overview when the auto-price
 * switch is on, and to manual pricing guidance otherwise. Tapping the info text opens a dialog
 * that shows its text as a bullet list.
 */
package com.zalnevan.sell.views.pricing

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.sell.R
import com.zalnevan.sell.models.NewListing
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import java.math.BigDecimal

class AutoPricingFragment : Fragment() {
    /**
     * These hold per-ticket amounts read from the arguments in onViewCreated. mSuggestedPrice's
     * currency is used to format every amount on the screen.
     */
    private lateinit var mSuggestedPrice: AmountCurrency
    private lateinit var mPayout: AmountCurrency
    private lateinit var pricePerTicketRowValueTextView: TextView
    private lateinit var recommendedPriceRowValueTextView: TextView
    private lateinit var sellerFeeRowValueTextView: TextView
    private lateinit var totalPayoutRowValueTextView: TextView
    private lateinit var infoTxtCredits: TextView
    private lateinit var mLearnMoreDialog: ZalneVanAlertDialog
    private lateinit var pricePerTicketRowLabelTextView: TextView
    private lateinit var nextButton: AppCompatButton
    private lateinit var autoPriceRowValueSwitch: SwitchCompat

    /**
     * These are the Bundle keys. newInstance reaches them through the new fragment instance inside
     * apply.
     */
    private val PRICING_RECOMMENDATION_PARAM = "PRICING_RECOMMENDATION_PARAM"
    private val POTENTIAL_PAYOUT_PARAM = "POTENTIAL_PAYOUT_PARAM"

    /**
     * The listener is set in onAttach and cleared in onDetach. Every use goes through ?., so a
     * click after detach does nothing.
     */
    private var mListener: OnFragmentInteractionListener? = null

    companion object {
        /**
         * Use this factory to create the fragment, because onViewCreated calls requireArguments
         * and casts both Serializable entries back to AmountCurrency.
         */
        @JvmStatic
        fun newInstance(
            suggestedPrice: AmountCurrency,
            potentialPayout: AmountCurrency,
        ): AutoPricingFragment =
            AutoPricingFragment().apply {
                arguments =
                    Bundle().apply {
                        putSerializable(PRICING_RECOMMENDATION_PARAM, suggestedPrice)
                        putSerializable(POTENTIAL_PAYOUT_PARAM, potentialPayout)
                    }
            }
    }

    interface OnFragmentInteractionListener {
        val newListing: NewListing?
        val event: Event?

        fun goToListingOverview()

        fun goToManualPricingGuidance()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, attaching fails at once with a
        // ClassCastException that names the context.
        mListener =
            context as? OnFragmentInteractionListener ?: throw ClassCastException("$context must implement OnFragmentInteractionListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_auto_pricing_guidance, container, false)

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        pricePerTicketRowLabelTextView = view.findViewById(R.id.price_per_ticket_row_label_text_view)
        pricePerTicketRowValueTextView = view.findViewById(R.id.price_per_ticket_row_value_text_view)
        sellerFeeRowValueTextView = view.findViewById(R.id.seller_fee_row_value_text_view)
        recommendedPriceRowValueTextView = view.findViewById(R.id.recommended_price_row_value_text_view)
        totalPayoutRowValueTextView = view.findViewById(R.id.total_payout_row_value_text_view)
        nextButton = view.findViewById(R.id.next_button)
        autoPriceRowValueSwitch = view.findViewById(R.id.auto_price_row_value_switch)
        infoTxtCredits = view.findViewById(R.id.infoTxtCredits)

        // requireArguments throws if no Bundle was set, and a missing key gives null, which fails
        // the cast to a non-null AmountCurrency.
        mSuggestedPrice = requireArguments().getSerializable(PRICING_RECOMMENDATION_PARAM) as AmountCurrency
        mPayout = requireArguments().getSerializable(POTENTIAL_PAYOUT_PARAM) as AmountCurrency
        setValues()
    }

    /**
     * The payout and fee are formatted in the suggested price's currency as well.
     */
    private fun formatPrice(price: BigDecimal): String = CurrencyUtils.getNativeFormattedPrice(price, mSuggestedPrice.currency)

    /**
     * Example: a suggested price of 50 and a payout of 45 per ticket with quantity 2 give a total
     * price of 100, a payout of 90 and a fee of 10.
     */
    private fun setValues() {
        val quantity = mListener?.newListing?.quantitySelected
        val suggestedPrice = mSuggestedPrice.amount.multiply(quantity?.toBigDecimal())
        val payout = mPayout.amount.multiply(quantity?.toBigDecimal())
        // The fee is not supplied from outside; it is the total price minus the total payout.
        val fee = suggestedPrice.subtract(payout)

        pricePerTicketRowLabelTextView.text =
            String.format(
                getString(R.string.pricing_guidance_price_per_ticket_quantity),
                quantity.toString(),
            )
        pricePerTicketRowValueTextView.text =
            String.format(
                getString(R.string.pricing_guidance_price_per_ticket_value),
                formatPrice(suggestedPrice),
            )

        sellerFeeRowValueTextView.text =
            String.format(
                getString(R.string.pricing_guidance_seller_fee_value),
                formatPrice(fee),
            )

        // This row shows the per-ticket amount, unlike the total shown in the price row.
        recommendedPriceRowValueTextView.text =
            String.format(
                getString(R.string.pricing_guidance_price_per_ticket_value),
                formatPrice(mSuggestedPrice.amount),
            )

        pricePerTicketRowValueTextView.text =
            String.format(
                getString(R.string.pricing_guidance_price_per_ticket_value),
                formatPrice(mSuggestedPrice.amount.multiply(quantity?.toBigDecimal())),
            )

        totalPayoutRowValueTextView.text =
            String.format(
                getString(R.string.pricing_guidance_total_payout_value),
                formatPrice(payout),
            )

        // The switch state is read when Next is tapped, not when the view is set up.
        nextButton.setOnClickListener {
            if (autoPriceRowValueSwitch.isChecked) {
                mListener?.goToListingOverview()
            } else {
                mListener?.goToManualPricingGuidance()
            }
        }

        infoTxtCredits.setOnClickListener {
            // A new dialog is built on each tap, and it replaces the one held before.
            mLearnMoreDialog =
                ZalneVanAlertDialog
                    .Builder(requireContext())
                    .customView(R.layout.dialog_autopricing_learn_more)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .show()

            // Throws IllegalStateException if the dialog's custom layout has no view with this id.
            val listView = mLearnMoreDialog.findViewById<View>(R.id.bullet_dialog_message_tv)
                ?: throw IllegalStateException("Required value was null.")

            (listView as TextView).text = setBullets(R.string.auto_pricing_guidance_learnmore_bullet)
        }
    }

    /**
     * Splits the string resource on "\n" and turns each line into its own span. A newline is added
     * after every line and the last one is removed at the end. For example, "A\nB" is built as
     * "A\nB\n" and returned as "A\nB".
     */
    private fun setBullets(resourceId: Int): CharSequence {
        val text = getText(resourceId)
        val sb = SpannableStringBuilder()
        for (t in text.toString().split("\n")) {
            val ss = SpannableString(t)
            // The BulletSpan constructor that takes a radius (gap 15, black, radius 5) exists only
            // from API 28. On older devices the lines are shown without bullets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ss.setSpan(BulletSpan(15, Color.BLACK, 5), 0, t.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            sb.append(ss)
            sb.append("\n")
        }
        // split always gives at least one element, so sb holds at least one "\n" and the length
        // minus one is never negative.
        return sb.subSequence(0, sb.length - 1)
    }
}
