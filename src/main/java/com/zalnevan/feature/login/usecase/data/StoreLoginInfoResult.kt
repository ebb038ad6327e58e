/*
 * Two-state outcome of storing tokens with saved credentials: success or failure.
 */
package com.zalnevan.feature.login.usecase.data

sealed class StoreLoginInfoResult {
    object Success : StoreLoginInfoResult()
    object Failure : StoreLoginInfoResult()
}
