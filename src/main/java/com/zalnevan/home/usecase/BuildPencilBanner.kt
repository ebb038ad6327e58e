/*
 * Maps each pencil banner result for the home position into a home item result: a banner becomes a
 * PENCIL_BANNER item at the given position, default 1, and any failure is replaced by one with a
 * fixed message, losing the original cause.
 */
package com.zalnevan.home.usecase

import com.zalnevan.discover.pencilbanner.usecase.GetPencilBanner
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBanner
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBannerPosition
import com.zalnevan.home.HomeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BuildPencilBanner(private val getPencilBanner: GetPencilBanner) {
    private fun toHomeItem(pencilBanner: PencilBanner, position: Int) =
        HomeItem(
            pencilBanner,
            HomeItem.PENCIL_BANNER,
            position
        )
    operator fun invoke(position:Int=1): Flow<Result<HomeItem>> {
        return getPencilBanner.invoke(PencilBannerPosition.HOME).map {
            // Failures travel as values rather than exceptions, so a failed banner does not end
            // the flow.
            it.fold(
                onSuccess = { pencilBanner ->
                    Result.success(toHomeItem(pencilBanner, position))
                },
                onFailure = {
                    Result.failure(Exception("no pencil banner"))
                }
            )
        }
    }

}
