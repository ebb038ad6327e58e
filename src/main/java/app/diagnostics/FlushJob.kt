package app.diagnostics

import kotlinx.coroutines.CoroutineScope

internal class FlushJob(
    private val sseClient: LogSender
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Flush comes first, so the snapshot reflects the flushed state.
        sseClient.crypto.flush()
        return sseClient.crypto.snapshot()
    }
}
