/*
 * Routes logging to android.util.Log.println under one fixed tag. Journal's convenience methods
 * delegate to its Logger, a BaseLogger subclass. BaseLogger's priority methods all end in
 * Journal.write. EngineLog.Logger and the top-level Logger are further BaseLogger instances that
 * reach the same sink, so the priority is all that differs between their calls.
 */
package app.diagnostics

import android.util.Log

/**
 * The engine's log. Its loggers write to android.util.Log under one tag; Journal, EngineLog and Logger
 * are the names the engine's files call it by.
 */
object Journal {
    private const val TAG = "InMobile"

    open class Logger : EngineLog.BaseLogger()

    val logger = Logger()

    fun log(message: String) = logger.log(Log.DEBUG, message)

    fun logError(message: String, cause: Throwable) = logger.logError(cause) { message }

    fun trace(message: String) = logger.trace(message)

    /**
     * The Log tag stays fixed, so the caller's tag is folded into the message. verbose(Log.WARN,
     * "net", "x") logs "net: x".
     */
    fun verbose(priority: Int, tag: String, message: String) = logger.log(priority, "$tag: $message")

    internal fun write(priority: Int, message: String) {
        Log.println(priority, TAG, message)
    }
}

object EngineLog {
    open class BaseLogger {
        fun log(priority: Int, message: String) = Journal.write(priority, message)

        /**
         * The throwable is turned into its full stack-trace text and logged as a message.
         */
        fun logThrowable(priority: Int, cause: Throwable) = log(priority, Log.getStackTraceString(cause))

        fun log(message: String) = log(Log.DEBUG, message)

        fun logThrowable(cause: Throwable) = logThrowable(Log.DEBUG, cause)

        fun info(message: String) = log(Log.INFO, message)

        fun fatal(cause: Throwable) = logThrowable(Log.ERROR, cause)

        fun error(cause: Throwable) = logThrowable(Log.ERROR, cause)

        fun i(message: String) = log(Log.INFO, message)

        fun e(message: String) = log(Log.ERROR, message)

        fun warn(message: String) = log(Log.WARN, message)

        fun trace(message: String) = log(Log.VERBOSE, message)

        fun warnThrowable(cause: Throwable) = logThrowable(Log.WARN, cause)

        fun info(message: () -> String) = logInfo(null, message)

        fun error(cause: Throwable? = null, message: () -> String) = logError(cause, message)
    }

    object Logger : BaseLogger()

    val logger: BaseLogger = Logger

    /**
     * As with Journal.verbose, the tag becomes a prefix of the message text, followed by the stack
     * trace.
     */
    fun e(tag: String, cause: Throwable) = Logger.log(Log.ERROR, "$tag: ${Log.getStackTraceString(cause)}")

    fun i(tag: String, cause: Throwable) = Logger.log(Log.INFO, "$tag: ${Log.getStackTraceString(cause)}")
}

object Logger : EngineLog.BaseLogger()
