/*
 * Turns performer list results for one category into home screen items: each Result from
 * GetPerformerList, queried with the category id as a string, becomes one success HomeItem holding
 * the loaded data, type and position, or a failure with a fixed message.
 */
package com.zalnevan.home.usecase

import com.zalnevan.home.HomeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

class BuildCategory(private val getPerformerList: GetPerformerList) {
    suspend operator fun invoke(homeItemType: Int, position: Int, categoryId: Int): Flow<Result<HomeItem>> {
        return getPerformerList.invoke(categoryId.toString())
            .flatMapConcat { results ->
                if(results.isSuccess){
                    flowOf(
                        Result.success(
                            HomeItem(
                                results.getOrThrow(),
                                homeItemType,
                                position
                            )
                        )
                    )
                } else {
                    // The original error is dropped, so callers see only this generic message.
                    flowOf(Result.failure(Exception("BFN Category API fail")))
                }
            }
    }
}
