/*
 * Supplies the two sign-up verification request fields, the encrypted contact and the medium
 * string, by branching on whether a VerificationOption is Sms or Email.
 */
package com.zalnevan.feature.login.data.model

import com.zalnevan.feature.login.usecase.model.VerificationOption

val VerificationOption.encryptedContact: String
    get() {
        // The when has no else, so a new VerificationOption subtype needs a branch here too.
        return when (this) {
            is VerificationOption.Sms -> encryptedPhone
            is VerificationOption.Email -> encryptedEmail
        }
    }

val VerificationOption.medium: String
    get() {
        return when (this) {
            is VerificationOption.Sms -> VERIFICATION_MEDIUM_SMS
            is VerificationOption.Email -> VERIFICATION_MEDIUM_EMAIL
        }
    }

const val VERIFICATION_MEDIUM_EMAIL = "Email"
const val VERIFICATION_MEDIUM_SMS = "SMS"
