/*
 * Snapshots the stack traces of all live threads into a JSON array, one object per thread holding
 * its name, state and frames. It returns that array along with the top frame of the thread named
 * currentThread. When onlyCurrent is set, the result holds just that thread.
 */
package app.capture2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ThreadDump {
    fun collectThreadDump(currentThread: String, onlyCurrent: Boolean): ThreadDumpResult {
        var result = JSONArray()
        var firstFrame = ""
        for ((key, value) in Thread.getAllStackTraces()) {
            val isCurrent = key.name == currentThread
            try {
                val thread = JSONObject()
                thread.put("title", key.name)
                thread.put("state", key.state)
                val trace = JSONArray()
                for (frame in value) {
                    // Only the first frame of the matching thread is kept. If that thread has an
                    // empty trace, firstFrame stays empty.
                    if (isCurrent && firstFrame.isEmpty()) firstFrame = frame.toString()
                    trace.put(frame.toString())
                }
                thread.put("backtrace", trace)
                if (!isCurrent || !onlyCurrent) {
                    result.put(thread)
                } else {
                    // Threads added before the match are discarded and the loop stops. If no
                    // thread name matches, every thread remains in the result.
                    result = JSONArray()
                    result.put(thread)
                    break
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return ThreadDumpResult(result, firstFrame)
    }
}
