/*
 * Turns the data store's nullable banner streams into Result streams, so callers get a failure
 * instead of null. One overload looks banners up by filter id and the other by position. Both
 * apply the same check to every emission.
 */
package com.zalnevan.discover.pencilbanner.usecase

import com.zalnevan.discover.pencilbanner.usecase.model.PencilBanner
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBannerPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetPencilBanner(private val pencilBannerDataStore: PencilBannerDataStore) {

    operator fun invoke(
        filterId: String,
    ): Flow<Result<PencilBanner>> {
        return pencilBannerDataStore.getPencilBanner(filterId).map {
            // A banner with a null or empty message counts as absent: a message of "" yields the
            // failure "no pencil banner", just as a null banner does.
            if (it != null && !it.message.isNullOrEmpty()) {
                Result.success(it)
            } else {
                Result.failure(Exception("no pencil banner"))
            }
        }
    }

    operator fun invoke(
        position: PencilBannerPosition
    ): Flow<Result<PencilBanner>> {
        return pencilBannerDataStore.getPencilBanner(position).map {
            if (it != null && !it.message.isNullOrEmpty()) {
                Result.success(it)
            } else {
                Result.failure(Exception("no pencil banner"))
            }
        }
    }
}
