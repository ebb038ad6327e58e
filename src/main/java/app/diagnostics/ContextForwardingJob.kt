package app.diagnostics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/** Launches [AwaitResultLambda] in the given scope and stores the launched job in [ref]. */
internal class ContextForwardingJob(
    private val ref: Ref.ObjectRef<Any?>,
    private val sseClient: LogSender
) : suspend (CoroutineScope) -> Unit {

    /**
     * launch does not wait, so this returns before AwaitResultLambda finishes; ref then holds the
     * only handle to that job.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ref.element = scope.launch(block = AwaitResultLambda(sseClient))
    }
}
