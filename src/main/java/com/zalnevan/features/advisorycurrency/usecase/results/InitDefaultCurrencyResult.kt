/*
 * States for initialising the default currency; Success carries no data, and errors are split by
 * cause.
 */
package com.zalnevan.features.advisorycurrency.usecase.results

sealed class InitDefaultCurrencyResult {

    object Loading : InitDefaultCurrencyResult()
    object Success : InitDefaultCurrencyResult()

    sealed class Error : InitDefaultCurrencyResult() {
        object Currencies : Error()
        /**
         * The default currency came out null, as distinct from a failed currency load.
         */
        object DefaultCurrencyNull : Error()
        object Other : Error()
    }
}
