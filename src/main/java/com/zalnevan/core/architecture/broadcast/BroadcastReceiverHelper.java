package com.zalnevan.core.architecture.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends and registers for the app-wide session broadcasts (log in, log out, user unauthorized),
 * inside the app's process only.
 */
public final class BroadcastReceiverHelper {
    public static final String ACTION_LOG_IN = "com.zalnevan.core.LOG_IN";
    public static final String ACTION_LOG_OUT = "com.zalnevan.core.LOG_OUT";
    public static final String ACTION_USER_UNAUTHORIZED = "com.zalnevan.core.USER_UNAUTHORIZED";

    private BroadcastReceiverHelper() {
    }

    public static void sendLogInBroadcast(Context context) {
        send(context, ACTION_LOG_IN);
    }

    public static void sendLogOutBroadcast(Context context) {
        send(context, ACTION_LOG_OUT);
    }

    public static void sendUserUnauthorizedBroadcast(Context context) {
        send(context, ACTION_USER_UNAUTHORIZED);
    }

    public static void registerForUserUnauthorizedBroadcast(Context context, BroadcastReceiver receiver) {
        register(context, receiver, ACTION_USER_UNAUTHORIZED);
    }

    private static void send(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    private static void register(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }
}
