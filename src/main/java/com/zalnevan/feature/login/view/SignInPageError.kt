/*
 * Lists the page-level sign-in errors; only MaxAttemptsExceeded carries data, a callback the view
 * can run.
 */
package com.zalnevan.feature.login.view

sealed class SignInPageError {
    object UsernamePwdMismatched : SignInPageError()
    class MaxAttemptsExceeded(val action: () -> Unit) : SignInPageError()
    object GoogleLogin : SignInPageError()
    object FacebookLogin : SignInPageError()
    object Other : SignInPageError()
}
