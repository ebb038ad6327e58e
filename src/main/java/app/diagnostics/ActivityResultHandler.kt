package app.diagnostics

import androidx.activity.result.ActivityResult
import app.concurrency.TaskScope

/**
 * A suspend task that forwards the activity result to the client's asynchronous registration
 * handling.
 */
public class ActivityResultHandler(private val client: FidoClient, private val result: ActivityResult) : suspend (TaskScope) -> Unit {
   override suspend fun invoke(scope: TaskScope) {
      if (51 * (1 + 51) % 2 != 0) {
         val seed = 51
         val check: Int = seed * (1 + seed) % 2
      }

      FidoClient.registerAsync(this.client, this.result)
   }
}
