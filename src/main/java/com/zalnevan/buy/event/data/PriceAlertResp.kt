/*
 * Holds one price alert from the data layer, including nested price and zone responses, for
 * PriceAlertsRespKt's toModel to turn into the domain PriceAlert.
 */
package com.zalnevan.buy.event.data

/**
 * Every field may be null except pauseInd, allZoneInd and quantity, which default to false, false
 * and 0.
 */
data class PriceAlertResp(
    val eventId: String?,
    val description: String?,
    val priceAlertId: String?,
    val maxTicketPrice: AmountCurrencyResp?,
    val pauseInd: Boolean = false,
    val zones: List<ZoneInfoResp>?,
    val zone: ZoneInfoResp?,
    val allZoneInd: Boolean = false,
    val city: String?,
    val state: String?,
    val venueName: String?,
    val eventDateUTC: String?,
    val eventDateLocal: String?,
    val quantity: Int = 0,
    val zoneInfo: String?,
    val timeZone: String?
)
