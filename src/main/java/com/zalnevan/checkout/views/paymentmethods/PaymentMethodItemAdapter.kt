/*
 * Backs a RecyclerView of payment method rows with two view types, chosen from each item's
 * isNewCreditCard flag. onCreateViewHolder builds either a NewCardItemView or a
 * PaymentMethodItemView and gives both the same event handler. onBindViewHolder casts the holder
 * back to reach that view and calls populateInfo with the item. The adapter owns its item list,
 * and assigning items copies the elements into it.
 */
package com.zalnevan.checkout.views.paymentmethods

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PaymentMethodItemAdapter(private val onEventHandler: (OnPaymentMethodItemAction) -> Unit) : RecyclerView.Adapter<PaymentMethodItemAdapter.GeneralPaymentMethodHolder>() {

    companion object {
        const val VIEW_CREATE_CREDIT_CARD_ITEM = 1
        const val VIEW_PAYMENT_INSTRUMENT_ITEM = 2
    }

    var items: MutableList<PaymentMethodItem> = mutableListOf()
        set(value) {
            // The existing list is cleared and refilled instead of replaced, and no change
            // notification is sent here.
            field.clear()
            field.addAll(value)
        }

    override fun onBindViewHolder(holder: GeneralPaymentMethodHolder, position: Int) {
        if (getItemViewType(position) == VIEW_CREATE_CREDIT_CARD_ITEM) {
            (holder as NewCreditCardViewHolder).newCreditCardView.populateInfo(items[position])
        } else {
            (holder as PaymentMethodItemViewHolder).paymentMethodView.populateInfo(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralPaymentMethodHolder {
        // Any view type other than VIEW_PAYMENT_INSTRUMENT_ITEM gets the add-card view.
        return if (viewType == VIEW_PAYMENT_INSTRUMENT_ITEM) PaymentMethodItemViewHolder(PaymentMethodItemView(parent.context, onEventHandler = onEventHandler))
        else NewCreditCardViewHolder(NewCardItemView(parent.context, onEventHandler = onEventHandler))

    }

    fun addItem(item: PaymentMethodItem) {
        // Puts the new item second, after the first row. For example, with three items it lands at
        // index 1 and the old items 1 and 2 shift to 2 and 3. An empty list throws
        // IndexOutOfBoundsException.
        items.add(1, item)
        notifyItemInserted(1)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].isNewCreditCard) VIEW_CREATE_CREDIT_CARD_ITEM else VIEW_PAYMENT_INSTRUMENT_ITEM
    }

    open class GeneralPaymentMethodHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class PaymentMethodItemViewHolder(val paymentMethodView: PaymentMethodItemView): GeneralPaymentMethodHolder(paymentMethodView)
    class NewCreditCardViewHolder(val newCreditCardView: NewCardItemView): GeneralPaymentMethodHolder(newCreditCardView)
}
