package com.zalnevan.core.architecture.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends and registers for the app-wide session broadcasts (log in, log out, user unauthorized).
 * Log in and log out go to the receivers that the tabs and screens register on their context (not
 * exported), so they are sent on the context, to this app's package only; user unauthorized stays
 * inside the process.
 */
public final class BroadcastReceiverHelper {
    public static final String ACTION_LOG_IN = "com.zalnevan.ACTION_LOGIN";
    public static final String ACTION_LOG_OUT = "com.zalnevan.ACTION_LOGOUT";
    public static final String ACTION_USER_UNAUTHORIZED = "com.zalnevan.core.USER_UNAUTHORIZED";

    private BroadcastReceiverHelper() {
    }

    public static void sendLogInBroadcast(Context context) {
        sendToApp(context, ACTION_LOG_IN);
    }

    public static void sendLogOutBroadcast(Context context) {
        sendToApp(context, ACTION_LOG_OUT);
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

    private static void sendToApp(Context context, String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    private static void register(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }
}
