/*
 * A minus and plus control that steps the selected quantity through the array given to setup,
 * shows it in a text view and reports each change to the callback. Before setup the array is
 * empty, so plus does nothing and minus sets 0. Both buttons find the current value with indexOf,
 * so a value that is not in the array counts as index -1.
 */
package com.zalnevan.buy.event.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.ViewUtils

class QuantityPicker @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var quantitySelected = 0
    private var allowedQuantities = intArrayOf()
    private var quantityTextView: TextView? = null
    private var callback: ((quantity: Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quantity_picker_filter, this, true)
        setupViews()
    }

    private fun setupViews() {
        quantityTextView = findViewById(R.id.quantity_text)
        val quantityMin = findViewById<ImageView>(R.id.quantity_minus)
        val quantityPlus = findViewById<ImageView>(R.id.quantity_plus)

        quantityMin.setOnClickListener {
            // Example: with [1, 2, 4] and 2 selected, minus picks 1. From 1, or from a value not
            // in the array, it drops to 0, which is not in the array, so the next plus goes to the
            // first entry, 1.
            val index = allowedQuantities.indexOf(quantitySelected)
            val previousIndex = index - 1
            if(previousIndex >= 0) {
                quantitySelected = allowedQuantities[previousIndex]
            }else{
                quantitySelected = 0
            }
            quantityTextView?.setText("$quantitySelected")
            callback?.invoke(quantitySelected)
        }

        quantityPlus.setOnClickListener {
            val index = allowedQuantities.indexOf(quantitySelected)
            val nextIndex = index + 1
            // At the last entry plus does nothing and no callback fires.
            if(nextIndex < allowedQuantities.size){
                quantitySelected = allowedQuantities[nextIndex]
                quantityTextView?.setText("$quantitySelected")
                callback?.invoke(quantitySelected)
            }
        }
        ViewUtils.expandTouchArea(this, quantityMin, 15);
        ViewUtils.expandTouchArea(this, quantityPlus, 15)
    }


    fun setup(allowedQuantities: IntArray, selectedQuantity: Int, callback: (quantity: Int) -> Unit) {
        this.quantitySelected = selectedQuantity
        this.allowedQuantities = allowedQuantities
        this.callback = callback
        this.quantityTextView?.setText("$selectedQuantity")
    }
}
