/*
 * Wraps a single CVV input field inflated from its own layout and reports each change of its text
 * to a caller-supplied handler as a CVVEdited event. Nothing is reported until setup runs; after
 * that, clearCVV also fires an event carrying an empty string.
 */
package com.zalnevan.checkout.views.creditcard

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import com.zalnevan.checkout.R

class CreditCardCVVView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy so the lookup runs only after the init block has inflated the layout; a plain
     * initializer would run first and find nothing.
     */
    private val cvvEditText: EditText by lazy {
        findViewById(R.id.cvv_field)
    }

    private var cvvWatcher: TextWatcher? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_credit_card_cvv_view, this, true)
    }

    fun clearCVV() {
        cvvEditText.text.clear()
    }

    fun setup(onEventHandler: (event: OnCreditCardSectionAction) -> Unit) {
        // Drops the watcher from any earlier setup so repeated calls don't stack handlers, and
        // clears before attaching so the reset fires no event.
        cvvWatcher?.let { cvvEditText.removeTextChangedListener(it) }
        cvvEditText.text.clear()
        val watcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Not interested
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Not interested
            }

            override fun afterTextChanged(s: Editable?) {
                onEventHandler.invoke(OnCreditCardSectionAction.CVVEdited(s.toString()))
            }

        }
        cvvWatcher = watcher
        cvvEditText.addTextChangedListener(watcher)
    }
}
