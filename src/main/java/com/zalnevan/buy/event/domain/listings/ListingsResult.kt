/*
 * Models the states of a listings load: loading, error, or one of three loaded cases that each
 * hold a non-null Listings.
 */
package com.zalnevan.buy.event.domain.listings

import com.zalnevan.inventory.models.Listings

sealed class ListingsResult {
  object OnLoading : ListingsResult()
  object OnError : ListingsResult()
  data class OnInitialListingsLoaded(val listings: Listings) : ListingsResult()
  data class OnLoadMoreListingsLoaded(val listings: Listings) : ListingsResult()
  data class OnFilteredListingsLoaded(val listings: Listings) : ListingsResult()
}
