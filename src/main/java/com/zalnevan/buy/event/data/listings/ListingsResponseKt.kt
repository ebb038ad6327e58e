/*
 * Converts the nullable listings response tree into inventory model objects, putting 0, 0.0f,
 * false or an empty list where a value is missing. The public ListingsResponse.toModel is the
 * entry point. It calls private toModel overloads for each listing and section statistic, and each
 * listing in turn converts its seats and price amounts, so the conversion runs down the tree in
 * one pass. String ids and names such as eventId keep their nullable values unchanged.
 */
@file:JvmName("ListingsResponseKt")

package com.zalnevan.buy.event.data.listings

import com.zalnevan.inventory.models.AmountCurrency
import com.zalnevan.inventory.models.Listing
import com.zalnevan.inventory.models.Listings
import com.zalnevan.inventory.models.Seat
import com.zalnevan.inventory.models.SectionStatistic

fun ListingsResponse.toModel(): Listings {
    return Listings(
        eventId = eventId,
        totalListings = totalListings ?: 0,
        totalTickets = totalTickets ?: 0,
        minQuantity = minQuantity ?: 0,
        maxQuantity = maxQuantity ?: 0,
        start = start ?: 0,
        rows = rows ?: 0,
        blendedLogicApplied = blendedLogicApplied ?: false,
        blendedEvent = blendedEvent ?: false,
        pRankPctScoreMissing = pRankPctScoreMissing ?: false,
        listing = mutableListOf<Listing>().apply {
            // A null listing array yields an empty mutable list rather than null, and items keep
            // their response order.
            listing?.forEach { add(it.toModel()) }
        },
        sectionStats = mutableListOf<SectionStatistic>().apply {
            sectionStats?.forEach { add(it.toModel()) }
        },
    )
}

/**
 * Numbers default to 0, flags to false and attribute or delivery lists to new empty mutable lists,
 * while price and faceValue stay null when absent; isCurrencyConversionApplied is always false
 * here whatever the response holds.
 */
private fun ListingResponse.toModel(): Listing {
    return Listing(
        listingId = listingId,
        sectionId = sectionId,
        sectionName = sectionName,
        ticketClass = ticketClass,
        businessGuid = businessGuid,
        zoneId = zoneId,
        zoneName = zoneName,
        price = price?.toModel(),
        faceValue = faceValue?.toModel(),
        multipleListing = multipleListing ?: false,
        dirtyTicketInd = dirtyTicketInd ?: false,
        shouldHideSeats = shouldHideSeats ?: false,
        valuePercentage = valuePercentage ?: 0.0f,
        pRankPct = pRankPct ?: 0.0f,
        isGA = isGA ?: 0,
        splitVector = splitVector ?: mutableListOf(),
        listingAttributeList = listingAttributeList ?: mutableListOf(),
        listingAttributeCategoryList = listingAttributeCategoryList ?: mutableListOf(),
        deliveryTypeList = deliveryTypeList ?: mutableListOf(),
        deliveryMethodList = deliveryMethodList ?: mutableListOf(),
        seats = mutableListOf<Seat>().apply {
            // Same pattern as listings: null seats give an empty list, otherwise each seat is
            // converted in order.
            seats?.forEach { add(it.toModel()) }
        },
        isCurrencyConversionApplied = false,
        sellerOwnInd = sellerOwnInd ?: 0,
        sellerType = sellerType,
        proSellerInfo = proSellerInfo,
    )
}

/**
 * Unlike listings, no defaults are substituted here, so each field passes through with whatever
 * value the response held.
 */
private fun SectionStatisticResponse.toModel(): SectionStatistic {
    return SectionStatistic(
        sectionId = sectionId,
        sectionName = sectionName,
        minTicketPrice = minTicketPrice,
        maxTicketPrice = maxTicketPrice,
        medianTicketPrice = medianTicketPrice,
        averageTicketPrice = averageTicketPrice,
        minTicketQuantity = minTicketQuantity,
        maxTicketQuantity = maxTicketQuantity,
        totalTickets = totalTickets,
        totalListings = totalListings,
        zoneId = zoneId,
    )
}

/**
 * Only reached through the safe calls on price and faceValue, so a missing amount object never
 * gets here.
 */
private fun AmountCurrencyResponse.toModel(): AmountCurrency {
    return AmountCurrency(
        amount = amount,
        currency = currency,
    )
}

/**
 * The fields copy across by name.
 */
private fun SeatResponse.toModel(): Seat {
    return Seat(
        listingId = listingId,
        isGA = isGA,
        seatNumber = seatNumber,
        row = row,
        ticketSeatId = ticketSeatId,
    )
}
