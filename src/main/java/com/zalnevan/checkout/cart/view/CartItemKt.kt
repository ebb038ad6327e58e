/*
 * Maps cart use-case models into view models and then into order-review models, without shared
 * state. The main chain is Item to CartItem through convertToCartItemList, then CartItem to
 * OrderReviewCartItem through convertToOrderReviewCartItemList, which calls the smaller list and
 * object converters for nested data. Every list converter keeps input order and size except
 * getAllAddons, which filters and removes duplicates.
 */
@file:JvmName("CartItemKt")

package com.zalnevan.checkout.cart.view

import com.zalnevan.checkout.cart.usecase.model.BuyerMessage
import com.zalnevan.checkout.cart.usecase.model.Category
import com.zalnevan.checkout.cart.usecase.model.DynamicAttribute
import com.zalnevan.checkout.cart.usecase.model.Event
import com.zalnevan.checkout.cart.usecase.model.Fulfillment
import com.zalnevan.checkout.cart.usecase.model.Grouping
import com.zalnevan.checkout.cart.usecase.model.Item
import com.zalnevan.checkout.cart.usecase.model.LegalRestrictions
import com.zalnevan.checkout.cart.usecase.model.Listing
import com.zalnevan.checkout.cart.usecase.model.MarComInfo
import com.zalnevan.checkout.cart.usecase.model.Performer
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.contacts.models.AttendeeType
import com.zalnevan.core.models.buy.event.SeatTrait
import com.zalnevan.inventory.models.DeliveryExpectation
import com.zalnevan.inventory.models.DeliveryMethod
import com.zalnevan.inventory.models.FulfillmentMethod
import com.zalnevan.inventory.models.FulfillmentWindow

/**
 * Copies each use-case seat field by field into a cart seat, keeping list order.
 */
fun List<com.zalnevan.checkout.cart.usecase.model.Seat>.convertToCartSeatItem(): List<CartItem.Seat> {
    return map {
        CartItem.Seat(
                row = it.row,
                seat = it.seat,
                section = it.section,
                ga = it.ga
        )
    }
}

/**
 * Stamps every seat with the given listing id, because order-review seats carry it and cart seats
 * do not; ga becomes isGeneralAdmission.
 */
fun List<CartItem.Seat>.convertToCartSeatItem(listingId: String): List<OrderReviewCartItem.Seat> {
    return map {
        OrderReviewCartItem.Seat(
                listingId = listingId,
                row = it.row,
                seat = it.seat,
                isGeneralAdmission = it.ga
        )
    }
}

/**
 * Builds each core buyer message from header then message, passed by position.
 */
fun List<BuyerMessage>.convertToBuyerMessage(): List<com.zalnevan.core.models.BuyerMessage> {
    return map {
        com.zalnevan.core.models.BuyerMessage(
            it.header,
            it.message
        )
    }
}

/**
 * Copies the three marketing fields unchanged into order-review marketing terms.
 */
fun MarComInfo.convertToMarketingTerms(): OrderReviewCartItem.MarketingTerms {
    return OrderReviewCartItem.MarketingTerms(
            marComPrefDefaultIndicator = marComPrefDefaultIndicator,
            marComMessage = marComMessage,
            marComPartnerId = marComPartnerId
    )
}

/**
 * Flattens each Item's event, venue, listing and pricing into one flat CartItem. Only seats are
 * converted here; fulfillment, categories, groupings, performers, buyer messages and traits stay
 * as use-case types until the order-review step converts them.
 */
fun List<Item>.convertToCartItemList(): List<CartItem> {
    return map {
        CartItem(
            cartItemId = it.cartItemId,
            listingId = it.listingId,
            deliveryMethod = it.deliveryMethod,
            city = it.event.venue.city,
            zipCode = it.event.venue.zipCode,
            state = it.event.venue.state,
            country = it.event.venue.country,
            venueId = it.event.venue.id,
            venueName = it.event.venue.name,
            dynamicAttributes = it.event.dynamicAttributes,
            eventCategories = it.event.categories,
            eventId = it.event.id,
            eventName = it.event.name,
            eventImageUrl = it.event.urlImage,
            eventTime = it.event.time,
            eventDate = it.event.dateLocal,
            eventDateUtc = it.event.dateUtc,
            eventGroupings = it.event.groupings,
            formattedEventDate = it.event.formattedDate,
            performers = it.event.performers,
            sectionName = it.listing.localizedSectionName,
            seats = it.listing.seats.convertToCartSeatItem(),
            fulfillmentWindows = it.fulfillment,
            buyerMessages = it.event.buyerMessages,
            listingTraits = it.listing.traits,
            quantity = it.quantity,
            formattedListingPrice = it.pricing.formattedListingPrice,
            amountPerListingItem = it.pricing.listingAmount,
            listingTotalAmount = it.pricing.listingTotalAmount,
            feesAmount = it.pricing.feesAmount,
            totalPriceAmount = it.pricing.totalPriceAmount,
            legalRestrictions = it.legalRestrictions,
            marComInfo = it.marCom,
            currency = it.currency,
            formattedTaxAmount = it.pricing.formattedTaxAmount,
            formattedFeesAmount = it.pricing.formattedFeesAmount,
            formattedTotalPrice = it.pricing.formattedTotalPrice
        )
    }
}

/**
 * Converts each CartItem to an order-review item, wrapped in an ArrayList. The liability waiver
 * flag is read from dynamic attributes, and the total price and fees amounts become strings. A
 * null country becomes an empty string through toString().orEmpty(). The price takes the formatted
 * listing price, while rawPrice takes listingTotalAmount.
 */
fun List<CartItem>.convertToOrderReviewCartItemList(): ArrayList<OrderReviewCartItem> =
    ArrayList(map { OrderReviewCartItem(
            cartItemId = it.cartItemId,
            listingId = it.listingId,
            deliveryMethod = it.deliveryMethod,
            currency = it.currency,
            eventId = it.eventId,
            eventCategories = it.eventCategories.convertToOrderReviewCategories(),
            eventGroupings = it.eventGroupings.convertToOrderReviewGroupings(),
            eventZipCode = it.zipCode,
            eventImageUrl = it.eventImageUrl,
            eventName = it.eventName,
            eventDate = it.eventDate,
            eventDateUtc = it.eventDateUtc,
            eventTime = it.eventTime,
            formattedEventDate = it.formattedEventDate,
            performers = it.performers.convertToOrderReviewPerformers(),
            venueId = it.venueId,
            venueName = it.venueName,
            city = it.city,
            state = it.state,
            country = it.country?.toString().orEmpty(),
            sectionName = it.sectionName,
            seats = it.seats.convertToCartSeatItem(it.listingId),
            fulfillmentWindows = it.fulfillmentWindows.convertToFulfillmentWindows(),
            buyerMessage = it.buyerMessages.convertToBuyerMessage(),
            seatTraits = it.listingTraits.convertToSeatTraits(),
            liabilityWaiver = it.dynamicAttributes.isLiabilityWavierRequired(),
            quantity = it.quantity,
            totalPrice = it.totalPriceAmount.toString(),
            price = it.formattedListingPrice,
            rawPrice = it.listingTotalAmount,
            totalFees = it.feesAmount.toString(),
            legalRestrictions = it.legalRestrictions.convertToOrderReviewLegalRestrictions(),
            marketingTerms = it.marComInfo?.convertToMarketingTerms(),
            formattedTaxAmount = it.formattedTaxAmount,
            formattedFeesAmount = it.formattedFeesAmount,
            formattedTotalPrice = it.formattedTotalPrice
    ) })

/**
 * Keeps only id and name of each grouping.
 */
fun List<Grouping>.convertToOrderReviewGroupings(): List<OrderReviewCartItem.Grouping> {
    return map {
        OrderReviewCartItem.Grouping(
            id = it.id,
            name = it.name
        )
    }
}

/**
 * Keeps only id and name of each category.
 */
fun List<Category>.convertToOrderReviewCategories(): List<OrderReviewCartItem.Category> {
    return map {
        OrderReviewCartItem.Category(
            id = it.id,
            name = it.name
        )
    }
}

/**
 * Builds attendee info from the nullable attendeeTypeInfo, so each of the first three values is
 * null when that info is absent. The last argument records only whether localAddressInfo is
 * present, not its contents.
 */
fun LegalRestrictions.convertToOrderReviewLegalRestrictions(): OrderReviewCartItem.LegalRestrictions {
    return OrderReviewCartItem.LegalRestrictions(
        com.zalnevan.contacts.models.AttendeeTypeInfo(
            attendeeTypeInfo?.attendeeType?.convertToOrderReviewAttendeeType(),
            attendeeTypeInfo?.instruction,
            attendeeTypeInfo?.attendeeScope,
            localAddressInfo != null
        )
    )
}

/**
 * Passes the active flag and the require flags by position, so their order must match the
 * AttendeeType constructor.
 */
fun com.zalnevan.checkout.cart.usecase.model.AttendeeType.convertToOrderReviewAttendeeType(): AttendeeType {
    val attendeeType = AttendeeType(
        active,
        require_name,
        require_surname,
        require_gender,
        require_date_of_birth,
        require_country_of_birth,
        require_city_of_birth,
        require_city_of_residence,
        require_identifier,
        require_passport,
        require_nationality
    )
    // columnList is set after construction; a null list stays null, otherwise it is copied into an
    // array.
    attendeeType.columnList = this.columnList?.toTypedArray()
    return attendeeType
}

/**
 * Keeps only id and name of each performer.
 */
fun List<Performer>.convertToOrderReviewPerformers(): List<OrderReviewCartItem.Performer> {
    return map {
        OrderReviewCartItem.Performer(
            id = it.id,
            name = it.name
        )
    }
}

/**
 * Builds one FulfillmentWindow per Fulfillment. The delivery method id feeds both DeliveryMethod
 * and DeliveryExpectation, which ties the estimated delivery time to that method.
 */
fun List<Fulfillment>.convertToFulfillmentWindows(): List<FulfillmentWindow> {
    return map {
        FulfillmentWindow(
            it.deliveryMethodDisplayName,
            it.endTime,
            DeliveryMethod(
                it.deliveryMethod.id,
                it.deliveryMethod.name,
                it.deliveryMethod.deliveryTypeId,
                it.deliveryMethod.deliveryTypeName,
                it.deliveryMethod.shortInstruction,
                it.deliveryMethod.shortAppInstruction,
                it.deliveryMethod.iconKey
            ),
            DeliveryExpectation(
                it.deliveryMethod.id,
                it.deliveryMethod.estimatedDeliveryDateTime
            ),
            FulfillmentMethod(
                it.fulfillmentMethod.id,
                it.fulfillmentMethod.name,
                it.fulfillmentMethod.fulfillmentTypeId,
                it.fulfillmentMethod.fulfillmentTypeName,
                it.fulfillmentMethod.shortInstruction,
                it.fulfillmentMethod.ticketMedium
            )
        )
    }
}

/**
 * Copies id, type and name of each listing trait into a seat trait.
 */
fun List<Listing.Trait>.convertToSeatTraits(): List<SeatTrait> {
    return map {
        SeatTrait(
            id = it.id,
            type = it.type,
            name = it.name
        )
    }
}

/**
 * The formatted date fills formattedEventDate, and eventImageUrl takes the event image URL.
 */
fun List<Item>.convertToUnavailableCartItemList() =
        map { UnavailableItem(
                cartItemId = it.cartItemId,
                listingId = it.listingId,
                eventId = it.event.id,
                eventImageUrl = it.event.urlImage,
                eventName = it.event.name,
                formattedEventDate = it.event.formattedDate,
                quantity = it.quantity
        ) }

/**
 * Suggests related events of the cart's items as add-ons. For example, items with events 1 and 2
 * and related events [2, 3, 3, 4 with no listings] give one add-on, for event 3.
 */
fun List<Item>.getAllAddons(): List<Addon> {
    // Gathers every item's related events into one list, duplicates included.
    val allRelatedEvents = arrayListOf<Event.RelatedEvent>()
    forEach {
        allRelatedEvents.addAll(it.event.relatedEvents)
    }

    // Drops related events with zero or negative totalListings, and any related event whose id
    // matches an event already in the cart. Each remaining one is checked against every item.
    val relatedEventsNonDuplicated = allRelatedEvents.filter { relatedEvent ->
        if (relatedEvent.totalListings <= 0) {
            false
        } else {
            !any {
                relatedEvent.id == it.event.id
            }
        }
    }.toMutableList()

    // Keeps the first occurrence of each id, so add-ons follow item order, then related-event
    // order.
    val finalAddonList = relatedEventsNonDuplicated.distinctBy { it.id }

    return finalAddonList.map {
        Addon(
            id = it.id,
            name = it.name,
            formattedEventDate = it.formattedEventDate,
            eventTypeImageUrl = it.eventTypeImgUrl,
            venueName = it.venueName
        )
    }
}

/**
 * Takes the first attribute named liabilityWaiver. Kotlin's nullable toBoolean gives true only for
 * "true", ignoring case, so a missing attribute or null value yields false.
 */
fun List<DynamicAttribute>.isLiabilityWavierRequired(): Boolean {
    return (this.find { it.name == "liabilityWaiver" }?.value).toBoolean()
}
