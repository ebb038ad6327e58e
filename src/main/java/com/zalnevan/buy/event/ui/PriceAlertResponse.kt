package com.zalnevan.buy.event.ui

/**
 * Two-state result telling whether a price alert is enabled or disabled.
 */
sealed class PriceAlertResponse {
    object Enabled : PriceAlertResponse()
    object Disabled : PriceAlertResponse()
}
