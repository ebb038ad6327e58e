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

// The key store writes each key as it is made, so there is nothing left to flush.
private fun app.telemetry.KeyStoreCrypto.flush() = Unit

// The key store's state as the job reports it: the public key this device signs with.
private fun app.telemetry.KeyStoreCrypto.snapshot(): Any? = publicKey2
