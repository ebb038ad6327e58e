/*
 * The result of fetching replacement listings. Success carries the list, and each Failure case is
 * a singleton object, so a when over this sealed class can cover every case without an else
 * branch.
 */
package com.zalnevan.checkout.replacementlistings.usecase.data

import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing

sealed class ReplacementListingDataStoreResult {
    data class Success(val items: List<ReplacementListing>) : ReplacementListingDataStoreResult()

    sealed class Failure : ReplacementListingDataStoreResult() {
        object IllegalArguments : Failure()
        object NoReplacementListings : Failure()
        object Request : Failure()
        object ResponseHasErrors : Failure()
        object MissingData : Failure()
    }
}
