/*
 * Base for onboarding pages hosted by OnboardingActivity. On start it runs animateEntrance, then
 * posts animateViews on the activity's shared handler after a delay. animateExit clears every
 * pending callback on that handler. onPause stops a running YoYo animation, and onViewCreated
 * records a screen view when the page names one.
 */
package com.zalnevan.onboarding;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.koin.java.KoinJavaComponent;

import com.daimajia.androidanimations.library.YoYo;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import kotlin.Lazy;

public abstract class GenericOnboardingFragment extends ZalneVanFragment{

    /**
     * Milliseconds, since the value is passed to postDelayed.
     */
    private static final int FRAGMENT_VIEW_ANIMATION_DELAY = 1000;

    YoYo.YoYoString mYoYoString;

    /**
     * Resolved by Koin on the first getValue call, not when the fragment is constructed.
     */
    private Lazy<UxCamTrackingHelper> uxCamTrackingHelper = KoinJavaComponent.inject(UxCamTrackingHelper.class);

    void animateEntrance() {

    }

    public void animateExit() {
        try {
            // Passing null removes every pending callback and message on the activity's handler,
            // including this page's delayed animateViews and any pending page changes.
            getOnboardingActivity().getHandler().removeCallbacksAndMessages(null);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    void animateViews() {

    }

    OnboardingActivity getOnboardingActivity() {
        // The host must be an OnboardingActivity, or the cast throws ClassCastException.
        return (OnboardingActivity) getFragContext();
    }

    protected String getOnboardingScreenName() {
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
        if ((mYoYoString != null) && mYoYoString.isRunning()) {
            mYoYoString.stop (false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        animateEntrance();
        getOnboardingActivity().getHandler().postDelayed(() -> animateViews(), FRAGMENT_VIEW_ANIMATION_DELAY);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty name, which is the default, means no screen view is tracked.
        if (!getOnboardingScreenName().equalsIgnoreCase("")) {
            uxCamTrackingHelper.getValue().trackScreenView(getOnboardingScreenName());
        }
    }
}
