/*
 * Entry activity for incoming links. It shows the splash layout and waits for app initialization
 * when needed. It then resolves the intent through Firebase Dynamic Links and hands the result to
 * TrafficRouter before finishing. Initialization completion arrives as a broadcast, after which
 * launch runs.
 */
package com.zalnevan.trafficrouter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import com.zalnevan.architecture.OfflineUnaware;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.architecture.ZalneVanInitializeService;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LinkActivity extends ZalneVanActivity implements OfflineUnaware {
    private Lazy<TrafficRouter> trafficRouter = KoinJavaComponent.inject(TrafficRouter.class);

    /**
     * The receiver unregisters itself before launching, so a repeated broadcast cannot start
     * launch a second time.
     */
    private final BroadcastReceiver mInitializeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ZalneVanInitializeService.unregisterFromBroadcast(LinkActivity.this, mInitializeReceiver);
            launch();
        }
    };

    /**
     * The Uri is stored as intent data, which launch later reads back through getIntent.
     */
    public static Intent newIntent(final Context context, final Uri uri) {
        final Intent intent = new Intent(context, LinkActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    @Override
    protected boolean isInitializerActivity() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnevan.architecture.R.layout.activity_splash);
        // The receiver is registered before work is enqueued, so a broadcast sent soon after
        // enqueueing is not missed.
        if (!ZalneVanApplication.isInitialized()) {
            ZalneVanInitializeService.registerForBroadcast(LinkActivity.this, mInitializeReceiver);
            ZalneVanInitializeService.enqueueWork(this, new Intent());
        } else {
            launch();
        }
    }

    @Override
    protected void onDestroy() {
        // Also covers an activity destroyed before initialization finished, while the receiver is
        // still registered.
        ZalneVanInitializeService.unregisterFromBroadcast(LinkActivity.this, mInitializeReceiver);
        super.onDestroy();
    }

    private void launch() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(pendingDataResult -> {
                    // A resolved dynamic link replaces the intent's own data for routing. finish
                    // runs after both success and failure, so the activity never stays open.
                    Uri deepLink = null;
                    if (pendingDataResult != null) {
                        deepLink = pendingDataResult.getLink();
                    }
                    if (deepLink != null) {
                        trafficRouter.getValue().handleViewIntent(this, deepLink);
                    } else {
                        // No resolved link: route the original intent
                        trafficRouter.getValue().handleIntent(this, getIntent());
                    }
                    finish();
                })
                .addOnFailureListener(e -> {
                    // Resolving failed: route the original intent
                    trafficRouter.getValue().handleIntent(this, getIntent());
                    finish();
                });
    }

}
