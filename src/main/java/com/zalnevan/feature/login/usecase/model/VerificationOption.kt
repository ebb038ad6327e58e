/*
 * Describes where a verification code can go, email or SMS, each with masked and encrypted values
 * defaulting to empty.
 */
package com.zalnevan.feature.login.usecase.model

sealed class VerificationOption {
    data class Email(val maskedEmail: String = "", val encryptedEmail: String = "") : VerificationOption()

    data class Sms(val maskedPhone: String = "", val encryptedPhone: String = "") : VerificationOption()
}
