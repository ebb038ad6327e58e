/*
 * Static notice view: it only inflates its layout and exposes no methods, so CreditCardRow
 * controls it solely through visibility.
 */
package com.zalnevan.checkout.views.creditcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zalnevan.checkout.R

class CreditCardExpiredView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_credit_card_expired_view, this, true)
    }
}
