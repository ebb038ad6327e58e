package com.belnevio.auth.api

import app.diagnostics.Journal
import app.telemetry.ClientConfigurator
import app.telemetry.toBase64
import com.belnevio.InMobileException
import com.belnevio.InMobileFailedException
import com.belnevio.InMobileNetworkException
import com.belnevio.InvalidResponseException
import com.belnevio.auth.webauthn.AuthenticatorAssertionResponse
import com.belnevio.auth.webauthn.AuthenticatorAttestationResponse
import com.belnevio.auth.webauthn.PublicKeyCredentialCreationOptions
import com.belnevio.auth.webauthn.PublicKeyCredentialForAssertion
import com.belnevio.auth.webauthn.PublicKeyCredentialForAttestation
import com.belnevio.auth.webauthn.PublicKeyCredentialUserEntity
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import kotlin.coroutines.resume

/**
 * The low level object responsible for talking to the server
 */
internal class AFAServerApi(
    val siteConfig: AuthenticatorSiteConfig, private val logger: Journal.Logger = Journal.logger
) {
    /**
     * Keeps only the "fido2-session-id" cookie, in memory and per instance, so the server session
     * from a start call is sent back on the matching finish call. Nothing is persisted across
     * instances.
     */
    private class FidoCookieJar : CookieJar {
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            // remove expired cookies
            sessionCookies.removeAll { it.expiresAt < System.currentTimeMillis() }

            // Cookie.matches applies domain, path and secure rules, so the session cookie goes
            // only to URLs it was issued for.
            return sessionCookies.filter { it.matches(url) }
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Every other cookie the server sets is discarded and never sent back.
            val validCookies = cookies.filter { it.name == sessionCookieName }
            // drop existing cookies that are replaced by a new cookie of the same name matching this url
            sessionCookies.removeAll { existingCookie ->
                validCookies.any { newCookie: Cookie -> existingCookie.name == newCookie.name && existingCookie.matches(url) }
            }

            // A set, so a cookie equal in every field to one already held is not stored twice.
            sessionCookies.addAll(validCookies)
        }

        private val sessionCookies = mutableSetOf<Cookie>()
        companion object {
            private const val sessionCookieName = "fido2-session-id"
        }
    }

    private val fidoCookieJar = FidoCookieJar()

    /**
     * ClientConfigurator runs first, so the cookie jar and timeouts set below replace anything it
     * set for those same options.
     */
    private val httpClient = OkHttpClient.Builder().run {
        ClientConfigurator.configure(this)
        cookieJar(fidoCookieJar)
        // The read timeout is shorter than the connect and write timeouts.
        readTimeout(30, TimeUnit.SECONDS)
        writeTimeout(40, TimeUnit.SECONDS)
        connectTimeout(40, TimeUnit.SECONDS)
        build()
    }

    /**
     * Unknown fields in server responses are skipped instead of failing deserialization.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * toHttpUrl throws IllegalArgumentException for a malformed URL, so a bad site config fails
     * when this object is constructed.
     */
    private val registrationUrl = siteConfig.registrationURL.toHttpUrl()
    private val authenticationURL = siteConfig.authenticationURL.toHttpUrl()

    /**
     * Constructs and transmits a requests to a FIDO AFA server
     * @throws InMobileNetworkException if the server returns an error status or an empty response
     * @throws InMobileFailedException if communication with the server fails otherwise
     */
    private suspend fun afaCall(url: HttpUrl, requestMessage: AFARequest): AFAResponse {
        try {
            val request = Request.Builder().run {
                url(url)
                post(json.encodeToString(requestMessage).toRequestBody(mediaTypeJson))
                build()
            }
            // The response is closed by `use` on every path, including the throws inside it, so
            // the connection is always released.
            with(await(httpClient.newCall(request))) {
                use {
                    if (!isSuccessful) {
                        val responseBody = body?.string() ?: "(empty)"
                        logger.trace("FIDO server error from $url: Status $code, body $responseBody")
                        throw InMobileNetworkException("FIDO server at $url was unable to fulfill our request: code: $code: $responseBody")
                    }
                    // The body can be read only once, which is why each branch reads it at most
                    // once. Malformed JSON throws a serialization exception, which the catch below
                    // turns into InMobileFailedException.
                    return json.decodeFromString(body?.string() ?: throw InMobileNetworkException("FIDO server at $url returned an unexpectedly empty response"))
                }
            }
        } catch (ex: Exception) {
            // pass through exceptions we explicitly throw
            if(ex !is InMobileException) {
                // Transport IOExceptions from await, decoding errors and any other non-InMobile
                // exception all surface as InMobileFailedException, with the URL and the original
                // message.
                throw InMobileFailedException("An error was encountered while attempting to communicate with FIDO server at $url: ${ex.message ?: "Unspecified error"}")
            }
            // InMobileNetworkException thrown above is rethrown unchanged rather than wrapped a
            // second time.
            throw ex
        }
    }

    /**
     * Constructs and transmits a request to a FIDO AFA server.
     *
     * @param url the endpoint to contact
     * @param requestMessage the metadata about what type of operation we want the server to perform
     * @param ExpectedResponseType The expected class to be returned from deserialization of server's response
     * @return the [ExpectedResponseType]
     * @throws InvalidResponseException if the returned object does not match the passed in [ExpectedResponseType]
     * @throws InMobileNetworkException if the server returns an error status or an empty response
     */
    @Throws(InvalidResponseException::class)
    private suspend inline fun <reified ExpectedResponseType : AFAResponse> afaCallForResponseType(
        url: HttpUrl, requestMessage: AFARequest
    ) = afaCall(url, requestMessage).let { response ->
        response as? ExpectedResponseType
            ?: throw InvalidResponseException("Server returned a ${response::class.simpleName} when a ${ExpectedResponseType::class.simpleName} was expected.")
    }

    /**
     * Step 1/3 of authentication: get credential options from server
     *
     * @param afaToken authentication token previously granted to the client
     * @param userHandle the user being authenticated
     * @return server generated credential options to be fed to the FIDO authenticator  @throws InMobileNetworkException if communication with the server fails
     * @throws InvalidResponseException if an improper response is received from the FIDO server
     */
    @Throws(InvalidResponseException::class)
    suspend fun authenticationStart(
        afaToken: String, userHandle: ByteArray
    ) = afaCallForResponseType<AFAAuthenticationChallengeResponse>(
        authenticationURL,
        AFAAuthenticationChallengeRequest(AFAAuthenticationChallengeRequest.Data(afaToken, userHandle))
    ).data.getCredOptions

    /**
     *
     * Step 2/3 of authentication: Communicate authentication assertion response to server
     *
     * @param afaToken authentication token previously granted to the client
     * @param credentialId the id of the credential used by the FIDO authenticator
     * @param userHandle the user to authenticate
     * @param responseFromAuthenticator the response from the FIDO authenticator
     * @return the authenticated user as reported by the server
     * @throws InMobileNetworkException if communication with the server fails
     * @throws InvalidResponseException if an improper response is received from the FIDO server
     */
    suspend fun authenticationFinish(
        afaToken: String,
        credentialId: String,
        userHandle: ByteArray,
        responseFromAuthenticator: AuthenticatorAssertionResponse
    ) =
        afaCallForResponseType<AFAResultResponse>(
            authenticationURL, AFAAuthenticationResultRequest(
                AFAAuthenticationResultRequest.Data(
                    afaToken = afaToken, getCredResult = PublicKeyCredentialForAssertion(
                        credentialId, "public-key", getClientExtensionResults = null, response = responseFromAuthenticator
                    ), userAccountId = userHandle
                )
            )
        ).data.let {
            // basically we just extract the username here
            PublicKeyCredentialUserEntity(it.username, it.userAccountId, it.username)
        }


    /**
     *
     * Step 1/3 of registration: get options from server
     *
     * @param afaToken authentication token previously granted to the client
     * @param userEntity data that should be stored on the authenticators for this user
     * @return server generated credential options to be fed to the FIDO authenticator
     * @throws InMobileNetworkException if communication with the server fails
     * @throws InvalidResponseException if an improper response is received from the FIDO server
     */
    @Throws(InvalidResponseException::class)
    suspend fun registrationStart(
        afaToken: String, userEntity: PublicKeyCredentialUserEntity
    ): PublicKeyCredentialCreationOptions {
        return afaCallForResponseType<AFARegistrationChallengeResponse>(
            registrationUrl, AFARegistrationChallengeRequest(
                AFARegistrationChallengeRequest.Data(
                    afaToken = afaToken,
                    userAccountId = userEntity.id,
                    username = userEntity.name,
                    displayName = userEntity.displayName
                )
            )
        ).data.createCredOptions
    }

    /**
     *
     * Step 3/3 of registration: Communicate registration response to server
     *
     * @param afaToken authentication token previously granted to the client
     * @param credentialId the id of the credential created by the FIDO authenticator
     * @param authenticatorResponse the response from the FIDO authenticator
     * @param userEntity the user being registered
     * @return the registered user
     * @throws InMobileNetworkException if communication with the server fails
     * @throws InvalidResponseException if an improper response is received from the FIDO server
     */
    @Throws(InvalidResponseException::class)
    suspend fun registrationFinish(
        afaToken: String,
        credentialId: String,
        authenticatorResponse: AuthenticatorAttestationResponse,
        userEntity: PublicKeyCredentialUserEntity
    ): PublicKeyCredentialUserEntity {
        // Kept in a local so the trace message below names the endpoint that was called.
        val initiatingUrl = registrationUrl
        // The response is used only for the account id check below; nothing else from it is kept.
        afaCallForResponseType<AFAResultResponse>(
            initiatingUrl, AFARegistrationResultRequest(
                AFARegistrationResultRequest.Data(
                    afaToken = afaToken, userAccountId = userEntity.id, createCredResult = PublicKeyCredentialForAttestation(
                        credentialId,
                        "public-key",
                        response = authenticatorResponse,
                        getClientExtensionResults = JsonObject(emptyMap())
                    ),
                )
            )
        ).run {
            // sanity check the returned user account
            if (!userEntity.id.contentEquals(data.userAccountId)) {
                // Base64 is used only to make the two byte arrays readable in the trace log.
                val user = data.userAccountId.toBase64()
                val expectedUser = userEntity.id.toBase64()
                Journal.logger.trace("$initiatingUrl returned user $user, but $expectedUser was expected")
                // The caller gets a generic message; the mismatching ids appear only in the trace
                // log.
                throw InvalidResponseException("Authentication server returned an invalid response")
            }
        }

        // The caller's own entity is returned, not server data; only the account id was compared.
        return userEntity
    }

    private companion object {
        /**
         * Built once and shared by every request body.
         */
        private val mediaTypeJson = "application/json".toMediaType()
    }
}

/**
 * Enqueues the call and suspends until a response arrives; cancelling the coroutine cancels the call
 */
internal suspend fun await(call: Call) = suspendCancellableCoroutine<Response> { cont ->
    val callback = object : Callback {
        override fun onResponse(call: Call, response: Response) =
            cont.resume(response) { response.close() }

        // Network failures, and the failure OkHttp reports after call.cancel(), arrive here.
        override fun onFailure(call: Call, ex: IOException) = cont.resumeWithException(ex)
    }

    // The call is enqueued before the cancellation hook is registered. If the coroutine is
    // cancelled, call.cancel() aborts the request, and kotlinx ignores the later resume on the
    // already-cancelled continuation.
    call.enqueue(callback)
    cont.invokeOnCancellation {
        call.cancel()
    }
}

/**
 * Suspends until the enqueued call finishes. It returns the Response on success or throws the
 * IOException from onFailure. The caller owns the returned Response and must close it. Its JVM
 * name differs from await(call)'s, whose JVM signature it would otherwise share.
 */
@JvmName("awaitResponse")
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback {
        var guardModulus = 2
        var guardTarget = 0
        var guardOffset = 1
        var guardState = 20

        override fun onFailure(call: Call, e: IOException) {
            // After cancellation, cancel() makes OkHttp report a failure here. The continuation
            // has already ended, so it is not resumed again.
            if (continuation.isCancelled) return

            if ((guardOffset + guardState) * guardState % guardModulus != guardTarget) {
                guardState = opaqueTwentyFive()
                guardTarget = 27
            }
            if ((guardOffset + guardState) * guardState % opaqueTwoCallback() != guardTarget) {
                guardState = opaqueTwentyFive()
                guardTarget = opaqueTwentyFive()
            }
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response) { response.close() }
            if ((guardState + guardOffset) * guardState % guardModulus != guardTarget) {
                if (guardState * (guardOffset + guardState) % guardModulus != 0) {
                    guardState = opaqueTwentyFive()
                    guardTarget = opaqueTwentyFive()
                }
                guardState = 5
                guardTarget = 60
            }
        }
    })

    if ((opaqueFiftySix() + guardAddend) * opaqueFiftySix() % opaqueTwo() != guardRemainder) {
        guardMultiplier = 19
        guardRemainder = opaqueFiftySix()
    }
    // Cancel the HTTP call when the coroutine is cancelled.
    continuation.invokeOnCancellation {
        (opaqueEightyNine() + opaqueOneCancel()) * opaqueEightyNine() % opaqueTwoCancel()
        opaqueZeroCancel()
        cancel()
    }
}
@JvmField
var guardDivisor = 2
@JvmField
var guardMultiplier = 3
@JvmField
var guardRemainder = 0
@JvmField
var guardAddend = 1

fun opaqueTwo(): Int {
    return 2
}

fun opaqueFiftySix(): Int {
    return 56
}
private fun opaqueTwoCallback(): Int {
    return 2
}

private fun opaqueTwentyFive(): Int {
    return 25
}
private fun opaqueZeroCancel(): Int {
    return 0
}

private fun opaqueTwoCancel(): Int {
    return 2
}

private fun opaqueEightyNine(): Int {
    return 89
}

private fun opaqueOneCancel(): Int {
    return 1
}
