/*
 * An ArrayAdapter for AutoCompleteTextView dropdowns whose filter ignores the typed constraint and
 * reports every value on each pass.
 */
package com.zalnevan.checkout.shoppingcart.view.adapters

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class NoFilterSpinnerArrayAdapter<T>(context: Context, layout: Int, var values: Array<T>) :
    ArrayAdapter<T>(context, layout, values) {

    // Always returns the full list so the dropdown never hides entries.
    private val filter =
        object :
            Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results =
                    FilterResults()
                results.values = values
                results.count = values.size
                return results
            }

            // The results are not applied; the adapter keeps its own values and is only told to
            // redraw.
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                notifyDataSetChanged()
            }
        }

    override fun getFilter(): Filter {
        return filter
    }
}
