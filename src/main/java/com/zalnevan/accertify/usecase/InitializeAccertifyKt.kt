/*
 * Shared initialization flow that fetches server keys, then initializes the store with its config
 * and those keys; key-fetch failures and thrown exceptions both become a Failure result.
 */
@file:JvmName("InitializeAccertifyKt")

package com.zalnevan.accertify.usecase

import com.zalnevan.accertify.usecase.data.AccertifyDataStore
import com.zalnevan.accertify.usecase.data.GetServerKeysResult

suspend fun initializeAccertify(dataStore: AccertifyDataStore): InitializeAccertifyResult =
  try {
    // On Success, the store's own initialize result is returned unchanged.
    when (val serverKeysResult = dataStore.getServerKeys()) {
      is GetServerKeysResult.Success ->
        dataStore.initialize(
          config = dataStore.config,
          serverKeys = serverKeysResult.serverKeys
        )
      is GetServerKeysResult.Failure -> InitializeAccertifyResult.Failure(serverKeysResult.exception)
    }
  } catch (exception: Exception) {
    InitializeAccertifyResult.Failure(exception)
  }
