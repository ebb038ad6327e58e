package app.diagnostics

import android.util.Log

/**
 * If building the message throws, that error goes to fatal and the cause's description, or fixed
 * text when it is blank or missing, is logged instead.
 */
fun EngineLog.BaseLogger.logInfo(
    cause: Throwable? = null,
    messageLazy: () -> String
) {

    val messageText = runCatching { messageLazy() }.getOrElse {

        info("Error resolving message")
        fatal(it)
        cause?.localizedMessage
            ?.takeIf { it.isNotBlank() } ?: "(No error description available)"
    }

    log(Log.INFO, messageText)
    cause?.let {
        logThrowable(Log.INFO, it)
    }

}

/**
 * Same fallback as logInfo, at error level.
 */
fun EngineLog.BaseLogger.logError(
    cause: Throwable? = null,
    messageLazy: () -> String
) {

    val messageText = runCatching { messageLazy() }.getOrElse {

        info("Error resolving message")
        fatal(it)
        cause?.localizedMessage
            ?.takeIf { it.isNotBlank() } ?: "(No error description available)"
    }

    log(Log.ERROR, messageText)
    cause?.let {
        logThrowable(Log.ERROR, it)
    }

}

/**
 * Same fallback as logInfo, at warning level.
 */
fun EngineLog.BaseLogger.logWarning(
    cause: Throwable? = null,
    messageLazy: () -> String
) {

    val messageText = runCatching { messageLazy() }.getOrElse {

        info("Error resolving message")
        fatal(it)
        cause?.localizedMessage
            ?.takeIf { it.isNotBlank() } ?: "(No error description available)"
    }

    log(Log.WARN, messageText)
    cause?.let {
        logThrowable(Log.WARN, it)
    }

}
