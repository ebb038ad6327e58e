/*
 * Checks an order lookup code against the server. The POST call runs on the IO dispatcher, and its
 * response becomes one of two results: one that requires setting a password and carries the
 * username, or one that does not and carries both the username and the GUID. Any exception becomes
 * Failure.
 */
package com.zalnevan.feature.orderlookup.data

import com.zalnevan.feature.orderlookup.data.model.ValidateOrderLookUpCodeReq
import com.zalnevan.feature.orderlookup.data.model.ValidateOrderLookUpCodeResp
import com.zalnevan.feature.orderlookup.usecase.ValidateOrderLookUpCodeResult
import com.zalnevan.feature.orderlookup.usecase.data.OrderLookupDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NetworkOrderLookupDataStore(private val api: OrderLookUpApi) : OrderLookupDataStore {

    override suspend fun validateOrderLookUpCode(orderLookupCode: String): ValidateOrderLookUpCodeResult =
            withContext(Dispatchers.IO) {
                try {
                    val resp: ValidateOrderLookUpCodeResp = api.validateOrderLookUpCode(
                            ValidateOrderLookUpCodeReq(
                                    orderLookupCode
                            )
                    )

                    // Only true leads to SetPasswordRequired; false falls to the else branch.
                    when (resp.requiresSetPassword) {
                        true -> ValidateOrderLookUpCodeResult.SetPasswordRequired(resp.username)
                        else -> ValidateOrderLookUpCodeResult.SetPasswordNotRequired(resp.username, resp.userGuid)
                    }
                } catch (exception: Exception) {
                    // Exceptions thrown by the call, including HTTP errors, all end here with no
                    // cause attached.
                    ValidateOrderLookUpCodeResult.Failure
                }
            }
}
