/*
 * Exposes the currency list and default-currency operations to a screen through two LiveData
 * fields. Each use case runs in viewModelScope, so pending work is cancelled when the ViewModel is
 * cleared. Every loading call first sets Loading synchronously, then replaces it with the use case
 * result. Reading the default currency, tracking and broadcasting are direct pass-throughs with no
 * LiveData.
 */
package com.zalnevan.features.advisorycurrency.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencies
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.ResetDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.SetDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.results.CurrenciesResult
import com.zalnevan.features.advisorycurrency.usecase.results.DefaultCurrencyResult
import com.zalnevan.features.advisorycurrency.view.broadcast.SendCurrencyChangeBroadcast
import com.zalnevan.tracking.ZalneVanTrackManager

class AdvisoryCurrencyViewModel(
    private val getCurrencies: GetCurrencies,
    private val setDefaultCurrency: SetDefaultCurrency,
    private val getDefaultCurrency: GetDefaultCurrency,
    private val resetDefaultCurrency: ResetDefaultCurrency,
    private val sendCurrencyChangeBroadcast: SendCurrencyChangeBroadcast,
    private val zalneVanTrackManager: ZalneVanTrackManager
) : ViewModel() {

    val currencies = MutableLiveData<CurrenciesResult>()
    /**
     * Both setCurrency and resetCurrency write here, so observers cannot tell which call produced
     * a result; with overlapping calls, the later-finishing coroutine's value stays.
     */
    val defaultCurrencyResult = MutableLiveData<DefaultCurrencyResult>()

    fun getCurrencyList() {
        // Set before launching, so observers see Loading at once.
        currencies.value = CurrenciesResult.Loading

        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly here is
            // allowed.
            currencies.value = getCurrencies()
        }
    }

    /**
     * Synchronous, unlike the other calls, and returns the use case result as is.
     */
    fun getDefaultCurrency() = getDefaultCurrency.invoke()

    fun logAdvisoryCurrencyChanged(currencyCode: String?) =
        zalneVanTrackManager.setAdvisoryCurrencyParameter(currencyCode)

    fun resetCurrency() {
        defaultCurrencyResult.value = DefaultCurrencyResult.Loading

        viewModelScope.launch {
            defaultCurrencyResult.value = resetDefaultCurrency()
        }
    }

    fun sendBroadcast(currencyCode: String?) {
        sendCurrencyChangeBroadcast(currencyCode)
    }

    fun setCurrency(currency: String) {
        defaultCurrencyResult.value = DefaultCurrencyResult.Loading

        viewModelScope.launch {
            defaultCurrencyResult.value = setDefaultCurrency(currency)
        }
    }
}
