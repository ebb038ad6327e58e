/*
 * Builds the fixed "add new card" row of the payment method list. It inflates the shared payment
 * method item layout into itself and sets the add icon and pink label once, at construction. Every
 * click is sent to the handler from the adapter as NewCreditCard. Rebinding through populateInfo
 * only switches the selection background.
 */
package com.zalnevan.checkout.views.paymentmethods

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

@SuppressLint("ViewConstructor")
class NewCardItemView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val onEventHandler: (OnPaymentMethodItemAction) -> Unit
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The lazy lookup first runs in init, after inflate has added the children, so the view is
    // found. textView below works the same way.
    private val iconView: ImageView by lazy { findViewById<ImageView>(com.zalnevan.checkout.R.id.payment_method_icon) }

    private val textView: TextView by lazy { findViewById<TextView>(com.zalnevan.checkout.R.id.payment_method_text) }

    init {
        // Passing true as attachToRoot makes this view the parent of the inflated children, so
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(com.zalnevan.checkout.R.layout.payment_method_item, this, true)

        iconView.setImageDrawable(ContextCompat.getDrawable(context, com.zalnevan.checkout.R.drawable.ic_add_logo))
        textView.setText(com.zalnevan.checkout.R.string.checkout_payment_item_new_card)
        textView.setTextColor(ContextCompat.getColor(context, com.zalnevan.uikit.R.color.uikit_pink))

        setOnClickListener { onEventHandler(OnPaymentMethodItemAction.NewCreditCard) }
    }

    private fun setSelectedBackground(isSelected: Boolean) {
        // Switches between the selected and the normal item background on each bind, so a reused
        // view never keeps a stale highlight.
        setBackgroundResource(if (isSelected) com.zalnevan.checkout.R.drawable.payment_method_selected_item_background else com.zalnevan.checkout.R.drawable.payment_method_item_background)
    }

    fun populateInfo(paymentMethodItem: PaymentMethodItem) {
        // Only isSelected is read here. The id, type and card details of the item have no effect
        // on this row.
        setSelectedBackground(paymentMethodItem.isSelected)
    }
}
