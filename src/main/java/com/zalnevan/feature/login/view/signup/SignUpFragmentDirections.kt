/*
 * Builds the navigation actions that leave the sign-up screen. The MFA and connect-to-social
 * actions carry no arguments. The sign-in action carries a username and an account-locked flag,
 * packed into a fresh Bundle under fixed keys each time arguments is read.
 */
package com.zalnevan.feature.login.view.signup

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zalnevan.loginview.R

class SignUpFragmentDirections private constructor() {
    companion object {
        fun actionSignUpToSignIn(
            username: String = "",
            isAccountLockedErrorVisible: Boolean = false
        ): NavDirections = ActionSignUpToSignIn(username, isAccountLockedErrorVisible)
        fun actionSignUpToMfa(): NavDirections = ActionOnlyNavDirections(R.id.action_sign_up_to_mfa)
        fun actionSignUpToConnectToSocial(): NavDirections = ActionOnlyNavDirections(R.id.action_sign_up_to_connect_to_social)
    }

    /**
     * As a private data class, it is seen by callers only as NavDirections, and its equality
     * compares the two argument values.
     */
    private data class ActionSignUpToSignIn(
        val username: String = "",
        val isAccountLockedErrorVisible: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_sign_up_to_sign_in

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("username", username)
                bundle.putBoolean("isAccountLockedErrorVisible", isAccountLockedErrorVisible)
                return bundle
            }
    }
}
