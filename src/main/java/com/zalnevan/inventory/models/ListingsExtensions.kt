/*
 * Turns listings into analytics item bundles and turns detailed listings into listings, plus small
 * helpers for ids, zones and flags. Each list-level converter maps every listing through a private
 * per-listing builder. The indexed variant threads a counter through map so each bundle records
 * its position. The event variant instead adds event-derived custom parameters. toListing builds
 * the Seat rows first, then assembles the Listing from them and the source fields.
 */
@file:JvmName("ListingsExtensions")

package com.zalnevan.inventory.models

import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalnevan.core.models.Event
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.tracking.utils.daysToEventToDouble
import com.zalnevan.tracking.utils.gcpTree
import com.zalnevan.tracking.utils.getParentCategory
import com.zalnevan.tracking.utils.getGenre
import com.zalnevan.tracking.utils.getInventoryMarket
import com.zalnevan.tracking.utils.getTimestampValue

fun List<Listing>.toFirebaseAnalyticsArray(): Array<Bundle> {
    // Incremented inside the map lambda, which visits items in order, so the first listing gets 0.
    var index = 0
    return map {
        it.toFirebaseAnalyticsBundle(index++)
    }.toTypedArray()
}

private fun Listing.toFirebaseAnalyticsBundle(index: Int): Bundle {
    // Comes from the first seat, or is an empty string when there are no seats.
    val listingId = getMainListingId()
    return Bundle().apply {
        putString(FirebaseAnalytics.Param.ITEM_NAME, "sh-listing-$listingId")
        putString(FirebaseAnalytics.Param.ITEM_ID, listingId)
        // Shifts to a 1-based position: the first listing, at index 0, is stored as 1.
        putInt(FirebaseAnalytics.Param.INDEX, index + 1)
        // PRICE is left out when price or its amount is null, yet CURRENCY below is still written
        // and may be null.
        price?.amount?.let {
            putDouble(FirebaseAnalytics.Param.PRICE, it.toDouble())
        }
        putString(FirebaseAnalytics.Param.CURRENCY, price?.currency)
        // Counts seats, so a listing with no seats reports 0.
        putInt(FirebaseAnalytics.Param.QUANTITY, seats.size)
    }
}

/**
 * Unlike the indexed overload, these bundles carry no INDEX.
 */
fun List<Listing>.toFirebaseAnalyticsArray(
        event: Event,
        errorReporter: ErrorReporter
): Array<Bundle> = map {
    it.toFirebaseAnalyticsBundle(event, errorReporter)
}.toTypedArray()

/**
 * Every bundle from one call repeats the same event parameters; only the item fields differ per
 * listing.
 */
private fun Listing.toFirebaseAnalyticsBundle(event: Event, errorReporter: ErrorReporter): Bundle {
    val listingId = getMainListingId()
    val genre = getGenre(event.categoryIds)
    return Bundle().apply {
        putString(FirebaseAnalytics.Param.ITEM_NAME, "sh-listing-$listingId")
        putString(FirebaseAnalytics.Param.ITEM_ID, listingId)
        price?.amount?.let {
            putDouble(FirebaseAnalytics.Param.PRICE, it.toDouble())
        }
        putString(FirebaseAnalytics.Param.CURRENCY, price?.currency)
        putInt(FirebaseAnalytics.Param.QUANTITY, seats.size)
        // Custom event parameters
        putString("event_id_unique", "sh-event-${event.id}")
        putString("event_id", event.id)
        // event_date_ts is added only when the date exists, while days_to_event below is always
        // put, with the nullable date passed to daysToEventToDouble.
        event.dateUtc?.let {
            putDouble("event_date_ts", getTimestampValue(it).toDouble())
        }
        putDouble(
            "days_to_event",
            event.dateUtc.daysToEventToDouble(errorReporter)
        )
        putString("picture_url", event.imageUrl)
        putString("genre", genre)
        putString("inventory_market", getInventoryMarket(event.sourceId))
        putString("parent_gcp_id", event.getParentCategory())
        putString("gcp_tree", event.gcpTree(true))
        putString("country_code", event.country)
    }
}

private fun categoryIdToInt(categoryId: String?): Int {
    return try {
        categoryId?.toInt() ?: -1
    } catch (e: Exception) {
        -1
    }
}

/**
 * Seat listingId is nullable, so the result can be null as well as empty.
 */
fun Listing.getMainListingId() = if (seats.isNotEmpty()) seats[0].listingId else ""

/**
 * distinct keeps first-occurrence order and merges nulls, e.g. zones [a, null, a, null] become [a,
 * null].
 */
val List<Listing>.zoneIds: List<String?>
    get() = map { it.zoneId }.distinct()

val Listing.isGeneralAdmission: Boolean
    get() = isGA == 1

/**
 * Any non-zero value, negative included, counts as the user's own listing.
 */
val Listing.isUserListing: Boolean
    get() = sellerOwnInd != 0

fun DetailedListing.toListing(): Listing {
    // "2,4" becomes [2, 4], and null or "" gives an empty list. A part that is not a plain
    // integer, such as " 4", makes Integer.valueOf throw.
    val quantityBreaks = splitVector?.takeIf { it.isNotEmpty() }?.split(",")?.map {
        Integer.valueOf(it)
    }?.toMutableList() ?: ArrayList()
    // Computed once so the blanked seat numbers and the listing's shouldHideSeats flag agree.
    val hideSeatNumbers = shouldHideSeats()
    // Each seat takes this listing's id, so getMainListingId returns it whenever products exist.
    val seats = products.map {
        Seat(
            listingId = id,
            isGA = if (it.isGA) 1 else 0,
            seatNumber = if (hideSeatNumbers) "" else it.seat,
            row = it.row,
            ticketSeatId = ""
        )
    }

    // With no products, the isGA fold returns its seed of 1, so an empty listing counts as general
    // admission.
    return Listing(
        listingId = id,
        sectionId = venueConfigSectionId,
        sectionName = if (TextUtils.isEmpty(scrubbedSectionName)) {
            // Also used when scrubbedSectionName is null, since TextUtils.isEmpty treats null as
            // empty.
            section
        } else {
            scrubbedSectionName
        },
        ticketClass = ticketClass,
        businessGuid = businessGUID,
        zoneId = venueConfigZoneId,
        zoneName = null,
        price = pricePerProduct?.toNewAmountCurrency(),
        faceValue = faceValue?.toNewAmountCurrency(),
        shouldHideSeats = hideSeatNumbers,
        // 1 only when every product is general admission
        isGA = products.fold(1) { acc, product -> acc * if (product.isGA) 1 else 0 },
        splitVector = quantityBreaks,
        listingAttributeList = ticketTraits.mapNotNull { it.id },
        deliveryMethodList = deliveryMethods.map { it.id },
        seats = seats,
        isCurrencyConversionApplied = false,
        sellerType = sellerType,
        proSellerInfo = proSellerInfo
    )
}

/**
 * Converts the core model's AmountCurrency into the inventory model's AmountCurrency.
 */
private fun com.zalnevan.core.models.AmountCurrency.toNewAmountCurrency() = AmountCurrency(
    amount = amount,
    currency = currency
)

/**
 * Converts the inventory model's AmountCurrency into the core model's AmountCurrency.
 */
fun AmountCurrency.toOldAmountCurrency() = com.zalnevan.core.models.AmountCurrency(
    amount,
    currency
)
