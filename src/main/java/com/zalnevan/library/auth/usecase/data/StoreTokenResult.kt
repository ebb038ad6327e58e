/*
 * Reports whether the data store saved the new token pair.
 */
package com.zalnevan.library.auth.usecase.data

sealed class StoreTokenResult {
    object Success: StoreTokenResult()
    object Failure: StoreTokenResult()
}
