/*
 * Emits a VIEW_ZATCA home item at the given position when shouldShowZatca.execute() is true,
 * otherwise a failure. @JvmOverloads lets Java callers omit position.
 */
package com.zalnevan.home.usecase

import com.zalnevan.home.HomeItem
import com.zalnevan.zatca.ShouldShowZatca
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetZatca(private val shouldShowZatca: ShouldShowZatca) {
    @JvmOverloads
    operator fun invoke(position: Int = 5): Flow<Result<Any?>> {
      return  if(shouldShowZatca.execute()) {
            flowOf(Result.success(HomeItem(null, HomeItem.VIEW_ZATCA, position)))
        }
        else flowOf(Result.failure(Exception("not located in Saudi Arabia")))
    }
}
