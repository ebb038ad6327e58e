/*
 * Response holder for a nullable list of active price alerts.
 */
package com.zalnevan.buy.event.data

data class ActivePriceAlerts(
        val activePriceAlerts: List<PriceAlertResp>?
) {
}
