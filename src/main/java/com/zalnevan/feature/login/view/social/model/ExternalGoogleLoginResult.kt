/*
 * Sealed type for the success, error and cancel outcomes of a Google sign-in; Success may hold a
 * null account.
 */
package com.zalnevan.feature.login.view.social.model

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

sealed class ExternalGoogleLoginResult {
    data class Success(val googleAccount: GoogleSignInAccount?) : ExternalGoogleLoginResult()

    data class Error(val exception: Exception) : ExternalGoogleLoginResult()

    object Cancel : ExternalGoogleLoginResult()
}
