/*
 * Holds a listing ID, a quantity and that listing's Pricing entries, and is java.io.Serializable.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class ListingCost(val listingId : String,
                       val quantity : Int,
                       val prices : List<Pricing>) : Serializable
