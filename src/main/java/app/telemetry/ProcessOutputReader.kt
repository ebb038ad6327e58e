package app.telemetry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Runs a process, reads [lineCount] lines of its stdout, then makes sure it's killed.
 * If it still hangs, it gets forcibly killed after [timeoutMillis].
 */
class ProcessOutputReader(
    private val command: Array<String>,
    private val timeoutMillis: Long,
    private val lineCount: Int,
    private val output: Ref.ObjectRef<String>
) {
    suspend fun runWithScope(scope: CoroutineScope) {
        // Starting the process can block, so it runs on the IO dispatcher.
        val process = withContext(Dispatchers.IO) {
            Runtime.getRuntime().exec(command)
        }

        // Destroying the process after the timeout ends a readLine that is stuck waiting.
        val killer = scope.launch {
            delay(timeoutMillis)
            process.destroy()
        }

        process.inputStream.bufferedReader().use { reader ->
            val sb = StringBuilder()
            repeat(lineCount) {
                // At end of stream readLine returns null, and nothing is appended.
                val line = reader.readLine() ?: return@repeat
                sb.append(line).append('\n')
            }
            output.element = sb.toString()
            // The timer is cancelled so it cannot fire after reading has finished.
            killer.cancel()
            process.destroy()
        }
    }


}
