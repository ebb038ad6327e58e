/*
 * Converts GraphQL shopping-cart fragments into the checkout use-case models. A `ShoppingCart`
 * fragment yields the cart summary (subtotal, total quantity) and a light list of `GetCartItem`. A
 * `ShoppingCartItemView` yields full `Item` models: `createItem` builds each one and hands each
 * nested field to a converter below. Only the first entry of `itemsByCurrency` is ever read. Most
 * missing fields become empty strings, zero, false or empty lists, while a few converters return
 * null.
 */
package com.zalnevan.checkout.shoppingcart.data.utils

import com.zalnevan.checkout.shoppingcart.usecase.model.AttendeeType
import com.zalnevan.checkout.shoppingcart.usecase.model.AttendeeTypeInfo
import com.zalnevan.checkout.shoppingcart.usecase.model.BuyerMessage
import com.zalnevan.checkout.shoppingcart.usecase.model.Cart
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.Category
import com.zalnevan.checkout.shoppingcart.usecase.model.DynamicAttribute
import com.zalnevan.checkout.shoppingcart.usecase.model.Event
import com.zalnevan.checkout.shoppingcart.usecase.model.Fulfillment
import com.zalnevan.checkout.shoppingcart.usecase.model.Grouping
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
import com.zalnevan.checkout.shoppingcart.usecase.model.LegalRestrictions
import com.zalnevan.checkout.shoppingcart.usecase.model.Listing
import com.zalnevan.checkout.shoppingcart.usecase.model.LocalAddressInfo
import com.zalnevan.checkout.shoppingcart.usecase.model.MarComInfo
import com.zalnevan.checkout.shoppingcart.usecase.model.Performer
import com.zalnevan.checkout.shoppingcart.usecase.model.Pricing
import com.zalnevan.checkout.shoppingcart.usecase.model.Seat
import com.zalnevan.checkout.shoppingcart.usecase.model.Venue
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCartItem
import com.zalnevan.core.util.formatLocalUtcDateFormatOrNull
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView
import com.zalnevan.experiences.checkout.graphql.type.AggregatePriceType
import com.zalnevan.experiences.checkout.graphql.type.ShoppingItemStatus

/**
 * Formats with the 12-hour pattern plus AM/PM marker. The nullable result is passed straight
 * through, so `Event.time` stays null when this returns null.
 */
fun String.formatTimeString(): String? {
    return formatLocalUtcDateFormatOrNull("hh:mm a")
}

/**
 * Builds the weekday, month, day and year label used for the event date and for related events.
 * Only related events turn a null result into an empty string.
 */
private fun String.formatDateString(): String? {
    return formatLocalUtcDateFormatOrNull("EEE, MMM d, yyyy")
}

/**
 * Takes the first currency group and its first aggregate price typed `LISTING_PRICE`. The type is
 * compared to the enum directly, unlike `convertToItemPrice`, which resolves it through
 * `safeValueOf` on the raw value. A null at any step yields an empty string.
 */
fun ShoppingCart.getFormattedSubtotalPrice(): String {
    return this.itemsByCurrency
        ?.firstOrNull()
        ?.aggregatePrices
        ?.find { it.fragments.aggregatePrice.type == AggregatePriceType.LISTING_PRICE }
        ?.fragments?.aggregatePrice?.formattedPrice ?: ""
}

fun ShoppingCart.getTotalQuantity(): Int {
    return this.totalQuantity ?: 0
}

/**
 * Null items are dropped. Each remaining item keeps only its item id, product id and quantity.
 */
fun ShoppingCart.getCartItems(): List<GetCartItem> {
    return this.itemsByCurrency
        ?.firstOrNull()
        ?.items
        ?.filterNotNull()
        ?.map{
            GetCartItem(
                id = it.itemId,
                listingId = it.product.id,
                quantity = it.quantity
            )
        } ?: emptyList()
}

/**
 * Cart type is resolved by `CartType.fromType`. Price and quantity come from the two helpers
 * above, so they read the same first currency group.
 */
fun ShoppingCart.toModel(): Cart {
    return Cart(
        id = this.cartId,
        cartType = CartType.fromType(type = this.type),
        formattedPrice = getFormattedSubtotalPrice(),
        totalQuantity = getTotalQuantity()
    )
}

/**
 * `createItem` never returns null, so `mapNotNull` here only removes null entries of the list.
 */
fun ShoppingCartItemView.getItems(): List<Item> {
    return this.itemsByCurrency
        ?.firstOrNull()
        ?.items
        ?.mapNotNull { item -> item?.createItem() } ?: emptyList()
}

/**
 * The event id comes from `parent`, not from `event`. Time and formatted date are both derived
 * from the local event date, not the UTC one. The fulfillment windows are read twice: once for the
 * first window's display name, once for the full converted list.
 */
fun ShoppingCartItemView.Item.createItem(): Item {
    return Item(
        cartItemId = itemId,
        listingId = product.id,
        currency = currency,
        quantity = quantity,
        deliveryMethod = fulfillment?.fulfillmentWindows.deliveryMethod(),
        status = status.convertToItemStatus(),
        listing = listing.convertToListingItem(quantity = quantity),
        pricing = pricing.convertToItemPrice(),
        fulfillment = fulfillment?.fulfillmentWindows.convertToItemFulfillment(),
        marCom = marcom?.convertToItemMarCom(),
        event = Event(
            id = parent?.id,
            name = event?.name ?: "",
            dateUtc = event?.eventDateUTC,
            dateLocal = event?.eventDateLocal,
            time = event?.eventDateLocal?.formatTimeString(),
            formattedDate = event?.eventDateLocal?.formatDateString(),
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
}

/**
 * A primary image wins. Otherwise the first entry's `urlSsl` is used. For example `[null, image]`
 * with no primary gives null, because the first entry is null.
 */
fun List<ShoppingCartItemView.Image?>.getImageUrlOrNull(): String? {
    return this.find { it?.primaryInd == true }?.urlSsl
        ?:this@getImageUrlOrNull.firstOrNull()?.urlSsl
}

/**
 * Only the first window counts. A null or empty list, or a missing display name, gives an empty
 * string.
 */
fun List<ShoppingCartItemView.FulfillmentWindow?>?.deliveryMethod(): String {
    return this?.firstOrNull()?.deliveryMethodDisplayName ?: ""
}

fun ShoppingCartItemView.Pricing?.convertToItemPrice(): Pricing {
    // Each of the four lookups takes the first aggregate price whose raw type resolves through
    // `safeValueOf` to the wanted kind. Later duplicates of the same kind are ignored.
    val listingPrice = this?.aggregatePrices?.firstOrNull {
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.LISTING_PRICE
    }
    val fees = this?.aggregatePrices?.firstOrNull {
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.FEES
    }
    val salesTax = this?.aggregatePrices?.firstOrNull {
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.SALES_TAX
    }
    val totalPrice = this?.aggregatePrices?.firstOrNull {
        AggregatePriceType.safeValueOf(it.fragments.aggregatePrice.type.rawValue) == AggregatePriceType.TOTAL_PRICE
    }

    // `listingTotalAmount` multiplies amount by quantity, with quantity defaulting to 1. For
    // example 25.0 × 4 gives 100.0, and a missing listing price gives 0.0. Missing formatted
    // values become empty strings and missing amounts become 0.0.
    return Pricing(
        formattedListingPrice = listingPrice?.fragments?.aggregatePrice?.formattedPrice ?: "",
        listingAmount = listingPrice?.fragments?.aggregatePrice?.amount ?: 0.0,
        listingTotalAmount = (listingPrice?.fragments?.aggregatePrice?.amount ?: 0.0) * (listingPrice?.fragments?.aggregatePrice?.quantity ?: 1),
        feesAmount = fees?.fragments?.aggregatePrice?.amount ?: 0.0,
        formattedFeesAmount = fees?.fragments?.aggregatePrice?.formattedPrice ?: "",
        formattedTaxAmount = salesTax?.fragments?.aggregatePrice?.formattedPrice ?: "",
        formattedTotalPriceAmount = totalPrice?.fragments?.aggregatePrice?.formattedPrice ?: "",
        totalPriceAmount = totalPrice?.fragments?.aggregatePrice?.amount ?: 0.0
    )
}

// Maps the GraphQL status to the model status; anything but AVAILABLE is unavailable
fun ShoppingItemStatus?.convertToItemStatus(): Item.ShoppingItemStatus {
    val status = if (this == null) Item.ShoppingItemStatus.Unavailable
    else if (ShoppingItemStatus.safeValueOf(this.rawValue) == ShoppingItemStatus.AVAILABLE) Item.ShoppingItemStatus.Available
    else Item.ShoppingItemStatus.Unavailable
    return status
}

fun ShoppingCartItemView.Listing?.convertToListingItem(quantity: Int?): Listing {
    // A non-empty `splitVector` is split on commas without trimming, so "1,2,4" gives
    // ["1","2","4"]. When it is null or empty, the item quantity becomes the only entry: quantity
    // 3 gives ["3"], and a null quantity gives ["1"].
    val splitVector = if (!this?.splitVector.isNullOrEmpty()) {
        this?.splitVector?.split(",")
    } else {
        listOf(quantity?.toString() ?: "1")
    }

    // The `!!` holds because the split branch runs only when the string is non-empty, and the
    // other branch always builds a list.
    return Listing(
        splitVector = splitVector!!,
        localizedSectionName = this?.localizedSectionName ?: "",
        seats = this?.products?.convertToItemSeatProduct() ?: emptyList(),
        traits = this?.traits?.convertToItemTrait() ?: emptyList()
    )
}

// Product is List of Seat, so we need the function to transform List<Product> to List<Seat>
private fun List<ShoppingCartItemView.Product1?>?.convertToItemSeatProduct(): List<Seat> {
    // Null products are dropped, and a missing `ga` flag becomes false.
    return this?.filterNotNull()?.map {
        Seat(
            row = it.row,
            seat = it.seat,
            section = it.section,
            ga = it.ga ?: false
        )
    } ?: emptyList()
}

// Trait is List of Trait, so we need the function to transform List<Trait> to List<Listing.Trait>
private fun List<ShoppingCartItemView.Trait?>?.convertToItemTrait(): List<Listing.Trait> {
    // Null traits are dropped. Id, name and type are copied unchanged.
    return this?.filterNotNull()?.map {
        Listing.Trait(
            id = it.id,
            name = it.name,
            type = it.type
        )
    } ?: emptyList()
}

/**
 * `locality` maps to `city` and `postalCode` to `zipCode`. A null venue still yields a `Venue`,
 * with a null id and empty strings.
 */
fun ShoppingCartItemView.Venue?.convertToItemVenue(): Venue {
    return Venue(
        id = this?.id,
        name = this?.name ?: "",
        city = this?.locality ?: "",
        zipCode = this?.postalCode ?: "",
        state = this?.state ?: "",
        country = this?.country ?: ""
    )
}

// transform List<Category> to List<Category>
fun List<ShoppingCartItemView.Category?>?.convertToItemCategories(): List<Category> {
    // An entry missing either id or name is dropped rather than filled with defaults.
    return this?.mapNotNull { item ->
        val id = item?.id
        val name = item?.name

        if (id != null && name != null) {
            Category(id = id, name = name)
        } else {
            null
        }
    } ?: emptyList()
}

// Fulfillment
fun List<ShoppingCartItemView.FulfillmentWindow?>?.convertToItemFulfillment(): List<Fulfillment> {
    // Each non-null window becomes a `Fulfillment`. Both nested method objects are always built,
    // even when absent: ids are stringified with an empty-string default, and type ids default to
    // 0.
    return this?.mapNotNull { fulfillmentWindow ->
        fulfillmentWindow?.let {
            val deliveryMethod = it.deliveryMethod
            val fulfillmentMethod = it.fulfillmentMethod

            Fulfillment(
                deliveryMethodDisplayName = it.deliveryMethodDisplayName,
                endTime = it.endTime,
                deliveryMethod = Fulfillment.DeliveryMethod(
                    id = deliveryMethod?.id?.toString() ?: "",
                    deliveryTypeId = deliveryMethod?.deliveryTypeId ?: 0,
                    deliveryTypeName = deliveryMethod?.deliveryTypeName ?: "",
                    name = deliveryMethod?.name,
                    shortInstruction = deliveryMethod?.shortInstruction ?: "",
                    shortAppInstruction = deliveryMethod?.shortAppInstruction,
                    iconKey = deliveryMethod?.iconKey,
                    estimatedDeliveryDateTime = deliveryMethod?.estimatedDeliveryDateTime
                ),
                fulfillmentMethod = Fulfillment.FulfillmentMethod(
                    id = fulfillmentMethod?.id?.toString() ?: "",
                    name = fulfillmentMethod?.name,
                    shortInstruction = fulfillmentMethod?.shortInstruction ?: "",
                    ticketMedium = fulfillmentMethod?.ticketMedium,
                    fulfillmentTypeId = fulfillmentMethod?.fulfillmentTypeId ?: 0,
                    fulfillmentTypeName = fulfillmentMethod?.fulfillmentTypeName
                )
            )
        }
    } ?: emptyList()
}

/**
 * Null attributes are dropped. A missing name or value becomes an empty string.
 */
fun List<ShoppingCartItemView.DynamicAttribute?>?.convertToItemDynamicAttributes(): List<DynamicAttribute> {
    return this?.filterNotNull()?.map { attribute ->
        DynamicAttribute(
            name = attribute.name ?: "",
            value = attribute.value ?: ""
        )
    } ?: emptyList()
}

/**
 * Gives null for a null input. The nested attendee type is converted separately and may itself be
 * null.
 */
fun ShoppingCartItemView.AttendeeTypeInfo?.convertToItemAttendeeTypeInfo(): AttendeeTypeInfo? {
    return this?.let { attendeeTypeInfo ->
        AttendeeTypeInfo(
            attendeeScope = attendeeTypeInfo.attendeeScope,
            ruleId = attendeeTypeInfo.ruleId,
            attendeeType = attendeeTypeInfo.attendeeType.convertToItemAttendeeType(),
            instruction = attendeeTypeInfo.instruction
        )
    }
}

/**
 * Every `require_*` flag defaults to false when missing. Null entries are removed from
 * `columnList`, but a null `columnList` stays null.
 */
fun ShoppingCartItemView.AttendeeType?.convertToItemAttendeeType(): AttendeeType? {
    return this?.let { attendeeTypeInfo ->
        AttendeeType(
            id = attendeeTypeInfo.id,
            name = attendeeTypeInfo.name,
            active = attendeeTypeInfo.active,
            description = attendeeTypeInfo.description,
            require_name = attendeeTypeInfo.require_name ?: false,
            require_gender = attendeeTypeInfo.require_gender ?: false,
            require_surname = attendeeTypeInfo.require_surname ?: false,
            require_passport = attendeeTypeInfo.require_passport ?: false,
            require_identifier = attendeeTypeInfo.require_identifier ?: false,
            require_nationality = attendeeTypeInfo.require_nationality ?: false,
            require_date_of_birth = attendeeTypeInfo.require_date_of_birth ?: false,
            require_city_of_birth = attendeeTypeInfo.require_city_of_birth ?: false,
            require_country_of_birth = attendeeTypeInfo.require_country_of_birth ?: false,
            require_city_of_residence = attendeeTypeInfo.require_city_of_residence ?: false,
            columnList = attendeeTypeInfo.columnList?.filterNotNull()
        )
    }
}

/**
 * A null input gives null. Otherwise only the rule id is carried over.
 */
fun ShoppingCartItemView.LocalAddressInfo?.convertToItemLocalAddressInfo(): LocalAddressInfo? {
    return this?.let { localAddressInfo ->
        LocalAddressInfo(
            ruleId = localAddressInfo.ruleId
        )
    }
}

/**
 * Always returns a `LegalRestrictions` object, even for null input. In that case both of its parts
 * are null.
 */
fun ShoppingCartItemView.LegalRestrictions?.convertToItemLegalRestrictions(): LegalRestrictions {
    return LegalRestrictions(
        localAddressInfo = this?.localAddressInfo.convertToItemLocalAddressInfo(),
        attendeeTypeInfo = this?.attendeeTypeInfo.convertToItemAttendeeTypeInfo()
    )
}

/**
 * Null related events are dropped. The id is stringified, the date uses the same label as the main
 * event, and a missing listing count becomes 0.
 */
fun List<ShoppingCartItemView.RelatedEvent?>?.convertToItemRelatedEvents() : List<Event.RelatedEvent> {
    return this?.filterNotNull()?.map { event ->
        Event.RelatedEvent(
            id = event.id?.toString() ?: "",
            name = event.name ?: "",
            formattedEventDate = event.eventDateLocal?.formatDateString() ?: "",
            eventTypeImgUrl = event.eventTypeImgUrl,
            venueName = event.venue?.name ?: "",
            totalListings = event.inventoryDetails?.totalListings ?: 0
        )
    } ?: emptyList()
}

/**
 * Each `return null` exits the whole function, not just the `let` block. If any of the three
 * fields is missing, there is no `MarComInfo` at all rather than a partial one.
 */
fun ShoppingCartItemView.Marcom?.convertToItemMarCom(): MarComInfo? {
    return this?.let { marcom ->
        MarComInfo(
            marComPrefDefaultIndicator = marcom.marComPrefDefaultIndicator ?: return null,
            marComMessage = marcom.marComMessage ?: return null,
            marComPartnerId = marcom.marComPartnerId ?: return null
        )
    }
}

/**
 * Null messages are dropped. A missing header or body becomes an empty string.
 */
fun List<ShoppingCartItemView.BuyerMessage?>?.convertToItemBuyerMessages(): List<BuyerMessage> {
    return this?.filterNotNull()?.map { message ->
        BuyerMessage(
            header = message.header ?: "",
            message = message.message ?: ""
        )
    } ?: emptyList()
}

/**
 * Same rule as categories: a grouping lacking id or name is left out.
 */
fun List<ShoppingCartItemView.Grouping?>?.convertToItemGroupings(): List<Grouping> {
    return this?.mapNotNull { grouping ->
        val id = grouping?.id
        val name = grouping?.name

        if (id != null && name != null) {
            Grouping(
                id = id,
                name = name
            )
        } else {
            null
        }
    } ?: emptyList()
}

/**
 * The id is stringified before the check, and a null id stays null, so performers missing either
 * id or name are left out.
 */
fun List<ShoppingCartItemView.Performer?>?.convertToItemPerformers(): List<Performer> {
    return this?.mapNotNull { performer ->
        val id = performer?.id?.toString()
        val name = performer?.name

        if (id != null && name != null) {
            Performer(
                id = id,
                name = name
            )
        } else {
            null
        }
    } ?: emptyList()
}
