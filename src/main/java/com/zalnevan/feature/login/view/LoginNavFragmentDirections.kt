/*
 * Builds the navigation directions for two actions out of the login nav screen. One action goes to
 * password setup with a username and a one-time setup code. The other goes to sign-in with a
 * username and a flag for the account-locked error. Callers get these through the companion
 * factories. Each private data class pairs its resource action id with a Bundle of arguments.
 */
package com.zalnevan.feature.login.view

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalnevan.loginview.R

class LoginNavFragmentDirections private constructor() {
    private data class ActionLoginNavToSetUpPassword(
        val username: String,
        val oneTimeSetUpCode: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_login_nav_to_set_up_password

        /**
         * A new Bundle is built on every read, so editing a returned Bundle does not change later
         * reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("username", this.username)
            result.putString("oneTimeSetUpCode", this.oneTimeSetUpCode)
            return result
        }
    }

    private data class ActionLoginNavToSignIn(
        val username: String = "",
        val isAccountLockedErrorVisible: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_login_nav_to_sign_in

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("username", this.username)
            result.putBoolean("isAccountLockedErrorVisible", this.isAccountLockedErrorVisible)
            return result
        }
    }

    companion object {
        public fun actionLoginNavToSetUpPassword(username: String, oneTimeSetUpCode: String): NavDirections =
            ActionLoginNavToSetUpPassword(username = username, oneTimeSetUpCode = oneTimeSetUpCode)

        /**
         * Both arguments have defaults, so actionLoginNavToSignIn() gives an empty username with
         * the lock error hidden.
         */
        public fun actionLoginNavToSignIn(username: String = "",
                isAccountLockedErrorVisible: Boolean = false): NavDirections =
            ActionLoginNavToSignIn(username = username,
                isAccountLockedErrorVisible = isAccountLockedErrorVisible)
    }
}
