package com.zalnevan.features.advisorycurrency.usecase.ext

private val ADDITIONAL_CURRENCIES = listOf("GBP")

// Adds the extra currencies to a non-empty list and drops the source currency from it
fun MutableList<String>.setConvertibleCurrencies(fromCurrency: String?) {
    if (isNotEmpty()) {
        addAll(ADDITIONAL_CURRENCIES)
        // Removal runs after the additions, so a GBP source currency is also dropped.
        removeAll { it == fromCurrency }
    }
}
