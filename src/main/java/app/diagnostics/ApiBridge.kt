/*
 * Wraps SDK API calls so that each one is reported to ApiStatsCollector before its block runs on
 * the IO dispatcher. Every failure reaches the caller as an InMobileException tagged with the
 * method code. The same shape comes in suspending, blocking and two callback-based launch
 * variants, and all of them share the exception mapping at the bottom.
 */
package app.diagnostics

import android.content.Context
import com.belnevio.InMobileCallback
import com.belnevio.InMobileException
import com.belnevio.InvalidParameterException
import com.belnevio.MMEWrapperCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Reports the API call, runs the block on the IO dispatcher and maps any failure to an InMobileException.
internal suspend fun <T> callSuspend(
    methodCode: String,
    apiStatsId: String,
    block: suspend () -> T
): T {
    return try {
        withContext(Dispatchers.IO) {
            // The stats report runs inside the try, so a failure there is mapped just like a
            // failure of the block.
            ApiStatsCollector.sendToChannel(apiStatsId)
            block()
        }
    } catch (t: Throwable) {
        throw t.toInMobileException(methodCode)
    }
}

// Blocking variant; the failure is mapped inside the coroutine and rethrown by runBlocking.
internal fun <T> runBlocking(
    methodCode: String,
    apiStatsId: String,
    block: suspend () -> T
): T {
    return kotlinx.coroutines.runBlocking(Dispatchers.IO) {
        runCatching {
            ApiStatsCollector.sendToChannel(apiStatsId)
            block()
        }.getOrElse { throw it.toInMobileException(methodCode) }
    }
}

internal fun CoroutineScope.launchWithCallback(
    methodCode: String,
    apiStatsId: String,
    callback: InMobileCallback,
    block: suspend () -> Any?
) {
    // Returns at once, and the callback is invoked later on an IO thread with either the result or
    // the mapped exception, never both.
    launch(Dispatchers.IO) {
        val result = runCatching {
            ApiStatsCollector.sendToChannel(apiStatsId)
            block()
        }
        result.onSuccess { callback.onComplete(it, null) }
        result.onFailure { callback.onComplete(null, it.toInMobileException(methodCode)) }
    }
}

internal fun CoroutineScope.launchWithMmeCallback(
    methodCode: String,
    apiStatsId: String,
    callback: MMEWrapperCallback,
    block: suspend () -> Map<String, Any?>
) {
    launch(Dispatchers.IO) {
        val result = runCatching {
            ApiStatsCollector.sendToChannel(apiStatsId)
            block()
        }
        // The boolean tells the callback which of the other two arguments is set.
        result.onSuccess { callback.onComplete(true, it, null) }
        result.onFailure { callback.onComplete(false, null, it.toInMobileException(methodCode)) }
    }
}

internal fun initialize(context: Context?): Context {
    if (context == null) {
        throw InvalidParameterException(
            "MISSING_PARAMETER : APP",
            "Context is null during initialize"
        )
    }
    // This is reached only with a non-null context, which is returned so that callers get a
    // non-nullable value.
    InMobileCore.initializeCore(context)
    return context
}

// SDK exceptions keep their type; anything else is logged and wrapped in a generic InMobileException.
internal fun Throwable.toInMobileException(methodCode: String? = null): InMobileException {
    if (this is InMobileException) {
        // An existing method code is overwritten, so the last mapping wins, and calling without an
        // argument resets it to null.
        this.methodCode = methodCode
        return this
    }
    Logger.log("An internal exception made its way to the external API surface and will be reduced to a generic InMobileException. Original stacktrace follows.")
    Logger.logThrowable(this)
    // A throwable without a message falls back to its toString text.
    return InMobileException("INMOBILE_EXCEPTION", message ?: toString()).also {
        it.methodCode = methodCode
    }
}
