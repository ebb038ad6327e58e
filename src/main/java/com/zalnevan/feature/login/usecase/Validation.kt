@file:JvmName("ValidationKt")

package com.zalnevan.feature.login.usecase

/**
 * The same rule as android.util.Patterns.EMAIL_ADDRESS, kept here so the use cases stay free of
 * Android classes.
 */
private val EMAIL_ADDRESS = Regex(
    "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
)

fun String.isValidEmail(): Boolean = EMAIL_ADDRESS.matches(this)

@JvmName("isValidEmailAddress")
fun isValidEmail(email: String): Boolean = email.isValidEmail()

/**
 * "+44" becomes "44": the calling code is sent as digits only.
 */
fun getUnformattedCountryCallingCode(callingCode: String): String = callingCode.filter { it.isDigit() }

/**
 * Spaces, dashes and brackets a user types are dropped, so "(020) 7946-0000" becomes "02079460000".
 */
fun getUnformattedPhoneNumber(phoneNumber: String): String = phoneNumber.filter { it.isDigit() }
