/*
 * Shows currency choices in a RecyclerView, with reset entries drawn by their own view. The view
 * type comes from each item's class. Holder creation and binding both rely on that mapping when
 * they cast. Every item view gets the same click listener, which receives a currency code or null.
 */
package com.zalnevan.features.advisorycurrency.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.features.advisorycurrency.view.items.AdvisoryCurrencyItem
import com.zalnevan.features.advisorycurrency.view.items.CurrencyFirstItemView
import com.zalnevan.features.advisorycurrency.view.items.CurrencyItemView

class AdvisoryCurrencyAdapter(
    private val clickListener: (String?) -> Unit,

    ) : RecyclerView.Adapter<GeneralCurrencyViewHolder>() {

    /**
     * setItems copies elements into this list, so later changes to the caller's list have no
     * effect here.
     */
    private val currencies: MutableList<AdvisoryCurrencyItem> = mutableListOf()

    companion object {
        const val VIEW_FIRST_ITEM = 1
        const val VIEW_ITEM = 2
    }

    override fun onBindViewHolder(holder: GeneralCurrencyViewHolder, position: Int) {
        // Each cast holds only because getItemViewType maps ResetItem to VIEW_FIRST_ITEM and every
        // other item to VIEW_ITEM. A new item subtype would reach the CurrencyItem cast.
        if (getItemViewType(position) == VIEW_FIRST_ITEM) {
            (holder as CurrencyFirstItemViewHolder).currencyFirstItemView.setView(currencies[position] as AdvisoryCurrencyItem.ResetItem)
        } else {
            (holder as CurrencyItemViewHolder).currencyItemView.setCurrency(currencies[position] as AdvisoryCurrencyItem.CurrencyItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralCurrencyViewHolder {
        return if (viewType == VIEW_FIRST_ITEM) {
            CurrencyFirstItemViewHolder(CurrencyFirstItemView(parent.context, clickListener))
        } else {
            CurrencyItemViewHolder(CurrencyItemView(parent.context, clickListener))
        }
    }

    override fun getItemCount(): Int {
        return currencies.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, [ResetItem, CurrencyItem] gives types [1, 2]. A ResetItem at any position
        // gets type 1.
        return if (currencies[position] is AdvisoryCurrencyItem.ResetItem) VIEW_FIRST_ITEM else VIEW_ITEM
    }

    fun setItems(items: List<AdvisoryCurrencyItem>) {
        currencies.clear()
        currencies.addAll(items)
        // The whole list is rebound, with no per-item change animations.
        notifyDataSetChanged()
    }

}
