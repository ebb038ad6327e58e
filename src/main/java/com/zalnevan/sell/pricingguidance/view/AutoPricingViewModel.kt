/*
 * Runs auto-pricing lookups and Braintree client token fetches in viewModelScope, so both are
 * cancelled when the ViewModel is cleared. Pricing outcomes are posted to
 * pricingRecommendationResultLiveData, and any thrown exception is posted as Error. Token results
 * are stored in cachedBraintreeToken, and a request counter makes sure only the newest request
 * writes it.
 */
package com.zalnevan.sell.pricingguidance.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.payments.usecase.GetBraintreeClientToken
import com.zalnevan.payments.usecase.GetBraintreeClientTokenResult
import com.zalnevan.sell.pricingguidance.usecase.AutoPricingQuery
import com.zalnevan.sell.pricingguidance.usecase.GetAutoPricing
import com.zalnevan.sell.pricingguidance.usecase.PricingRecommendationResult
import kotlinx.coroutines.launch

class AutoPricingViewModel(
    val getAutoPricing: GetAutoPricing,
    private val getBraintreeClientToken: GetBraintreeClientToken
) : ViewModel() {
    val pricingRecommendationResultLiveData = MutableLiveData<PricingRecommendationResult>()
    var cachedBraintreeToken: String? = null
        private set
    /**
     * Counts token requests; each coroutine keeps its own number so it can tell when a newer
     * request has started.
     */
    private var braintreeTokenRequest = 0

    fun getAutoPrice(autoPricingQuery: AutoPricingQuery) {
        viewModelScope.launch {
            try {
                val result = getAutoPricing(autoPricingQuery)
                pricingRecommendationResultLiveData.postValue(result)
            } catch (exception: Exception) {
                pricingRecommendationResultLiveData.postValue(PricingRecommendationResult.Error)
            }
        }
    }

    fun setupBraintreeClientToken(currency: String?) {
        currency?.let {
            val request = ++braintreeTokenRequest
            viewModelScope.launch {
                val token = when (val result = getBraintreeClientToken(it)) {
                    is GetBraintreeClientTokenResult.Success -> result.braintreeClientToken
                    else -> null
                }
                // For example, with requests 1 then 2, if request 1 finishes last, 1 ≠ 2 and its
                // token is dropped; a non-success result on the newest request sets the token to
                // null.
                if (request == braintreeTokenRequest) cachedBraintreeToken = token
            }
        }
    }
}
