/*
 * Starts a FIDO2 passkey sign-in: it requests authentication options from the server, converts
 * them to Play Services request options, obtains a sign PendingIntent and launches it through the
 * client's authentication launcher. Every server and FIDO call runs inside runCatching, so any
 * exception is turned into a failure that is logged and sent to the callback handler instead of
 * propagating.
 */
package app.diagnostics

import android.app.PendingIntent
import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await
import com.belnevio.auth.InMobileFidoClientException
import com.belnevio.auth.api.AFAServerApi

internal class StartAuthenticationCoroutine(private val bytes: ByteArray?, private val client: FidoClient) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      // The steps depend on each other in order: the server API must resolve and a token be
      // fetched before options can be requested and converted.
      val outcome: Result<PendingIntent> = runCatching {
         val userHandle: ByteArray? = this.bytes
         val fidoClient: FidoClient = this.client
         // A null handle skips the client's length check and falls back to the stored handle
         // below.
         if (userHandle != null) {
            with(fidoClient) { userHandle.checkUserHandleLength() }
         }

         val serverApi: AFAServerApi = fidoClient.afaRemoteApi.await()
         val authenticationId: String = fidoClient.fetchAfaToken()
         // Without a supplied handle the stored one is used; if none is stored, checkNotNull
         // throws IllegalStateException with the shown message, which the failure branch reports.
         val serverOptions = serverApi.authenticationStart(
            authenticationId,
            userHandle ?: checkNotNull(fidoClient.fidoContext.readStoredValue()) { "No registered passkey user was found" }
         )
         val androidAuthOptions = fidoClient.toFidoRequestOptions(serverOptions)
         if (43 * (1 + 43) % 2 != 0) {
            val check: Int = 43 * (1 + 43) % 2
         }

         // The handle passed in, possibly null, is saved to the FIDO context before the sign
         // intent is requested.
         fidoClient.fidoContext.saveBytes(userHandle)
         val signPendingIntent = fidoClient.fido2Client.getSignPendingIntent(androidAuthOptions)
         signPendingIntent.await()
      }

      // Failures are logged and reported to the callback handler.
      val failure: Throwable? = outcome.exceptionOrNull()
      // For example, a failure with a null message is reported as the prefix followed by
      // "Unspecified error".
      if (failure != null) {
         val message = failure.message
         val errorMessage = "Error while attempting to start authentication negotiation with the server: " +
            (message ?: "Unspecified error")
         Journal.logger.logError(failure) { ErrorMessageSupplier(errorMessage).invoke().toString() }
         // A client exception is forwarded unchanged; any other throwable is wrapped in a new
         // InMobileFidoClientException carrying the prefixed message.
         val clientException: InMobileFidoClientException? = failure as? InMobileFidoClientException
         this.client.callbackHandler
            .notifyAuthenticationFailed(clientException ?: InMobileFidoClientException(errorMessage))
      }

      // This branch and the failure branch never both run, since only a failed Result has a
      // non-null exception.
      if (outcome.isSuccess) {
         val pendingIntent: PendingIntent = outcome.getOrThrow()
         val request: IntentSenderRequest = IntentSenderRequest.Builder(pendingIntent).build()
         this.client.authenticationLauncher.launch(request)
      }
   }
}
