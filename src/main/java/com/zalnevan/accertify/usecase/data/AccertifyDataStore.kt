/*
 * Defines the backing operations the use cases call: config and kill flag reads, initialization
 * with server keys, list updates, key fetching, log sending and ref id creation.
 */
package com.zalnevan.accertify.usecase.data

import com.zalnevan.accertify.usecase.InitializeAccertifyResult
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.accertify.usecase.UpdateAccertifyListResult
import com.zalnevan.accertify.usecase.model.AccertifyConfig

interface AccertifyDataStore {
    val config: AccertifyConfig
    val isKillAccertify: Boolean

    suspend fun isInitialized(): Boolean
    /**
     * The serverKeys bytes have the same form that GetServerKeysResult.Success carries.
     */
    suspend fun initialize(
        config: AccertifyConfig,
        serverKeys: ByteArray
    ): InitializeAccertifyResult

    suspend fun updateList(url: String): UpdateAccertifyListResult
    suspend fun getServerKeys(): GetServerKeysResult

    suspend fun sendLogs(
        refId: String,
        url: String
    ): SendAccertifyLogsResult

    /**
     * This is the only member that is not suspending, so callers can create a ref id outside a
     * coroutine.
     */
    fun newRefId(): String
}
