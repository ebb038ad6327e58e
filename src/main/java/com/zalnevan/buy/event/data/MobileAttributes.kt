/*
 * Wraps the single non-null flag mobileListingNotAllowed, with value-based equality.
 */
package com.zalnevan.buy.event.data

data class MobileAttributes (
    val mobileListingNotAllowed: Boolean
)
