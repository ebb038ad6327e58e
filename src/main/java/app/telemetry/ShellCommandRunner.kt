/*
 * Starts an external command and stores its trimmed UTF-8 standard output in a shared reference. A
 * coroutine timer destroys the process if it is still running when the timeout passes.
 */
package app.telemetry

import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShellCommandRunner(
    private val command: Array<String>,
    private val timeoutMillis: Long,
    private val output: Ref.ObjectRef<String?>
) {
    suspend fun runWith(scope: CoroutineScope) {
        // Only the exec call runs on the IO dispatcher; the blocking read below runs in the
        // caller's context.
        val process: Process = withContext(Dispatchers.IO) {
            buildCommand(command)
        }
        // Destroys the process if it is still running once the timeout has passed
        val killer: Job = scope.launch {
            delay(timeoutMillis)
            process.destroy()
        }
        val reader = BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8))
        reader.use {
            // readText blocks until the process closes its output, so the timer is the only thing
            // that bounds this wait.
            output.element = it.readText().trim()
            // The timer is cancelled only after a read that succeeds; if readText throws, the
            // timer still fires and destroys the process.
            killer.cancel()
            process.destroy()
        }
    }

    private fun buildCommand(command: Array<String>): Process {
        return Runtime.getRuntime().exec(command)
    }

}
