package app.diagnostics

/**
 * Hands back the sender's message digest object directly.
 */
fun awaitResult(sender: LogSender): Any {
    return sender.getMessageDigestObject()
}
