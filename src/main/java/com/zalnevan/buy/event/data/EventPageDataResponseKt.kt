/*
 * Converts the event page response classes into domain models, with one toModel extension per
 * response type. EventPageDataResponse.toModel is the entry point: it calls the converters for the
 * event, the filters and the venue configuration, and those call the nested converters down to
 * addresses, delivery methods and venue maps. Absent values are handled field by field: some stay
 * null, some become empty lists or a default, and others are read without any null check. The
 * JvmName annotation makes Java code see the public functions here as static methods of a class
 * named EventPageDataResponseKt.
 */
@file:JvmName("EventPageDataResponseKt")

package com.zalnevan.buy.event.data

import com.zalnevan.buy.event.domain.EventPageData

/**
 * Each of the four parts is converted only when present, so a missing part becomes null in
 * EventPageData instead of stopping the mapping. sectionZoneMetas is not parsed here; the same
 * JsonObject reference goes into the domain model, so a change made through either object shows in
 * both.
 */
fun EventPageDataResponse.toModel(): EventPageData =
    EventPageData(
        event = event?.toModel(),
        filterAttributes = filterAttributes?.toModel(),
        venueConfiguration = venueConfiguration?.toModel(),
        sectionZoneMetas = sectionZoneMetas
    )

/**
 * Only sellerMessages, dynamicAttributes and geos fall back to empty lists, and a missing sourceId
 * becomes "0". Every other list and nested object is dereferenced directly, so these must be
 * present or the mapping fails. localTimeZone becomes localTimezone. groupings is built as a
 * mutable list.
 */
private fun ExtendedEvent.toModel(): com.zalnevan.buy.event.domain.ExtendedEvent =
    com.zalnevan.buy.event.domain.ExtendedEvent(
        id = id,
        name = name,
        currencyCode = currencyCode,
        eventDateUTC = eventDateUTC,
        eventDateLocal = eventDateLocal,
        dateOnsale = dateOnsale,
        locale = locale,
        totalTicketCount = totalTicketCount,
        buyerMessages = buyerMessages.map { it.toModel() },
        sellerMessages = sellerMessages?.map { it.toModel() } ?: listOf(),
        categories = categories.map { it.toModel() },
        groupings = groupings.map { it.toModel() }.toMutableList(),
        performers = performers.map { it.toModel() },
        ancestors = ancestors.toModel(),
        images = images.map { it.toModel() },
        seatTraits = seatTraits.map { it.toModel() },
        eventAttributes = eventAttributes.toModel(),
        displayAttributes = displayAttributes.toModel(),
        dynamicAttributes = dynamicAttributes ?: listOf(),
        mobileListingNotAllowed = mobileAttributes.mobileListingNotAllowed,
        venue = venue.toModel(),
        sourceId = sourceId ?: "0",
        externalWebURI = externalWebURI,
        geos = geos?.map { it.toModel() } ?: listOf(),
        timezone = timezone,
        localTimezone = localTimeZone
    )

/**
 * The three filters are independent: any one of them can be null and stays null, while the others
 * are still converted.
 */
private fun FilterAttributes.toModel(): com.zalnevan.buy.event.domain.FilterAttributes =
    com.zalnevan.buy.event.domain.FilterAttributes(
        quantityFilter = quantityFilter?.toModel(),
        deliveryFilter = deliveryFilter?.toModel(),
        seatFeatureFilter = seatFeatureFilter?.toModel()
    )

/**
 * The scalar fields are copied unchanged; only map is converted, and it is read without a null
 * check, unlike the nullable parts of the response.
 */
private fun ExtendedVenueConfiguration.toModel(): com.zalnevan.buy.event.domain.ExtendedVenueConfiguration =
    com.zalnevan.buy.event.domain.ExtendedVenueConfiguration(
        id = id,
        version = version,
        venueId = venueId,
        staticImageUrl = staticImageUrl,
        generalAdmissionOnly = generalAdmissionOnly,
        hasTicketRecommendation = hasTicketRecommendation,
        map = map.toModel()
    )

private fun BuyerMessage.toModel(): com.zalnevan.buy.event.domain.BuyerMessage =
    com.zalnevan.buy.event.domain.BuyerMessage(
        message = message
    )

/**
 * The result is the inventory models SellerMessage, not an event domain type; header is renamed to
 * title and message is copied as is.
 */
private fun SellerMessage.toModel(): com.zalnevan.inventory.models.SellerMessage =
    com.zalnevan.inventory.models.SellerMessage(
        title = header,
        message = message
    )

/**
 * This converter is public, like the Geo, Grouping, Performer, DisplayAttributes and Venue
 * converters, so code outside this file can call it; the Ancestor converter reuses it for its
 * categories.
 */
fun Category.toModel(): com.zalnevan.buy.event.domain.Category =
    com.zalnevan.buy.event.domain.Category(
        id = id
    )

fun Geo.toModel(): com.zalnevan.buy.event.domain.Geo =
    com.zalnevan.buy.event.domain.Geo(
        id = id,
        name = name
    )

fun Grouping.toModel(): com.zalnevan.buy.event.domain.Grouping =
    com.zalnevan.buy.event.domain.Grouping(
        id = id
    )

/**
 * A missing images list stays null here, unlike geos or delivery methods, which fall back to empty
 * lists; each image that is present goes through the ImageWrapper converter.
 */
fun Performer.toModel(): com.zalnevan.buy.event.domain.Performer =
    com.zalnevan.buy.event.domain.Performer(
        id = id,
        name = name,
        images = images?.map { it.toModel() }
    )

/**
 * The Category and Grouping converters are reused here, and these groupings are passed on as
 * returned by map, without the toMutableList call used for the event's own groupings.
 */
private fun Ancestor.toModel(): com.zalnevan.buy.event.domain.Ancestor =
    com.zalnevan.buy.event.domain.Ancestor(
        categories = categories.map { it.toModel() },
        groupings = groupings.map { it.toModel() }
    )

private fun ImageWrapper.toModel(): com.zalnevan.buy.event.domain.ImageWrapper =
    com.zalnevan.buy.event.domain.ImageWrapper(
        url = url,
        urlSsl = urlSsl,
        primaryInd = primaryInd
    )

private fun SeatTrait.toModel(): com.zalnevan.buy.event.domain.SeatTrait =
    com.zalnevan.buy.event.domain.SeatTrait(
        id = id,
        name = name,
        type = type
    )

private fun EventAttributes.toModel(): com.zalnevan.buy.event.domain.EventAttributes =
    com.zalnevan.buy.event.domain.EventAttributes(
        eventType = eventType
    )

fun DisplayAttributes.toModel(): com.zalnevan.buy.event.domain.DisplayAttributes =
    com.zalnevan.buy.event.domain.DisplayAttributes(
        integratedEventInd = integratedEventInd,
        hideEventDate = hideEventDate,
        hideEventTime = hideEventTime
    )

/**
 * address is optional: a venue without one maps with a null address, and otherwise the
 * VenueAddress converter copies its six fields.
 */
fun Venue.toModel(): com.zalnevan.buy.event.domain.Venue =
    com.zalnevan.buy.event.domain.Venue(
        id = id,
        name = name,
        configurationId = configurationId,
        address = address?.toModel()
    )

private fun VenueAddress.toModel(): com.zalnevan.buy.event.domain.VenueAddress =
    com.zalnevan.buy.event.domain.VenueAddress(
        address1 = address1,
        address2 = address2,
        locality = locality,
        country = country,
        postalCode = postalCode,
        state = state
    )

/**
 * availableQuantities is passed through as is, with no empty-list fallback.
 */
private fun QuantityFilter.toModel(): com.zalnevan.buy.event.domain.QuantityFilter =
    com.zalnevan.buy.event.domain.QuantityFilter(
        availableQuantities = availableQuantities
    )

/**
 * A null availableDeliveryMethods becomes an empty list, so the domain filter always holds a list.
 * For example, null gives an empty list, and two methods give two AvailableDeliveryMethod entries
 * in the same order.
 */
private fun DeliveryFilter.toModel(): com.zalnevan.buy.event.domain.DeliveryFilter =
    com.zalnevan.buy.event.domain.DeliveryFilter(
        availableDeliveryMethods = availableDeliveryMethods?.map { it.toModel() } ?: listOf()
    )

private fun AvailableDeliveryMethod.toModel(): com.zalnevan.buy.event.domain.AvailableDeliveryMethod =
    com.zalnevan.buy.event.domain.AvailableDeliveryMethod(
        deliveryTypeId = deliveryTypeId,
        deliveryMethodDisplayName = deliveryMethodDisplayName
    )

/**
 * availableTicketTraitCategories is passed through unconverted.
 */
private fun SeatFeatureFilter.toModel(): com.zalnevan.buy.event.domain.SeatFeatureFilter =
    com.zalnevan.buy.event.domain.SeatFeatureFilter(
        availableTicketTraitCategories = availableTicketTraitCategories
    )

/**
 * The four map fields are copied one to one, and none of them gets a default value.
 */
private fun VenueMap.toModel(): com.zalnevan.buy.event.domain.VenueMap =
    com.zalnevan.buy.event.domain.VenueMap(
        mapFormatId = mapFormatId,
        viewFromSection = viewFromSection,
        virtualRealityEnabled = virtualRealityEnabled,
        mapType = mapType
    )
