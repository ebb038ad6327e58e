/*
 * Immutable pairing of a numeric listing id with the quantity requested for it.
 */
package com.zalnevan.checkout.api.insurance

data class ListingQuantityPair(val listingId: Int,val quantity: Int)
