package com.zalnevan.trafficrouter.listeners;

import android.content.Intent;
import android.net.Uri;

import com.zalnevan.architecture.ZalneVanActivity;

/**
 * A tool needed for route calls to routing intents: deep links, searches, shared files and redirects.
 * We can override this to support different types of routing.
 */
public interface IntentRoutingListener {

    /**
     * Opens the screen a redirect intent names.
     * @return true if the intent was handled
     */
    boolean handleRedirectIntent(ZalneVanActivity activity, Intent intent);

    /**
     * Handles a search intent (the query in the "query" extra).
     */
    void handleSearchIntent(ZalneVanActivity activity, Intent intent);

    /**
     * Opens the screen the deep link names.
     * @return true if a screen the link names was opened
     */
    boolean openDeepLink(Uri uri, ZalneVanActivity activity, boolean fromClick);

    /**
     * Opens a file shared with the app.
     */
    void openFile(Uri data, ZalneVanActivity activity);
}
