package app.diagnostics

/**
 * The logs a client without the InMobile entitlement may still send: those of the authentication
 * side (device access, root checks, whitebox policies).
 */
internal object BasicLogs {
    fun names(): List<String> = listOf(
        LogType.DEVICE_ACCESS, LogType.ROOT_CHECK, LogType.ROOT_DEEP_CHECK, LogType.WHITEBOX_POLICY
    ).map { it.logName() }
}
