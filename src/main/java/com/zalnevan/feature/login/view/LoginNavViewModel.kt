/*
 * Holds state shared across the login navigation flow: the social user and verification options,
 * the flow configuration and two optional callbacks. closePage and onSignedIn run those callbacks
 * only if they were assigned first, and otherwise do nothing.
 */
package com.zalnevan.feature.login.view

import androidx.lifecycle.ViewModel
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.usecase.model.VerificationOption
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.feature.login.view.social.model.SocialUser

class LoginNavViewModel : ViewModel() {
    // Entities
    var socialUser: SocialUser? = null
    var verificationOptions: List<VerificationOption>? = null

    // Configuration
    var isCancelable = true
    var flowType = FlowType.DEFAULT
    var authId = ""
    var savedCredentials: SavedCredentials? = null

    // Callback reactions
    var closePageAction: (() -> Unit)? = null
    var signedInAction: (() -> Unit)? = null

    fun closePage() {
        closePageAction?.invoke()
    }

    fun onSignedIn() {
        signedInAction?.invoke()
    }
}
