/*
 * Contract the use case calls with non-blank codes, mapping each code to one result variant.
 */
package com.zalnevan.feature.orderlookup.usecase.data

import com.zalnevan.feature.orderlookup.usecase.ValidateOrderLookUpCodeResult

interface OrderLookupDataStore {

    suspend fun validateOrderLookUpCode(orderLookupCode: String): ValidateOrderLookUpCodeResult
}
