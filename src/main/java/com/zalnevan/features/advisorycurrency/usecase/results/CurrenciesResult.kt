/*
 * States a currency list load can report, with Empty kept apart from Success.
 */
package com.zalnevan.features.advisorycurrency.usecase.results

sealed class CurrenciesResult {
    object Loading : CurrenciesResult()
    /**
     * Success is open, unlike the other states, so it can be subclassed.
     */
    open class Success(val currencies: List<String>) : CurrenciesResult()
    sealed class Error : CurrenciesResult() {
        object Server : Error()
        object Other : Error()
    }
    object Empty : CurrenciesResult()
}
