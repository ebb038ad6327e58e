/*
 * Builds the navigation request from the MFA screen to sign-in. The companion factory wraps a
 * username and a locked-account flag in a private NavDirections, whose arguments getter packs both
 * values into a Bundle under fixed keys.
 */
package com.zalnevan.feature.login.view.mfa

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalnevan.loginview.R

class MfaFragmentDirections private constructor() {
    private data class ActionMfaToSignIn(
        val username: String = "",
        val isAccountLockedErrorVisible: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_mfa_to_sign_in

        override val arguments: Bundle
            get() {
                // Each read builds a new Bundle. With the defaults, it holds an empty username and
                // false.
                return Bundle().apply {
                    putString("username", username)
                    putBoolean("isAccountLockedErrorVisible", isAccountLockedErrorVisible)
                }
            }
    }

    companion object {
        fun actionMfaToSignIn(
            username: String = "",
            isAccountLockedErrorVisible: Boolean = false
        ): NavDirections = ActionMfaToSignIn(username, isAccountLockedErrorVisible)
    }
}
