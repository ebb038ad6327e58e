/*
 * Runs device-data work for callers on a shared background coroutine scope. Each public entry
 * point launches a job through launchWithMmeCallback with its own code and label. Inside that job,
 * getImpl builds the engine from InMobileCore. start calls sendPayload and then fetchSignatures,
 * and both sendDeviceData overloads call sendEvent after those two. getInstanceSuspendable instead
 * returns the core's wrapper directly on the calling thread, while every method reads and may
 * overwrite the shared guard fields.
 */
package com.belnevio

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.diagnostics.InMobileCore
import app.diagnostics.launchWithMmeCallback
import app.telemetry.MmeWrapper as DeviceDataEngine

object MMEWrapper {
    // Guard counters, updated by the consistency checks in this object.
    @JvmField
    var guardState: Int = 91
    @JvmField
    var guardIncrement: Int = 1
    @JvmField
    var guardModulus: Int = 2

    /**
     * The Default dispatcher keeps engine work off the caller's thread, and SupervisorJob means
     * one failed launch does not cancel the other jobs in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    @JvmField
    var guardExpected: Int = 0

    init {
        val state = guardState
        // With the starting values, (1 + 91) * 91 = 8372 and 8372 % 2 = 0, which matches
        // guardZero(), so this block is skipped. While guardIncrement is 1 and guardModulus is 2,
        // the product of two consecutive integers is even.
        if ((guardIncrement + state) * state % guardModulus != guardZero()) {
            val current = guardState
            if (current * (guardIncrement + current) % guardModulus != 0) {
                guardState = guardReset()
                guardExpected = 3
            }
            guardState = guardReset()
            guardExpected = 91
        }
    }

    @JvmStatic
    fun guardReset(): Int = 6

    @JvmStatic
    fun guardUnit(): Int = 1

    @JvmStatic
    fun guardZero(): Int = 0

    @JvmStatic
    fun guardDivisor(): Int = 2

    private fun getImpl(context: Context?): DeviceDataEngine {
        // Every caller invokes getImpl from inside its launch block, so this exception is thrown
        // inside the coroutine, not on the caller's thread.
        if (context == null) throw InvalidParameterException("MISSING_PARAMETER : APP", "Context is null during initialize")
        val provider = InMobileCore
        // With the initial values, (6 + 1) * 6 = 42 and 42 % 2 = 0, which equals the starting
        // guardExpected of 0.
        if ((guardReset() + guardIncrement) * guardReset() % guardModulus != guardExpected) {
            guardExpected = guardReset()
        }
        val state = guardState
        if (state * (guardIncrement + state) % guardDivisor() != 0) {
            guardState = 16
            guardExpected = 47
        }
        // Each call goes through initializeCore again instead of caching the engine in this
        // object.
        return provider.initializeCore(context).platformHelper
    }

    fun sendDeviceData(context: Context?, transactionId: String? = null, disclosureMap: Map<MMEConstants.DISCLOSURES, Boolean>? = null, callback: MMEWrapperCallback) {
        val state = guardState
        if (state * (guardIncrement + state) % guardModulus != 0) {
            guardState = 13
            guardExpected = guardReset()
        }
        scope.launchWithMmeCallback("9000", "MMEWrapper:sendDeviceData:", callback) {
            getImpl(context).let { engine: DeviceDataEngine ->
                with(engine) {
                    sendPayload()
                    fetchSignatures()
                    // A null transactionId becomes an empty string and a null disclosure map
                    // becomes an empty map. Otherwise each key is replaced by its enum constant
                    // name, keeping the same Boolean value.
                    sendEvent(transactionId.orEmpty(), disclosureMap?.mapKeys { it.key.name }.orEmpty())
                }
            }
        }
        // Runs on the caller's thread right after the job is scheduled, usually before the engine
        // calls have finished.
        val current = guardState
        if ((guardIncrement + current) * current % guardModulus != guardExpected) {
            guardState = guardReset()
            guardExpected = guardReset()
        }
    }

    fun getInstanceSuspendable(context: Context): MMEWrapperSuspendable {
        val reset = guardReset()
        val state = guardState
        val increment = guardIncrement
        if ((state + increment) * state % guardModulus != guardExpected) {
            guardState = 72
            guardExpected = 45
        }
        if (reset * (increment + reset) % guardDivisor() != 0) {
            guardState = 12
            guardExpected = 54
        }
        // Does not go through getImpl, so its null-context check does not apply here.
        return InMobileCore.initializeCore(context).wrapper
    }

    fun sendDeviceData(context: Context?, callback: MMEWrapperCallback) {
        val state = guardState
        if ((guardIncrement + state) * state % guardModulus != guardExpected) {
            guardState = 10
            guardExpected = guardReset()
        }
        scope.launchWithMmeCallback("9002", "MMEWrapper:sendDeviceData:", callback) {
            getImpl(context).let { engine: DeviceDataEngine ->
                with(engine) {
                    sendPayload()
                    fetchSignatures()
                    // Same sequence as the other overload, but with no transaction id or
                    // disclosures.
                    sendEvent("", emptyMap())
                }
            }
        }
    }

    fun start(context: Context?, callback: MMEWrapperCallback) {
        // Earlier calls may have overwritten guardExpected. If 42 % 2 = 0 no longer matches it,
        // both guard fields are rewritten before the launch.
        if ((guardReset() + guardIncrement) * guardReset() % guardModulus != guardExpected) {
            guardState = guardReset()
            guardExpected = 93
        }
        val state = guardState
        if ((guardIncrement + state) * state % guardModulus != guardExpected) {
            guardState = guardReset()
            guardExpected = guardReset()
        }
        scope.launchWithMmeCallback("9001", "MMEWrapper:start:", callback) {
            getImpl(context).let { engine: DeviceDataEngine ->
                with(engine) {
                    sendPayload()
                    // No sendEvent here, so start only sends the payload and fetches signatures.
                    fetchSignatures()
                }
            }
        }
    }
}
