/*
 * Holds the login dialog's arguments and two one-shot LiveData events. An observer registered at
 * construction reacts when onSignedIn sets signedIn: it sends the login broadcast and then raises
 * closePage, so every sign-in also closes the page.
 */
package com.zalnevan.feature.login.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnevan.feature.login.view.log.FlowType

class LoginHostViewModel(private val sendLoginBroadcast: SendLoginBroadcast) : ViewModel() {

    var flowType: FlowType = FlowType.DEFAULT
    var isCancelable: Boolean = true
    var username: String = ""
    var oneTimePwdSetupCode: String = ""

    val signedIn = MutableLiveData<Unit>()
    val closePage = MutableLiveData<Unit>()

    init {
        signedIn.observeForever {
            if (it != null) {
                sendLoginBroadcast()
                closePage()
            }
        }
    }

    fun closePage() {
        closePage.value = Unit
    }

    fun onSignedIn() {
        signedIn.value = Unit
    }
}
