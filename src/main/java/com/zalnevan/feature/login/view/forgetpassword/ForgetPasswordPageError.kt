/*
 * Kinds of full-page error; setting any one shows the error view.
 */
package com.zalnevan.feature.login.view.forgetpassword

sealed class ForgetPasswordPageError {
    object Server : ForgetPasswordPageError()
    object UserNotFound : ForgetPasswordPageError()
    object Other : ForgetPasswordPageError()
}
