/*
 * Works out, once at construction, facts about a listing's seats: a main listing id, the distinct
 * listing ids and whether everything is general admission.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class BlendedManager(val listing: Listing) : Serializable {

    private var mIsCurrencyConversionApplied: Boolean = false
    var mMainListingId: String?
    private var mUniqueListingIds: Set<String>
    private var mIsAllGeneralAdmission: Boolean

    init {
        mMainListingId = determineMainListingId()
        mUniqueListingIds = determineUniqueListingIds()
        mIsAllGeneralAdmission = determineIsAllGeneralAdmission()
    }

    private fun determineIsAllGeneralAdmission(): Boolean {
        val listingIsGA: Int = listing.isGA
        // number of seats that are not general admission
        val nonGaSeats: Int = listing.seats.filter { it.isGA == 0 }.size
        // True only when the listing flag is 1 and no seat has flag 0; seat values other than 0 do
        // not block it.
        return listingIsGA == 1 && nonGaSeats == 0
    }

    private fun determineMainListingId(): String? {
        // No seats gives an empty string rather than null; otherwise it is the first seat's id,
        // which may itself be null.
        return if (listing.seats.isEmpty()) "" else listing.seats[0].listingId
    }

    private fun determineUniqueListingIds(): Set<String> {
        // Null ids are dropped and duplicates collapse, so seats from listings A, A and B yield
        // {A, B}.
        return listing.seats.map { it.listingId }.filterNotNull().toSet()
    }
}
