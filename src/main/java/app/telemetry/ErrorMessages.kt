/*
 * Turns a BiometricPrompt error code into its constant's name, so stored records keep readable
 * text rather than bare numbers.
 */
package app.telemetry

import androidx.biometric.BiometricPrompt

/** Names of BiometricPrompt's error codes, as the biometric record keeps them. */
object ErrorMessages {
    /**
     * Each known androidx.biometric constant maps to its own name; a code matching none of them
     * falls to the else branch, so 999 gives "ERROR_999" and no code ever yields null.
     */
    fun messageFor(errorCode: Int): String = when (errorCode) {
        BiometricPrompt.ERROR_HW_UNAVAILABLE -> "ERROR_HW_UNAVAILABLE"
        BiometricPrompt.ERROR_UNABLE_TO_PROCESS -> "ERROR_UNABLE_TO_PROCESS"
        BiometricPrompt.ERROR_TIMEOUT -> "ERROR_TIMEOUT"
        BiometricPrompt.ERROR_NO_SPACE -> "ERROR_NO_SPACE"
        BiometricPrompt.ERROR_CANCELED -> "ERROR_CANCELED"
        BiometricPrompt.ERROR_LOCKOUT -> "ERROR_LOCKOUT"
        BiometricPrompt.ERROR_VENDOR -> "ERROR_VENDOR"
        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> "ERROR_LOCKOUT_PERMANENT"
        BiometricPrompt.ERROR_USER_CANCELED -> "ERROR_USER_CANCELED"
        BiometricPrompt.ERROR_NO_BIOMETRICS -> "ERROR_NO_BIOMETRICS"
        BiometricPrompt.ERROR_HW_NOT_PRESENT -> "ERROR_HW_NOT_PRESENT"
        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> "ERROR_NEGATIVE_BUTTON"
        BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> "ERROR_NO_DEVICE_CREDENTIAL"
        else -> "ERROR_$errorCode"
    }
}
