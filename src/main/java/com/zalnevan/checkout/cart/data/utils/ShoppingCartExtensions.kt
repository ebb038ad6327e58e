/*
 * Converts the GraphQL shopping-cart fragments into the checkout use-case models. The
 * `ShoppingCartItemView.getItems` entry point reads only the first `itemsByCurrency` group and
 * builds each `Item` through `createItem`, which passes each nested field to a converter in this
 * file. The `ShoppingCart` helpers also read only that first group, for the quantity, subtotal,
 * currency and the reduced `CartItem` list. Converters accept nullable input and fill in empty
 * strings, `0`, `false` or empty lists. Some converters drop an entry or return null when a key
 * field is missing. The functions share no state, so they can be called in any order.
 */
package com.zalnevan.checkout.cart.data.utils

import com.zalnevan.checkout.cart.usecase.model.AttendeeType
import com.zalnevan.checkout.cart.usecase.model.AttendeeTypeInfo
import com.zalnevan.checkout.cart.usecase.model.BuyerMessage
import com.zalnevan.checkout.cart.usecase.model.CartItem
import com.zalnevan.checkout.cart.usecase.model.Category
import com.zalnevan.checkout.cart.usecase.model.DynamicAttribute
import com.zalnevan.checkout.cart.usecase.model.Event
import com.zalnevan.checkout.cart.usecase.model.Fulfillment
import com.zalnevan.checkout.cart.usecase.model.Grouping
import com.zalnevan.checkout.cart.usecase.model.Item
import com.zalnevan.checkout.cart.usecase.model.LegalRestrictions
import com.zalnevan.checkout.cart.usecase.model.Listing
import com.zalnevan.checkout.cart.usecase.model.LocalAddressInfo
import com.zalnevan.checkout.cart.usecase.model.MarComInfo
import com.zalnevan.checkout.cart.usecase.model.Performer
import com.zalnevan.checkout.cart.usecase.model.Pricing
import com.zalnevan.checkout.cart.usecase.model.Seat
import com.zalnevan.checkout.cart.usecase.model.Venue
import com.zalnevan.core.util.formatLocalUtcDateFormatOrNull
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView
import com.zalnevan.experiences.checkout.graphql.type.AggregatePriceType
import com.zalnevan.experiences.checkout.graphql.type.ShoppingItemStatus

// region Item
fun ShoppingCartItemView.Item.createItem() =
    Item(
        cartItemId = itemId,
        listingId = product.id,
        currency = currency,
        quantity = quantity,
        deliveryMethod = fulfillment?.fulfillmentWindows.deliveryMethod(),
        status = status.convertToItemStatus(),
        listing = listing.convertToListingItem(quantity),
        pricing = pricing.convertToItemPrice(),
        fulfillment = fulfillment?.fulfillmentWindows.convertToItemFulfillment(),
        marCom = marcom.convertToItemMarCom(),
        event = Event(
            id = this@createItem.parent?.id,
            name = event?.name ?: "",
            dateUtc = event?.eventDateUTC,
            dateLocal = event?.eventDateLocal,
            time = event?.eventDateLocal?.formatTimeString(), // String formatted
            formattedDate = event?.eventDateLocal?.formatDateString(), // String formatted
            venue = event?.venue.convertToItemVenue(),
            dynamicAttributes = event?.dynamicAttributes.convertToItemDynamicAttributes(),
            urlImage = event?.images?.getImageUrlOrNull(),
            categories = event?.categories.convertToItemCategories(),
            groupings = event?.groupings.convertToItemGroupings(),
            performers = event?.performers.convertToItemPerformers(),
            relatedEvents = event?.relatedEvents.convertToItemRelatedEvents(),
            buyerMessages = event?.buyerMessages.convertToItemBuyerMessages()
        ),
        legalRestrictions = legalRestrictions.convertToItemLegalRestrictions()
    )

/**
 * The `LegalRestrictions` wrapper is built even when the receiver is null. In that case both
 * fields are null, because the two nested converters return null for null input.
 */
fun ShoppingCartItemView.LegalRestrictions?.convertToItemLegalRestrictions() = LegalRestrictions(
    localAddressInfo = this?.localAddressInfo.convertToItemLocalAddressInfo(),
    attendeeTypeInfo = this?.attendeeTypeInfo.convertToItemAttendeeTypeInfo()
)

// region Listing
fun ShoppingCartItemView.Listing?.convertToListingItem(quantity: Int?): Listing {
    // A non-empty `splitVector` is split on commas, so "1,2,4" becomes ["1","2","4"]. The parts
    // are not trimmed, so "1, 2" yields " 2". Otherwise the single entry is the quantity as text:
    // quantity 3 gives ["3"], and a null quantity gives ["1"].
    val listingSplitVector: List<String>? = when {
        !this?.splitVector.isNullOrEmpty() -> {
            this?.splitVector?.split(",")?.map {
                it
            }
        }

        else -> listOf(quantity?.toString() ?: "1")
    }

    // A missing section name becomes "". Missing seat or trait lists become empty lists.
    return Listing(
        splitVector = listingSplitVector.orEmpty(),
        localizedSectionName = this?.localizedSectionName ?: "",
        seats = this?.products.convertToItemSeatProduct(),
        traits = this?.traits.convertToItemTrait()
    )
}

private fun List<ShoppingCartItemView.Product1?>?.convertToItemSeatProduct(): List<Seat> =
    this?.filterNotNull()?.map {
        // Null seat entries are dropped. `row`, `seat` and `section` pass through unchanged, and a
        // missing `ga` flag counts as false.
        Seat(row = it.row, seat = it.seat, section = it.section, ga = it.ga ?: false)
    } ?: listOf()

private fun List<ShoppingCartItemView.Trait?>?.convertToItemTrait() =
    this?.filterNotNull()?.map { Listing.Trait(id = it.id, name = it.name, type = it.type) }
        ?: listOf()
// endregion

// region Pricing
fun ShoppingCartItemView.Pricing?.convertToItemPrice() = Pricing(
    formattedListingPrice = this?.aggregatePrices?.find {
        // Each price field runs its own linear `find` over `aggregatePrices`. The type is compared
        // after mapping its raw value through `safeValueOf`. If two entries share a type, the
        // first one wins.
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.LISTING_PRICE
    }?.fragments?.aggregatePrice?.formattedPrice ?: "",
    listingAmount = this?.aggregatePrices?.find {
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.LISTING_PRICE
    }?.fragments?.aggregatePrice?.amount ?: 0.0,
    listingTotalAmount = (this?.aggregatePrices?.find {
        // The listing total is the listing amount times the listing entry's quantity. For example,
        // amount 25.0 with quantity 4 gives 100.0. A missing quantity counts as 1, and a missing
        // amount makes the total 0.0.
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.LISTING_PRICE
    }?.fragments?.aggregatePrice?.amount
        ?: 0.0) * (this?.aggregatePrices?.find {
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.LISTING_PRICE
    }?.fragments?.aggregatePrice?.quantity
        ?: 1),
    formattedFeesAmount = this?.aggregatePrices?.find {
        // Fees supply both a formatted string and an amount. They default to "" and 0.0 when no
        // FEES entry exists.
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.FEES
    }?.fragments?.aggregatePrice?.formattedPrice ?: "",
    feesAmount = this?.aggregatePrices?.find {
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.FEES
    }?.fragments?.aggregatePrice?.amount ?: 0.0,
    formattedTaxAmount = this?.aggregatePrices?.find {
        // Sales tax supplies only the formatted string, with "" when absent.
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.SALES_TAX
    }?.fragments?.aggregatePrice?.formattedPrice ?: "",
    formattedTotalPrice = this?.aggregatePrices?.find {
        // The total price works the same way: its formatted string defaults to "" and its amount
        // to 0.0.
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.TOTAL_PRICE
    }?.fragments?.aggregatePrice?.formattedPrice ?: "",
    totalPriceAmount = this?.aggregatePrices?.find {
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.TOTAL_PRICE
    }?.fragments?.aggregatePrice?.amount ?: 0.0
)
// endregion

// region Dynamic Attributes
fun List<ShoppingCartItemView.DynamicAttribute?>?.convertToItemDynamicAttributes() =
    this?.filterNotNull()?.map { DynamicAttribute(name = it.name ?: "", value = it.value ?: "") } ?: listOf()
// endregion

// region Fulfillment
fun List<ShoppingCartItemView.FulfillmentWindow?>?.convertToItemFulfillment() =
    this?.filterNotNull()?.map {
        // Each non-null window becomes one `Fulfillment`. The delivery and fulfillment method
        // objects are always created. When the source method is absent, their ids are "", their
        // type ids are 0, and fields without a fallback, such as `name`, stay null.
        Fulfillment(
            deliveryMethodDisplayName = it.deliveryMethodDisplayName,
            endTime = it.endTime,
            deliveryMethod = Fulfillment.DeliveryMethod(
                id = it.deliveryMethod?.id?.toString() ?: "",
                deliveryTypeId = it.deliveryMethod?.deliveryTypeId ?: 0,
                deliveryTypeName = it.deliveryMethod?.deliveryTypeName ?: "",
                name = it.deliveryMethod?.name,
                shortInstruction = it.deliveryMethod?.shortInstruction ?: "",
                shortAppInstruction = it.deliveryMethod?.shortAppInstruction,
                iconKey = it.deliveryMethod?.iconKey,
                estimatedDeliveryDateTime = it.deliveryMethod?.estimatedDeliveryDateTime

            ),
            fulfillmentMethod = Fulfillment.FulfillmentMethod(
                id = it.fulfillmentMethod?.id?.toString() ?: "",
                name = it.fulfillmentMethod?.name,
                shortInstruction = it.fulfillmentMethod?.shortInstruction ?: "",
                fulfillmentTypeId = it.fulfillmentMethod?.fulfillmentTypeId ?: 0,
                fulfillmentTypeName = it.fulfillmentMethod?.fulfillmentTypeName,
                ticketMedium = it.fulfillmentMethod?.ticketMedium
            )
        )
    } ?: listOf()
// endregion

// region Performers
fun List<ShoppingCartItemView.Performer?>?.convertToItemPerformers() =
    this?.filterNotNull()?.mapNotNull {
        // A performer is dropped when its id or name is missing. `return@mapNotNull null` leaves
        // only this lambda, so the other performers are still mapped.
        Performer(id = it.id?.toString() ?: return@mapNotNull null, name = it.name ?: return@mapNotNull null)
    } ?: listOf()
// endregion

// region Venue
fun ShoppingCartItemView.Venue?.convertToItemVenue() = Venue(
    id = this?.id,
    name = this?.name ?: "",
    city = this?.locality ?: "",
    zipCode = this?.postalCode ?: "",
    state = this?.state ?: "",
    country = this?.country ?: ""
)
// endregion

// region MarCom
fun ShoppingCartItemView.Marcom?.convertToItemMarCom(): MarComInfo? {
    // The result is null as soon as any of the three MarCom fields is missing. After the first
    // elvis check returns on a null receiver, `this` is known to be non-null for the other two
    // fields.
    return MarComInfo(
        marComPrefDefaultIndicator = this?.marComPrefDefaultIndicator ?: return null,
        marComMessage = this.marComMessage ?: return null,
        marComPartnerId = this.marComPartnerId ?: return null
    )
}
// endregion

// region Grouping
fun List<ShoppingCartItemView.Grouping?>?.convertToItemGroupings() = this?.filterNotNull()?.mapNotNull {
    // A grouping without an id or a name is skipped, and the rest are kept.
    Grouping(
        id = it.id ?: return@mapNotNull null,
        name = it.name ?: return@mapNotNull null
    )
} ?: listOf()
// endregion

// region Categories
fun List<ShoppingCartItemView.Category?>?.convertToItemCategories() = this?.filterNotNull()?.mapNotNull {
    // Categories follow the same rule as groupings: an entry missing its id or name is skipped.
    Category(
        id = it.id ?: return@mapNotNull null,
        name = it.name ?: return@mapNotNull null
    )
} ?: listOf()
// endregion

// region Buyer Messages
fun List<ShoppingCartItemView.BuyerMessage?>?.convertToItemBuyerMessages() =
    this?.filterNotNull()?.map {
        // A message is kept even when both its header and its body fall back to "".
        BuyerMessage(
            header = it.header ?: "",
            message = it.message
                ?: ""
        )
    } ?: emptyList()
// endregion

// region Related Event
fun List<ShoppingCartItemView.RelatedEvent?>?.convertToItemRelatedEvents() = this?.filterNotNull()?.map {
    // The event date goes through `formatDateString`. When the date is missing or the formatter
    // returns null, the result is "". A missing listing count becomes 0.
    Event.RelatedEvent(
        id = it.id?.toString() ?: "",
        name = it.name ?: "",
        formattedEventDate = it.eventDateLocal?.formatDateString()
            ?: "",
        eventTypeImgUrl = it.eventTypeImgUrl,
        venueName = it.venue?.name ?: "",
        totalListings = it.inventoryDetails?.totalListings ?: 0
    )
} ?: listOf()
// endregion

// region AttendeeTypeInfo
fun ShoppingCartItemView.AttendeeTypeInfo?.convertToItemAttendeeTypeInfo(): AttendeeTypeInfo? {
    // A null receiver yields null instead of an empty object, unlike the venue and
    // legal-restriction converters.
    if (this == null)
        return null

    return AttendeeTypeInfo(
        attendeeScope = this.attendeeScope,
        ruleId = this.ruleId,
        instruction = this.instruction,
        attendeeType = this.attendeeType.convertToItemAttendeeType()
    )
}
// endregion

// region LocalAddressInfo
fun ShoppingCartItemView.LocalAddressInfo?.convertToItemLocalAddressInfo(): LocalAddressInfo? {
    // A missing local address info yields null. Otherwise only its `ruleId` is carried over.
    if (this == null) {
        return null
    }
    return LocalAddressInfo(
        ruleId = this.ruleId
    )
}
// endregion

// region AttendeeType
fun ShoppingCartItemView.AttendeeType?.convertToItemAttendeeType(): AttendeeType? {
    if (this == null)
        return null

    // Every `require_*` flag defaults to false when missing. `columnList` stays null when absent;
    // when present, its null entries are removed.
    return AttendeeType(
        id = this.id,
        name = this.name,
        active = this.active,
        description = this.description,
        require_name = this.require_name ?: false,
        require_gender = this.require_gender ?: false,
        require_surname = this.require_surname ?: false,
        require_passport = this.require_passport ?: false,
        require_identifier = this.require_identifier ?: false,
        require_nationality = this.require_nationality ?: false,
        require_date_of_birth = this.require_date_of_birth ?: false,
        require_city_of_birth = this.require_city_of_birth ?: false,
        require_country_of_birth = this.require_country_of_birth ?: false,
        require_city_of_residence = this.require_city_of_residence ?: false,
        columnList = this.columnList?.filterNotNull()
    )
}
// endregion

private fun String.formatDateString() =
    formatLocalUtcDateFormatOrNull("EEE, MMM d, yyyy")

/**
 * This formats with the pattern "hh:mm a" through `formatLocalUtcDateFormatOrNull`. A null result
 * passes through, so `Event.time` can be null.
 */
fun String.formatTimeString() =
    formatLocalUtcDateFormatOrNull("hh:mm a")

/**
 * The status is `Available` only when it is non-null and its raw value maps back to `AVAILABLE`
 * through `safeValueOf`. Null, any other status and unrecognised raw values all map to
 * `Unavailable`.
 */
fun ShoppingItemStatus?.convertToItemStatus(): Item.ShoppingItemStatus = when {
    this != null && ShoppingItemStatus.safeValueOf(rawValue) == ShoppingItemStatus.AVAILABLE -> {
        Item.ShoppingItemStatus.Available
    }
    else -> Item.ShoppingItemStatus.Unavailable
}

// endregion

// region Entity to Use Case Mapping

fun List<ShoppingCartItemView.FulfillmentWindow?>?.deliveryMethod() =
    this?.firstOrNull()?.deliveryMethodDisplayName
        ?: ""

/**
 * This prefers the `urlSsl` of the first image marked primary. If no image is primary, or the
 * primary one has no URL, it falls back to the first image's `urlSsl`, which may itself be null.
 */
fun List<ShoppingCartItemView.Image?>.getImageUrlOrNull() =
    this.find { it?.primaryInd == true }?.urlSsl ?: this.firstOrNull()?.urlSsl

/**
 * Only the first currency group is used, and null items are dropped. A missing group or item list
 * gives an empty list.
 */
fun ShoppingCartItemView.getItems(): List<Item> {
    return itemsByCurrency?.firstOrNull()?.items?.filterNotNull()?.map { item ->
        item.createItem()
    } ?: listOf()
}

fun ShoppingCart.getTotalQuantity(): Int {
    return totalQuantity ?: 0
}

/**
 * Unlike `convertToItemPrice`, this compares the `type` directly to `LISTING_PRICE` without
 * `safeValueOf`. It returns "" when no such entry exists.
 */
fun ShoppingCart.getFormattedSubtotalPrice(): String =
    itemsByCurrency?.firstOrNull()?.aggregatePrices?.find {
        it?.fragments?.aggregatePrice?.type == AggregatePriceType.LISTING_PRICE
    }?.fragments?.aggregatePrice?.formattedPrice
        ?: ""

/**
 * The result is "USD" when there is no currency group or the first group has no currency.
 */
fun ShoppingCart.getCurrency(): String =
    itemsByCurrency?.firstOrNull()?.currency
        ?: "USD"

fun ShoppingCart.getCartItems(): List<CartItem> {
    // Items without a parent are left out, and the rest of the list is still returned.
    return itemsByCurrency?.firstOrNull()?.items?.filterNotNull()?.mapNotNull { item ->
        val parent = item.parent ?: return@mapNotNull null
        // `eventId` comes from the item's parent, which the check above guarantees is non-null.
        CartItem(
            itemId = item.itemId,
            listingId = item.product.id,
            eventId = parent.id,
            quantity = item.quantity
        )
    } ?: listOf()
}
// endregion
