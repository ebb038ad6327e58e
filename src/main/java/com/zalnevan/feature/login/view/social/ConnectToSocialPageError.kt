/*
 * Sealed set of error outcomes for linking a social account: two cases carry a callback to run,
 * two carry the provider involved.
 */
package com.zalnevan.feature.login.view.social

import com.zalnevan.feature.login.usecase.model.IdentityProvider

sealed class ConnectToSocialPageError {
    class UserAlreadyConnected(val provider: IdentityProvider, val username: String) : ConnectToSocialPageError()
    class AccountExisted(val action: () -> Unit) : ConnectToSocialPageError()
    class MaxAttemptsExceeded(val action: () -> Unit) : ConnectToSocialPageError()
    /**
     * Carries no data, so one shared object serves every occurrence.
     */
    object UsernamePwdMismatched : ConnectToSocialPageError()
    class Other(val provider: IdentityProvider) : ConnectToSocialPageError()
}
