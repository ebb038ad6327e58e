package app.diagnostics

import app.telemetry.AesCipher
import app.telemetry.SecurePrefs
import app.telemetry.TextCodec
import app.telemetry.createStore
import app.telemetry.decodeValue
import app.telemetry.encodeValue
import com.belnevio.InMobileFailedException
import com.belnevio.sse.models.ServerKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DeviceRegistrar(
    private val scope: CoroutineScope,
    private val storage: SecurePrefs,
    private val crypto: AesCipher,
    private val migrationManager: Gesture,
) {

    private val mutex = Mutex()
    private val secureStorage = storage.createStore()
    private var initialized = false

    private fun verifyServerKeys(serverKeys: ServerKeys) {
        val publicKeyBytes = TextCodec.base64Decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtWAU5R4madXmWy+9j0oUvJU6g0+2e3YZHAFOoYwj55g0j9f2FIbgdKWzSu/6re7NodctM+uuDV2WPp1s9t1Z+eJnvxU6Xv0mkM4wHbD78aqw+HHPQrw2JSbbQZcUzUgjwrBgca2cyEWnxuXeGt3SJDJJGvt6t5xWYApZLxH7x+Wf51LWHSaDME1I/aMKD+UbweN/ZH8QlO1dfXDaCzfB1ZPegpoIXV1NkrYBrA5tWsqVwaI725RMo7Lxy8Fb9T7nn8Hx76/SwysNVfMIQkDcBywWPPMfetuPZCeLiVgCClrpfyzz80cHVlK4UO+XPLmYgiTiRdoAPg2qj0IPKNvqrQIDAQAB")

        val signature = TextCodec.base64Decode(serverKeys.signature)
        // The signed message is the signing key, then the encryption key, then a newline. Changing
        // the order breaks verification.
        val applicationKeysContent = serverKeys.signingPubKey + serverKeys.encryptionPubKey + "\n"
        val applicationKeysBytes = applicationKeysContent.toByteArray(Charsets.UTF_8)
        var keysVerified = crypto.verifySignature(
            publicKey = publicKeyBytes,
            message = applicationKeysBytes,
            signature = signature
        )
        // Fall back to the content without the trailing newline
        if (!keysVerified) {
            // Retries the same signature and embedded key over the bare concatenation, using the
            // legacy check.
            val applicationKeysContent2 = (serverKeys.signingPubKey + serverKeys.encryptionPubKey).toByteArray(Charsets.UTF_8)
            keysVerified = crypto.verify(
                publicKey = publicKeyBytes,
                message = applicationKeysContent2,
                signature = signature
            )
        }
        if (!keysVerified) {
            throw InMobileFailedException(
                code = "INTERNAL_ERROR",
                message = "Failed to verify the server keys",
            )
        }
    }

    suspend fun registerDevice(
        deviceId: String,
        serverKeys: ServerKeys,
        applicationId: String? = null,
        advertisingId: String? = null,
        launchLoader: Boolean = true
    ) = mutex.withLock {
        // Verification runs before storage, migration or launches, so a rejected key set throws
        // without changing any state.
        verifyServerKeys(serverKeys)
        this.storage.awaitInit()
        this.migrationManager.migrate()
        if (launchLoader) {
            // These launches are not awaited, so they may still be running after the lock is
            // released.
            scope.launch { crypto.createRsaKeyPair() }
        }
        scope.launch {
            // Cancel the first registered BiometricAuthHandler, if any
            InMobileCore.listeners().filterIsInstance<BiometricAuthHandler>().firstOrNull()?.cancel()
        }
        val newInitParams = InitParams(
            accountGuid = deviceId,
            serverEncryptionPubKey = TextCodec.base64Decode(serverKeys.encryptionPubKey),
            serverSigningPubKey = TextCodec.base64Decode(serverKeys.signingPubKey),
            applicationId = applicationId,
            advertisingId = advertisingId
        )
        // A null (absent) stored value never equals the new params, so the first run always
        // writes. Re-registering with identical params keeps both flags, while any change resets
        // them to false.
        if (newInitParams != this.secureStorage.decodeValue(K_INIT_PARAMS, InitParams.serializer())) {
            this.secureStorage.encodeValue(K_INIT_PARAMS, newInitParams, InitParams.serializer())
            this.secureStorage.putBoolean(K_INSTRUCTION_SET_RECEIVED, false)
            this.secureStorage.putBoolean(K_REGISTERED_STATE, false)
        }
        this.initialized = true
    }

    fun markRegistered() {
        secureStorage.putBoolean(K_REGISTERED_STATE, true)
    }

    fun markInstructionSetReceived() {
        secureStorage.putBoolean(K_INSTRUCTION_SET_RECEIVED, true)
    }

    fun getInitParams(): InitParams{
        // This flag lives only in memory, so this throws until registerDevice completes in this
        // instance, even if params persisted from an earlier run.
        if (!initialized) {
            throw InMobileFailedException(
                code = "SDK_NOT_INITIALIZED",
                message = "The device is not initialized"
            )
        }
        return this.secureStorage.decodeValue(K_INIT_PARAMS, InitParams.serializer())
            ?: throw InMobileFailedException(
                code = "SDK_NOT_INITIALIZED",
                message = "The device is not initialized"
            )
    }

    internal fun isFullyInitialized(): Boolean {
        // Comparing with true makes a missing flag count as false.
        val isRegistered = this.secureStorage.getBoolean(K_REGISTERED_STATE) == true
        val isInstructionSetReady = this.secureStorage.getBoolean(K_INSTRUCTION_SET_RECEIVED) == true
        return try {
            this.crypto.publicKey2
            isRegistered && isInstructionSetReady
        } catch (e: Throwable) {
            false
        }
    }

    fun isReady(): Boolean = this.initialized

    suspend fun initializeStorage() = mutex.withLock {
        // Holds the same mutex as registerDevice, so a reset cannot interleave with a
        // registration.
        crypto.deleteRsaKeys()
        this.storage.clearAll()
        this.initialized = false
    }

    companion object {
        private const val K_INIT_PARAMS = "s_initParams"
        private const val K_INSTRUCTION_SET_RECEIVED = "b_instructionSetReceived"
        private const val K_REGISTERED_STATE = "b_registeredState"
    }
}
