/*
 * Maps raw item availability strings to AVAILABLE or UNAVAILABLE, and falls back to UNKNOWN__ for
 * anything else.
 */
package com.zalnevan.experiences.checkout.graphql.type

import com.apollographql.apollo.api.EnumValue

enum class ShoppingItemStatus(override val rawValue: String) : EnumValue {
  AVAILABLE("AVAILABLE"),
  UNAVAILABLE("UNAVAILABLE"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Matches rawValue exactly, so "SOLD_OUT" or "available" returns UNKNOWN__ instead of
     * throwing.
     */
    fun safeValueOf(rawValue: String): ShoppingItemStatus {
      for (enumValue in values()) {
        if (enumValue.rawValue == rawValue) return enumValue
      }
      return UNKNOWN__
    }
  }
}
