/*
 * Maps raw GraphQL enum strings for aggregate price kinds to constants, and UNKNOWN__ absorbs any
 * value this enum does not list.
 */
package com.zalnevan.experiences.checkout.graphql.type

import com.apollographql.apollo.api.EnumValue

enum class AggregatePriceType(override val rawValue: String) : EnumValue {
  /**
   * Listing Prices
   */
  LISTING_PRICE("LISTING_PRICE"),
  FEES("FEES"),
  /**
   * Applicable Sales Tax
   */
  SALES_TAX("SALES_TAX"),
  TOTAL_PRICE("TOTAL_PRICE"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Scans values() for an exact, case-sensitive rawValue match. Unlike valueOf it never throws,
     * so "listing_price" or a newly added server value returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): AggregatePriceType {
      for (enumValue in values()) {
        if (enumValue.rawValue == rawValue) return enumValue
      }
      return UNKNOWN__
    }
  }
}
