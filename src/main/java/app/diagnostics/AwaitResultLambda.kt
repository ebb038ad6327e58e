package app.diagnostics

import kotlinx.coroutines.CoroutineScope

/**
 * Hands back the sender's message digest object directly.
 */
internal fun awaitResult(sender: LogSender): Any {
    return sender.buildMessageDigest()
}

/** The coroutine ContextForwardingJob launches: it builds the sender's message digest object. */
internal class AwaitResultLambda(private val sender: LogSender) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        awaitResult(sender)
    }
}
