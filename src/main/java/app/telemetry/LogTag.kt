package app.telemetry

/** Codes of the errors the UBA part reports through logError. */
enum class LogTag(private val value: Int) {
    INIT(1),
    ORIENTATION(2),
    START(3),
    QUEUE_FLUSH_INTERRUPTED(4),
    QUEUE_FLUSH_FAILED(5),
    FLUSH_INTERRUPTED(6),
    JSON_BUILD_FAILED(7),
    VIEW_SCAN_FAILED(8),
    VIEW_TREE_FAILED(9);

    fun code(): Int = value
}
