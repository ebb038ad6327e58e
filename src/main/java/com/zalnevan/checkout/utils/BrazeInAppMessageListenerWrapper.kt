package com.zalnevan.checkout.utils

import a8.a_2
import a8.r_2
import android.view.View
import v8.f_2

/**
 * No-op defaults, so subclasses override only the callbacks they need. Both click handlers return
 * false.
 */
abstract class  BrazeInAppMessageListenerWrapper:f_2{

    override fun afterInAppMessageViewClosed(inAppMessage: a_2){

    }
    override fun afterInAppMessageViewOpened(inAppMessageView: View, inAppMessage: a_2){

    }
    override fun beforeInAppMessageViewClosed(
        inAppMessageView: View,
        inAppMessage: a_2
    ){
    }
    override fun beforeInAppMessageViewOpened(inAppMessageView: View, inAppMessage: a_2){
    }
    override fun onInAppMessageButtonClicked(inAppMessage: a_2, button: r_2):Boolean {
        return false
    }

    override fun onInAppMessageClicked(inAppMessage: a_2):Boolean{
        return false
    }
    override fun onInAppMessageDismissed(inAppMessage: a_2){
    }
}
