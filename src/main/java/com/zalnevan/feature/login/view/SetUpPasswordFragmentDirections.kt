/*
 * Builds the navigation directions that leave the set-up-password screen. The action to MFA
 * carries no arguments. The action to sign-in wraps a username and an account-locked flag in a
 * private data class, and its arguments getter packs them into a new Bundle on each read.
 */
package com.zalnevan.feature.login.view

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zalnevan.loginview.R

public class SetUpPasswordFragmentDirections private constructor() {
  public companion object {
    public fun actionSetUpPasswordToMfa(): NavDirections =
        ActionOnlyNavDirections(actionId = R.id.action_set_up_password_to_mfa)

    public fun actionSetUpPasswordToSignIn(username: String = "",
        isAccountLockedErrorVisible: Boolean = false): NavDirections =
        ActionSetUpPasswordToSignIn(username, isAccountLockedErrorVisible)
  }

  private data class ActionSetUpPasswordToSignIn(
    public val username: String = "",
    public val isAccountLockedErrorVisible: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_set_up_password_to_sign_in

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // These keys must match the ones SignInFragmentArgs.fromBundle reads, or the sign-in
        // screen falls back to its defaults of "" and false.
        result.putString("username", this.username)
        result.putBoolean("isAccountLockedErrorVisible", this.isAccountLockedErrorVisible)
        return result
      }
  }
}
