/*
 * Emits one successful explore item with no data at the given position, default 8, then completes.
 */
package com.zalnevan.home.usecase

import com.zalnevan.home.HomeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class BuildExplore {
    operator fun invoke(position: Int = 8): Flow<Result<HomeItem>> = flowOf(
        Result.success(
            HomeItem(
                null, HomeItem.EXPLORE,
                position
            )
        )
    )
}
