/*
 * A card row that shows exactly one of three child views (expired notice, CVV entry or card
 * details) and validates a CVV and the expiry for its card. setup wires the edit button, picks the
 * child view by checking expiry first and the CVV requirement second, then records the card type's
 * CVV length for isValidCVV. Events from the edit button and from the CVV field reach the same
 * handler.
 */
package com.zalnevan.checkout.views.creditcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.zalnevan.checkout.R
import com.zalnevan.checkout.views.paymentmethods.CreditCardDetails
import com.zalnevan.payments.kit.CardType
import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.payments.utils.isExpiredCC

class CreditCardRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val detailsView: CreditCardDetailsView by lazy {
        findViewById(R.id.details_view)
    }

    private val cvvView: CreditCardCVVView by lazy {
        findViewById(R.id.cvv_view)
    }

    private val expiredView: CreditCardExpiredView by lazy {
        findViewById(R.id.expired_view)
    }

    private val editButton: ImageView by lazy {
        findViewById(R.id.edit_button)
    }

    /**
     * Holds the bank card length until setup runs, so any validation before setup compares against
     * that type.
     */
    private var cvvLength = CardType.BANK_CARD.maxCVVLength

    init {
        LayoutInflater.from(context).inflate(R.layout.credit_card_section, this, true)
    }

    private fun setCCDetailsView(paymentInstrument: PaymentInstrument) {
        cvvView.visibility = View.GONE
        expiredView.visibility = View.GONE
        detailsView.visibility = View.VISIBLE
        detailsView.setup(cardDetails = CreditCardDetails(
                        type = paymentInstrument.cardDetails.cardType,
                        number = paymentInstrument.cardDetails.lastFourDigits,
                        expiredDate = paymentInstrument.cardDetails.expirationDate))
    }

    private fun setCVVView(onEventHandler: (event: OnCreditCardSectionAction) -> Unit) {
        detailsView.visibility = View.GONE
        expiredView.visibility = View.GONE
        cvvView.visibility = View.VISIBLE
        cvvView.setup(onEventHandler)
    }

    private fun setExpiredCardView() {
        expiredView.visibility = View.VISIBLE
        detailsView.visibility = View.GONE
        cvvView.visibility = View.GONE
    }

    private fun setOnEditClickListener(onEventHandler: (event: OnCreditCardSectionAction) -> Unit) {
        editButton.setOnClickListener {
            onEventHandler.invoke(OnCreditCardSectionAction.EditCreditCard)
        }
    }

    fun clearCVV() {
        cvvView.clearCVV()
    }

    /**
     * A null cvv fails because the safe call yields null, which never equals an Int. Otherwise
     * only an exact length match passes: with a length of 3, "123" passes and "1234" fails.
     */
    fun isValidCVV(cvv: String?): Boolean {
        return cvv?.length == this.cvvLength
    }

    fun isValidCreditCard(paymentInstrument: PaymentInstrument, cvv: String?): Boolean {
        return isValidCVV(cvv) && isValidDate(paymentInstrument)
    }

    fun isValidDate(paymentInstrument: PaymentInstrument): Boolean {
        return !paymentInstrument.isExpiredCC
    }

    fun setup(
        paymentInstrument: PaymentInstrument,
        isCvvRequired: Boolean,
        onEventHandler: (event: OnCreditCardSectionAction) -> Unit
    ) {
        setOnEditClickListener(onEventHandler)

        // Order matters: an expired card shows the expired notice even when a CVV is required, so
        // no CVV field is offered for it.
        when {
            !isValidDate(paymentInstrument) -> {
                setExpiredCardView()
            }
            isCvvRequired -> {
                setCVVView(onEventHandler)
            }
            else -> {
                setCCDetailsView(paymentInstrument = paymentInstrument)
            }
        }
        // This is set after the view branch, but the CVV field reports edits only later, so
        // validation of those edits uses this card type's length.
        this.cvvLength = paymentInstrument.cardDetails.cardType.maxCVVLength
    }
}
