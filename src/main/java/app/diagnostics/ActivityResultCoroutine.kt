package app.diagnostics

import androidx.activity.result.ActivityResult
import app.concurrency.TaskScope

/**
 * A suspend task that passes the activity result to the client's asynchronous authentication
 * handling.
 */
public class ActivityResultCoroutine(private val client: FidoClient, private val result: ActivityResult) : suspend (TaskScope) -> Unit {
   override suspend fun invoke(scope: TaskScope) {
      FidoClient.authenticateAsync(this.client, this.result)
      val check: Int = (7 + 1) * 7 % 2
   }
}
