/*
 * Each public call wraps its work in a suspend block for launchWithCallback, which reports either
 * the result map or an InMobileException tagged with that call's method code. Only initiate builds
 * the core through initializeCore; sendLogs and requestListUpdate go through
 * InMobileCore.instance.
 */
package com.belnevio

import android.app.Application
import app.diagnostics.InMobileCore
import app.diagnostics.toInMobileException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Callback form of [MMEControllerSuspendable]: each call runs in the background and ends in one
 * call of the callback.
 */
class MMEController private constructor() {
    /**
     * SupervisorJob keeps one failed call from cancelling the scope, so later calls still launch;
     * Dispatchers.IO keeps network work off the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun initiate(
        application: Application,
        accountGUID: String,
        serverKeysMessage: ByteArray,
        applicationID: String,
        serverURL: String,
        callback: InMobileStringObjectMapCallback
    ) = launchWithCallback("2001", callback) {
        InMobileCore.initializeCore(application).controller
            .initiate(accountGUID, serverKeysMessage, applicationID, serverURL)
    }

    fun sendLogs(transactionID: String, serverURL: String, callback: InMobileStringObjectMapCallback) =
        launchWithCallback("2002", callback) {
            InMobileCore.instance.controller.sendLogs(transactionID, serverURL)
        }

    fun requestListUpdate(listTypes: List<String>, serverURL: String, callback: InMobileStringObjectMapCallback) =
        launchWithCallback("2003", callback) {
            InMobileCore.instance.controller.requestListUpdate(listTypes, serverURL)
        }

    private fun launchWithCallback(
        methodCode: String,
        callback: InMobileStringObjectMapCallback,
        block: suspend () -> Map<String, Any>?
    ) {
        scope.launch {
            // runCatching catches every Throwable, so each launch ends in a callback; callbacks
            // run on an IO worker thread, and a null result arrives as an empty map, never null.
            runCatching { block() }
                .onSuccess { callback.onComplete(it?.toMutableMap() ?: mutableMapOf(), null) }
                .onFailure { callback.onComplete(null, it.toInMobileException(methodCode)) }
        }
    }

    companion object {
        /**
         * A lazy singleton, so the process has one controller and one scope shared by every
         * caller.
         */
        private val shared by lazy { MMEController() }

        @JvmStatic
        fun getInstance(): MMEController = shared
    }
}
