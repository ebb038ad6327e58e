/*
 * Wraps a callback-based SDK (MMEController, MME, MMEUtilities) behind the AccertifyDataStore
 * interface and exposes each operation as a suspend function. Each suspend method switches to the
 * IO dispatcher and, where the SDK reports back through InMobileStringObjectMapCallback, waits on
 * a continuation until onComplete runs. Every error path, whether thrown or delivered to the
 * callback, goes through the private ErrorReporter extension at the bottom with a "where" tag, and
 * then returns a Failure result instead of throwing. The environment config and the kill switch
 * are read fresh on each property access, not cached.
 */
package com.zalnevan.accertify.data

import android.app.Application
import com.belnevio.InMobileException
import com.belnevio.InMobileStringObjectMapCallback
import com.belnevio.MME
import com.belnevio.MMEController
import com.belnevio.MMEUtilities
import com.zalnevan.accertify.usecase.InitializeAccertifyResult
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.accertify.usecase.UpdateAccertifyListResult
import com.zalnevan.accertify.usecase.data.AccertifyDataStore
import com.zalnevan.accertify.usecase.data.GetServerKeysResult
import com.zalnevan.accertify.usecase.model.AccertifyConfig
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.kotlinx.coroutines.DispatcherProvider
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.library.environment.usecase.GetApiEnvironmentName
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * These values become the "where" tag in error reports, so a logged failure shows which operation
 * produced it.
 */
private const val WHERE_GET_SERVER_KEYS = "GetServerKeys"
private const val WHERE_INITIALIZE = "Initialize"
private const val WHERE_IS_INITIALIZED = "IsInitialized"
private const val WHERE_SEND_LOGS = "SendLogs"
private const val WHERE_UPDATE_LIST = "UpdateList"

class NetworkAccertifyDataStore(
    private val application: Application,
    private val getApiEnvironmentName: GetApiEnvironmentName,
    private val mmeController: MMEController,
    private val mme: MME,
    private val errorReporter: ErrorReporter,
    private val configDataStore: ConfigDataStore,
    private val dispatchers: DispatcherProvider
) : AccertifyDataStore {

    /**
     * Only the exact string "Development" selects STAGE; every other name, including a differently
     * cased one, falls through to PROD.
     */
    override val config: AccertifyConfig
        get() = when (getApiEnvironmentName()) {
            "Development" -> AccertifyConfig.STAGE
            else -> AccertifyConfig.PROD
        }

    override val isKillAccertify: Boolean
        get() = configDataStore.isKillAccertify()

    @Suppress("TooGenericExceptionCaught")
    override suspend fun getServerKeys(): GetServerKeysResult = withContext(dispatchers.io()) {
        try {
            // Any exception while reading this file, such as the file being absent, is reported
            // and returned as Failure, not propagated.
            val serverKeysMessage = MMEUtilities.readServerKeysMessage(
                application,
                "accertify_server_keys.json"
            )
            GetServerKeysResult.Success(serverKeysMessage)
        } catch (e: Exception) {
            errorReporter.logAccertifyException(e, WHERE_GET_SERVER_KEYS)
            GetServerKeysResult.Failure(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun initialize(
        config: AccertifyConfig,
        serverKeys: ByteArray
    ): InitializeAccertifyResult = withContext(dispatchers.io()) {
        try {
            // suspendCoroutine resumes only when onComplete runs, so this call stays suspended
            // until the SDK calls back. It does not react to caller cancellation while it waits.
            suspendCoroutine<InitializeAccertifyResult> { continuation ->
                mmeController.initiate(
                    application,
                    config.accountGuid,
                    serverKeys,
                    config.appId,
                    config.url,
                    object : InMobileStringObjectMapCallback {
                        // The result map is ignored here: the presence of an exception alone
                        // decides the outcome, and Failure carries the SDK's jsonString.
                        override fun onComplete(map: MutableMap<String, Any>?, e: InMobileException?) {
                            if (e != null) {
                                errorReporter.logAccertifyException(e, WHERE_INITIALIZE)
                                continuation.resume(InitializeAccertifyResult.Failure(e, e.jsonString))
                            } else {
                                continuation.resume(InitializeAccertifyResult.Success)
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            // This catch covers exceptions thrown while starting initiate, before any callback. It
            // also catches exceptions coming out of the suspended block.
            errorReporter.logAccertifyException(e, WHERE_INITIALIZE)
            InitializeAccertifyResult.Failure(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun isInitialized(): Boolean = withContext(dispatchers.io()) {
        try {
            // Any exception while reading the registration flag is reported and treated as not
            // initialized.
            mme.isRegistered
        } catch (e: Exception) {
            errorReporter.logAccertifyException(e, WHERE_IS_INITIALIZED)
            false
        }
    }

    /**
     * Hyphens are stripped, so "123e4567-e89b-12d3-a456-426614174000" becomes the 32-character
     * "123e4567e89b12d3a456426614174000".
     */
    override fun newRefId(): String = UUID.randomUUID().toString().replace(Regex("[-]+"), "")

    @Suppress("TooGenericExceptionCaught")
    override suspend fun sendLogs(refId: String, url: String): SendAccertifyLogsResult =
        withContext(dispatchers.io()) {
            try {
                // Unlike initialize and updateList, this wait is cancellable, so cancelling the
                // caller ends the wait without waiting for onComplete.
                suspendCancellableCoroutine<SendAccertifyLogsResult> { continuation ->
                    mmeController.sendLogs(
                        refId,
                        url,
                        object : InMobileStringObjectMapCallback {
                            override fun onComplete(map: MutableMap<String, Any>?, e: InMobileException?) {
                                if (e != null) {
                                    // The refId is passed along so the report gets an
                                    // accertify_ref_id tag that ties the failure to this upload.
                                    errorReporter.logAccertifyException(e, WHERE_SEND_LOGS, refId)
                                    continuation.resume(SendAccertifyLogsResult.Failure(e, e.jsonString))
                                } else {
                                    // Success returns the same refId so the caller can match the
                                    // result to the request it made.
                                    continuation.resume(SendAccertifyLogsResult.Success(refId))
                                }
                            }
                        }
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the general catch, so a cancelled send
                // propagates instead of being reported as a Failure.
                throw e
            } catch (e: Exception) {
                errorReporter.logAccertifyException(e, WHERE_SEND_LOGS, refId)
                SendAccertifyLogsResult.Failure(e)
            }
        }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun updateList(url: String): UpdateAccertifyListResult =
        withContext(dispatchers.io()) {
            try {
                // Three lists are requested in one call, and a single callback decides the result
                // for all of them. As in initialize, this wait is not cancellable.
                suspendCoroutine<UpdateAccertifyListResult> { continuation ->
                    mmeController.requestListUpdate(
                        listOf("ROOT_SIG", "MW_SIG", "LOG_CONFIG"),
                        url,
                        object : InMobileStringObjectMapCallback {
                            override fun onComplete(map: MutableMap<String, Any>?, e: InMobileException?) {
                                if (e != null) {
                                    errorReporter.logAccertifyException(e, WHERE_UPDATE_LIST)
                                    continuation.resume(UpdateAccertifyListResult.Failure(e, e.jsonString))
                                } else {
                                    continuation.resume(UpdateAccertifyListResult.Success)
                                }
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                errorReporter.logAccertifyException(e, WHERE_UPDATE_LIST)
                UpdateAccertifyListResult.Failure(e)
            }
        }
}

/**
 * Builds the tag map for logHandledException. accertifyRefId defaults to an empty string, so
 * callers that pass no refId get no ref-id tag.
 */
private fun ErrorReporter.logAccertifyException(
    exception: Exception,
    methodName: String,
    accertifyRefId: String = ""
) {
    // Only an InMobileException provides a debug and localized message. Any other exception is
    // logged with an empty error_message.
    val message = if (exception is InMobileException)
        "debug message is ${exception.debugMessage} localized message is ${exception.message}"
    else ""
    val mapTags = mutableMapOf(
        "where" to methodName,
        "error_message" to message
    )
    // A blank refId skips the tag, so reports from getServerKeys, initialize, isInitialized and
    // updateList never carry accertify_ref_id.
    if (accertifyRefId.isNotBlank()) {
        mapTags["accertify_ref_id"] = accertifyRefId
    }
    // The exception itself is passed along with the tags, so the report keeps its type and stack
    // trace next to the where and message tags.
    logHandledException(exception, mapTags)
}
