/*
 * Holds the per-status listing counts and the sales count for one seller.
 */
package com.zalnevan.sell

data class ListingCount(
    val active: Int,
    val inactive: Int,
    val expired: Int,
    val pending: Int,
    val sales: Int
)
