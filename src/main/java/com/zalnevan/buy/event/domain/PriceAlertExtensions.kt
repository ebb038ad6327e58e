package com.zalnevan.buy.event.domain

/**
 * A null receiver gives null. Otherwise every field is copied one-to-one into the pricealerts
 * model, and nested values are converted.
 */
fun PriceAlert?.toOldPriceAlert(): com.zalnevan.pricealerts.models.PriceAlert? =
    this?.let {
        com.zalnevan.pricealerts.models.PriceAlert(
            eventId = eventId,
            description = description,
            priceAlertId = priceAlertId,
            maxTicketPrice = maxTicketPrice.toOldMaxTicketPrice(),
            pauseInd = pauseInd,
            zones = zones?.map { it.toOldZone() },
            zone = zone.toOldZone(),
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

/**
 * A null price stays null. Amount and currency are passed by position, so keep their order.
 */
private fun AmountCurrency?.toOldMaxTicketPrice(): com.zalnevan.core.models.AmountCurrency? =
    this?.let {
        com.zalnevan.core.models.AmountCurrency(amount, currency)
    }

/**
 * Only id is carried into the pricealerts ZoneInfo, and a null zone maps to null.
 */
private fun ZoneInfo?.toOldZone(): com.zalnevan.pricealerts.models.ZoneInfo? =
    this?.let {
        com.zalnevan.pricealerts.models.ZoneInfo(
            id
        )
    }
