/*
 * Builds navigation directions for the sign-in screen's outgoing routes. The companion's factory
 * methods each return a NavDirections holding an action id, and only the forgot-password route
 * also carries an argument bundle.
 */
package com.zalnevan.feature.login.view

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zalnevan.loginview.R

/**
 * The private constructor stops instances from being made, so callers use only the companion's
 * factory methods.
 */
class SignInFragmentDirections private constructor() {
    private data class ActionSignInToForgetPassword(
        val username: String = "",
    ) : NavDirections {
        override val actionId: Int = R.id.action_sign_in_to_forget_password

        /**
         * This is computed on every access, so each read returns a fresh Bundle built from the
         * current username.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("username", username)
            }
    }

    companion object {
        fun actionSignInToForgetPassword(
            username: String = ""
        ): NavDirections = ActionSignInToForgetPassword(username)

        fun actionSignInToConnectToSocial(): NavDirections =
            ActionOnlyNavDirections(R.id.action_sign_in_to_connect_to_social)

        fun actionSignInToMfa(): NavDirections =
            ActionOnlyNavDirections(R.id.action_sign_in_to_mfa)

        fun actionSignInToSignUp(): NavDirections =
            ActionOnlyNavDirections(R.id.action_sign_in_to_sign_up)
    }
}
