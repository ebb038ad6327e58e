/*
 * Outcome of SocialBind; SocialBind itself only ever creates Other, so the two already-connected
 * failures come from the data store.
 */
package com.zalnevan.feature.login.usecase

sealed class SocialBindResult {
    object Success : SocialBindResult()

    sealed class Failure : SocialBindResult() {
        object ZalneVanUserAlreadyConnected : Failure()

        object SocialBindAlreadyConnected : Failure()

        object Other : Failure()
    }
}
