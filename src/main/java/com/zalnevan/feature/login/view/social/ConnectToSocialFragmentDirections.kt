/*
 * Builds NavDirections for the three actions leaving the connect-to-social destination, each
 * pairing an action id with an arguments Bundle. The private data classes are reached only through
 * the companion factories. The MFA action has no arguments, so it uses ActionOnlyNavDirections.
 */
package com.zalnevan.feature.login.view.social

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zalnevan.loginview.R

/**
 * The private constructor leaves the companion object as the only entry point.
 */
class ConnectToSocialFragmentDirections private constructor() {
  private data class ActionConnectToSocialToForgetPassword(
    val username: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_connect_to_social_to_forget_password

    /**
     * A new Bundle is built on each read, so later reads always reflect the data class's values.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("username", this.username)
      return result
    }
  }

  private data class ActionConnectToSocialToSignIn(
    val username: String = "",
    val isAccountLockedErrorVisible: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_connect_to_social_to_sign_in

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("username", this.username)
      // For example, actionConnectToSocialToSignIn("user1") yields username "user1" and
      // isAccountLockedErrorVisible false.
      result.putBoolean("isAccountLockedErrorVisible", this.isAccountLockedErrorVisible)
      return result
    }
  }

  companion object {
    fun actionConnectToSocialToForgetPassword(username: String = ""): NavDirections =
        ActionConnectToSocialToForgetPassword(username)

    fun actionConnectToSocialToMfa(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connect_to_social_to_mfa)

    fun actionConnectToSocialToSignIn(username: String = "",
        isAccountLockedErrorVisible: Boolean = false): NavDirections =
        ActionConnectToSocialToSignIn(username, isAccountLockedErrorVisible)
  }
}
