/*
 * Wraps the given intent in a PendingIntent for an activity, with identifier as its request code.
 * It then sends an in-process LocalBroadcastManager broadcast whose action is
 * NOTIF_RECEIVED_IN_FOREGROUND, carrying the message text and that PendingIntent under the NOTIF_
 * keys. A receiver registered for this action can show the message and fire the intent.
 */
package com.zalnevan.architecture;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalnevan.core.extensions.PendingIntentExt;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationHelper {

    public static final String NOTIF_INTENT = "notif_intent";
    public static final String NOTIF_MESSAGE = "notif_message";
    public static final String NOTIF_RECEIVED_IN_FOREGROUND = "notif_in_foreground";

    public static void processNotificationInForeground(Context context, Intent intentToFire, int identifier, String message) {
        // Distinct identifiers keep PendingIntents for otherwise matching intents apart, since the
        // request code is part of PendingIntent identity.
        PendingIntent pIntent = PendingIntent.getActivity(
                context,
                identifier,
                intentToFire,
                PendingIntentExt.getPendingIntentFlag());
        Intent inBroadcastIntent = new Intent(NOTIF_RECEIVED_IN_FOREGROUND);
        inBroadcastIntent.putExtra(NOTIF_MESSAGE, message);
        inBroadcastIntent.putExtra(NOTIF_INTENT, pIntent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(inBroadcastIntent);
    }
}
