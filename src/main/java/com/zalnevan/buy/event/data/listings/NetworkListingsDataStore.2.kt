package com.zalnevan.buy.event.data.listings

/*
 * Filter Param Defaults
 */
private const val DEFAULT_HANDLE_NAME = "native"
/**
 * All defaults here are private to this file, so nothing outside it can read or override them.
 */
private const val DEFAULT_NATIVE_SOURCE = "ANDROID"

private const val DEFAULT_PRICE_TYPE_BUNDLED = "bundledPrice"
private const val DEFAULT_PRICE_TYPE_NON_BUNDLED = "nonBundledPrice"
/**
 * Flags are held as the string "true", not as Booleans, like every other default value here.
 */
private const val DEFAULT_SECTION_STATS = "true"
private const val DEFAULT_APPLY_BLENDED_LOGIC = "true"
private const val DEFAULT_VALUE_PERCENTAGE = "true"

private const val DEFAULT_EDGE_CONTROL_ENABLED = "true"



/*
* Query Params
* */
private const val PARAM_USER_GUID = "userGuid"
/**
 * Renaming any of these strings changes the query key itself, not just a local name.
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
