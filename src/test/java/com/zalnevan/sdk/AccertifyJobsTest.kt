package com.zalnevan.sdk

import android.app.Application
import android.util.JsonWriter
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.diagnostics.InMobileFidoClient
import app.diagnostics.InMobileCore
import app.diagnostics.LogType
import app.diagnostics.PayloadCache
import app.diagnostics.UbaSdk
import com.belnevio.InMobileException
import com.belnevio.InMobileStringObjectMapCallback
import com.belnevio.MME
import com.belnevio.MMEController
import com.belnevio.MMEWrapper
import com.belnevio.MMEWrapperCallback
import com.belnevio.SdkNotRegisteredException
import com.belnevio.auth.InMobileFIDO
import com.belnevio.uba.BiometricPayload
import com.belnevio.uba.UbaBiometricType
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.accertify.usecase.UpdateAccertifyList
import com.zalnevan.accertify.usecase.UpdateAccertifyListResult
import com.zalnevan.accertify.usecase.data.AccertifyDataStore
import app.telemetry.KeyStoreCrypto
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.RiskRoutes
import com.zalnevan.standin.StandInServer
import java.io.StringWriter
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The device-risk SDK's jobs on the engine, from the app's start: no vendor server keys ship, so each stops where
 * its code asks for them, for a registered device or for an entitlement; the risk server's stand-in is sent nothing.
 */
/* One test a class: each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
abstract class AccertifyJobsTestBase {

    /** Runs a job with the stand-in server up and the app pointed at it; the job posts nothing to the risk server. */
    protected fun onTheStandIn(job: (Application) -> Unit) {
        // use closes the server even when the job fails. RiskRoutes is installed before the app is
        // pointed at the server, and KEPT must still be empty after the job, which shows that
        // nothing was posted.
        StandInServer.start(0).use { server ->
            RiskRoutes.install(server)
            AppStart.pointAt(server)
            job(RuntimeEnvironment.getApplication())
            assertEquals(emptyMap<String, Any>(), RiskRoutes.KEPT)
        }
    }

    /**
     * Completes a future from the SDK callback and returns only the exception, dropping the map.
     * If the callback never fires, get throws a TimeoutException after 30 seconds instead of
     * hanging the test.
     */
    protected fun refusal(call: (InMobileStringObjectMapCallback) -> Unit): InMobileException? {
        val answer = CompletableFuture<InMobileException?>()
        call(object : InMobileStringObjectMapCallback {
            override fun onComplete(map: MutableMap<String, Any>?, exception: InMobileException?) {
                answer.complete(exception)
            }
        })
        return answer.get(30, TimeUnit.SECONDS)
    }

    /**
     * The SDK reports its error code in the exception message, so the code is compared with
     * message. A null or other throwable fails the first assertion and prints itself.
     */
    protected fun assertRefused(code: String, failure: Throwable?) {
        assertTrue(failure.toString(), failure is InMobileException)
        assertEquals(code, failure!!.message)
    }

}

class SendingLogsIsRefusedOnADeviceNotInitializedTest : AccertifyJobsTestBase() {
    @Test
    fun sendingLogsIsRefusedOnADeviceNotInitialized() = onTheStandIn {
        val dataStore = KoinJavaComponent.get<AccertifyDataStore>(AccertifyDataStore::class.java)

        // Sends under the reference ref1 to the URL in the data store's own config. The call
        // returns a Failure result rather than throwing.
        val result = runBlocking { dataStore.sendLogs("ref1", dataStore.config.url) }

        assertTrue(result is SendAccertifyLogsResult.Failure)
        assertRefused("SDK_NOT_INITIALIZED", (result as SendAccertifyLogsResult.Failure).exception)
        // The failure also carries JSON with a methodCode, and that code differs between this job
        // and the list update.
        assertTrue(result.json!!, result.json!!.contains("\"methodCode\":\"2002\""))
    }

}

class UpdatingTheListsIsRefusedOnADeviceNotInitializedTest : AccertifyJobsTestBase() {
    @Test
    fun updatingTheListsIsRefusedOnADeviceNotInitialized() = onTheStandIn {
        val updateList = KoinJavaComponent.get<UpdateAccertifyList>(UpdateAccertifyList::class.java)

        val result = runBlocking { updateList() }

        assertTrue(result is UpdateAccertifyListResult.Failure)
        assertRefused("SDK_NOT_INITIALIZED", (result as UpdateAccertifyListResult.Failure).exception)
        assertTrue(result.json!!, result.json!!.contains("\"methodCode\":\"2003\""))
    }

}

class DeviceDataIsCollectedAndItsSendingStopsAtTheMissingServerKeysTest : AccertifyJobsTestBase() {
    @Test
    fun theDevicesDataIsCollectedAndItsSendingStopsAtTheMissingServerKeys() = onTheStandIn { application ->
        val collectors = InMobileCore.initializeCore(application).eventHandler
        var screen: Any? = null
        // The device-info log is collected again on each idle round until it mentions
        // display_state. Only then is its value checked to be STATE_ON.
        AppStart.idleUntil {
            screen = runBlocking { collectors.collectLog(LogType.DEVICE_INFO) }
            screen.toString().contains("display_state")
        }
        assertTrue(screen.toString(), screen.toString().contains("\"display_state\":\"STATE_ON\""))
        // the screen log names each of the display's sizes and densities by what it holds
        val metrics = application.resources.displayMetrics
        val screenLog = runBlocking { collectors.collectLog(LogType.SCREEN) }.toString()
        // Each value in the screen log is compared with the app's own DisplayMetrics, so a 1080 by
        // 1920 display must appear as bounds_height 1920 and bounds_width 1080.
        assertTrue(screenLog, screenLog.contains("\"bounds_height\":${metrics.heightPixels},\"bounds_width\":${metrics.widthPixels},"))
        assertTrue(screenLog, screenLog.contains("\"density_dpi\":${metrics.densityDpi},"))

        val sent = CompletableFuture<Pair<Boolean, InMobileException?>>()
        MMEWrapper.sendDeviceData(application, object : MMEWrapperCallback {
            override fun onComplete(success: Boolean, result: Map<String, Any?>?, exception: InMobileException?) {
                sent.complete(success to exception)
            }
        })
        // Sending is refused at the missing key file: success is false, the code is
        // MME_WRAPPER_EXCEPTION, and the debug message names the server keys file.
        val (success, failure) = sent.get(30, TimeUnit.SECONDS)
        assertFalse(success)
        assertRefused("MME_WRAPPER_EXCEPTION", failure)
        assertTrue(failure!!.debugMessage!!, failure.debugMessage!!.contains("accertify_server_keys.json"))
    }

}

class PasskeySetupIsRefusedOnAnUnregisteredDeviceTest : AccertifyJobsTestBase() {
    @Test
    fun passkeySetupIsRefusedOnAnUnregisteredDeviceAndRegistrationWaitsForIt() = onTheStandIn {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        // Every callback fails the test, so any registration or authentication outcome that
        // reaches them counts as an error.
        val fido = InMobileFidoClient.create(activity, object : InMobileFIDO.Callback {
            override fun registrationDidSucceed(userAccountId: ByteArray, username: String) = fail()
            override fun registrationDidFail(exception: InMobileException) = fail()
            override fun authenticationDidSucceed(userAccountId: ByteArray, username: String) = fail()
            override fun authenticationDidFail(exception: InMobileException) = fail()
        })

        // setup blocks, so it is called off the main thread, as the engine asks
        val setup = CompletableFuture.supplyAsync { runCatching { fido.setup(InMobileFIDO.AuthenticationMode.SINGLE_DEVICE) } }
        // Idles the main looper while the blocking setup runs on a pool thread, until its future
        // is done.
        AppStart.idleUntil { setup.isDone }

        assertRefused("INMOBILE_SDK_NOT_REGISTERED", setup.get().exceptionOrNull())
        // Because setup failed, starting a registration throws at once with a message saying setup
        // was not called, not with a refusal code.
        val registration = runCatching { fido.startRegistration("u1".toByteArray(), "user", "User") }
        assertTrue(registration.exceptionOrNull()!!.message!!.startsWith("InMobileFIDO.setup() was not called"))
    }

}

class BiometricAuthenticationIsRefusedOnADeviceNotInitializedTest : AccertifyJobsTestBase() {
    @Test
    fun biometricAuthenticationIsRefusedOnADeviceNotInitialized() = onTheStandIn { application ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        val prompt = BiometricPrompt.PromptInfo.Builder().setTitle("Sign in").setNegativeButtonText("Cancel").build()
        val api = InMobileCore.initializeCore(application).suspendableApi

        // The suspend call is run blocking and its exception captured, so a refusal shows up as
        // the thrown InMobileException rather than as a result.
        val failure = runCatching { runBlocking { api.requireAuthentication(activity, prompt) } }.exceptionOrNull()

        assertRefused("SDK_NOT_INITIALIZED", failure)
        assertTrue((failure as InMobileException).jsonString, failure.jsonString.contains("\"methodCode\":\"1022\""))
    }

}

class UbaIsRefusedOnAnUnregisteredDeviceTest : AccertifyJobsTestBase() {
    @Test
    fun ubaIsRefusedOnAnUnregisteredDeviceAndNoEventQueueStarts() = onTheStandIn { application ->
        InMobileCore.initializeCore(application)

        // Initialising UBA after the core throws SdkNotRegisteredException with the not-registered
        // code. Reading UbaSdk.uba afterwards fails as well, so no instance exists.
        val failure = runCatching { UbaSdk.initialize(application) }.exceptionOrNull()

        assertTrue(failure.toString(), failure is SdkNotRegisteredException)
        assertRefused("INMOBILE_SDK_NOT_REGISTERED", failure)
        assertTrue(runCatching { UbaSdk.uba }.isFailure)
    }

}

class ServerKeysAreCheckedBeforeTheDeviceRegistersTest : AccertifyJobsTestBase() {
    @Test
    fun theServerKeysAreCheckedBeforeTheDeviceRegistersAndNothingIsSent() = onTheStandIn { application ->
        val controller = MMEController.getInstance()
        val url = "https://app.cloud-prod.example/v2/mobile/message"

        // An empty key message is refused as a missing parameter. A JSON key message whose
        // signature doesn't verify gets past that check and fails verification instead. In neither
        // case does the device become registered.
        val none = refusal { controller.initiate(application, "account", ByteArray(0), "app", url, it) }
        // keys that the vendor did not sign: the signature check in force refuses them
        val unsigned = """{"signing_pub_key":"AAAA","encryption_pub_key":"AAAA","signature":"AAAA"}""".toByteArray()
        val notSigned = refusal { controller.initiate(application, "account", unsigned, "app", url, it) }

        assertRefused("MISSING_PARAMETER : SERVER_KEYS_MESSAGE", none)
        assertRefused("INTERNAL_ERROR", notSigned)
        assertEquals("Failed to verify the server keys", notSigned!!.debugMessage)
        assertFalse(MME.getInstance().isRegistered)
    }

}

/** The UBA event queue, which runs before any check: plain JVM, no app start. */
class UbaQueueRulesTest {
    @Test
    fun theUbaQueueTurnsEachFilledPayloadIntoOneEventOfItsPage() {
        // getTapPayload returns the same payload for page 7 until a flush. The flush moves it into
        // the list, a second flush with nothing new adds nothing, and the next call for page 7
        // makes a fresh payload.
        val queue = PayloadCache()
        val tap = queue.getTapPayload(7)
        assertSame(tap, queue.getTapPayload(7))

        queue.flush()
        queue.flush()

        assertEquals(1, queue.getAllPayloads().size)
        assertSame(tap, queue.getAllPayloads()[0].payload())
        assertTrue(tap !== queue.getTapPayload(7))
        queue.clear()
        assertEquals(0, queue.getAllPayloads().size)
    }

    @Test
    fun aBiometricEventIsWrittenWithTheTimeItHappened() {
        // The clock is read before the payload is built, so a t written from the event's time must
        // be no smaller.
        val before = System.currentTimeMillis()
        val json = StringWriter()
        BiometricPayload(UbaBiometricType.OTHER, true).serializeToJsonWriter(JsonWriter(json))
        assertTrue(json.toString(), JSONObject(json.toString()).getLong("t") >= before)
    }
}

/** The device key rules that registration and the server keys check rest on (KeyStoreCrypto on the device's key store). */
@RunWith(HostRunner::class)
class DeviceKeyRulesTest {
    @Test
    fun aSignatureVerifiesOnlyForItsOwnMessageAndAnAliasKeyDecryptsWhatItEncrypted() {
        val crypto = KeyStoreCrypto()
        // The key pair is created before signing. verifySignature takes the public key's encoded
        // bytes, and a changed message fails it.
        crypto.createRsaKeyPair()
        val message = "signing key|encryption key\n".toByteArray()

        val signature = crypto.sign(message)

        assertTrue(crypto.verifySignature(crypto.publicKey2.encoded, message, signature))
        assertFalse(crypto.verifySignature(crypto.publicKey2.encoded, "signing key|other key\n".toByteArray(), signature))
        crypto.createAesKey("prefs")
        val sealed = crypto.encryptWithAlias("prefs", message)
        // The sealed bytes are the message plus 28: this 27-byte message becomes 12 + 27 + 16 = 55
        // bytes, and decrypting with the same alias restores it.
        assertEquals(12 + message.size + 16, sealed.size)
        assertEquals(String(message), String(crypto.decryptWithAlias("prefs", sealed)))
    }
}
