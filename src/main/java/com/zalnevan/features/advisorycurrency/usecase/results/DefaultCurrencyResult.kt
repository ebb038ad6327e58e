/*
 * States for resolving a default currency code; AlreadySet and Success both carry a nullable code.
 */
package com.zalnevan.features.advisorycurrency.usecase.results

sealed class DefaultCurrencyResult {

    data class AlreadySet(val currencyCode: String?) : DefaultCurrencyResult()
    object Loading : DefaultCurrencyResult()
    data class Success(val currencyCode: String?) : DefaultCurrencyResult()

    sealed class Error : DefaultCurrencyResult() {
        /**
         * Kept apart from Other so an empty currency list can be handled on its own.
         */
        object CurrencyListEmpty : Error()
        object Other : Error()
    }
}
