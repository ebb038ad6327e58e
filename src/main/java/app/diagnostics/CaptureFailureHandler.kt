package app.diagnostics

import kotlinx.serialization.json.JsonArray

/** Logs a failed capture of [logType] and substitutes an empty array for its data. */
internal class HandleCaptureLambda(private val logType: LogType) :
    Function1<DatumResult, JsonArray> {
    override fun invoke(err: DatumResult): JsonArray =
        captureFailed(err)

    private fun captureFailed(err: DatumResult): JsonArray {
        Journal.trace("${logType.name} capture failed: $err")

        // Returns an empty array instead of throwing, so one failed capture still leaves an entry
        // for its type.
        return JsonArray(emptyList())
    }
}
