/*
 * Converts the parsed event info and event meta responses into the domain EventPageData. The
 * public toModel on the info response builds the event, filter attributes and venue configuration,
 * and hands the meta response to the event mapper for its ticket total. Every other conversion is
 * a private extension that applies null defaults field by field. Missing lists become empty lists,
 * missing ids become empty strings or -1, and missing flags become false, while absent nested
 * objects stay null.
 */
package com.zalnevan.buy.event.data

import com.zalnevan.buy.event.domain.AvailableDeliveryMethod
import com.zalnevan.buy.event.domain.Ancestor
import com.zalnevan.buy.event.domain.BuyerMessage
import com.zalnevan.buy.event.domain.Category
import com.zalnevan.buy.event.domain.DeliveryFilter
import com.zalnevan.buy.event.domain.DisplayAttributes
import com.zalnevan.buy.event.domain.EventAttributes
import com.zalnevan.buy.event.domain.EventPageData
import com.zalnevan.buy.event.domain.ExtendedEvent
import com.zalnevan.buy.event.domain.ExtendedVenueConfiguration
import com.zalnevan.buy.event.domain.FilterAttributes
import com.zalnevan.buy.event.domain.Geo
import com.zalnevan.buy.event.domain.Grouping
import com.zalnevan.buy.event.domain.ImageWrapper
import com.zalnevan.buy.event.domain.Performer
import com.zalnevan.buy.event.domain.QuantityFilter
import com.zalnevan.buy.event.domain.SeatFeatureFilter
import com.zalnevan.buy.event.domain.SeatTrait
import com.zalnevan.buy.event.domain.Venue
import com.zalnevan.buy.event.domain.VenueAddress
import com.zalnevan.buy.event.domain.VenueMap
import com.zalnevan.inventory.models.SellerMessage

/**
 * Top-level info response; each part may be null and is read through safe calls.
 */
data class BFEEventInfoResponse(
    val event: BFEEvent?,
    val performersDetails: List<BFEPerformersDetail>?,
    val venueConfigurations: BFEVenueConfigurations?
)

/**
 * Filters come only from the meta response. Only the first venue configuration is read, both for
 * the configuration and for its section zone metas, so a null or empty list makes both arguments
 * null.
 */
fun BFEEventInfoResponse.toModel(metaResponse: BFEEventMetaResponse) = EventPageData(
    event?.toModel(metaResponse),
    FilterAttributes(
        metaResponse.quantityFilter?.toModel(),
        metaResponse.deliveryFilter?.toModel(),
        metaResponse.seatFeatureFilter?.toModel()
    ),
    venueConfigurations?.venueConfiguration?.firstOrNull()?.toModel(),
    venueConfigurations?.venueConfiguration?.firstOrNull()?.sectionZoneMetas
)

/**
 * A null id becomes an empty string and a null sourceId becomes "0", and totalTicketCount is 0
 * when the meta response has no total. Groupings are built as a mutable list, unlike the other
 * lists. MobileListingNotAllowed is false when either mobileAttributes or its flag is null.
 */
private fun BFEEvent.toModel(metaResponse: BFEEventMetaResponse) = ExtendedEvent(
    id = this.id ?: "",
    name = this.name,
    currencyCode = this.currencyCode,
    eventDateUTC = this.eventDateUTC,
    eventDateLocal = this.eventDateLocal,
    dateOnsale = this.dateOnsale,
    locale = this.locale,
    totalTicketCount = metaResponse.totalTickets ?: 0,
    buyerMessages = this.buyerMessages?.map { it.toModel() } ?: emptyList(),
    sellerMessages = this.sellerMessages?.map { it.toModel() } ?: emptyList(),
    categories = this.categories?.map { it.toModel() } ?: emptyList(),
    groupings = this.groupings?.map { it.toModel() }?.toMutableList() ?: mutableListOf(),
    performers = this.performers?.map { it.toModel() } ?: emptyList(),
    ancestors = this.ancestors?.toModel(),
    images = this.images?.map { it.toModel() } ?: emptyList(),
    seatTraits = this.seatTraits?.map { it.toModel() } ?: emptyList(),
    eventAttributes = this.eventAttributes?.toModel(),
    displayAttributes = this.displayAttributes?.toModel(),
    dynamicAttributes = this.dynamicAttributes ?: emptyList(),
    mobileListingNotAllowed = this.mobileAttributes?.mobileListingNotAllowed ?: false,
    venue = this.venue?.toModel(),
    sourceId = this.sourceId ?: "0",
    externalWebURI = this.externalWebURI,
    geos = this.geos?.map { it.toModel() } ?: emptyList(),
    timezone = this.timezone,
    localTimezone = this.localTimeZone
)

/**
 * The header and messageType are dropped; only the text is kept.
 */
private fun BFEBuyerMessage.toModel() = BuyerMessage(message)

/**
 * The seller header becomes the title.
 */
private fun BFESellerMessage.toModel() = SellerMessage(title = header, message = message)

/**
 * Only the id survives; a null id becomes -1.
 */
private fun BFECategory.toModel() = Category(id ?: -1)

/**
 * A null geo id becomes -1.
 */
private fun BFEGeo.toModel() = Geo(id ?: -1, name)

private fun BFEGrouping.toModel() = Grouping(id ?: "")

/**
 * Performer images are always empty here, whatever the response holds.
 */
private fun BFEPerformer.toModel() = Performer(id = id ?: "", name = name, images = emptyList())

/**
 * The same url fills both of the first two arguments, and a null primaryInd becomes false.
 */
private fun BFEImage.toModel() = ImageWrapper(url, url, primaryInd ?: false)

/**
 * Reuses the category and grouping mappers, so their defaults apply; these lists stay read-only.
 */
private fun BFEAncestors.toModel() =
    Ancestor(
        categories = this.categories?.map { it.toModel() } ?: emptyList(),
        groupings = this.groupings?.map { it.toModel() } ?: emptyList()
    )

private fun BFESeatTrait.toModel() = SeatTrait(id ?: "", name, type)

private fun BFEEventAttributes.toModel() = EventAttributes(eventType)

/**
 * Null flags become false; hiddenInd, locale and title are not carried over.
 */
private fun BFEDisplayAttributes.toModel() =
    DisplayAttributes(
        integratedEventInd = integratedEventInd ?: false,
        hideEventDate = hideEventDate ?: false,
        hideEventTime = hideEventTime ?: false
    )

private fun BFEVenue.toModel() =
    Venue(
        id ?: "", name, configurationId,
        VenueAddress(
            address1, address2, locality, postalCode, state, country
        )
    )

/**
 * Only generalAdmissionOnly is defaulted; hasTicketRecommendation passes through as is, possibly
 * null.
 */
private fun BFEVenueConfiguration.toModel() =
    ExtendedVenueConfiguration(
        id ?: "",
        venueConfigurationVersion,
        venueId,
        staticImageUrl,
        generalAdmissionOnly ?: false,
        hasTicketRecommendation,
        map?.toModel()
    )

/**
 * A null viewFromSection or virtualRealityEnabled becomes false.
 */
private fun BFEMap.toModel() =
    VenueMap(
        mapFormatId,
        viewFromSection ?: false,
        virtualRealityEnabled ?: false,
        mapType
    )

private fun BFEQuantityFilter.toModel() = QuantityFilter(availableQuantities ?: emptyList())

private fun BFEDeliveryFilter.toModel() =
    DeliveryFilter(availableDeliveryMethods?.map { it.toModel() } ?: emptyList())

private fun BFEAvailableDeliveryMethod.toModel() =
    AvailableDeliveryMethod(
        deliveryTypeId,
        deliveryMethodDisplayName
    )

/**
 * Null categories are removed, so [a, null, b] becomes [a, b]; a null list becomes empty.
 */
private fun BFESeatFeatureFilter.toModel() =
    SeatFeatureFilter(availableTicketTraitCategories?.filterNotNull() ?: emptyList())
