/*
 * Splash step: pulses the logo, then plays the Lottie wordmark, then tells the activity the logo
 * sequence is done, so the onboarding flow can continue.
 */
package com.zalnevan.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnevan.zalnevan.R;

public class OnboardingLogoFragment extends GenericOnboardingFragment {
    public static final String TAG = "OnboardingLogoFragment";

    private static final int SCALE_ANIMATION_DURATION = 500;
    private ImageView mLogoView;
    private LottieAnimationView mLogoWord;

    public static OnboardingLogoFragment newInstance() {
        OnboardingLogoFragment fragment = new OnboardingLogoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Uses the views bound in onCreateView, which has run by this point.
        super.onActivityCreated(savedInstanceState);

        // With REVERSE and a repeat count of 1, each animator scales to 1.3 and back. The set's
        // 500 ms duration applies to each pass, so the pulse lasts about 1 s.
        ValueAnimator scaleAnimatorX = ObjectAnimator.ofFloat(mLogoView, "scaleX", 1.3f);
        scaleAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimatorX.setRepeatCount(1);
        ValueAnimator scaleAnimatorY = ObjectAnimator.ofFloat(mLogoView, "scaleY", 1.3f);
        scaleAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimatorY.setRepeatCount(1);

        AnimatorSet logoScaleAnimator = new AnimatorSet();
        logoScaleAnimator.setDuration(SCALE_ANIMATION_DURATION);
        logoScaleAnimator.playTogether(scaleAnimatorX, scaleAnimatorY);
        logoScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener is attached only after the pulse ends, and it removes itself in its
                // own callback, so onLogoAnimationFinished fires once for this playthrough.
                mLogoWord.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLogoWord.removeAnimatorListener(this);
                        getOnboardingActivity().onLogoAnimationFinished();
                    }
                });
                mLogoWord.playAnimation();
            }
        });
        logoScaleAnimator.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.onboarding_logo, container, false);
        mLogoView = (ImageView) v.findViewById(R.id.logo);
        mLogoWord = (LottieAnimationView) v.findViewById(R.id.logo_wordmark);
        return v;
    }
}
