/*
 * Converts a throwable into a JSON object holding its class name, its message (empty when null)
 * and its stack frames as strings, built through an ExceptionReport.
 */
package app.capture2

import org.json.JSONArray
import org.json.JSONObject

class ThrowableReport(val throwable: Throwable) {
    fun toJson(): JSONObject {
        val report = ExceptionReport(
            throwable.javaClass.name,
            throwable.message ?: "",
            throwable.stackTrace.map { it.toString() }
        )

        val errorJO = JSONObject()
        errorJO.put("UnhandledExceptionName", report.name)
        errorJO.put("UnhandledExceptionReason", report.reason)

        val callStackJA = JSONArray()
        for ((idx, function) in report.callStack.withIndex()) {
            callStackJA.put(function)
            // cap the call stack at 100 entries
            if (idx >= 99) {
                callStackJA.put("---BACKTRACE STOPPED AT 100 ENTRIES---")
                break
            }
        }
        errorJO.put("UnhandledExceptionCallStack", callStackJA)

        return errorJO
    }
}
