/*
 * Domain model of a price alert for an event, with a single zone and a zone list, location, dates,
 * price cap and flags.
 */
package com.zalnevan.buy.event.domain

/**
 * Only pauseInd, allZoneInd and quantity have defaults (false, false, 0); every other field is
 * nullable and must be passed.
 */
data class PriceAlert(
    val eventId: String?,
    val description: String?,
    val priceAlertId: String?,
    val maxTicketPrice: AmountCurrency?,
    val pauseInd: Boolean = false,
    val zones: List<ZoneInfo>?,
    val zone: ZoneInfo?,
    val allZoneInd: Boolean = false,
    val city: String?,
    val state: String?,
    val venueName: String?,
    val eventDateUTC: String?,
    val eventDateLocal: String?,
    val quantity: Int = 0,
    val zoneInfo: String?,
    val timeZone: String?,
)
