/*
 * Handles incoming push messages and token refreshes. When a message listener is registered, it
 * first records the notification. Only if notifications are enabled does it pass the message to
 * Braze and then to the listener. A CONFIG_STATE data key marks remote config stale whether or not
 * a listener exists. A new token subscribes to the CONFIG_STATE topic before registering the
 * device.
 */
package com.zalnevan.trafficrouter.notifications.fcm

import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalnevan.core.PreferenceManager
import com.zalnevan.library.registration.usecase.RegisterDevice
import com.zalnevan.trafficrouter.notifications.inapp.InAppNotificationInterface
import org.koin.android.ext.android.inject

class SHFirebaseMessagingService : FirebaseMessagingService() {

    private val inAppNotificationInterface = InAppNotificationInterface.getInstance()
    private val registerDevice: RegisterDevice by inject()
    private val preferenceManager: PreferenceManager by inject()

    companion object {
        const val GOT_NOTIFICATION = "gotNotification"
        const val CONFIG_STATE = "CONFIG_STATE"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data: Map<String, String> = remoteMessage.data

        // If no listener is set, neither Braze nor any listener receives the message.
        inAppNotificationInterface.getMessageListener()?.run {
            userGotNotification(this@SHFirebaseMessagingService, true)

            if (areNotificationsEnabled(this@SHFirebaseMessagingService)) {
                BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this@SHFirebaseMessagingService, remoteMessage)

                onMessageReceived(this@SHFirebaseMessagingService, data)
            }
        }

        // This check sits outside the listener block, so config pushes still mark remote config
        // stale.
        if (data.containsKey(CONFIG_STATE)) {
            preferenceManager.setRemoteConfigStale(true)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        FirebaseMessaging.getInstance().subscribeToTopic(CONFIG_STATE)
        registerDevice(token)
    }
}
