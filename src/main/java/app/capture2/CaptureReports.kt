package app.capture2

import org.json.JSONArray

/** The threads' traces, and the first frame of the current thread. */
data class ThreadDumpResult(val threads: JSONArray, val firstFrame: String)

/** An uncaught throwable: its class name, its message and its stack frames. */
data class ExceptionReport(val name: String, val reason: String, val callStack: List<String>)
