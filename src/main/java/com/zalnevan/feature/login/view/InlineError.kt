/*
 * Password error kinds that setInlineError maps to messages.
 */
package com.zalnevan.feature.login.view

enum class InlineError {
    PASSWORD_UNQUALIFIED, PASSWORDS_MISMATCHED
}
