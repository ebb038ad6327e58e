/*
 * Closed set of sign-up failures. Only AccountExisted carries data: a callback run from its
 * clickable error link.
 */
package com.zalnevan.feature.login.view.signup

sealed class SignUpPageError {
    class AccountExisted(val action: () -> Unit) : SignUpPageError()
    object Server : SignUpPageError()
    object PhoneLinked : SignUpPageError()
    object FacebookLogin : SignUpPageError()
    object GoogleLogin : SignUpPageError()
    object Other : SignUpPageError()
}
