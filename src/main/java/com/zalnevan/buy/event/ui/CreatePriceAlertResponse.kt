package com.zalnevan.buy.event.ui

import com.zalnevan.network.APIError

/**
 * States of a create-price-alert request: loading, success, or an error whose APIError may be
 * null.
 */
sealed class CreatePriceAlertResponse {
    object Loading : CreatePriceAlertResponse()
    object Success : CreatePriceAlertResponse()
    data class Error(val apiError: APIError?) : CreatePriceAlertResponse()
}
