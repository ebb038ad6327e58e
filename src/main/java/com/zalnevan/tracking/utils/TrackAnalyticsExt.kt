/*
 * Extension and top-level helpers that turn event, performer, date and fulfillment data into plain
 * strings and numbers for analytics values. The tree helpers join id lists into slash-delimited
 * paths, optionally tagging each id with a letter, and gcpTree joins three of them into one path.
 * Days to an event flow from daysToEventToDouble through decimalDaysToEvent to
 * calculateDecimalDaysToEvent, then are rounded to two decimals, with 0.0 returned on failure. The
 * remaining helpers map fulfillment checks or ids to fixed labels, with "other" or "no" as the
 * fallback.
 */
@file:JvmName("TrackAnalyticsExt")

package com.zalnevan.tracking.utils

import android.util.Base64
import com.zalnevan.core.extensions.toRowFormat
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.FulfillmentType
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.buy.event.SeatTrait
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.core.util.EventUtils
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

/**
 * Each id is preceded by the separator, so ids 1 and 2 give "/C1/C2" with a prefix or "/1/2"
 * without. There is no trailing slash, and null categories give null.
 */
fun Event.categoryTree(addPrefix: Boolean): String? {
    val separator = if (addPrefix) "/C" else "/"
    return this.categories?.joinToString(separator = separator, prefix = separator) { it.id.toString() }
}

/**
 * Same shape as categoryTree, but the grouping ids are joined as they stand, and null stays null.
 */
fun Event.groupingTree(addPrefix: Boolean): String? {
    val separator = if (addPrefix) "/G" else "/"
    return this.groupingIds?.joinToString(separator = separator, prefix = separator)
}

fun Event.performerTree(addPrefix: Boolean): String? {
    val separator = if (addPrefix) "/P" else "/"
    return this.performerIds?.joinToString(separator = separator, prefix = separator)
}

/**
 * A null part is left out, so this never returns null. For example, categories [1,2], no
 * groupings and performers [3] with a prefix give "/C1/C2/P3/".
 */
fun Event.gcpTree(addPrefix: Boolean): String? = categoryTree(addPrefix).orEmpty() + groupingTree(addPrefix).orEmpty() + performerTree(addPrefix).orEmpty() + "/"

@JvmName("getPerformerCategoryTree")
fun Performer.getCategoryTree(addPrefix: Boolean = false): String? {
    val separator = if (addPrefix) "/C" else "/"
    // Unlike the event trees, this adds a trailing slash, so ids [4,5] without a prefix give
    // "/4/5/".
    return this.categoryIds?.joinToString(separator = separator, prefix = separator, postfix = "/")
}

/**
 * The last geo id is taken as the parent. A null or empty list gives null.
 */
@JvmName("getEventParentGeoId")
fun Event.getParentGeo(): String? = geoIds?.lastOrNull()

@JvmName("getEventParentGeoTree")
fun Event.getGeoTree(): String? = geoIds?.joinToString(separator = "/", prefix = "/", postfix = "/") { it.toString() }

@JvmName("getEventParentCategory")
fun Event.getParentCategory(): String? = categoryIds?.lastOrNull()

@JvmName("getPerformerParentCategory")
fun Performer.getParentCategory(): String? = categoryIds?.lastOrNull()

@JvmName("daysToEventToDouble")
fun String?.daysToEventToDouble(errorReporter: ErrorReporter, currentDate: Date = Date()): Double {
    return try {
        val formatter = NumberFormat.getInstance(Locale("en", "GB"))
        // The value is formatted to two decimals in the default locale, and a decimal comma
        // becomes a dot before parsing in the en-GB format. For example, 1.5678 becomes "1.57",
        // which parses to 1.57.
        val number: Number? = formatter.parse(String.format("%.2f", decimalDaysToEvent(this, currentDate)).replace(',', '.'))
        return number?.toDouble() ?: 0.0
    } catch (ex: Exception) {
        errorReporter.logHandledException(ex, null)
        0.0
    }
}

private fun decimalDaysToEvent(eventDateUTC: String?, currentDate: Date): Double {
    return eventDateUTC?.let { calculateDecimalDaysToEvent(it.toRowFormat(), currentDate) } ?: 0.0
}

private fun calculateDecimalDaysToEvent(eventUtcDate: String, currentDate: Date): Double {
    var decimalDays = 0.0
    // An empty date string leaves the result at 0.0.
    if (eventUtcDate.isNotEmpty()) {
        val eventDate = DateTimeUtils.getDate(eventUtcDate, "yyyy-MM-dd'T'HH:mm:ss")
        // The difference is in milliseconds and is divided by 86,400,000 per day. An event 36
        // hours ahead gives 1.5, and a past event gives a negative value.
        val diff: Long = eventDate.time - DateTimeUtils.dateToUTC(currentDate).time
        decimalDays = diff.toDouble() / (1000 * 60 * 60 * 24)
    }
    return decimalDays
}

fun getTimestampValue(date: String?): Long {
    val dateObj = DateTimeUtils.getDate(date, "yyyy-MM-dd'T'HH:mm:ss")
    // Returns epoch milliseconds, or 0 when getDate yields null.
    return dateObj?.time ?: 0
}

fun getGenre(categoryIdList: List<String>?): String {
    // The checks run in a fixed order, so a list holding both "28" and "1" is labeled "sports". A
    // null list gives "other".
    return if (categoryIdList?.contains("28") == true) "sports"
    else if (categoryIdList?.contains("1") == true) "concerts"
    else if (categoryIdList?.contains("174") == true) "theater"
    else "other"
}

fun getInventoryMarket(sourceId: String?): String {
    return if (EventUtils.isPrimary(sourceId)) "primary" else "secondary"
}


fun String?.getMedium(isPaper: Boolean, isSeasonCard: Boolean): String {
    // The first match wins, and the fulfillment type is checked before both flags, so a mobile
    // type with isPaper set still gives "mobile".
    return when {
        FulfillmentType.isExtMobile(this) -> "external_mobile_transfer"
        FulfillmentType.isMobile(this) -> "mobile"
        FulfillmentType.isPdf(this) -> "pdf"
        FulfillmentType.isBarcode(this) -> "barcode"
        isPaper -> "paper"
        isSeasonCard -> "season_card"
        else -> "other"
    }
}

fun isTicketInHandValue(isTicketInHands: Boolean): String {
        return if (isTicketInHands) "ready" else "later"
}

fun getAverageFaceValue(faceValues: List<BigDecimal>?): Double {
    // Null or empty input gives 0.0. For example, [10, 20] averages to 15.0.
    return faceValues?.takeIf { it.isNotEmpty() }?.map { it.toDouble() }?.average() ?: 0.toDouble()
}

fun String?.getEncodeBase64(): String {
    return this?.let {
        // With Base64.DEFAULT the output ends with a line break. Null input gives an empty string.
        Base64.encodeToString(it.toByteArray(), Base64.DEFAULT)
    } ?: ""
}

fun getListingConnectedValue(connectedList: List<SeatTrait>?): String {
    return if (connectedList.isNullOrEmpty()) {
        "no"
    } else {
        // Only the first trait decides the label, and unknown ids give "no".
        when(connectedList.first().id) {
            "16481" -> "employee"
            "16482" -> "company"
            "16513" -> "organizer"
            else -> "no"
        }
    }
}

fun String?.getDeliveryMethod(): String {
    // Checks run in the listed order, and the first match decides the label.
    return when {
        FulfillmentType.isUPS(this) -> "ups"
        FulfillmentType.isLMS(this) -> "lms"
        FulfillmentType.isLocalDelivery(this) -> "local_delivery"
        FulfillmentType.isShipping(this) -> "shipping"
        FulfillmentType.isCourierShipping(this) -> "courier"
        FulfillmentType.isRoyalMail(this) -> "royal_mail"
        FulfillmentType.isFlashSeat(this) -> "flash_seat"
        FulfillmentType.isPdf(this) -> "pdf"
        FulfillmentType.isBarcode(this) -> "barcode"
        FulfillmentType.isExtMobile(this) -> "external_mobile_transfer"
        FulfillmentType.isMobile(this) -> "mobile"
        else -> "other"
    }
}

/**
 * The set drops duplicates while keeping order, so (5, 5) gives "/5/" and (5, 7) gives "/5/7/".
 * Nulls print as text, so (null, 7) gives "/null/7/".
 */
fun buildAncestorType(parentCategoryId: Int?, subCategoryId: Int?): String? = listOf(parentCategoryId, subCategoryId).toSet()?.joinToString(separator = "/", prefix = "/", postfix = "/"){ it.toString()} // Null value to log all "null" case scenarios
