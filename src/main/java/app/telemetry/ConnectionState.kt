package app.telemetry

/** The screen orientation a UBA orientation event records: active is portrait, inactive landscape. */
enum class ConnectionState(private val code: Int) {
    active(1),
    inactive(2);

    fun code(): Int = code
}
