/*
 * Builds the query-parameter map for a listings request. Four caller-supplied values (listing id,
 * event id, app version, store id) are combined with fixed defaults, each stored under a private
 * key constant. Every value, flags and numbers included, is passed as a string.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

class CreateGetListingsReq {
  companion object {
    private const val PARAM_EVENT_ID = "eventId"
    private const val PARAM_START = "start"
    private const val PARAM_ROWS = "rows"
    private const val PARAM_HANDLE_NAME = "handleName"
    private const val PARAM_NATIVE_SOURCE = "nativeSource"
    private const val PARAM_SH_STORE = "shstore"
    private const val PARAM_NATIVE_VERSION = "nativeVersion"
    private const val PARAM_LISTING_ID = "listingIds"
    private const val PARAM_EDGE_CONTROL_ENABLED = "edgeControlEnabled"
    private const val PARAM_PRICING_SUMMARY = "pricingSummary"
    private const val PARAM_PRICE_TYPE = "priceType"
    private const val PARAM_VALUE_PERCENTAGE = "valuePercentage"
    private const val PARAM_ZONE_STATS = "zoneStats"

    /**
     * Defaults are kept as strings so they drop straight into the String-to-String map without
     * conversion.
     */
    private const val DEFAULT_ROWS = "50"
    private const val DEFAULT_HANDLE_NAME = "native"
    private const val DEFAULT_NATIVE_SOURCE = "ANDROID"
    private const val DEFAULT_EDGE_CONTROL_ENABLED = "true"
    private const val DEFAULT_PRICE__WITHOUT_FEES = "nonBundledPrice"
    private const val DEFAULT_VALUE_PERCENTAGE = "true"
    private const val DEFAULT_ZONE_STATS = "true"
  }

  /**
   * Returns a read-only map of thirteen entries. Every key is distinct, so no entry overwrites
   * another. Arguments are passed through unchecked, so an empty string becomes an empty parameter
   * value.
   */
  fun getListingsQuery(listingId: String, eventId: String, nativeVersion: String, shStoreId: String): Map<String, String> {
    return mapOf(
      PARAM_LISTING_ID to listingId,
      PARAM_PRICING_SUMMARY to "true", // default to get pricingSummary info.
      PARAM_EVENT_ID to eventId,
      PARAM_START to "0",
      PARAM_ROWS to DEFAULT_ROWS,
      PARAM_EDGE_CONTROL_ENABLED to DEFAULT_EDGE_CONTROL_ENABLED,
      PARAM_HANDLE_NAME to DEFAULT_HANDLE_NAME,
      PARAM_NATIVE_VERSION to nativeVersion,
      PARAM_NATIVE_SOURCE to DEFAULT_NATIVE_SOURCE,
      PARAM_PRICE_TYPE to DEFAULT_PRICE__WITHOUT_FEES,
      PARAM_VALUE_PERCENTAGE to DEFAULT_VALUE_PERCENTAGE,
      PARAM_ZONE_STATS to DEFAULT_ZONE_STATS,
      PARAM_SH_STORE to shStoreId
    )
  }
}
