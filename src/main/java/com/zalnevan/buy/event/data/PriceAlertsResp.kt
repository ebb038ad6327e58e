/*
 * Wraps the active price alerts under a single results field.
 */
package com.zalnevan.buy.event.data

data class PriceAlertsResp(
    val results: ActivePriceAlerts
)
