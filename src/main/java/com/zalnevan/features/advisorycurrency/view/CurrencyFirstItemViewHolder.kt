/*
 * Wraps a CurrencyFirstItemView, exposing it typed so binding code needs no cast.
 */
package com.zalnevan.features.advisorycurrency.view

import com.zalnevan.features.advisorycurrency.view.items.CurrencyFirstItemView

class CurrencyFirstItemViewHolder(val currencyFirstItemView: CurrencyFirstItemView): GeneralCurrencyViewHolder(currencyFirstItemView)
