/*
 * Payload-free two-state result; Success and Failure are singleton objects.
 */
package com.zalnevan.feature.login.usecase.data

sealed class StoreTokenResult {
    object Success : StoreTokenResult()
    object Failure : StoreTokenResult()
}
