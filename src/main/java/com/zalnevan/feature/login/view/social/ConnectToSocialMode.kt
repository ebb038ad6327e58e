/*
 * Sign-up needs only the provider; sign-in also carries the username.
 */
package com.zalnevan.feature.login.view.social

import com.zalnevan.feature.login.usecase.model.IdentityProvider

sealed class ConnectToSocialMode {
    class SignUp(val provider: IdentityProvider) : ConnectToSocialMode()
    class SignIn(val provider: IdentityProvider, val username: String) : ConnectToSocialMode()
}
