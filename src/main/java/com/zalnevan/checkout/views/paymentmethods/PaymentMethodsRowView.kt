package com.zalnevan.checkout.views.paymentmethods

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.R
import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.payments.models.PaymentType

@SuppressLint("ViewConstructor")
class PaymentMethodsRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.payment_method_recyclerview) }
    /**
     * Set by setup, which must run before any addItem, setData or updateSelectedItem call.
     */
    private lateinit var adapter: PaymentMethodItemAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.payment_method_section, this, true)
        recyclerView.apply {
            setHasFixedSize(true)
            addItemDecoration(MarginItemDecoration(10))
            layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }

    @SuppressWarnings("unused create-paymentinstrument")
    fun addItem(paymentMethod: PaymentMethodItem) {
        adapter.addItem(paymentMethod)
    }

    fun addItem(paymentInstrument: PaymentInstrument) {
        val paymentInstrumentItem = paymentInstrument.mapToPaymentMethodItem()
        adapter.addItem(paymentInstrumentItem)
    }

    /**
     * Scrolls the recyclerview to the selected payment method.
     */
    private fun setScrollPosition() {
        // Every selected index issues a scroll. If several are selected, the last one is issued
        // last.
        adapter.items.forEachIndexed { index, paymentMethod ->
            if (paymentMethod.isSelected) {
                recyclerView.smoothScrollToPosition(index)
            }
        }
    }

    fun setData(paymentMethods: List<PaymentMethodItem>) {
        adapter.items = paymentMethods.toMutableList()
        adapter.notifyDataSetChanged()
        setScrollPosition()
    }

    fun setup(onEventHandler: (paymentAction: OnPaymentMethodItemAction) -> Unit) {
        adapter = PaymentMethodItemAdapter(onEventHandler)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Use this method to updated the state of the view based on a user selection and scroll recycle
     * to the position.
     * @param paymentType The type associated with the payment method. using a new card.
     * @param paymentInstrumentId The identifier associated with the payment method.
     * This is using an existing payment instrument/credit card.
     */
    fun updateSelectedItem(paymentType: PaymentType, paymentInstrumentId: String?) {
        adapter.items.forEachIndexed { index, paymentMethod ->
            with(paymentMethod) {
                // The new-card entry is left untouched and keeps whatever selection it already
                // has.
                if (!isNewCreditCard) {
                    // Items with an id match on id, others on type. Example: a PayPal placeholder
                    // with no id, given (BT_PAYPAL, "p1"), becomes selected and takes id "p1", so
                    // later calls match it by id.
                    isSelected = id?.let { id == paymentInstrumentId } ?: (type == paymentType)
                    if (isSelected) id = paymentInstrumentId
                    // Notified whether selected or not, so deselected items redraw too.
                    adapter.notifyItemChanged(index)
                }
            }
        }
        setScrollPosition()
    }
}
