/*
 * Converts the newer event domain models into the core model types and derives display, image and
 * tracking values from ExtendedEvent. The converters call the core constructors by position and
 * fill every slot the source lacks with an empty string, zero, false, null or an empty list.
 * Display helpers read the shared localization configuration for date, time and state formatting.
 * The image URL falls back to a randomly chosen category image under the Switchboard base URL. The
 * tracking helpers join category, grouping and performer ids into slash-separated trees and build
 * one Firebase Analytics Bundle per event.
 */
package com.zalnevan.buy.event.domain

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zalnevan.buy.event.ui.FilterEvent
import com.zalnevan.core.R
import com.zalnevan.core.environment.Switchboard
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.DynamicAttribute
import com.zalnevan.core.models.MobileAttributes
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.tracking.utils.daysToEventToDouble
import com.zalnevan.tracking.utils.getEncodeBase64
import com.zalnevan.tracking.utils.getGenre
import com.zalnevan.tracking.utils.getInventoryMarket
import java.util.Date
import java.util.Random
import org.apache.commons.lang3.StringUtils

private const val CATEGORY_CONCERTS = 1
private const val CATEGORY_SPORTS = 28
private const val CATEGORY_AIR_RACING = 301988
private const val CATEGORY_BASEBALL = 29
private const val CATEGORY_BASKETBALL = 30
private const val CATEGORY_BODYBUILDING = 27188
private const val CATEGORY_CRICKET = 490473
private const val CATEGORY_EQUESTRIAN = 128624
private const val CATEGORY_EXTREME_SPORTS = 9329
private const val CATEGORY_FOOTBALL = 31
private const val CATEGORY_GYMNASTICS = 112
private const val CATEGORY_HOCKEY = 32
private const val CATEGORY_LACROSSE = 44794
private const val CATEGORY_MOTORSPORTS = 110
private const val CATEGORY_RODEO = 6979
private const val CATEGORY_RUGBY = 135925
private const val CATEGORY_SOCCER = 114
private const val CATEGORY_SWIMMING = 26889
private const val CATEGORY_TENNIS = 7667
private const val CATEGORY_THEATER_AND_ARTS = 174
private const val CATEGORY_TRACK_AND_FIELD = 45211
private const val CATEGORY_VOLLEYBALL = 154993
/**
 * getImageUrl swaps this token for IMAGE_DEVICE_SIZE when it appears anywhere in the primary image
 * URL.
 */
private const val IMAGE_LARGE_SIZE = "s-l1600.jpg"
private const val IMAGE_DEVICE_SIZE = "s-w500.jpg"
private const val IMAGE_FILE_FORMAT = ".jpg"

/**
 * The arguments are positional, so their order must match the core Event constructor. Slots with
 * no SubEvent source get "" or null, a null geos list becomes an empty list, and each dynamic
 * attribute is copied into a fresh DynamicAttribute.
 */
fun SubEvent.toOldEvent() = com.zalnevan.core.models.Event(
    id,
    name,
    "",
    eventDateLocal,
    "",
    "",
    "",
    venue?.toOldVenue(),
    "",
    "",
    ticketInfo?.toOldTicketInfo(),
    null,
    "",
    "",
    displayAttributes?.toOldDisplayAttributes(),
    null,
    performers?.map { it.toOldPerformer() },
    null,
    categories?.map { it.toOldCategory() },
    groupings?.map { it.toOldGrouping() },
    null,
    null,
    "",
    ticketInfo?.currencyCode,
    false,
    sourceId,
    externalWebURI,
    dynamicAttributes.map {
        DynamicAttribute().apply {
            name = it.name
            value = it.value
        }
    },
    geos?.map {
        it.toOldGeo()
    } ?: emptyList()
)

/**
 * Latitude and longitude are always 0.0, and locality fills two slots. A missing address turns
 * every address field into an empty string.
 */
fun Venue.toOldVenue(): com.zalnevan.core.models.Venue {
    return com.zalnevan.core.models.Venue(id, name, 0.0, 0.0, address?.address1 ?: "",
            address?.address2 ?: "", address?.locality ?: "", address?.state ?: "",
            address?.postalCode ?: "", address?.country ?: "", address?.locality ?: "", configurationId)
}

fun TicketInfo.toOldTicketInfo(): com.zalnevan.core.models.TicketInfo {
    return com.zalnevan.core.models.TicketInfo(minPrice, maxPrice, minListPrice, maxListPrice,
        totalTickets, totalPostings, currencyCode)
}

/**
 * The name goes into two slots, and the first performer's name serves as the main performer name.
 * The timezone falls back from localTimezone to timezone and then to "UTC".
 */
fun ExtendedEvent.toOldEvent() = com.zalnevan.core.models.Event(
    id,
    name,
    name,
    eventDateLocal,
    eventDateUTC,
    this.dateOnsale,
    venue?.name,
    venue?.toOldVenue(),
    venue?.address?.locality,
    venue?.address?.state ?: "",
    null,
    ancestors?.toOldAncestor(),
    performers.firstOrNull()?.name,
    locale,
    displayAttributes?.toOldDisplayAttributes(),
    MobileAttributes(mobileListingNotAllowed),
    performers.map {
            it.toOldPerformer()
        },
    arrayListOf(),
    categories?.map {
            it.toOldCategory()
        },
    groupings?.map {
            it.toOldGrouping()
        },
    buyerMessages?.map {
            it.toOldBuyerMessage()
        },
    seatTraits.map {
            it.toOldSeatTrait()
        },
    localTimezone ?: timezone ?: "UTC",
    currencyCode,
    false,
    sourceId,
    externalWebURI,
    dynamicAttributes.map {
        DynamicAttribute().apply {
            name = it.name
            value = it.value
        }
    },
    geos?.map { it.toOldGeo() } ?: emptyList()
)

/**
 * Keeps the first 19 characters, which is the length of a yyyy-MM-ddTHH:mm:ss prefix; any zone
 * suffix is dropped. The input must be at least 19 characters long, or substring throws; null
 * gives "".
 */
fun rawFormat(eventDateUTC: String?): String {
    return eventDateUTC?.substring(0, 19) ?: ""
}

fun ExtendedEvent.getMainPerformerName(): String? {
    return performers.firstOrNull()?.name
}

/**
 * An empty date gives "", and so does a failed parse. AM and PM are lowercased after formatting.
 */
fun ExtendedEvent.getTimeText(): String {
    if (TextUtils.isEmpty(eventDateLocal)) return ""

    return DateTimeUtils.rawParseTime(
        eventDateLocal,
        LocalizationConfigurationHelper.getLocalizationConfiguration().shFormat.time
    )?.replace("AM", "am")?.replace("PM", "pm") ?: ""
}

/**
 * Example: locality "Austin", country "US" and state "TX", with state display enabled for US,
 * gives "Austin, TX". If state display is disabled or the state is empty, the country code is used
 * instead. With no country the state is appended, so an empty state leaves "Austin, ".
 */
fun ExtendedEvent.getFormattedCityCountry(): String {
    val textCityCountry = StringBuilder()
    val countryCode = venue?.address?.country
    val regionCode = venue?.address?.state ?: ""

    textCityCountry.apply {
        venue?.address?.locality?.let { append(it).append(", ") }
        countryCode?.let {
            val localizationConfiguration = LocalizationConfigurationHelper.getLocalizationConfiguration(it)
            if (localizationConfiguration.shUtilities.isIsAddressStateAvailable) {
                if (regionCode.isNotEmpty()) append(regionCode) else append(it)
            } else {
                append(it)
            }
        } ?: append(regionCode)
    }
    return textCityCountry.toString()
}

/**
 * Only the case where both date and time are hidden returns early. Otherwise the result is "<date>
 * - <time>", and the time part becomes the time-TBD string when only the time is hidden.
 */
fun ExtendedEvent.getDateTimeText(context: Context): String {
    if (needToHideEventDate() && needToHideEventTime())
        return context.getString(R.string.global_date_and_time_tbd)

    val date = DateTimeUtils.rawParseDate(eventDateLocal,
        LocalizationConfigurationHelper.getLocalizationConfiguration().shFormat.longWeekdayAndDate)
    val time = if (needToHideEventTime())
        context.getString(R.string.global_time_tbd) else getTimeText()
    return "$date - $time"
}

/**
 * A missing displayAttributes counts as not hidden.
 */
fun ExtendedEvent.needToHideEventDate() = displayAttributes?.hideEventDate ?: false
fun ExtendedEvent.needToHideEventTime() = displayAttributes?.hideEventTime ?: false

/**
 * Unknown category ids return 0, which getImageFromCategory treats as having no stock images.
 * Example: CATEGORY_HOCKEY gives 12, so images 1 to 12 can be chosen.
 */
fun getImageCountForCategory(catId: Int): Int {
    var imageCount = 0

    when (catId) {
        CATEGORY_SPORTS -> imageCount = 2
        CATEGORY_BASEBALL -> imageCount = 9
        CATEGORY_BASKETBALL -> imageCount = 10
        CATEGORY_MOTORSPORTS,
        CATEGORY_GYMNASTICS,
        CATEGORY_THEATER_AND_ARTS,
        CATEGORY_RUGBY
        -> imageCount = 7
        CATEGORY_EXTREME_SPORTS -> imageCount = 25
        CATEGORY_SWIMMING -> imageCount = 4
        CATEGORY_FOOTBALL -> imageCount = 5
        CATEGORY_HOCKEY -> imageCount = 12
        CATEGORY_TRACK_AND_FIELD -> imageCount = 6
        CATEGORY_RODEO,
        CATEGORY_BODYBUILDING,
        CATEGORY_VOLLEYBALL
        -> imageCount = 2
        CATEGORY_TENNIS,
        CATEGORY_AIR_RACING
        -> imageCount = 1
        CATEGORY_EQUESTRIAN,
        CATEGORY_CRICKET
        -> imageCount = 8
        CATEGORY_LACROSSE
        -> imageCount = 3

        CATEGORY_SOCCER,
        CATEGORY_CONCERTS
        -> imageCount = 10
    }

    return imageCount
}

/**
 * Walks the categories from last to first and uses the first one with a nonzero image count.
 * Example: with [unknown, CATEGORY_BASEBALL], baseball is checked first and a number from 1 to 9
 * is drawn. The URL ends in "/promotions/scratch/29/img_N_S.jpg".
 */
private fun ExtendedEvent.getImageFromCategory(): String {
    val categoriesCount = categories.size
    var imageNumberToDisplay = 0

    var catId = 0
    for (catCounter in 1..categoriesCount) {
        // Stops the scan as soon as an image number has been chosen.
        if (imageNumberToDisplay != 0) break

        catId = categories[categoriesCount - catCounter].id
        val imageCount = getImageCountForCategory(catId)
        if (imageCount > 0) {
            // nextInt(imageCount) gives 0 to imageCount-1, and adding 1 shifts the range to 1 to
            // imageCount.
            var random = Random().nextInt(imageCount) + 1
            // image 8 is never used for concerts
            while (random == 8 && catId == CATEGORY_CONCERTS) {
                random = Random().nextInt(imageCount) + 1
            }
            imageNumberToDisplay = random
        }
    }
    // If no category matched, image 1 is used with the last id examined, which is the first
    // category in the list, or 0 when the list is empty.
    if (imageNumberToDisplay == 0) imageNumberToDisplay = 1
    return Switchboard.getImageBaseUrl() + "/promotions/scratch/" + catId +
            "/img_" + imageNumberToDisplay + "_S.jpg"
}

/**
 * Uses the first image flagged primary and prefers urlSsl over url. With neither present it falls
 * back to a category image, so repeated calls can return different URLs.
 */
fun ExtendedEvent.getImageUrl(): String {
    val imageWrapper = images.firstOrNull { it.primaryInd }
    var imageUrl = imageWrapper?.urlSsl ?: imageWrapper?.url ?: ""

    if (imageUrl.isNotEmpty()) {
        if (imageUrl.contains(IMAGE_LARGE_SIZE)) {
            imageUrl = imageUrl.replace(IMAGE_LARGE_SIZE, IMAGE_DEVICE_SIZE)
        }
    } else {
        imageUrl = getImageFromCategory()
    }
    return imageUrl
}

fun ExtendedEvent.getCategoryIds(): List<Int> {
    return categories.map { it.id }
}

fun ExtendedEvent.getGroupingId(): String? {
    return groupings.firstOrNull()?.id
}

/**
 * Example: ancestor category ids 28 and 30 give "/28/30/". The result is null when ancestors or
 * their categories are null.
 */
fun ExtendedEvent.getCategoryTree() =
    ancestors?.categories?.joinToString(
        prefix = "/", separator = "/", postfix = "/"
    ) { it.id.toString() }

/**
 * Example: ids 28 and 30 with addPrefix give "/C28/C30", with no trailing slash. An empty list
 * still returns the bare prefix "/C", because joinToString always adds the prefix.
 */
fun ExtendedEvent.categoryTree(addPrefix: Boolean): String? {
    val prefix = if (addPrefix) "/C" else "/"
    return categories?.joinToString(
        prefix = prefix, separator = prefix
    ) { it.id.toString() }
}

fun ExtendedEvent.groupingTree(addPrefix: Boolean): String? {
    val prefix = if (addPrefix) "/G" else "/"
    return groupings?.joinToString(
        prefix = prefix, separator = prefix
    ) { it.id }
}

fun ExtendedEvent.performerTree(addPrefix: Boolean): String {
    val prefix = if (addPrefix) "/P" else "/"
    return getPerformerIds().joinToString(
        prefix = prefix, separator = prefix
    )
}

/**
 * Example: category 28, grouping g1 and performer p1 give "/C28/Gg1/Pp1/" with prefixes, or
 * "/28/g1/p1/" without them. An empty performer list still contributes "/P".
 */
fun ExtendedEvent.gcpTree(addPrefix: Boolean): String {
    return categoryTree(addPrefix).orEmpty() + groupingTree(addPrefix).orEmpty() + performerTree(addPrefix) + "/"
}

/**
 * Takes the last category id, which is the same end getImageFromCategory searches first. The
 * result is null when there are no categories.
 */
fun ExtendedEvent.getParentCategory(): Int? {
    return getCategoryIds().lastOrNull()
}

fun ExtendedEvent.isMobileListingAllowedForEvent(): Boolean {
    return !mobileListingNotAllowed
}

fun com.zalnevan.core.models.Performer.toModel(): com.zalnevan.buy.event.domain.Performer {
    return com.zalnevan.buy.event.domain.Performer(id, name, images.map { it.toModel() })
}

/**
 * Truncates the UTC date with rawFormat before parsing it in the fixed pattern.
 */
fun ExtendedEvent.daysToEvent(): Int {
    return calculateDaysToEvent(rawFormat(eventDateUTC))
}

private fun calculateDaysToEvent(eventUtcDate: String): Int {
    return if (eventUtcDate.isNotEmpty())
        DateTimeUtils.getDate(eventUtcDate, "yyyy-MM-dd'T'HH:mm:ss").daysBetween()
    else 0
}

/**
 * Adds the timezone offset to the parsed instant to get a local date, then counts the days to the
 * current time. A null date, such as from a failed parse, gives 0.
 */
private fun Date?.daysBetween(): Int {
    if (this != null) {
        var timeFromUTC = DateTimeUtils.getTimeZoneOffsetInMillisToUTC(this)
        timeFromUTC += this.time
        val localEventDate = Date(timeFromUTC)
        return DateTimeUtils.daysBetween(localEventDate, Date())
    }

    return 0
}

fun ExtendedEvent.getMainPerformerId() = performers.firstOrNull()?.id

fun ExtendedEvent.getCountryCode() = venue?.address?.country

fun ExtendedEvent.getCategoriesForTracking(): String =
    StringUtils.join(getCategoryIds(), ";")

/**
 * Returns the first ancestor category id, or -1 when the ancestors or their categories are missing
 * or empty.
 */
fun ExtendedEvent.getMainCategoryId() = ancestors?.categories?.let {
    if (it.isNotEmpty()) {
        it[0].id
    } else -1
} ?: -1

fun ExtendedEvent.getPerformerIds(): List<String> {
    return performers.map { it.id }
}

fun ExtendedEvent.getPerformersForTracking(): String =
    StringUtils.join(getPerformerIds(), ";")

/**
 * Builds one bundle per event, in the same order as the list.
 */
fun List<ExtendedEvent>.toFirebaseAnalyticsArray(errorReporter: ErrorReporter): Array<Bundle> {
    return map { it.toFirebaseAnalyticsBundle(errorReporter) }.toTypedArray()
}

/**
 * The name goes through getEncodeBase64 before it is stored. A missing parent category is stored
 * as the string "null", because toString is called on a nullable Int.
 */
private fun ExtendedEvent.toFirebaseAnalyticsBundle(errorReporter: ErrorReporter): Bundle {
    val parentCategory = getParentCategory()
    return Bundle().apply {
        putString("item_name", "sh-event-${id}")
        putString("item_id", id)
        putDouble("days_to_event", eventDateUTC.daysToEventToDouble(errorReporter))
        putString("event_name", name?.getEncodeBase64())
        putString("genre", getGenre(getCategoryIds()
            .map { it.toString() }))
        putString("inventory_market", getInventoryMarket(sourceId))
        putString("parent_gcp_id", parentCategory.toString())
        putString("gcp_tree", gcpTree(true))
        putString("country_code", getCountryCode())

    }
}

/**
 * The description repeats the name.
 */
fun ExtendedEvent.toFilterEvent() = FilterEvent(
    id = id,
    name = name,
    description = name,
    venueName = venue?.name,
    city = venue?.address?.locality,
    country = venue?.address?.country
)

/**
 * Keeps only the id; the name is empty and the child list is new and empty. toOldGrouping does the
 * same for groupings.
 */
fun Category.toOldCategory() = com.zalnevan.core.models.Category(id, "", arrayListOf())

fun com.zalnevan.core.models.ImageWrapper.toModel() = ImageWrapper(url, urlSsl, isPrimaryInd)

fun Ancestor.toOldAncestor() = com.zalnevan.core.models.Ancestor(
        categories.map { it.toOldCategory() },
        groupings.map { it.toOldGrouping() }
)

/**
 * The receiver may be null, which yields a venue whose state and country are null and whose other
 * fields are empty or 0.0.
 */
private fun SubVenue?.toOldVenue(): com.zalnevan.core.models.Venue {
    return com.zalnevan.core.models.Venue("", "", 0.0, 0.0, "", "", "",
            this?.state, "", this?.country, "", "")
}

/**
 * Slots with no source are filled with null, 0L or false.
 */
fun ImageWrapper.toOldImageWrapper() = com.zalnevan.core.models.ImageWrapper(url, urlSsl, null, null, null,
        0L, 0L, false, primaryInd)

fun Grouping.toOldGrouping() = com.zalnevan.core.models.Grouping(id, "", arrayListOf())

private fun DisplayAttributes.toOldDisplayAttributes() =
        com.zalnevan.core.models.DisplayAttributes(hideEventDate, hideEventTime,
                integratedEventInd)

private fun BuyerMessage.toOldBuyerMessage() =
        com.zalnevan.core.models.BuyerMessage("", "", message)

private fun SeatTrait.toOldSeatTrait() =
        com.zalnevan.core.models.buy.event.SeatTrait(id, name, type)

/**
 * Converts the id to Long for the core Geo.
 */
fun Geo.toOldGeo() =
     com.zalnevan.core.models.Geo(id.toLong(), name)
