package com.zalnevan.buy.event.ui

import com.zalnevan.network.APIError

/**
 * States of a delete-alert request: loading, success, or an error with an optional APIError.
 */
sealed class DeleteAlertResponse {
    object Loading : DeleteAlertResponse()
    object Success : DeleteAlertResponse()
    data class Error(val apiError: APIError?) : DeleteAlertResponse()
}
