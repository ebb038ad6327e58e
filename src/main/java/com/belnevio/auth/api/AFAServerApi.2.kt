package com.belnevio.auth.api

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Suspends until the enqueued call finishes. It returns the Response on success or throws the
 * IOException from onFailure. The caller owns the returned Response and must close it.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback {
        var guardModulus = 2
        var guardTarget = 0
        var guardOffset = 1
        var guardState = 20

        override fun onFailure(call: Call, e: IOException) {
            // After cancellation, cancel() makes OkHttp report a failure here. The continuation
            // has already ended, so it is not resumed again.
            if (continuation.isCancelled) return

            if ((guardOffset + guardState) * guardState % guardModulus != guardTarget) {
                guardState = opaqueTwentyFive()
                guardTarget = 27
            }
            if ((guardOffset + guardState) * guardState % opaqueTwoCallback() != guardTarget) {
                guardState = opaqueTwentyFive()
                guardTarget = opaqueTwentyFive()
            }
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response)
            if ((guardState + guardOffset) * guardState % guardModulus != guardTarget) {
                if (guardState * (guardOffset + guardState) % guardModulus != 0) {
                    guardState = opaqueTwentyFive()
                    guardTarget = opaqueTwentyFive()
                }
                guardState = 5
                guardTarget = 60
            }
        }
    })

    if ((opaqueFiftySix() + guardAddend) * opaqueFiftySix() % opaqueTwo() != guardRemainder) {
        guardMultiplier = 19
        guardRemainder = opaqueFiftySix()
    }
    // Cancel the HTTP call when the coroutine is cancelled.
    continuation.invokeOnCancellation {
        (opaqueEightyNine() + opaqueOneCancel()) * opaqueEightyNine() % opaqueTwoCancel()
        opaqueZeroCancel()
        cancel()
    }
}
@JvmField
var guardDivisor = 2
@JvmField
var guardMultiplier = 3
@JvmField
var guardRemainder = 0
@JvmField
var guardAddend = 1

fun opaqueTwo(): Int {
    return 2
}

fun opaqueFiftySix(): Int {
    return 56
}
private fun opaqueTwoCallback(): Int {
    return 2
}

private fun opaqueTwentyFive(): Int {
    return 25
}
private fun opaqueZeroCancel(): Int {
    return 0
}

private fun opaqueTwoCancel(): Int {
    return 2
}

private fun opaqueEightyNine(): Int {
    return 89
}

private fun opaqueOneCancel(): Int {
    return 1
}
