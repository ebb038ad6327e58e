/*
 * Declares a contract for showing a biometric prompt on a FragmentActivity, cancelling it and
 * reporting the outcome, plus two value classes for that report. AuthEventInfo bundles the
 * recorded results with a nullable flag for whether the fingerprint set changed. BiometricResult
 * is a serializable record pairing a nullable result text with a required date string. Both
 * classes define equality and hashing by field values.
 */
package app.diagnostics

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.telemetry.ProviderListener

interface BiometricAuthHandler : ProviderListener {

    fun getAuthEventInfo(): AuthEventInfo

    fun isFingerprintChanged(): Boolean

    fun cancel()

    fun authenticate(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback
    )

    /**
     * Equality uses list equality for recordedResults, so two instances match only when their
     * results are equal and appear in the same order.
     */
    class AuthEventInfo(
        val recordedResults: List<BiometricResult>,
        val fingerprintSetChanged: Boolean?
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthEventInfo) return false

            return recordedResults == other.recordedResults &&
                    fingerprintSetChanged == other.fingerprintSetChanged
        }

        override fun hashCode(): Int {
            var result = recordedResults.hashCode()
            // A null flag hashes as 0, which keeps two null-flag instances consistent with equals.
            result = 31 * result + (fingerprintSetChanged?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AuthEventInfo(recordedResults=$recordedResults, fingerprintSetChanged=$fingerprintSetChanged)"
        }
    }

    @Serializable
    @SerialName("com.belnevio.sse.core.api.BiometricService.BiometricResult")
    class BiometricResult(
        @SerialName("result")
        val result: String?,
        @SerialName("date")
        val date: String
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BiometricResult) return false

            return result == other.result &&
                    date == other.date
        }

        override fun hashCode(): Int {
            var hash = result?.hashCode() ?: 0
            hash = 31 * hash + date.hashCode()
            return hash
        }

        override fun toString(): String {
            return "BiometricResult(result=$result, date=$date)"
        }
    }
}
