/*
 * Builds the navigation action from the forgot-password screen to sign-in. It packs the username
 * and an account-locked error flag into a Bundle under string keys, and the sign-in destination
 * has to read them back with those same names.
 */
package com.zalnevan.feature.login.view.forgetpassword

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalnevan.loginview.R

class ForgetPasswordFragmentDirections private constructor() {
    private data class ActionForgetPasswordToSignIn(
        val username: String = "",
        val isAccountLockedErrorVisible: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_forget_password_to_sign_in

        /**
         * Built fresh on each read, so every access returns a new Bundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("username", this.username)
                result.putBoolean("isAccountLockedErrorVisible", this.isAccountLockedErrorVisible)
                return result
            }
    }

    companion object {
        fun actionForgetPasswordToSignIn(
            username: String = "",
            isAccountLockedErrorVisible: Boolean = false
        ): NavDirections =
            ActionForgetPasswordToSignIn(username, isAccountLockedErrorVisible)
    }
}
