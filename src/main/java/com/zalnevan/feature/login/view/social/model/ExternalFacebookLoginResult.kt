/*
 * Sealed type for the success, error and cancel outcomes of a Facebook login; a Success may still
 * carry a null result.
 */
package com.zalnevan.feature.login.view.social.model

import com.facebook.FacebookException
import com.facebook.login.LoginResult

sealed class ExternalFacebookLoginResult {
    data class Success(val loginResult: LoginResult?) : ExternalFacebookLoginResult()

    data class Error(val exception: FacebookException) : ExternalFacebookLoginResult()

    object Cancel : ExternalFacebookLoginResult()
}
