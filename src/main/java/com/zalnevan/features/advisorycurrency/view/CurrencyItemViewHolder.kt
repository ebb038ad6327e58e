/*
 * Wraps a CurrencyItemView, exposing it typed so binding needs no cast.
 */
package com.zalnevan.features.advisorycurrency.view

import com.zalnevan.features.advisorycurrency.view.items.CurrencyItemView

class CurrencyItemViewHolder(val currencyItemView: CurrencyItemView): GeneralCurrencyViewHolder(currencyItemView)
