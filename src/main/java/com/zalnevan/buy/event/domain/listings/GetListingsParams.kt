/*
 * Carries every query value for one listings request, such as the event, start and quantity, price
 * bounds, feature and delivery filters, and sort option.
 */
package com.zalnevan.buy.event.domain.listings

import com.zalnevan.inventory.ListingSortOption
import java.math.BigDecimal

/**
 * The map section and zone filters default to null, so callers can leave them out.
 */
data class GetListingsParams(val eventId: String,
  val start: Int,
  val quantity: Int,
  val minPrice: BigDecimal?,
  val maxPrice: BigDecimal?,
  val allInPrice: Boolean,
  val deliverySelections: String,
  val includedFeatures: String,
  val excludedFeatures: String,
  val sortOption: ListingSortOption,
  val appVersion: String,
  val storeId: String,
  val usePRanking: Boolean,
  val userGuid: String?,
  val mapSearchSectionIds: Set<String>? = null,
  val mapSearchZoneIds: Set<String>? = null,
  val numberRows: Int
)
