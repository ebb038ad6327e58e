/*
 * Entry screen that checks that Google Play services are available and waits for app
 * initialization. It then opens onboarding or the home screen and finishes. onStart calls
 * initializeAndLaunch, which proceeds at once if the application reports it is initialized;
 * otherwise it starts ZalneVanInitializeService and waits for its broadcast through
 * mInitializationReceiver. setupAndLaunch records onboarding and install preferences before
 * handing off to launch. The HOME_SCREEN_LOADING_TIME timer started in onCreate pauses and resumes
 * with the activity, and it is removed unless the home screen is the destination.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zalnevan.architecture.NetworkDataBridge;
import com.zalnevan.architecture.OfflineUnaware;
import com.zalnevan.architecture.R;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.architecture.ZalneVanInitializeService;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.library.config.usecase.FeatureManager;
import com.zalnevan.onboarding.OnboardingActivity;

import androidx.core.splashscreen.SplashScreen;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

@SuppressLint("CustomSplashScreen")
public class ZalneVanSplashActivity extends ZalneVanActivity implements OfflineUnaware {

    /**
     * Intent extra read once in onCreate; when true the activity runs initialization and then
     * finishes without opening another screen.
     */
    private static final String PARAM_REINITIALIZATION = "param_reinitialization";
    /**
     * Passed to the Play services error dialog and matched in onActivityResult to resume or
     * abandon the launch.
     */
    private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    private boolean isAppReady;
    private boolean mReinitialize;
    /**
     * Set only when the home screen is started, so onPause stops pausing the timer and launch
     * keeps it, letting timing carry into that screen.
     */
    private boolean intentLaunched = false;

    private final BroadcastReceiver mInitializationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself first so one initialization broadcast triggers setupAndLaunch
            // only once.
            ZalneVanInitializeService.unregisterFromBroadcast(ZalneVanSplashActivity.this, mInitializationReceiver);
            setupAndLaunch();
        }
    };

    @Override
    protected boolean shouldOverrideTransition() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With the receiver dropped here, a broadcast arriving while stopped launches nothing; the
        // next onStart runs the check and initialization path again.
        ZalneVanInitializeService.unregisterFromBroadcast(this, mInitializationReceiver);
        isAppReady = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // We have to call the setIntent function to set the intent for this Activity
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the resolution offered by checkPlayServices: success retries the launch, any
        // other result closes the splash.
        if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
            if (resultCode == RESULT_OK) {
                initializeAndLaunch();
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and later the system splash is installed with a condition that always
            // returns false, so it is never held on screen.
            SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(() -> false);
        }
        setContentView(R.layout.activity_splash);

        mReinitialize = getIntent().getBooleanExtra(PARAM_REINITIALIZATION, false);
        NetworkDataBridge.startTimer("HOME_SCREEN_LOADING_TIME");
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkDataBridge.resumeTimer("HOME_SCREEN_LOADING_TIME");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (checkPlayServices()) {
            initializeAndLaunch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!intentLaunched) {
            NetworkDataBridge.pauseTimer("HOME_SCREEN_LOADING_TIME");
        }
    }

    @Override
    protected boolean isInitializerActivity() {
        return true;
    }

    private void launch() {
        // Reinitialization mode drops the timer and finishes, returning to whatever started it
        // instead of opening a screen.
        if (mReinitialize) {
            NetworkDataBridge.removeTimer("HOME_SCREEN_LOADING_TIME");
            finish();
            return;
        }

        Intent intent;
        // Onboarding leaves intentLaunched false, so the home loading timer is removed below; the
        // home path keeps it running.
        if (!preferenceManager.getValue().hasExperiencedOnboarding()) {
            intent = new Intent(this, OnboardingActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(ZalneVanSplashActivity.this, HomeTabbedActivity.class);
            startActivity(intent);
            intentLaunched = true;
        }

        if (!intentLaunched) {
            NetworkDataBridge.removeTimer("HOME_SCREEN_LOADING_TIME");
        }
        finish();
    }

    public static Intent newIntent(Context context, boolean forceReinitialization) {
        Intent intent = new Intent(context, ZalneVanSplashActivity.class);
        intent.putExtra(PARAM_REINITIALIZATION, forceReinitialization);
        return intent;
    }

    private void setupAndLaunch() {
        // Checked again because this also runs later from the initialization broadcast.
        if (!checkPlayServices()) {
            return;
        }

        // For users who have not finished onboarding, starts the onboarding page timer and marks
        // them as recurring; the fixed version string is stored in every case.
        if (!preferenceManager.getValue().hasExperiencedOnboarding()){
            NetworkDataBridge.startTimer("ON_BOARDING_PAGE_LOADING_TIME");
            preferenceManager.getValue().setIsRecurringUser();
        }
        preferenceManager.getValue().setFirstVersionInstalled("62.2.2");
        launch();
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Cancelling the dialog finishes the activity, while its resolution result comes back
            // through onActivityResult with the request code.
            apiAvailability.getErrorDialog(this, resultCode, REQUEST_CODE_RECOVER_PLAY_SERVICES, dialog -> {
                // Leave if services are unavailable.
                finish();
            }).show();

            return false;
        }

        return true;
    }

    private void initializeAndLaunch() {
        // Registration precedes enqueuing the work, so the receiver is in place before the service
        // starts.
        if (ZalneVanApplication.isInitialized()) {
            setupAndLaunch();
        } else {
            ZalneVanInitializeService.registerForBroadcast(this, mInitializationReceiver);
            ZalneVanInitializeService.enqueueWork(this, new Intent());
        }
    }
}
