/*
 * Maps the domain price alert onto the pricealerts model class, passing fields positionally in the
 * same order, while private helpers convert the nested price cap and zones.
 */
package com.zalnevan.buy.event.domain

/**
 * A null receiver yields null, and a null zones list stays null.
 */
fun PriceAlert?.toOldPriceAlert(): com.zalnevan.pricealerts.models.PriceAlert? =
    this?.let {
        com.zalnevan.pricealerts.models.PriceAlert(
            eventId,
            description,
            priceAlertId,
            maxTicketPrice.toOldMaxTicketPrice(),
            pauseInd,
            zones?.map { it.toOldZone() },
            zone.toOldZone(),
            allZoneInd,
            city,
            state,
            venueName,
            eventDateUTC,
            eventDateLocal,
            quantity,
            zoneInfo,
            timeZone
        )
    }

/**
 * Copies amount and currency into the core models type; null stays null.
 */
private fun AmountCurrency?.toOldMaxTicketPrice(): com.zalnevan.core.models.AmountCurrency? =
    this?.let {
        com.zalnevan.core.models.AmountCurrency(amount, currency)
    }

/**
 * Only the id is carried into the model zone.
 */
private fun ZoneInfo?.toOldZone(): com.zalnevan.pricealerts.models.ZoneInfo? =
    this?.let {
        com.zalnevan.pricealerts.models.ZoneInfo(
            id
        )
    }
