/*
 * Pairs a seller listing status with a count of listings.
 */
package com.zalnevan.sell.viewmodel

import com.zalnevan.core.models.mytickets.SellerListingStatus

data class ListingStatusResponse(val sellerListingStatus: SellerListingStatus, val count: Int)
