/*
 * Wraps a biometric prompt so that every success, failure and error outcome is recorded in
 * preference storage before it is passed on to the caller's callback. The same storage holds a
 * hash of enrolled fingerprint IDs, which is used on releases before P to detect enrolment
 * changes. authenticate checks the device state, throws if it is not usable, and then shows the
 * prompt. Records are appended through a mutex and later read back by getAuthEventInfo together
 * with the change flag.
 */
package app.diagnostics

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.telemetry.ErrorMessages
import app.telemetry.PermissionChecker
import app.telemetry.PreferenceAccess
import app.telemetry.SecurePrefs
import app.telemetry.TextCodec
import app.telemetry.createStore
import app.telemetry.decodeList
import app.telemetry.encodeList
import com.belnevio.InMobileFailedException
import com.belnevio.MMEUtilities
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

class FingerprintAuthenticator(
    private val scope: CoroutineScope,
    private val appContext: Context,
    storage: SecurePrefs
) : BiometricAuthHandler {

    /**
     * Serializes the read-modify-write in appendRecord, because each callback launches its own
     * coroutine and parallel appends could overwrite one another.
     */
    private val mutex = Mutex()
    private val storage: PreferenceAccess = storage.createStore()
    private val biometricManager = BiometricManager.from(appContext)
    /**
     * Prompt callbacks, and so the record launches, run on this single background thread rather
     * than the main thread.
     */
    private val callbackExecutor = Executors.newSingleThreadExecutor()

    override fun authenticate(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        // Each override launches the record append without waiting for it and forwards to the
        // caller at once, so the stored record may land after the caller has reacted.
        val wrapperCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                val message = ErrorMessages.messageFor(errorCode)
                scope.launch { appendRecord(message) }
                callback.onAuthenticationError(errorCode, errString)
            }

            override fun onAuthenticationFailed() {
                scope.launch { appendRecord("AUTHENTICATION_FAILED") }
                callback.onAuthenticationFailed()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                scope.launch { appendRecord("SUCCESS") }
                callback.onAuthenticationSucceeded(result)
            }
        }

        val executor = callbackExecutor
        val biometricPrompt = BiometricPrompt(activity, executor, wrapperCallback)

        // The prompt is built before these checks, but each failed check throws synchronously, so
        // no prompt is shown in that case. Hardware availability is checked first, then
        // lock-screen security, then enrolment.
        val canAuth = BiometricManager.from(appContext).canAuthenticate(255)
        when (canAuth) {
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            12 -> throw InMobileFailedException(
                "HW_UNAVAILABLE_OR_UNSUPPORTED_DEVICE",
                "Biometric hardware is not available"
            )

            else -> Unit
        }
        val km = (appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?)
            ?: throw InMobileFailedException(
                "LOCK_SCREEN_SECURITY_NOT_ENABLED",
                "Lock screen is not enabled"
            )
        if (!km.isKeyguardSecure) {
            throw InMobileFailedException(
                "LOCK_SCREEN_SECURITY_NOT_ENABLED",
                "Lock screen is not enabled"
            )
        }
        if (canAuth == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            throw InMobileFailedException(
                "NO_ENROLLED_BIOMETRIC",
                "There is no enrolled supported biometrics on the device"
            )
        }

        // The prompt has to be shown on the main dispatcher, even though its callbacks arrive on
        // callbackExecutor.
        scope.launch(Dispatchers.Main) {
            biometricPrompt.authenticate(promptInfo)
        }
    }

    override fun isFingerprintChanged(): Boolean =
        biometricManager.canAuthenticate(255) == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * The change flag stays null on P and later or without USE_FINGERPRINT. Otherwise it compares
     * the stored hash with the current one. On the first call nothing is stored, so the result is
     * true and the hash is saved. A failed read gives "", which differs from a stored hash, so the
     * result is true and "" is written.
     */
    override fun getAuthEventInfo(): BiometricAuthHandler.AuthEventInfo {
        val authResults = loadRecords()
        var changed: Boolean? = null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P &&
            PermissionChecker.hasPermission(appContext, Manifest.permission.USE_FINGERPRINT)
        ) {
            val previousHash = storage.getString(KEY_FINGERPRINT_LIST)
            val currentHash = readFingerprintHash()
            changed = currentHash != previousHash
            if (changed) {
                storage.putString(KEY_FINGERPRINT_LIST, currentHash)
            }
        }
        return BiometricAuthHandler.AuthEventInfo(authResults, changed)
    }

    /**
     * Does not touch the prompt. It only seeds the fingerprint hash when no hash is stored and the
     * current read is non-empty, so a failed or P-and-later read never seeds an empty baseline.
     */
    override fun cancel() {
        // Stores the initial fingerprint list hash if none has been saved yet
        if (storage.getString(KEY_FINGERPRINT_LIST) == null) {
            if (PermissionChecker.hasPermission(appContext, Manifest.permission.USE_FINGERPRINT)) {
                val currentHash = readFingerprintHash()
                if (currentHash.isNotEmpty()) {
                    storage.putString(KEY_FINGERPRINT_LIST, currentHash)
                }
            }
        }
    }

    /**
     * Reads the enrolled fingerprints by reflection and hashes the string form of their
     * getFingerId values, for example "[1, 2]". An empty list makes fingerId null, so the string
     * "null" is hashed. Any exception, and any release from P on, gives "".
     */
    private fun readFingerprintHash(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return ""
        return runCatching {
            val fm = ContextCompat.getSystemService(appContext, FingerprintManager::class.java)
            if (fm != null && fm.isHardwareDetected == true) {
                val method = fm.javaClass.getMethod("getEnrolledFingerprints")
                val list = method.invoke(fm) as? List<*>
                val fingerId = list?.firstOrNull()?.let { item ->
                    val m = item.javaClass.getMethod("getFingerId")
                    list.mapNotNull { m.invoke(it) as? Int }
                }
                return@runCatching TextCodec.sha256HexOfString(fingerId.toString())
            }
            ""
        }.getOrDefault("")
    }

    private fun saveFingerprintList(list: List<BiometricAuthHandler.BiometricResult>) {
        val json = Json.encodeList(
            BiometricAuthHandler.BiometricResult.serializer(),
            list
        )
        storage.putString(KEY_FP_RESULT, json)
    }

    /**
     * Once 20 records are stored, later outcomes are dropped silently rather than replacing older
     * ones.
     */
    private suspend fun appendRecord(message: String) {
        mutex.withLock {
            val existing = loadRecords()
            if (existing.size < 20) {
                val formatted = MMEUtilities.getFormattedDateTime(System.currentTimeMillis())
                saveFingerprintList(
                    existing + BiometricAuthHandler.BiometricResult(
                        message,
                        formatted
                    )
                )
            }
        }
    }

    /**
     * A missing key, or a decode that returns null, gives an empty list, so a first append starts
     * from nothing.
     */
    private fun loadRecords(): List<BiometricAuthHandler.BiometricResult> {
        val json = storage.getString(KEY_FP_RESULT)
        if (json != null) {
            val records = Json.decodeList(
                BiometricAuthHandler.BiometricResult.serializer(),
                json
            )
            if (records != null) return records
        }
        return emptyList()
    }

    companion object {
        private const val KEY_FINGERPRINT_LIST = "a_fingerprintList"
        private const val KEY_FP_RESULT = "a_fpResult"
    }
}
