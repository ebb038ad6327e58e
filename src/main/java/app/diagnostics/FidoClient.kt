/*
 * Runs FIDO2 passkey registration and sign-in in two phases, linking the AFA server to the Google
 * FIDO2 client. A start method runs in a lifecycle-bound background coroutine: it gets options
 * from the server, converts them to Google FIDO2 options, gets a pending intent and launches it
 * through one of two activity-result launchers. When the system UI returns, the matching result
 * handler starts another coroutine that parses the credential, sends it to the server to finish,
 * and reports the outcome through the callback bridge. The user entity store carries the user
 * between the registration start and its finish, and supplies the stored value used for sign-in.
 * The constructor registers the launchers with a LifecycleOwner, so the object must be created
 * before that lifecycle reaches STARTED, or the registry throws.
 */
package app.diagnostics

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import app.telemetry.FidoCallbackBridge
import app.telemetry.UserEntityStore
import com.google.android.gms.fido.Fido
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.fido2.Fido2ApiClient
import com.google.android.gms.fido.fido2.api.common.Attachment
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse as GmsAssertionResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse as GmsAttestationResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria
import com.google.android.gms.fido.fido2.api.common.EC2Algorithm
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity
import com.google.android.gms.fido.fido2.api.common.RSAAlgorithm
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement
import com.belnevio.InMobileException
import com.belnevio.InvalidParameterException
import com.belnevio.auth.InMobileFIDO
import com.belnevio.auth.InMobileFidoClientException
import com.belnevio.auth.api.AFAServerApi
import com.belnevio.auth.api.AuthenticatorSiteConfig
import com.belnevio.auth.webauthn.AuthenticatorAssertionResponse
import com.belnevio.auth.webauthn.AuthenticatorAttestationResponse
import com.belnevio.auth.webauthn.PublicKeyCredentialUserEntity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Connects the AFA backend with the Google FIDO2 API so that the calling Activity doesn't have to deal with the
 * activity result message passing.
 *
 * startRegistration or startAuthentication begins the negotiation with the remote backend. If that succeeds, the
 * response from the backend is turned into a Google FIDO request which is then dispatched to the FIDO Client. The
 * results are reported through the InMobileFIDO.Callback passed in.
 **/
internal class FidoClient(
    private val context: Context,
    private val dataManager: DataManager,
    lifecycleOwner: LifecycleOwner,
    activityResultRegistry: ActivityResultRegistry,
    callback: InMobileFIDO.Callback,
    internal val afaRemoteApi: Deferred<AFAServerApi>,
    private val siteConfig: Deferred<AuthenticatorSiteConfig>,
    internal val fidoContext: UserEntityStore
) {
    private val lifecycle = lifecycleOwner.lifecycle
    /**
     * Coroutines launched here are cancelled when the lifecycle is destroyed, so an unfinished
     * start or finish step stops with the screen.
     */
    private val coroutineScope = lifecycle.coroutineScope
    internal val fido2Client: Fido2ApiClient = Fido.getFido2ApiClient(context)
    private val registrationLauncher: ActivityResultLauncher<IntentSenderRequest>
    internal val authenticationLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Every success and failure report goes through this bridge rather than straight to the
     * callback passed in.
     */
    internal val callbackHandler = FidoCallbackBridge(lifecycle, callback)

    init {
        // Each launcher needs its own registry key so that results reach the right handler:
        // creation results go to onCreationResult, sign-in results to onAuthenticationResult.
        registrationLauncher = activityResultRegistry.register(
            "InMobileFIDO_credentialCreation", lifecycleOwner, StartIntentSenderForResult()
        ) { onCreationResult(it) }

        authenticationLauncher = activityResultRegistry.register(
            "InMobileFIDO_authentication", lifecycleOwner, StartIntentSenderForResult()
        ) { onAuthenticationResult(it) }
    }

    /**
     * Failures at any step are caught by runCatching and reported through
     * notifyRegistrationFailed; success only launches the system prompt, and the result arrives
     * later in onCreationResult. Those steps include a bad handle length, a failed server
     * deferred, a missing token, a server error or a failed pending-intent task.
     */
    fun startRegistration(
        userHandle: ByteArray,
        username: String,
        displayName: String,
        authenticationMode: InMobileFIDO.AuthenticationMode
    ) {
        // The server calls and awaits run off the main thread.
        coroutineScope.launch(Dispatchers.Default) {
            runCatching {
                // Ensure user handle meets spec
                val validatedUserHandle = userHandle.checkUserHandleLength()
                // Build user entity for sending to FIDO Client
                val user = PublicKeyCredentialUserEntity(username, validatedUserHandle, displayName)
                // If the deferred finished with an exception, await rethrows it here, and it is
                // reported as a registration failure.
                val afaServerApi = afaRemoteApi.await()
                // Obtain creation options from server
                val creationOptions = afaServerApi.registrationStart(fetchAfaToken(), user)
                // Keep the user entity for finishing the registration
                fidoContext.saveEntity(user)
                // Build Google FIDO client creation options
                val publicKeyCredentialCreationOptions =
                    toFidoCreationOptions(siteConfig.await(), creationOptions, authenticationMode)
                // Get pending intent from Google FIDO Client
                val pendingIntentTask =
                    fido2Client.getRegisterPendingIntent(publicKeyCredentialCreationOptions)
                // Task.await suspends until the Play services task completes and throws its
                // exception if the task failed, so the pending intent becomes the runCatching
                // result.
                pendingIntentTask.await()
            }.onSuccess { pendingIntent ->
                EngineLog.Logger.info { "Prompting for credential creation..." }

                with(IntentSenderRequest.Builder(pendingIntent)) {
                    build()
                }.let {
                    // The outcome is delivered later to onCreationResult, which finishes the
                    // registration using the entity saved above.
                    registrationLauncher.launch(it)
                }
            }.onFailure {
                "Error while attempting to start registration negotiation with the backend: ${it.message ?: "Unspecified error"}".let { feedback ->
                    EngineLog.Logger.error(it) { feedback }
                    // An InMobileFidoClientException is passed on as is; anything else is wrapped
                    // with the feedback text, which reads "...backend: Unspecified error" when the
                    // throwable has no message.
                    callbackHandler.notifyRegistrationFailed(
                        (it as? InMobileFidoClientException) ?: InMobileFidoClientException(feedback)
                    )
                }
            }
        }
    }

    /**
     * A caller-supplied token skips the data-manager lookup; a null token falls back to
     * fetchAfaToken.
     */
    @Suppress("unused") // Part of the public API
    fun startAuthentication(
        afaToken: ByteArray?
    ) {
        coroutineScope.launch(Dispatchers.Default) {
            // checkNotNull below throws IllegalStateException when no stored value exists, so
            // sign-in without a stored passkey user ends as an authentication failure.
            runCatching {
                // The supplied bytes are decoded as UTF-8 text to form the token string.
                val afaTokenValue = afaToken?.decodeToString() ?: fetchAfaToken()

                // Obtain credential request options from server
                val credentialRequestOptions = afaRemoteApi.await().authenticationStart(
                    afaTokenValue,
                    checkNotNull(fidoContext.readStoredValue()) { "No registered passkey user was found" }
                )
                // Build Google FIDO client request options
                val publicKeyCredentialRequestOptions = toFidoRequestOptions(credentialRequestOptions)
                // Get pending intent from Google FIDO Client
                val pendingIntentTask = fido2Client.getSignPendingIntent(publicKeyCredentialRequestOptions)
                pendingIntentTask.await()
            }.onSuccess { pendingIntent ->
                with(IntentSenderRequest.Builder(pendingIntent)) {
                    build()
                }.let {
                    EngineLog.Logger.info { "Requesting authentication credentials" }
                    // The outcome is delivered later to onAuthenticationResult.
                    authenticationLauncher.launch(it)
                }
            }.onFailure {
                "Error while attempting to start authentication negotiation with the backend: ${it.message ?: "Unspecified error"}".let { feedback ->
                    EngineLog.Logger.error(it) { feedback }
                    callbackHandler.notifyAuthenticationFailed(
                        (it as? InMobileFidoClientException) ?: InMobileFidoClientException(feedback)
                    )
                }
            }
        }
    }

    /**
     * The size range is inclusive: a 1-byte or 64-byte handle passes, while an empty or 65-byte
     * handle throws. The same array is returned unchanged, and the exception is caught by
     * startRegistration's runCatching.
     */
    internal fun ByteArray.checkUserHandleLength(): ByteArray {
        if (size !in 1..64) throw InvalidParameterException("User handle must be between 1 and 64 bytes long")
        return this
    }

    /**
     * Activity results arrive on the main thread; finishing talks to the server, so that work
     * moves to a background coroutine.
     */
    private fun onCreationResult(result: ActivityResult) {
        coroutineScope.launch(Dispatchers.Default) {
            registerCredential(result)
        }
    }

    private fun onAuthenticationResult(result: ActivityResult) {
        coroutineScope.launch(Dispatchers.Default) {
            authenticateCredential(result)
        }
    }

    /**
     * Returns null for any non-OK result code, such as a cancelled prompt, without logging, and
     * also returns null with a log when the OK result carries no credential bytes. Either way the
     * caller reports the "may have been aborted" failure.
     */
    private fun extractCredential(result: ActivityResult): PublicKeyCredential? {
        if (result.resultCode != Activity.RESULT_OK) return null
        val bytes = result.data?.getByteArrayExtra("FIDO2_CREDENTIAL_EXTRA") ?: run {
            EngineLog.Logger.error { "No response from FIDO client" }
            return null
        }

        return PublicKeyCredential.deserializeFromBytes(bytes)
    }

    /**
     * A missing rp.id makes requireNotNull throw IllegalArgumentException, which
     * startAuthentication reports as a failure. A null allowCredentials list is passed to the
     * builder as null rather than as an empty list.
     */
    internal fun toFidoRequestOptions(
        requestOptions: com.belnevio.auth.webauthn.PublicKeyCredentialRequestOptions
    ): PublicKeyCredentialRequestOptions = PublicKeyCredentialRequestOptions.Builder().apply {
        setRpId(requireNotNull(requestOptions.rpId) { "Server did not specify rp.id in PublicKeyCredentialRequestOptions" })
        setChallenge(requestOptions.challenge)
        // Transport.fromString throws for unsupported names, so runCatching drops them; for
        // example, transports ["usb", "unknown"] become just [USB].
        setAllowList(requestOptions.allowCredentials?.map { descriptor ->
            com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor(
                descriptor.type,
                descriptor.id,
                // Transports unknown to the Google client are skipped
                descriptor.transports?.mapNotNull { runCatching { Transport.fromString(it) }.getOrNull() }
            )
        })
        setTimeoutSeconds(requestOptions.timeout?.toDouble())
    }.build()

    /**
     * The relying party comes from the site configuration, not from the server's creation options.
     */
    private fun toFidoCreationOptions(
        siteConfig: AuthenticatorSiteConfig,
        creationOptions: com.belnevio.auth.webauthn.PublicKeyCredentialCreationOptions,
        authenticationMode: InMobileFIDO.AuthenticationMode
    ): PublicKeyCredentialCreationOptions = PublicKeyCredentialCreationOptions.Builder().apply {
        val user = creationOptions.user
        // The Google user entity is built from the server-returned user, with an empty icon
        // string.
        setUser(
            com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity(
                user.id, user.name, "", user.displayName
            )
        )
        setChallenge(creationOptions.challenge)
        // The site domain is used as both the rp id and the rp name, with no icon.
        setRp(PublicKeyCredentialRpEntity(siteConfig.relyingPartyDomain, siteConfig.relyingPartyDomain, null))
        // Only keep the algorithms the Google client supports
        setParameters(creationOptions.pubKeyCredParams.filter { parameters ->
            EC2Algorithm.values().any { parameters.alg == it.algoValue } ||
                RSAAlgorithm.values().any { parameters.alg == it.algoValue }
        }.map {
            // Only entries whose alg matches a value in either algorithm enum survive the filter
            // above; if none match, an empty parameter list is still set.
            com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters(it.type, it.alg)
        })
        // The when is exhaustive over the enum, so a new mode must be given criteria here. CLOUD
        // requires a discoverable platform credential, EXTERNAL asks for a cross-platform
        // authenticator without one, and SINGLE_DEVICE uses the platform authenticator without
        // one. In each branch, setRequireResidentKey mirrors the resident-key requirement.
        setAuthenticatorSelection(
            when (authenticationMode) {
                InMobileFIDO.AuthenticationMode.CLOUD -> AuthenticatorSelectionCriteria.Builder().apply {
                    setAttachment(Attachment.PLATFORM)
                    setResidentKeyRequirement(ResidentKeyRequirement.RESIDENT_KEY_REQUIRED)
                    setRequireResidentKey(true)
                }.build()

                InMobileFIDO.AuthenticationMode.EXTERNAL -> AuthenticatorSelectionCriteria.Builder().apply {
                    setAttachment(Attachment.CROSS_PLATFORM)
                    setResidentKeyRequirement(ResidentKeyRequirement.RESIDENT_KEY_DISCOURAGED)
                    setRequireResidentKey(false)
                }.build()

                InMobileFIDO.AuthenticationMode.SINGLE_DEVICE -> AuthenticatorSelectionCriteria.Builder().apply {
                    setAttachment(Attachment.PLATFORM)
                    setResidentKeyRequirement(ResidentKeyRequirement.RESIDENT_KEY_DISCOURAGED)
                    setRequireResidentKey(false)
                }.build()
            }
        )
        setTimeoutSeconds(creationOptions.timeout?.toDouble())
    }.build()

    /**
     * Sorts the returned credential into one of four cases: a Google error response, which keeps
     * the authenticator's message and code; no response; an unexpected response type; or an
     * attestation, which is sent to the server to finish. Exactly one registration callback fires
     * per call.
     */
    internal suspend fun registerCredential(result: ActivityResult) {
        val credential = extractCredential(result)
        val response = credential?.response

        // After this check, response is smart-cast to the attestation type for the code below.
        if (credential == null || response !is GmsAttestationResponse) {
            when (response) {
                is AuthenticatorErrorResponse -> InMobileFidoClientException(response.errorMessage, response.errorCode)
                null -> {
                    EngineLog.Logger.error { "No response from Google FIDO client. Operation may have been aborted." }
                    InMobileFidoClientException("No response from Google FIDO client. Operation may have been aborted.")
                }
                else -> {
                    EngineLog.Logger.error { "Unexpected response type" }
                    InMobileFidoClientException("Google API client returned an unexpected FIDO2 response type for an attestation request: ${response.javaClass.kotlin.qualifiedName}")
                }
            }.let {
                callbackHandler.notifyRegistrationFailed(it)
            }
            return
        }

        EngineLog.Logger.info { "Registering new credential" }

        runCatching {
            val responseDTO = AuthenticatorAttestationResponse(response.clientDataJSON, response.attestationObject)
            // The entity was saved by startRegistration after the server accepted the start; if it
            // cannot be loaded, the failure is reported through onFailure.
            val userEntity = checkNotNull(fidoContext.loadEntity()) { "Registration request information was not found" }

            // Connect to backend server and finalize registration request
            afaRemoteApi.await().registrationFinish(fetchAfaToken(), credential.id, responseDTO, userEntity)

            EngineLog.Logger.info { "Credential created and registered" }
            // Success reports the locally saved entity's id and name, not values returned by the
            // server.
            callbackHandler.notifyRegistrationSucceeded(userEntity.id, userEntity.name)
        }.onFailure {
            "Error while attempting to complete registration with the backend: ${it.message ?: "Unspecified error"}".let { feedback ->
                EngineLog.Logger.error(it) { feedback }
                callbackHandler.notifyRegistrationFailed(
                    (it as? InMobileFidoClientException) ?: InMobileFidoClientException(feedback)
                )
            }
        }
    }

    /**
     * Mirrors registerCredential for assertions, but takes the user entity it reports from the
     * server's authenticationFinish reply.
     */
    internal suspend fun authenticateCredential(result: ActivityResult) {
        val credential = extractCredential(result)
        val response = credential?.response

        if (credential == null || response !is GmsAssertionResponse) {
            when (response) {
                is AuthenticatorErrorResponse -> InMobileFidoClientException(response.errorMessage, response.errorCode)
                null -> {
                    EngineLog.Logger.error { "No response from Google FIDO client. Operation may have been aborted." }
                    InMobileFidoClientException("No response from Google FIDO client. Operation may have been aborted.")
                }
                else -> {
                    EngineLog.Logger.error { "Unexpected response type: " + response.javaClass.kotlin.qualifiedName }
                    InMobileFidoClientException("Google API client returned an unexpected FIDO2 response type for an assertion request: ${response.javaClass.kotlin.qualifiedName}")
                }
            }.let {
                callbackHandler.notifyAuthenticationFailed(it)
            }
            return
        }

        EngineLog.Logger.info { "Validating credential..." }

        // The authenticator's user handle comes first, then the stored value. If both are null,
        // the thrown InMobileFidoClientException reaches the callback unchanged, because onFailure
        // passes that type through.
        runCatching {
            // Fall back to the locally known user handle when the authenticator returns none
            val userHandle = response.userHandle ?: fidoContext.readStoredValue()
                ?: throw InMobileFidoClientException("The user handle associated with this credential could not be identified locally. A user handle is required when using the AFA API.")
            val responseDTO = AuthenticatorAssertionResponse(
                response.clientDataJSON,
                response.authenticatorData,
                response.signature,
                userHandle
            )
            // The server checks the assertion and returns the user entity whose id and name are
            // reported on success.
            val userEntity = afaRemoteApi.await().authenticationFinish(
                fetchAfaToken(),
                credential.id,
                userHandle,
                responseDTO
            )

            EngineLog.Logger.info { "Authentication successful" }
            callbackHandler.notifyAuthenticationSucceeded(userEntity.id, userEntity.name)
        }.onFailure {
            "Error while attempting to complete authentication with the backend: ${it.message ?: "Unspecified error"}".let { feedback ->
                EngineLog.Logger.error(it) { feedback }
                callbackHandler.notifyAuthenticationFailed(
                    (it as? InMobileFidoClientException) ?: InMobileFidoClientException(feedback)
                )
            }
        }
    }

    /**
     * The token is read fresh on every call, so the start and finish phases each fetch it again. A
     * null value becomes an InMobileException, which the callers' runCatching blocks wrap into a
     * client exception.
     */
    internal suspend fun fetchAfaToken(): String = dataManager.fetchAll(
        listOf(
            InfoSources.IdentifierFields.instance.idAfaToken
        )
    ).getOrThrow(InfoSources.IdentifierFields.instance.idAfaToken) as String?
        ?: throw InMobileException("AFA Token unavailable")
}
