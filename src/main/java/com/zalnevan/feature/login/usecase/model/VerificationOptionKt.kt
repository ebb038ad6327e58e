@file:JvmName("VerificationOptionKt")

package com.zalnevan.feature.login.usecase.model

/**
 * Looks only at the encrypted value, so an option with an empty masked value, such as Email("",
 * "abc"), still passes.
 */
internal fun VerificationOption.isEncryptedInfoValid(): Boolean {
    return when (this) {
        is VerificationOption.Email -> this.encryptedEmail.isNotBlank()
        is VerificationOption.Sms -> this.encryptedPhone.isNotBlank()
    }
}

/**
 * Requires both values to be non-blank, so Email("", "abc") fails here. Default-constructed
 * options fail this check and the one above.
 */
internal fun VerificationOption.isValid(): Boolean {
    return when (this) {
        is VerificationOption.Email -> this.maskedEmail.isNotBlank() && this.encryptedEmail.isNotBlank()
        is VerificationOption.Sms -> this.maskedPhone.isNotBlank() && this.encryptedPhone.isNotBlank()
    }
}
