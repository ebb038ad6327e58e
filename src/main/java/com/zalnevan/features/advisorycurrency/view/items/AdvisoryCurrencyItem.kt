package com.zalnevan.features.advisorycurrency.view.items

/**
 * Describes the data that must be shown when list item is rendered
 */
sealed class AdvisoryCurrencyItem{
    /**
     * Entry that clears the chosen currency, shown by CurrencyFirstItemView.
     */
    data class ResetItem(val isSelected: Boolean): AdvisoryCurrencyItem()
    data class CurrencyItem(val currencyCode: String, val isSelected: Boolean):AdvisoryCurrencyItem()
}
