/*
 * Kinds of validation finding; NONE means the text passed, and any other value makes
 * LogPolice.test throw.
 */
package com.zalnevan.library.diagnostics.usecase

internal enum class ViolationType{
    EMAIL, PHONE_NUMBER, BLACKLISTED, NONE
}
