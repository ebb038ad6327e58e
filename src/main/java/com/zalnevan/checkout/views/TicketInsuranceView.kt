/*
 * Inflates its own layout into itself, then setupTicketProtection fills the contact text view with
 * text built from a string resource by TicketInsuranceUtils.getLinkSpannedEmailPhone. The contact
 * view is looked up lazily on first use, which comes after init has inflated the layout.
 */
package com.zalnevan.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.checkout.R
import com.zalnevan.checkout.utils.TicketInsuranceUtils

class TicketInsuranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mInsuranceContact: TextView by lazy { findViewById<TextView>(R.id.ticket_insurance_contact) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_ticket_insurance_view, this, true)
    }

    fun setupTicketProtection() {
        mInsuranceContact.text = TicketInsuranceUtils.getLinkSpannedEmailPhone(resources.getString(R.string.ticket_insurance_thank_you_page_message))
    }
}
