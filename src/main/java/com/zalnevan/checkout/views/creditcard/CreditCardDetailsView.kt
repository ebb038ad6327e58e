/*
 * Shows a saved card as one line with its localized card name and formatted number, plus a
 * separate line with its expiration date; setup fills both from a CreditCardDetails.
 */
package com.zalnevan.checkout.views.creditcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.checkout.R
import com.zalnevan.checkout.utils.getName
import com.zalnevan.checkout.utils.getNumberFormat
import com.zalnevan.checkout.views.paymentmethods.CreditCardDetails
import com.zalnevan.payments.utils.toDateString

class CreditCardDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val numberText: TextView by lazy {
        findViewById(R.id.card_number)
    }

    private val expiredDate: TextView by lazy {
        findViewById(R.id.expired_date)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_credit_card_details_view, this, true)
    }

    fun setup(cardDetails: CreditCardDetails) {
        // getName yields a string resource id, which is resolved through the context and then
        // joined to the formatted number with a space.
        numberText.text = "${context.getText(cardDetails.getName())} ${cardDetails.getNumberFormat()}"
        expiredDate.text = cardDetails.expiredDate.toDateString()
    }
}
