/*
 * Maps price alert responses to domain models. The public toModel takes a nullable response and
 * passes its nested price and zone responses to two private mappers. JvmName fixes the class name
 * that Java callers see.
 */
@file:JvmName("PriceAlertsRespKt")

package com.zalnevan.buy.event.data

import com.zalnevan.buy.event.domain.AmountCurrency
import com.zalnevan.buy.event.domain.PriceAlert
import com.zalnevan.buy.event.domain.ZoneInfo

fun PriceAlertResp?.toModel(): PriceAlert? {
    // A null receiver yields null. Otherwise scalar fields are copied unchanged, a null zones list
    // stays null, and an empty list maps to an empty list.
    return this?.let { response ->
        PriceAlert(
            eventId = eventId,
            description = description,
            priceAlertId = priceAlertId,
            maxTicketPrice = response.maxTicketPrice?.toModel(),
            pauseInd = pauseInd,
            zones = response.zones?.map { zone ->
                zone.toModel()
            },
            zone = response.zone?.toModel(),
            allZoneInd = allZoneInd,
            city = city,
            state = state,
            venueName = venueName,
            eventDateUTC = eventDateUTC,
            eventDateLocal = eventDateLocal,
            quantity = quantity,
            zoneInfo = zoneInfo,
            timeZone = timeZone
        )
    }
}

/**
 * Passes amount and currency by position, so their order must match AmountCurrency's constructor.
 */
private fun AmountCurrencyResp.toModel(): AmountCurrency {
    return AmountCurrency(amount, currency)
}

/**
 * Only the zone id carries over to the domain ZoneInfo.
 */
private fun ZoneInfoResp.toModel(): ZoneInfo {
    return ZoneInfo(id)
}
