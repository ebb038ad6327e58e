/*
 * Checks whether saved credentials are complete enough to use, with a rule chosen by variant.
 */
@file:JvmName("SavedCredentialsKt")

package com.zalnevan.feature.login.usecase.model

import com.zalnevan.feature.login.usecase.isValidEmail

/**
 * Password credentials need a username that passes isValidEmail and a password that is not blank
 * or whitespace-only; social credentials always pass.
 */
internal fun SavedCredentials.isValid(): Boolean {
    return when (this) {
        is SavedCredentials.Password -> isValidEmail(this.username) && this.password.isNotBlank()
        is SavedCredentials.Social -> true
    }
}
