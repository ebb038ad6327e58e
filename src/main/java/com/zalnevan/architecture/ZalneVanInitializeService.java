package com.zalnevan.architecture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Background service responsible for initializing application. This service will broadcast
 * {@link ZalneVanInitializeService#ACTION_NOTIFY_INITIALIZATION} broadcast intent to all registered
 * receivers once initialization has finished.
 */
public class ZalneVanInitializeService extends JobIntentService {

    private static final String ACTION_NOTIFY_INITIALIZATION =
            "com.zalnevan.ACTION_NOTIFY_INITIALIZATION";
    /**
     * Every enqueue of this service must use the same job id.
     */
    private static final int JOB_ID = 1000;

    private static final String TAG = ZalneVanInitializeService.class.getSimpleName();

    /**
     * Utility method to enqueue work (Initialization task) to this service
     *
     * @param context Context.
     * @param intent Intent, that will be then passed to {@link ZalneVanInitializeService#onHandleWork(Intent)} method.
     */
    public static void enqueueWork(Context context, Intent intent)  {
        // The intent must be non-null, or onHandleWork does nothing.
        JobIntentService.enqueueWork(context, ZalneVanInitializeService.class, JOB_ID, intent);
    }

    public static void notifyInitializationFinished(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_NOTIFY_INITIALIZATION));
    }

    public static void registerForBroadcast(Context context, BroadcastReceiver receiver) {
        Log.d(TAG, "Register initialize broadcast for " + context);
        IntentFilter filter = new IntentFilter(ACTION_NOTIFY_INITIALIZATION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        // A receiver registered after initialization already finished would miss the one-time
        // broadcast, so it is sent again. Every receiver registered at that moment gets it,
        // including earlier ones.
        if (ZalneVanApplication.isInitialized()) {
            notifyInitializationFinished(context);
        }
    }

    public static void unregisterFromBroadcast(Context context, BroadcastReceiver receiver) {
        Log.d(TAG, "Unregister initialize broadcast from " + context);
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // logged and swallowed, so a repeated unregister is harmless.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch(IllegalArgumentException e) {
            Log.e(TAG, "Broadcast receiver is not registered for context: " + context.getClass().getSimpleName());
        }
    }


    @Override
    protected void onHandleWork(Intent intent) {
        if (intent == null) { return; }
        // start() runs onInitialize only once per process, so repeated enqueues do not repeat the
        // work.
        ZalneVanApplication.getAppInstance().getInitializer().start();
    }
}
