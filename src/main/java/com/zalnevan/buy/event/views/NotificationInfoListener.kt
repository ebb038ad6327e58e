/*
 * Receives a call when the notification bubble is tapped.
 */
package com.zalnevan.buy.event.views

interface NotificationInfoListener {
    fun onBubblePressed()
}
