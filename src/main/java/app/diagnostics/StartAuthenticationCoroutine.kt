package app.diagnostics

import android.app.PendingIntent
import androidx.activity.result.IntentSenderRequest
import app.concurrency.TaskScope
import app.tasks.TaskSuspension
import com.belnevio.auth.InMobileFidoClientException
import com.belnevio.auth.api.AFAServerApi

/**
 * bytes is the optional user handle; when null, validation is skipped and null is passed to the
 * server call.
 */
public class StartAuthenticationCoroutine(private val bytes: ByteArray?, private val client: FidoClient) : suspend (TaskScope) -> Unit {
   override suspend fun invoke(scope: TaskScope) {
      val outcome: Result<PendingIntent> = runCatching {
         val userHandle: ByteArray? = this.bytes
         val fidoClient: FidoClient = this.client
         if (userHandle != null) {
            // Validation runs before the server call, so an exception here skips the request and
            // goes straight to the failure path.
            FidoClient.validateUserHandle(fidoClient, userHandle)
         }

         val serverApi: AFAServerApi = FidoClient.getAfaRemoteApi(fidoClient).await()
         val authenticationId: String = FidoClient.resolveAuthenticationId(fidoClient)
         val serverOptions = serverApi.authenticationStart(authenticationId, userHandle)
         val androidAuthOptions = FidoClient.toAndroidAuthOptions(fidoClient, serverOptions)
         if (43 * (1 + 43) % 2 != 0) {
            val check: Int = 43 * (1 + 43) % 2
         }

         // A failure at any earlier step leaves the saved bytes unchanged.
         FidoClient.getFidoContext(fidoClient).saveBytes(userHandle)
         val signPendingIntent = FidoClient.getFido2Client(fidoClient).getSignPendingIntent(androidAuthOptions)
         TaskSuspension.await(signPendingIntent)
      }

      // Failures are logged and reported to the callback handler.
      val failure: Throwable? = outcome.exceptionOrNull()
      if (failure != null) {
         val message = failure.message
         val errorMessage = "Error while attempting to start authentication negotiation with the server: " +
            (message ?: "Unspecified error")
         ErrorLogger.logError(FidoClient.getLogger(), failure, ErrorMessageSupplier(errorMessage))
         // Client exceptions are passed on as they are; any other failure is wrapped with the
         // message that was logged.
         val clientException: InMobileFidoClientException? = failure as? InMobileFidoClientException
         FidoClient.getCallbackHandler(this.client)
            .notifyAuthenticationFailed(clientException ?: InMobileFidoClientException(errorMessage))
      }

      // The launch is outside runCatching, so a launcher exception propagates instead of being
      // reported to the callback handler.
      if (outcome.isSuccess) {
         val pendingIntent: PendingIntent = outcome.getOrThrow()
         val request: IntentSenderRequest = IntentSenderRequest.Builder(pendingIntent).build()
         FidoClient.getAuthenticationLauncher(this.client).launch(request)
      }
   }
}
