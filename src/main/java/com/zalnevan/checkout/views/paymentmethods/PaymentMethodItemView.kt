/*
 * Renders one payment method as a tappable tile whose layout is inflated in init and whose icon
 * and text views are looked up lazily. populateInfo binds a PaymentMethodItem: it picks the icon
 * and label from the item's type, picks the background from its selection flag, and installs a
 * click listener that reports the choice through onEventHandler. Each call replaces the image,
 * text, background and listener, so the same view can be bound again.
 */
package com.zalnevan.checkout.views.paymentmethods

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnevan.checkout.R
import com.zalnevan.checkout.utils.getNumberFormat
import com.zalnevan.payments.kit.CardType
import com.zalnevan.payments.models.PaymentType
import com.zalnevan.payments.R as PaymentsR

@SuppressLint("ViewConstructor")
class PaymentMethodItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val onEventHandler: (paymentAction: OnPaymentMethodItemAction) -> Unit
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first access, which comes after init has inflated the layout into this view.
     */
    private val iconView: ImageView by lazy { findViewById(R.id.payment_method_icon) }
    private val textView: TextView by lazy { findViewById(R.id.payment_method_text) }

    init {
        LayoutInflater.from(context).inflate(R.layout.payment_method_item, this, true)
    }

    /**
     * Credit cards use their formatted details, or an empty label when the details are null; types
     * other than Google Pay, PayPal and card also get an empty label.
     */
    private fun getDescription(paymentMethodItem: PaymentMethodItem): String =
        when (paymentMethodItem.type) {
            PaymentType.BT_GOOGLE_PAYMENTS -> context.getString(PaymentsR.string.payments_google_payments_content_description)
            PaymentType.BT_PAYPAL -> context.getString(PaymentsR.string.payments_paypal)
            PaymentType.CREDIT_CARD -> paymentMethodItem.creditCardDetails?.let {
                it.getNumberFormat()
            } ?: ""
            else -> ""
        }

    private fun getIcon(paymentMethodItem: PaymentMethodItem) = when (paymentMethodItem.type) {
        PaymentType.BT_GOOGLE_PAYMENTS -> R.drawable.ic_google_pay_logo
        PaymentType.BT_PAYPAL -> R.drawable.ic_paypal_icon
        // Null details or an unlisted brand fall back to the generic card drawable, and so do
        // unlisted payment types.
        PaymentType.CREDIT_CARD -> when (paymentMethodItem.creditCardDetails?.type) {
            CardType.AMERICAN_EXPRESS -> R.drawable.ic_amex_logo
            CardType.VISA -> R.drawable.ic_visa_logo
            CardType.MASTERCARD -> R.drawable.ic_mastercard_logo
            else -> PaymentsR.drawable.ic_credit_card
        }
        else -> PaymentsR.drawable.ic_credit_card
    }

    private fun setSelectedBackground(isSelected: Boolean) =
        if (isSelected) {
            setBackgroundResource(R.drawable.payment_method_selected_item_background)
        } else
            setBackgroundResource(R.drawable.payment_method_item_background)

    fun populateInfo(paymentMethodItem: PaymentMethodItem) =
        with(paymentMethodItem) {
            iconView.setImageResource(getIcon(paymentMethodItem))
            textView.text = getDescription(paymentMethodItem)
            setSelectedBackground(isSelected)
            // The item's id is read when the tile is tapped. A saved instrument sends
            // SetPaymentInstrument with its id, while an entry without an id, such as the new-card
            // tile, sends CreatePaymentInstrument with its type.
            setOnClickListener {
                // Has ID, set payment instrument selection
                id?.let {
                    onEventHandler(OnPaymentMethodItemAction.SetPaymentInstrument(it))
                }
                    ?: onEventHandler(OnPaymentMethodItemAction.CreatePaymentInstrument(paymentMethodItem.type))
            }
        }
}
