/*
 * Routes the intent that started a ZalneVanActivity to one of two listeners, chosen by the
 * intent's action. handleIntent sends share intents to the file handler and view or in-app actions
 * to deep links. Search goes to the search handler, a calendar custom event becomes a deep link
 * built from an extra, and local notifications, or actions nobody claims, go to the notification
 * listener. Both listeners are set once in the constructor, and either may be null; several paths
 * check for null before calling.
 */
package com.zalnevan.trafficrouter;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.network.GuestUser;
import com.zalnevan.trafficrouter.listeners.IntentRoutingListener;
import com.zalnevan.trafficrouter.listeners.NotificationRoutingListener;

/**
 * A class that handles incoming intents from different applications.
 */
public class TrafficRouter {

    private final static String TAG = TrafficRouter.class.getSimpleName();

    /**
     * Action string for search requests that reach the app from outside it; handleIntent passes it
     * to the search handler unchanged.
     */
    private static final String INTENT_ACTION_SEARCH = "com.google.android.gms.actions.SEARCH_ACTION";

    /**
     * Custom action for notifications the app builds itself; handleIntent passes its extras
     * straight to the notification listener.
     */
    public static final String ACTION_LOCAL_NOTIFICATION = "com.zalnevan.trafficrouter.localnotifications";
    /**
     * Custom action for in-app notifications; it takes the same deep-link path as ACTION_VIEW.
     */
    public static final String ACTION_IN_APP_NOTIFICATION = "com.zalnevan.inAppNotification";

    /**
     * Either listener may be null; callers that handle only one kind of traffic can pass null for
     * the other.
     */
    private IntentRoutingListener intentRoutingListener;
    private NotificationRoutingListener notificationRoutingListener;

    /**
     * @param intentRouter       listener that handles Intents: View/Search
     * @param notificationRouter listener that handles Notifications
     */
    public TrafficRouter(IntentRoutingListener intentRouter,
                         NotificationRoutingListener notificationRouter) {
        super();
        this.intentRoutingListener = intentRouter;
        this.notificationRoutingListener = notificationRouter;
    }

    /**
     * Builds an explicit intent aimed at LinkActivity, so a notification tap opens that activity
     * and does not go through intent resolution.
     */
    public static Intent getNotificationIntent(Context callingContext) {
        return new Intent(callingContext, LinkActivity.class);
    }

    /**
     * Handles the views based on the URI in a ZalneVanActivity
     */
    public void handleViewIntent(ZalneVanActivity activity, Uri uri) {

        // A null uri or a missing listener makes this a no-op, so callers can pass getData()
        // without checking it first.
        if (intentRoutingListener != null && uri != null) {
            intentRoutingListener.openDeepLink(uri, activity, false);
        }
    }

    /**
     * Handles the views based on the URI in a ZalneVanActivity
     */
    private void handleViewIntent(ZalneVanActivity currentActivity, Intent startupIntent) {

        // Only the intent's data uri is used; extras are ignored on this path.
        if (intentRoutingListener != null && startupIntent.getData() != null)
            intentRoutingListener.openDeepLink(startupIntent.getData(), currentActivity, false);
    }

    /**
     * Handles Intent shares. These are triggered when users file->share-> xyz
     * Need a Uri to share, even if it is a Url.
     *
     * @param currentActivity The Current Activity the user is using.
     * @param startupIntent The intent that was used to start the activity at hand
     */

    private void handleSendIntent(ZalneVanActivity currentActivity, Intent startupIntent) {

        // Picks the shared uri in priority order: the EXTRA_STREAM extra, then the intent data,
        // then the first ClipData item. If none of them holds a uri, null is passed on.
        Uri uri = null;
        if (startupIntent.getParcelableExtra(Intent.EXTRA_STREAM) != null)
            uri = startupIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        else if (startupIntent.getData() != null)
            uri = startupIntent.getData();
        else {
            ClipData clipData = startupIntent.getClipData();

            // Only item 0 is read; for a multi-item share, the items after the first are not
            // routed.
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item clipItem = clipData.getItemAt(0);
                if (clipItem != null && clipItem.getUri() != null)
                    uri = clipItem.getUri();
            }

        }

        // Here uri may be null when none of the three sources gave one.
        intentRoutingListener.openFile(uri, currentActivity);
    }


    public IntentRoutingListener getIntentRouter() {
        return intentRoutingListener;
    }

    public NotificationRoutingListener getNotificationRoutingListener() {
        return notificationRoutingListener;
    }

    /**
     * Handles local intent
     * Deep links are handled here.
     */
    public void handleIntent(ZalneVanActivity currentActivity, Intent startupIntent) {

        // Builds a trace string from the action; a null action appends "null".
        StringBuilder log = new StringBuilder();
        log.append("HANDLE INTENT:  ").append(startupIntent.getAction());


        // The guest state is cleared before any routing, so each handled intent starts without the
        // previous guest session.
        GuestUser.clear();
        Bundle data;
        // Falls back to an empty Bundle, so the notification listener never receives null data.
        if (startupIntent.getExtras() != null) {
            data = startupIntent.getExtras();
        } else {
            data = new Bundle();
        }

        String action = startupIntent.getAction();

        if (action != null) {

            // ACTION_SEND is checked before the switch and returns early, so the share path never
            // reaches the notification fallback.
            if (action.equals(Intent.ACTION_SEND)) {
                handleSendIntent(currentActivity, startupIntent);
                return;
            }
            switch (action) {

                case ACTION_LOCAL_NOTIFICATION:
                    if (notificationRoutingListener != null) {
                        notificationRoutingListener.handleNotification(data, currentActivity, currentActivity);
                    }
                    break;

                // With no break, an in-app notification falls through and is handled exactly like
                // ACTION_VIEW.
                case ACTION_IN_APP_NOTIFICATION:
                case Intent.ACTION_VIEW:
                    handleViewIntent(currentActivity, startupIntent);

                    break;

                case INTENT_ACTION_SEARCH:


                    //Need to redirect
                    if (intentRoutingListener != null) {
                        intentRoutingListener.handleSearchIntent(currentActivity, startupIntent);
                    }
                    break;

                // Builds the deep link from the calendar's custom app uri extra and goes through
                // getIntentRouter(), not the null-checked field.
                case CalendarContract.ACTION_HANDLE_CUSTOM_EVENT:
                    getIntentRouter().openDeepLink(Uri.parse(startupIntent.getStringExtra(CalendarContract.EXTRA_CUSTOM_APP_URI)), currentActivity, false);
                    break;

                default:
                    // Unknown actions try the redirect handler first. The notification listener
                    // runs when there is no intent listener or when handleRedirectIntent returns
                    // false.
                    if ((intentRoutingListener == null ||
                            !intentRoutingListener.handleRedirectIntent(currentActivity, startupIntent))
                            && notificationRoutingListener != null) {
                        notificationRoutingListener.handleNotification(data, currentActivity, currentActivity);
                    }
            }
        } else {
            // With a null action, the notification listener is reached only when an intent
            // listener exists and declines the redirect; if the intent listener is null, nothing
            // is handled.
            if (intentRoutingListener != null &&
                    !intentRoutingListener.handleRedirectIntent(currentActivity, startupIntent)) {
                notificationRoutingListener.handleNotification(data, currentActivity, currentActivity);
            }
        }
    }
}
