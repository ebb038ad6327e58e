/*
 * Builds the query map for an event's listings request from GetListingsParams, calls
 * InventoryEventService with headers from an anonymous or a user request, and converts the reply
 * into Listings. Optional filters enter the map only when they are set or non-empty. Personal
 * ranking is sent only with a non-empty user guid. Any failure other than coroutine cancellation
 * yields null, the same as an absent reply.
 */
package com.zalnevan.buy.event.data.listings

import com.zalnevan.buy.event.domain.listings.GetListingsParams
import com.zalnevan.buy.event.domain.listings.ListingsDataStore
import com.zalnevan.inventory.models.Listings
import com.zalnevan.inventory.models.SeatFeatureCategoryType
import com.zalnevan.network.ZalneVanRequest
import com.zalnevan.network.request.BasicAnonymousRequest
import com.zalnevan.network.request.BasicUserRequest
import org.apache.commons.lang3.StringUtils
import kotlin.coroutines.cancellation.CancellationException

class NetworkListingsDataStore(
    private val inventoryEventService: InventoryEventService,
) : ListingsDataStore {
    override suspend fun getListings(params: GetListingsParams): Listings? {
        // Ranking needs both the flag and a usable guid: usePRanking true with userGuid "" gives
        // false, so neither pRankPct nor userGuid is sent and sort is built without ranking.
        val usePRanking = params.usePRanking && !params.userGuid.isNullOrEmpty()
        // The "" fallback never reaches the query, because userGuid is only added when usePRanking
        // holds, which needs a non-empty guid.
        val userGuid = params.userGuid ?: ""
        // listOfNotNull drops every skipped filter before toMap, so an unset filter sends no key
        // rather than an empty value.
        val query = listOfNotNull(
            "eventId" to params.eventId,
            "start" to "${params.start}",
            "rows" to "${params.numberRows}",
            "edgeControlEnabled" to "true",
            "handleName" to "native",
            "nativeVersion" to params.appVersion,
            "nativeSource" to "ANDROID",
            if (params.quantity > 0) "quantity" to "${params.quantity}" else null,
            // Blended logic is not requested when parking is among the included features
            if (params.includedFeatures.isNotEmpty() && params.includedFeatures.contains(SeatFeatureCategoryType.PARKING.id)) {
                null
            } else {
                // Otherwise blending needs a positive quantity, for example quantity 2 adds
                // applyBlendedLogic=true and quantity 0 leaves it out.
                if (params.quantity > 0) "applyBlendedLogic" to "true" else null
            },
            params.minPrice?.let { "priceMin" to "$it" },
            params.maxPrice?.let { "priceMax" to "$it" },
            "priceType" to if (params.allInPrice) "bundledPrice" else "nonBundledPrice",
            if (params.deliverySelections.isNotEmpty()) "deliveryTypeList" to params.deliverySelections else null,
            if (params.includedFeatures.isNotEmpty()) "listingAttributeCategoryList" to params.includedFeatures else null,
            if (params.excludedFeatures.isNotEmpty()) "excludeListingAttributeCategoryList" to params.excludedFeatures else null,
            params.mapSearchSectionIds?.let {
                // Ids are joined with commas, for example [101, 102] becomes "101,102"; a null or
                // empty list sends no key.
                if (it.isNotEmpty()) "sectionIdList" to StringUtils.join(it, ",") else null
            },
            params.mapSearchZoneIds?.let {
                if (it.isNotEmpty()) "zoneIdList" to StringUtils.join(it, ",") else null
            },
            "sort" to params.sortOption.getQueryString(usePRanking),
            if (usePRanking) "pRankPct" to "true" else null,
            if (usePRanking) "userGuid" to userGuid else null,
            "valuePercentage" to "true",
            "sectionStats" to "true",
            "shstore" to params.storeId,
        ).toMap()

        // The choice tests null only, so an empty guid still gets user headers even though ranking
        // is off for it.
        val request: ZalneVanRequest = if (params.userGuid == null) {
            BasicAnonymousRequest()
        } else {
            BasicUserRequest()
        }

        // Any exception from the call or the conversion, other than cancellation, returns null, the
        // same result as an absent response.
        return try {
            // A null reply from the service skips conversion and returns null.
            inventoryEventService
                .getListings(request.generateHeaders(), query)
                ?.toModel()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation reaches the caller instead of turning into a
            // null result.
            throw e
        } catch (e: Exception) {
            null
        }
    }
}

/*
 * Filter Param Defaults
 */
private const val DEFAULT_HANDLE_NAME = "native"
private const val DEFAULT_NATIVE_SOURCE = "ANDROID"

/**
 * The query writes these values as inline literals, so editing a constant here leaves the request
 * unchanged.
 */
private const val DEFAULT_PRICE_TYPE_BUNDLED = "bundledPrice"
private const val DEFAULT_PRICE_TYPE_NON_BUNDLED = "nonBundledPrice"
private const val DEFAULT_SECTION_STATS = "true"
private const val DEFAULT_APPLY_BLENDED_LOGIC = "true"
private const val DEFAULT_VALUE_PERCENTAGE = "true"

private const val DEFAULT_EDGE_CONTROL_ENABLED = "true"



/*
* Query Params
* */
private const val PARAM_USER_GUID = "userGuid"
/**
 * These key names match the literal keys in the query map, which does not read them, so renaming a
 * key means editing getListings.
 */
private const val PARAM_HANDLE_NAME = "handleName"
private const val PARAM_NATIVE_SOURCE = "nativeSource"
private const val PARAM_NATIVE_VERSION = "nativeVersion"

private const val PARAM_PRICE_TYPE = "priceType"
private const val PARAM_QUANTITY = "quantity"
private const val PARAM_PRICE_MIN = "priceMin"
private const val PARAM_PRICE_MAX = "priceMax"
private const val PARAM_ZONE_ID_LIST = "zoneIdList"
private const val PARAM_SECTION_ID_LIST = "sectionIdList"
private const val PARAM_DELIVERY_TYPE_LIST = "deliveryTypeList"
private const val PARAM_LISTING_INCLUDED_CATEGORIES = "listingAttributeCategoryList"
private const val PARAM_LISTING_EXCLUDED_CATEGORIES = "excludeListingAttributeCategoryList"
private const val PARAM_START = "start"
private const val PARAM_ROWS = "rows"
private const val PARAM_SORT = "sort"
private const val PARAM_SECTION_STATS = "sectionStats"
private const val PARAM_P_RANK_PCT = "pRankPct"
private const val PARAM_APPLY_BLENDED_LOGIC = "applyBlendedLogic"
private const val PARAM_VALUE_PERCENTAGE = "valuePercentage"
private const val PARAM_EDGE_CONTROL_ENABLED = "edgeControlEnabled"
private const val PARAM_SH_STORE = "shstore"

private const val PARAM_EVENT_ID = "eventId"
