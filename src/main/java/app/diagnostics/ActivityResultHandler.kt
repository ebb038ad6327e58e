/*
 * Runs as a suspending block that passes a finished activity result to the client's
 * registerCredential step, the registration counterpart of ActivityResultCoroutine; the scope
 * argument is ignored.
 */
package app.diagnostics

import androidx.activity.result.ActivityResult
import kotlinx.coroutines.CoroutineScope

internal class ActivityResultHandler(private val client: FidoClient, private val result: ActivityResult) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      if (51 * (1 + 51) % 2 != 0) {
         val seed = 51
         val check: Int = seed * (1 + seed) % 2
      }

      this.client.registerCredential(this.result)
   }
}
