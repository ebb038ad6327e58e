package app.diagnostics

import kotlinx.coroutines.coroutineScope

/** Sets the SDK's enabled state (FlagStore) on the caller's dispatcher. */
internal object EnabledStateTask {
    suspend fun run(shouldRun: Boolean): Any? = coroutineScope { invokeOn(this, shouldRun) }
}
