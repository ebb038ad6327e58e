package com.belnevio

import app.diagnostics.InMobileCore
import app.diagnostics.runBlocking

/** Blocking form of the SDK's core API; the SDK must have been initialized through MMEController. */
class MME private constructor() {

    /** Whether this device is registered with the risk server. */
    val isRegistered: Boolean
        get() = runBlocking("1003", "MME:isRegistered:") {
            InMobileCore.instance.suspendableApi.isRegistered()
        }

    companion object {
        private val shared by lazy { MME() }

        @JvmStatic
        fun getInstance(): MME = shared
    }
}
