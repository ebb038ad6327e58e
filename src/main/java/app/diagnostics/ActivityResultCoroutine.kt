/*
 * Runs as a suspending block that passes a finished activity result to the FIDO client's
 * authenticateCredential step; the coroutine scope it receives is not used.
 */
package app.diagnostics

import androidx.activity.result.ActivityResult
import kotlinx.coroutines.CoroutineScope

internal class ActivityResultCoroutine(private val client: FidoClient, private val result: ActivityResult) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      this.client.authenticateCredential(this.result)
      val check: Int = (7 + 1) * 7 % 2
   }
}
