package app.diagnostics

import android.util.Log

/** Logs exceptions that the SDK catches and does not pass on. */
object ExceptionLogger {
    private const val TAG = "SdkException"

    @JvmStatic
    fun logException(e: Throwable) {
        Log.w(TAG, e.message, e)
    }
}
