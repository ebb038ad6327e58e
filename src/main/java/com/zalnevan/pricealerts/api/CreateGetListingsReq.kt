/*
 * Builds the fixed query-parameter map for a listings request on one event. Only the event id and
 * native version come from the caller, and the store id is read from
 * LocalizationConfigurationHelper on each call. Every other value is a constant from this file, so
 * changing a default means editing its constant here.
 */
package com.zalnevan.pricealerts.api

import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.inventory.ListingSortOption

private const val PARAM_PRICING_SUMMARY = "pricingSummary"
private const val PARAM_EVENT_ID = "eventId"
private const val PARAM_START = "start"
private const val PARAM_ROWS = "rows"
private const val PARAM_EDGE_CONTROL_ENABLED = "edgeControlEnabled"
private const val PARAM_HANDLE_NAME = "handleName"
private const val PARAM_NATIVE_VERSION = "nativeVersion"
private const val PARAM_NATIVE_SOURCE = "nativeSource"
private const val PARAM_PRICE_TYPE = "priceType"
private const val PARAM_SORT = "sort"
private const val PARAM_VALUE_PERCENTAGE = "valuePercentage"
private const val PARAM_ZONE_STATS = "zoneStats"
private const val PARAM_SH_STORE = "shstore"

/**
 * Together with start "0", this asks only for the first 50 rows, and nothing here requests later
 * pages.
 */
private const val DEFAULT_ROWS = "50"
private const val DEFAULT_EDGE_CONTROL_ENABLED = "true"
private const val DEFAULT_HANDLE_NAME = "native"
private const val DEFAULT_PRICE__WITHOUT_FEES = "nonBundledPrice"
private const val DEFAULT_VALUE_PERCENTAGE = "true"
private const val DEFAULT_ZONE_STATS = "true"
private const val DEFAULT_NATIVE_SOURCE = "ANDROID"

class CreateGetListingsReq {
    /**
     * Returns a read-only map with thirteen distinct keys, so no entry overwrites another. Every
     * value is a string, with booleans sent as "true", and sort always comes from SORT_PRICE_ASC.
     */
    fun getListingsQuery(eventId: String, nativeVersion: String): Map<String, String> {
        return mapOf(
            PARAM_PRICING_SUMMARY to "true",
            PARAM_EVENT_ID to eventId,
            PARAM_START to "0",
            PARAM_ROWS to DEFAULT_ROWS,
            PARAM_EDGE_CONTROL_ENABLED to DEFAULT_EDGE_CONTROL_ENABLED,
            PARAM_HANDLE_NAME to DEFAULT_HANDLE_NAME,
            PARAM_NATIVE_VERSION to nativeVersion,
            PARAM_NATIVE_SOURCE to DEFAULT_NATIVE_SOURCE,
            PARAM_PRICE_TYPE to DEFAULT_PRICE__WITHOUT_FEES,
            PARAM_SORT to ListingSortOption.SORT_PRICE_ASC.getQueryString(false),
            PARAM_VALUE_PERCENTAGE to DEFAULT_VALUE_PERCENTAGE,
            PARAM_ZONE_STATS to DEFAULT_ZONE_STATS,
            PARAM_SH_STORE to LocalizationConfigurationHelper.getSHStoreId()
        )
    }
}
