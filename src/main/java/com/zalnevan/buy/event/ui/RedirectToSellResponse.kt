/*
 * Represents loading, failure, or success carrying event page data while preparing a sell
 * redirection.
 */
package com.zalnevan.buy.event.ui

import com.zalnevan.buy.event.domain.EventPageData

sealed class RedirectToSellResponse {
    data class Success(val extendedEvent: EventPageData): RedirectToSellResponse()
    object Error: RedirectToSellResponse()
    object Loading: RedirectToSellResponse()
}
