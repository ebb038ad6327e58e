/*
 * Converts shopping-cart use-case models into the cart's view model and then into order-review
 * models, using a small mapper for each nested part. An Item list becomes CartItem values through
 * toCartItemList, or UnavailableItem values through toUnavailableCartItemList.
 * convertToOrderReviewCartItemList then maps each CartItem onward, calling the category, grouping,
 * performer, seat, fulfillment, buyer-message, trait, legal-restriction and marketing mappers for
 * its fields. Seats are converted in two steps: from the use-case seat to CartItem.Seat, and then
 * to the order-review seat, which carries the listing id. getAllAddons works separately on the
 * Item list and collects related events that are not already in the cart.
 */
package com.zalnevan.checkout.shoppingcart.view.models

import com.zalnevan.checkout.shoppingcart.usecase.model.BuyerMessage
import com.zalnevan.checkout.shoppingcart.usecase.model.Category
import com.zalnevan.checkout.shoppingcart.usecase.model.DynamicAttribute
import com.zalnevan.checkout.shoppingcart.usecase.model.Fulfillment
import com.zalnevan.checkout.shoppingcart.usecase.model.Grouping
import com.zalnevan.checkout.shoppingcart.usecase.model.LegalRestrictions
import com.zalnevan.checkout.shoppingcart.usecase.model.Listing
import com.zalnevan.checkout.shoppingcart.usecase.model.MarComInfo
import com.zalnevan.checkout.shoppingcart.usecase.model.Performer
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.checkout.shoppingcart.usecase.model.Event
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
import com.zalnevan.checkout.shoppingcart.usecase.model.Seat
import com.zalnevan.contacts.models.AttendeeType
import com.zalnevan.core.models.buy.event.SeatTrait
import com.zalnevan.inventory.models.DeliveryExpectation
import com.zalnevan.inventory.models.DeliveryMethod
import com.zalnevan.inventory.models.FulfillmentMethod
import com.zalnevan.inventory.models.FulfillmentWindow

/**
 * Flat view model of one cart line that combines venue, event, listing, seat, fulfillment and
 * pricing data from an Item. toCartItemList fills it and convertToOrderReviewCartItemList reads
 * it. The amount fields are raw Doubles, and the formatted* strings are carried as given rather
 * than derived from those amounts here.
 */
data class CartItem(
    val cartItemId: String,
    val listingId: String,
    val deliveryMethod: String,
    val city: String,
    val zipCode: String,
    val state: String?,
    val country: String?,
    val venueId: String,
    val venueName: String?,
    val dynamicAttributes: List<DynamicAttribute>,
    val eventId: String?,
    val eventName: String?,
    val eventImageUrl: String?,
    val eventTime: String?,
    val eventDate: String?,
    val eventDateUtc: String?,
    val eventCategories: List<Category>,
    val eventGroupings: List<Grouping>,
    val formattedEventDate: String?,
    val performers: List<Performer>,
    val sectionName: String,
    val seats: List<Seat>,
    val splitVector: List<String>,
    val fulfillmentWindows: List<Fulfillment>,
    val buyerMessages: List<BuyerMessage>,
    val listingTraits: List<Listing.Trait>,
    val quantity: Int,
    val formattedListingPrice: String,
    val amountPerListingItem: Double,
    val listingTotalAmount: Double,
    val feesAmount: Double,
    val totalPriceAmount: Double,
    val legalRestrictions: LegalRestrictions,
    val marComInfo: MarComInfo?,
    val currency: String?,
    val formattedTaxAmount: String,
    val formattedFeesAmount: String,
    val formattedTotalPrice: String
) {
    // Declared outside the constructor, so it is not part of equals/hashCode/toString/copy.
    var isChecked: Boolean = false

    /**
     * Seat as the cart holds it, without a listing id; convertToCartSeatItem(listingId) attaches
     * one to each seat when building order-review seats.
     */
    data class Seat(
        val row: String?,
        val seat: String?,
        val section: String?,
        val ga: Boolean
    )
}

/**
 * Copies each use-case seat field by field into a CartItem.Seat, keeping order and size; an empty
 * list gives an empty list.
 */
fun List<Seat>.convertToCartSeatItem(): List<CartItem.Seat> {
    return this.map { seat ->
        CartItem.Seat(
            row = seat.row,
            seat = seat.seat,
            section = seat.section,
            ga = seat.ga
        )
    }
}

/**
 * Shares its name with the mapper above but extends CartItem.Seat, so the receiver type picks the
 * overload. Every resulting seat gets the same listingId, and ga becomes isGeneralAdmission.
 */
fun List<CartItem.Seat>.convertToCartSeatItem(listingId: String): List<OrderReviewCartItem.Seat> {
    return this.map { seat ->
        OrderReviewCartItem.Seat(
            listingId = listingId,
            row = seat.row,
            seat = seat.seat,
            isGeneralAdmission = seat.ga
        )
    }
}

/**
 * Builds core BuyerMessage objects positionally from header and then message, so this argument
 * order must match that constructor's parameter order.
 */
fun List<BuyerMessage>.convertToBuyerMessage(): List<com.zalnevan.core.models.BuyerMessage> {
    return this.map { buyerMessage ->
        com.zalnevan.core.models.BuyerMessage(
            buyerMessage.header,
            buyerMessage.message
        )
    }
}

/**
 * Flattens each fulfillment into a window with separate delivery method, expectation and
 * fulfillment method objects. The expectation's delivery method id is filled from the delivery
 * method id.
 */
fun List<Fulfillment>.convertToFulfillmentWindows(): List<FulfillmentWindow> {
    // All arguments are positional: display name, then end time, then the three nested objects,
    // whose fields follow their own constructors' order. Reordering a constructor's parameters
    // could misassign values of the same type without any compile error.
    return this.map { fulfillment ->
        FulfillmentWindow(
            fulfillment.deliveryMethodDisplayName,
            fulfillment.endTime,
            DeliveryMethod(
                fulfillment.deliveryMethod.id,
                fulfillment.deliveryMethod.name,
                fulfillment.deliveryMethod.deliveryTypeId,
                fulfillment.deliveryMethod.deliveryTypeName,
                fulfillment.deliveryMethod.shortInstruction,
                fulfillment.deliveryMethod.shortAppInstruction,
                fulfillment.deliveryMethod.iconKey
            ),
            DeliveryExpectation(
                fulfillment.deliveryMethod.id,
                fulfillment.deliveryMethod.estimatedDeliveryDateTime
            ),
            FulfillmentMethod(
                fulfillment.fulfillmentMethod.id,
                fulfillment.fulfillmentMethod.name,
                fulfillment.fulfillmentMethod.fulfillmentTypeId,
                fulfillment.fulfillmentMethod.fulfillmentTypeName,
                fulfillment.fulfillmentMethod.shortInstruction,
                fulfillment.fulfillmentMethod.ticketMedium
            )
        )
    }
}

/**
 * Copies the three fields one to one; the caller uses ?. on this, so a null MarComInfo yields null
 * marketing terms.
 */
fun MarComInfo.convertToMarketingTerms(): OrderReviewCartItem.MarketingTerms {
    return OrderReviewCartItem.MarketingTerms(
        marComPrefDefaultIndicator = marComPrefDefaultIndicator,
        marComMessage = marComMessage,
        marComPartnerId = marComPartnerId
    )
}

/**
 * Builds the contacts AttendeeType positionally from the active flag and the ten require_* flags.
 * columnList is set afterwards in also because it is not a constructor argument; a null columnList
 * stays null, and otherwise the list is copied to an array in the same order.
 */
fun com.zalnevan.checkout.shoppingcart.usecase.model.AttendeeType.convertToOrderReviewAttendeeType(): AttendeeType {
    return AttendeeType(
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
    ).also { attendeeType ->
        attendeeType.columnList = columnList?.toTypedArray()
    }
}

/**
 * Maps each CartItem to an OrderReviewCartItem in order. A null eventName or country becomes an
 * empty string, and other nullable fields pass through unchanged. totalPrice and totalFees are the
 * Double amounts turned into text by string templates, so 12.5 gives "12.5" and 10.0 gives "10.0",
 * unlike the formatted* fields, which are copied as given. rawPrice takes listingTotalAmount, not
 * amountPerListingItem.
 */
fun List<CartItem>.convertToOrderReviewCartItemList(): ArrayList<OrderReviewCartItem> {
    val cartItemList = mutableListOf<OrderReviewCartItem>()
    forEach { cartItem ->
        cartItemList.add(
            OrderReviewCartItem(
                cartItemId = cartItem.cartItemId,
                listingId = cartItem.listingId,
                deliveryMethod = cartItem.deliveryMethod,
                currency = cartItem.currency,
                eventId = cartItem.eventId,
                eventCategories = cartItem.eventCategories.convertToOrderReviewCategories(),
                eventGroupings = cartItem.eventGroupings.convertToOrderReviewGroupings(),
                eventZipCode = cartItem.zipCode,
                eventImageUrl = cartItem.eventImageUrl,
                eventName = cartItem.eventName.orEmpty(),
                eventDate = cartItem.eventDate,
                eventDateUtc = cartItem.eventDateUtc,
                eventTime = cartItem.eventTime,
                formattedEventDate = cartItem.formattedEventDate,
                performers = cartItem.performers.convertToOrderReviewPerformers(),
                venueId = cartItem.venueId,
                venueName = cartItem.venueName,
                city = cartItem.city,
                state = cartItem.state,
                country = cartItem.country.orEmpty(),
                sectionName = cartItem.sectionName,
                seats = cartItem.seats.convertToCartSeatItem(listingId = cartItem.listingId),
                fulfillmentWindows = cartItem.fulfillmentWindows.convertToFulfillmentWindows(),
                buyerMessage = cartItem.buyerMessages.convertToBuyerMessage(),
                seatTraits = cartItem.listingTraits.convertToSeatTraits(),
                liabilityWaiver = cartItem.dynamicAttributes.isLiabilityWavierRequired(),
                quantity = cartItem.quantity,
                totalPrice = "${cartItem.totalPriceAmount}",
                price = cartItem.formattedListingPrice,
                rawPrice = cartItem.listingTotalAmount,
                totalFees = "${cartItem.feesAmount}",
                legalRestrictions = cartItem.legalRestrictions.convertToOrderReviewLegalRestrictions(),
                marketingTerms = cartItem.marComInfo?.convertToMarketingTerms(),
                formattedTaxAmount = cartItem.formattedTaxAmount,
                formattedFeesAmount = cartItem.formattedFeesAmount,
                formattedTotalPrice = cartItem.formattedTotalPrice,
            )
        )
    }
    // Copies into a new ArrayList so callers get that concrete type; an empty receiver yields an
    // empty ArrayList.
    return ArrayList(cartItemList)
}

/**
 * Keeps only id and name of each category, in the same order.
 */
fun List<Category>.convertToOrderReviewCategories(): List<OrderReviewCartItem.Category> {
    return this.map { category ->
        OrderReviewCartItem.Category(id = category.id, name = category.name)
    }
}

/**
 * Keeps only id and name of each grouping, in the same order.
 */
fun List<Grouping>.convertToOrderReviewGroupings(): List<OrderReviewCartItem.Grouping> {
    return this.map { grouping ->
        OrderReviewCartItem.Grouping(id = grouping.id, name = grouping.name)
    }
}

fun LegalRestrictions.convertToOrderReviewLegalRestrictions(): OrderReviewCartItem.LegalRestrictions {
    // Null when either attendeeTypeInfo or its attendeeType is null; if attendeeTypeInfo itself is
    // null, instruction and scope below are null as well.
    val localAttendeeInfo = attendeeTypeInfo?.attendeeType?.convertToOrderReviewAttendeeType()
    // isLocalAddressRequired is true only when localAddressInfo exists and has a non-null ruleId;
    // the rule id value itself is not passed on.
    return OrderReviewCartItem.LegalRestrictions(
        attendeeTypeInfo = com.zalnevan.contacts.models.AttendeeTypeInfo(
            attendeeType = localAttendeeInfo,
            instruction = attendeeTypeInfo?.instruction,
            attendeeScope = attendeeTypeInfo?.attendeeScope,
            isLocalAddressRequired = localAddressInfo?.ruleId != null
        )
    )
}

/**
 * Keeps only id and name of each performer, in the same order.
 */
fun List<Performer>.convertToOrderReviewPerformers(): List<OrderReviewCartItem.Performer> {
    return this.map { performer ->
        OrderReviewCartItem.Performer(id = performer.id, name = performer.name)
    }
}

/**
 * Each listing trait keeps its id, name and type as a SeatTrait, with no filtering by type.
 */
fun List<Listing.Trait>.convertToSeatTraits(): List<SeatTrait> {
    return this.map { trait ->
        SeatTrait(id = trait.id, name = trait.name, type = trait.type)
    }
}

/**
 * Collects related events from every item and keeps those with at least one listing whose id
 * matches no cart item's event id. It then removes repeats by id and maps the rest to Addon.
 * Example: the cart holds events A and B; A relates to B (3 listings) and C (2 listings), and B
 * relates to C (2 listings) and D (0 listings). B is dropped because it is already in the cart, D
 * because it has no listings, and C's duplicate is removed, leaving one Addon for C.
 */
fun List<Item>.getAllAddons(): List<Addon> {
    val listAddOns = mutableListOf<Event.RelatedEvent>()
    forEach { item ->
        listAddOns.addAll(item.event.relatedEvents)
    }
    val listAvailableAddOns = mutableListOf<Event.RelatedEvent>()
    listAddOns.forEach { addon ->
        if (addon.totalListings > 0) {
            if (isNotEmpty()) {
                var isMatch = false
                // Scans every item even after a match; a match on any cart item's event id
                // excludes the addon.
                forEach { item ->
                    if (addon.id == item.event.id) isMatch = true
                }
                if (!isMatch) {
                    listAvailableAddOns.add(addon)
                }
            } else {
                listAvailableAddOns.add(addon)
            }
        }
    }
    // distinctBy keeps the first occurrence, so the Addon's name, date and image come from the
    // first item whose related events listed that id.
    return listAvailableAddOns.distinctBy { addon -> addon.id }
        .map { relatedEvent ->
            Addon(
                id = relatedEvent.id,
                name = relatedEvent.name,
                formattedEventDate = relatedEvent.formattedEventDate,
                eventTypeImageUrl = relatedEvent.eventTypeImgUrl,
                venueName = relatedEvent.venueName
            )
        }
}

/**
 * Looks only at the first attribute named exactly "liabilityWaiver". Its value counts as true only
 * if it reads "true" ignoring case; a missing attribute or a null value gives false.
 */
fun List<DynamicAttribute>.isLiabilityWavierRequired(): Boolean {
    val liabilityWaiver = firstOrNull { dynamicAttribute ->
        dynamicAttribute.name == "liabilityWaiver"
    }
    return liabilityWaiver?.value.toBoolean()
}

/**
 * Maps each Item to a CartItem, taking location and venue from event.venue, pricing from
 * item.pricing, and seats through the use-case seat converter; isChecked starts false on every
 * result. formattedTotalPrice is read from pricing.formattedTotalPriceAmount. Fulfillment, traits
 * and the split vector pass through unconverted.
 */
fun List<Item>.toCartItemList() = map { item ->
    CartItem(
        cartItemId = item.cartItemId,
        listingId = item.listingId,
        deliveryMethod = item.deliveryMethod,
        city = item.event.venue.city,
        zipCode = item.event.venue.zipCode,
        state = item.event.venue.state,
        country = item.event.venue.country,
        venueId = item.event.venue.id,
        venueName = item.event.venue.name,
        dynamicAttributes = item.event.dynamicAttributes,
        eventId = item.event.id,
        eventImageUrl = item.event.urlImage,
        eventName = item.event.name,
        eventDate = item.event.dateLocal,
        eventDateUtc = item.event.dateUtc,
        eventTime = item.event.time,
        eventCategories = item.event.categories,
        eventGroupings = item.event.groupings,
        formattedEventDate = item.event.formattedDate,
        performers = item.event.performers,
        sectionName = item.listing.localizedSectionName,
        seats = item.listing.seats.convertToCartSeatItem(),
        fulfillmentWindows = item.fulfillment,
        buyerMessages = item.event.buyerMessages,
        listingTraits = item.listing.traits,
        splitVector = item.listing.splitVector,
        quantity = item.quantity,
        formattedListingPrice = item.pricing.formattedListingPrice,
        amountPerListingItem = item.pricing.listingAmount,
        listingTotalAmount = item.pricing.listingTotalAmount,
        feesAmount = item.pricing.feesAmount,
        totalPriceAmount = item.pricing.totalPriceAmount,
        legalRestrictions = item.legalRestrictions,
        marComInfo = item.marCom,
        currency = item.currency,
        formattedTaxAmount = item.pricing.formattedTaxAmount,
        formattedFeesAmount = item.pricing.formattedFeesAmount,
        formattedTotalPrice = item.pricing.formattedTotalPriceAmount
    )
}

/**
 * Keeps only the identifying fields, display fields and quantity of each Item; no pricing, seat or
 * venue data is carried into the unavailable entries.
 */
fun List<Item>.toUnavailableCartItemList() = map { item ->
    UnavailableItem(
        cartItemId = item.cartItemId,
        listingId = item.listingId,
        eventId = item.event.id,
        eventImageUrl = item.event.urlImage,
        eventName = item.event.name,
        formattedEventDate = item.event.formattedDate,
        quantity = item.quantity
    )
}
