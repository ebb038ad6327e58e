/*
 * Updates the store's list from its configured URL and turns any thrown Exception into a Failure
 * result.
 */
@file:JvmName("UpdateAccertifyListKt")

package com.zalnevan.accertify.usecase

import com.zalnevan.accertify.usecase.data.AccertifyDataStore

suspend fun AccertifyDataStore.updateAccertifyList(): UpdateAccertifyListResult = try {
    updateList(config.url)
} catch (e: Exception) {
    UpdateAccertifyListResult.Failure(e)
}
