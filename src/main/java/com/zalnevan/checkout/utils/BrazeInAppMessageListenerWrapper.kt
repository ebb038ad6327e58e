/*
 * Adapter over the Braze in-app message listener that gives every callback an empty body, so
 * subclasses override only the events they need.
 */
package com.zalnevan.checkout.utils

import android.view.View
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener

abstract class  BrazeInAppMessageListenerWrapper:IInAppMessageManagerListener{

    override fun afterInAppMessageViewClosed(inAppMessage: IInAppMessage){

    }
    override fun afterInAppMessageViewOpened(inAppMessageView: View, inAppMessage: IInAppMessage){

    }
    override fun beforeInAppMessageViewClosed(
        inAppMessageView: View,
        inAppMessage: IInAppMessage
    ){
    }
    override fun beforeInAppMessageViewOpened(inAppMessageView: View, inAppMessage: IInAppMessage){
    }
    /**
     * Returning false from both click callbacks leaves the click to the SDK's default handling.
     */
    override fun onInAppMessageButtonClicked(inAppMessage: IInAppMessage, button: MessageButton):Boolean {
        return false
    }

    override fun onInAppMessageClicked(inAppMessage: IInAppMessage):Boolean{
        return false
    }
    override fun onInAppMessageDismissed(inAppMessage: IInAppMessage){
    }
}
