package app.diagnostics

import app.telemetry.EmulatorDetector
import kotlinx.coroutines.CoroutineScope

internal class UploadRunner(private val sseClient: LogSender) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The scope is unused; the result is the emulator score computeScore reports for this client's
        // context.
        val context = sseClient.context
        return EmulatorDetector.computeScore(EmulatorDetector, context)
    }
}
