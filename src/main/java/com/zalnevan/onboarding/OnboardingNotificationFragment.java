/*
 * Shows the notification onboarding page. onCreateView inflates the layout, stores nine square
 * images and sets this page's title, caption, button text and pink color on the bottom bar. When
 * the host calls animateEntrance, the base entrance runs first. A task posted to the activity's
 * handler then fades all nine squares in and out together, each at its own speed. The OK button is
 * the only way forward, because the skip button is hidden.
 */
package com.zalnevan.onboarding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zalnevan.onboarding.views.OnboardingBottomLayout;
import com.zalnevan.zalnevan.R;

/**
 * The notification onboarding page
 */
public class OnboardingNotificationFragment extends GenericOnboardingFragment {

    public static final String TAG = OnboardingNotificationFragment.class.getSimpleName();
    /**
     * Name handed to the base class through getOnboardingScreenName.
     */
    private static final String SCREEN_NAME = "onboarding_notifications";

    /**
     * The nine squares stay null until onCreateView finds them, and the animation task checks for
     * that before touching them.
     */
    private ImageView mSquare1;
    private ImageView mSquare2;
    private ImageView mSquare3;
    private ImageView mSquare4;
    private ImageView mSquare5;
    private ImageView mSquare6;
    private ImageView mSquare7;
    private ImageView mSquare8;
    private ImageView mSquare9;

    public static OnboardingNotificationFragment newInstance() {
        OnboardingNotificationFragment fragment = new OnboardingNotificationFragment();
        Bundle args = new Bundle();
        // An empty bundle is set, so getArguments returns a non-null Bundle that holds no keys.
        fragment.setArguments(args);
        return fragment;
    }

    /* ---- PRIVATE ---- */
    private void setupBottomLayout(View view) {
        view.findViewById(R.id.onboarding_bottom_layout_ok_button).setOnClickListener(clickView -> {
            // The host activity is looked up when the button is clicked, not when the listener is
            // set.
            getOnboardingActivity().goToNextPage();
        });

        // INVISIBLE rather than GONE hides the skip button but keeps its space, so the bar's other
        // views do not shift.
        view.findViewById(R.id.onboarding_bottom_layout_skip_button).setVisibility(View.INVISIBLE);

        OnboardingBottomLayout oblLayout = view.findViewById(R.id.onboarding_bottom_layout);
        // This color replaces the one read from the layout attributes, and the bar repaints
        // itself.
        oblLayout.setOBLBackgroundColor(ContextCompat.getColor(requireContext(), com.zalnevan.uikit.R.color.uikit_pink));

        Button oblOkButton = view.findViewById(R.id.onboarding_bottom_layout_ok_button);
        // This is the same OK button whose listener was set above; only its label changes here.
        oblOkButton.setText(getString(R.string.onboarding_grant_permission_yes));

        AppCompatTextView oblTitleTextView = view.findViewById(R.id.onboarding_bottom_layout_title);
        oblTitleTextView.setText(getString(R.string.onboarding_notification_title));

        AppCompatTextView oblCaptionTextView = view.findViewById(R.id.onboarding_bottom_layout_caption);
        oblCaptionTextView.setText(getString(R.string.onboarding_notification_caption));
    }

    private void showSquareAnimation() {
        // Posting defers the work to the activity's handler, so the animators start only after the
        // current message, here the animateEntrance call, has returned.
        getOnboardingActivity().getHandler().post(() -> {
            // If even one square is missing, for example because the view is not created yet, none
            // of them is animated.
            if (null != mSquare1
                    && null != mSquare2
                    && null != mSquare3
                    && null != mSquare4
                    && null != mSquare5
                    && null != mSquare6
                    && null != mSquare7
                    && null != mSquare8
                    && null != mSquare9) {

                // Alpha goes from transparent to opaque and back, so each square ends invisible
                // whatever alpha it had before.
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mSquare1, "alpha", 0.0f, 1.0f, 0.0f);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mSquare2, "alpha", 0.0f, 1.0f, 0.0f);
                ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mSquare3, "alpha", 0.0f, 1.0f, 0.0f);
                ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mSquare4, "alpha", 0.0f, 1.0f, 0.0f);
                ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mSquare5, "alpha", 0.0f, 1.0f, 0.0f);
                ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(mSquare6, "alpha", 0.0f, 1.0f, 0.0f);
                ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(mSquare7, "alpha", 0.0f, 1.0f, 0.0f);
                ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(mSquare8, "alpha", 0.0f, 1.0f, 0.0f);
                ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(mSquare9, "alpha", 0.0f, 1.0f, 0.0f);

                // Durations from 200 to 600 ms make the squares blink out of step with each other.
                objectAnimator1.setDuration(400);
                objectAnimator2.setDuration(600);
                objectAnimator3.setDuration(500);
                objectAnimator4.setDuration(300);
                objectAnimator5.setDuration(200);
                objectAnimator6.setDuration(300);
                objectAnimator7.setDuration(500);
                objectAnimator8.setDuration(200);
                objectAnimator9.setDuration(600);

                // Two repeats give three plays each. Squares 2 and 9 run 3 × 600 = 1800 ms and
                // squares 5 and 8 run 3 × 200 = 600 ms, so the whole set lasts 1800 ms.
                objectAnimator1.setRepeatCount(2);
                objectAnimator2.setRepeatCount(2);
                objectAnimator3.setRepeatCount(2);
                objectAnimator4.setRepeatCount(2);
                objectAnimator5.setRepeatCount(2);
                objectAnimator6.setRepeatCount(2);
                objectAnimator7.setRepeatCount(2);
                objectAnimator8.setRepeatCount(2);
                objectAnimator9.setRepeatCount(2);

                AnimatorSet animatorSet = new AnimatorSet();
                // All nine start at the same moment, and the set counts as finished when the
                // longest one ends.
                animatorSet.playTogether(objectAnimator1,
                                         objectAnimator2,
                                         objectAnimator3,
                                         objectAnimator4,
                                         objectAnimator5,
                                         objectAnimator6,
                                         objectAnimator7,
                                         objectAnimator8,
                                         objectAnimator9);
                animatorSet.start();
            }
        });
    }

    /* GenericOnboardingFragment */
    @Override
    protected String getOnboardingScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void animateEntrance() {
        // The base class's entrance starts before the squares are scheduled.
        super.animateEntrance();
        showSquareAnimation();
    }

    /* Fragment */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.onboarding_notification, container, false);

        // These lookups must happen here, before the task posted by animateEntrance reads the
        // fields.
        mSquare1 = (ImageView) view.findViewById(R.id.onboarding_notification_square1);
        mSquare2 = (ImageView) view.findViewById(R.id.onboarding_notification_square2);
        mSquare3 = (ImageView) view.findViewById(R.id.onboarding_notification_square3);
        mSquare4 = (ImageView) view.findViewById(R.id.onboarding_notification_square4);
        mSquare5 = (ImageView) view.findViewById(R.id.onboarding_notification_square5);
        mSquare6 = (ImageView) view.findViewById(R.id.onboarding_notification_square6);
        mSquare7 = (ImageView) view.findViewById(R.id.onboarding_notification_square7);
        mSquare8 = (ImageView) view.findViewById(R.id.onboarding_notification_square8);
        mSquare9 = (ImageView) view.findViewById(R.id.onboarding_notification_square9);

        // The freshly inflated view is passed in because getView is still null while onCreateView
        // runs.
        setupBottomLayout(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
