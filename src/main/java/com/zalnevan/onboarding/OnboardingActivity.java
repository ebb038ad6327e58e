/*
 * Hosts the onboarding flow in one of two modes. When opened from favorites, it shows the
 * word-cloud page at once. Otherwise it shows a full-screen logo fragment; onLogoAnimationFinished
 * places the experience page, reveals the container with a circular animation, and then removes
 * the logo. goToNextPage walks through the pages the injected adapter gives by position, and when
 * the adapter returns null it opens HomeTabbedActivity as a fresh task. The handler is shared with
 * the fragments, whose animateExit clears it.
 */
package com.zalnevan.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.HomeTabbedActivity;
import com.zalnevan.architecture.NetworkDataBridge;
import com.zalnevan.architecture.OfflineUnaware;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.onboarding.KeyTermData;
import com.zalnevan.location.LocationPickerFragment;
import com.zalnevan.zalnevan.R;

import kotlin.Lazy;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

public class OnboardingActivity extends ZalneVanActivity implements OfflineUnaware {
    private final static String                       TAG               = OnboardingActivity.class.getSimpleName();
    /**
     * Length of the circular reveal in milliseconds.
     */
    private final static int                          CIRCLE_ANIMATION_DURATION = 1000;
    private final static int                          FRAGMENT_EXIT_ANIMATION_DELAY = 10;

    private GenericOnboardingFragment          mCurrentFragment;
    private FrameLayout                               mContainer;
    private LocationPickerFragment                    mLocationPickerFragment;
    private boolean                                   mIsFromFavorites = false;
    /**
     * Page index in the adapter; it is incremented before each lookup, so the first goToNextPage
     * requests position 1.
     */
    private int                                       currentPosition = 0;
    private int                                   mFavoritesCategoryId;

    /**
     * Created while the activity is built on the main thread, so it posts to the main looper.
     */
    private final Handler handler = new Handler();
    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private Lazy<OnBoardingFragmentABTestAdapter> fragmentAdapter = KoinJavaComponent.inject(OnBoardingFragmentABTestAdapter.class);;

    static void dismissLogoFragment(OnboardingActivity onboardingActivity) {
        onboardingActivity.removeLogoFragment();
    }

    /**
     * If the container is not attached, nothing happens, and the logo fragment is not removed
     * here.
     */
    private void circleAnimation() {
        if (mContainer.isAttachedToWindow()) {
            int centerX = (mContainer.getWidth()) / 2;
            float bottomHeight = getResources().getDimension(R.dimen.onboarding_bottom_layout_height);
            float homeContentHeight = (mContainer.getHeight()) - bottomHeight;
            int centerY = (int) (homeContentHeight / 2);
            // The radius reaches the bottom corners, which are the farthest because centerY sits
            // above the middle. For example, a 1080x1920 container with a 200 bottom height gives
            // centerX 540, centerY 860 and a radius of hypot(540, 1060), about 1189.6.
            float finalRadius = (float) Math.hypot(centerX, (mContainer.getHeight() - centerY));
            Animator anim = ViewAnimationUtils.createCircularReveal(mContainer, centerX, centerY, 0, finalRadius);
            anim.setDuration(CIRCLE_ANIMATION_DURATION);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dismissLogoFragment(OnboardingActivity.this);
                }
            });
            // Made visible just before the reveal starts, so the container appears only through
            // the animation.
            mContainer.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    private void goToPage() {
        handler.postDelayed(() -> {
            if (mCurrentFragment != null) {
                // animateExit clears this handler's queue, so the next step is posted after it and
                // survives.
                mCurrentFragment.animateExit ();
                handler.post(() -> {
                    currentPosition++;
                    // A null fragment means the pages are used up, and the flow continues to the
                    // home screen.
                    mCurrentFragment = fragmentAdapter.getValue ().getFragmentByPosition (currentPosition);
                    if (mCurrentFragment != null) {

                        // The gravity is resolved with the layout direction, so pages slide in
                        // from the right and out to the left in LTR layouts, and the other way in
                        // RTL.
                        mCurrentFragment.setEnterTransition (new Slide (GravityCompat.getAbsoluteGravity (Gravity.END, getResources ().getConfiguration ().getLayoutDirection ())));
                        mCurrentFragment.setExitTransition (new Slide (GravityCompat.getAbsoluteGravity (Gravity.START, getResources ().getConfiguration ().getLayoutDirection ())));
                        getSupportFragmentManager().beginTransaction().replace(R.id.onboarding_container, mCurrentFragment, fragmentAdapter.getValue ().getFragmentTagByPosition (currentPosition)).commitAllowingStateLoss();
                    } else {
                        Intent intent = new Intent (this, HomeTabbedActivity.class);
                        // Clearing the task takes onboarding off the back stack.
                        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity (intent);
                        NetworkDataBridge.startTimer ("HOME_SCREEN_LOADING_TIME");
                        finish ();
                    }
                });
            }
        }, FRAGMENT_EXIT_ANIMATION_DELAY);
    }
    private void initializeViews() {
        mContainer = findViewById(R.id.onboarding_container);
        // Favorites mode shows the container at once; in the other mode it stays as the layout
        // defines it until circleAnimation shows it.
        if (mIsFromFavorites) {
            mContainer.setVisibility(View.VISIBLE);
            mCurrentFragment = OnboardingWordCloudFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.onboarding_container,
                    mCurrentFragment,
                    mCurrentFragment.getClass().getSimpleName()).commit();
        } else {
            OnboardingLogoFragment logoFragment = OnboardingLogoFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.onboarding_logo_container,
                    logoFragment, OnboardingLogoFragment.TAG).commit();
            RelativeLayout root = findViewById(R.id.root);
            // Immersive full-screen flags for the logo mode; onWindowFocusChanged applies them
            // again.
            root.setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN |
                    SYSTEM_UI_FLAG_IMMERSIVE |
                    SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void removeLogoFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Fragment logoFragment = fm.findFragmentByTag(OnboardingLogoFragment.TAG);
            if (logoFragment != null) {
                fm.beginTransaction().remove(logoFragment).commitAllowingStateLoss();
            }
            // The experience page moves on to its next page once the logo is gone.
            if (mCurrentFragment instanceof OnboardingExperienceFragment) {
                ((OnboardingExperienceFragment) mCurrentFragment).swipeToNextPage(1);
            }
        } catch (IllegalStateException e){

        }
    }

    public void fetchLocation() {
        // The first-time flag is cleared before the fetch, so later calls never fetch again.
        if (preferenceManager.getValue().getIsFirstTime()) {
            preferenceManager.getValue().setIsNotFirstTime();
            mLocationPickerFragment = LocationPickerFragment.newInstance(true);
            // The picker is kept so onDestroy can clean it up.
            mLocationPickerFragment.getCurrentLocation(this);
        }
    }

    public int getFavoritesCategoryId() {
        return mFavoritesCategoryId;
    }

    public Handler getHandler() {
        return handler;
    }

    public void goToNextPage() {
        goToPage();
    }

    public boolean isFromFavorites() {
        return mIsFromFavorites;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager.getValue().setHasExperiencedOnboarding();
        setContentView(R.layout.onboarding);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Saved state wins over the intent, so a recreated activity keeps its mode even if the
        // intent differs.
        if (savedInstanceState != null) {
            mIsFromFavorites = savedInstanceState.getBoolean("open_from_favorites");
            mFavoritesCategoryId = savedInstanceState.getInt("favorites_category_id");
        } else {
            mIsFromFavorites = getIntent().getBooleanExtra("open_from_favorites", false);
            // -28 is used when the intent has no category id.
            mFavoritesCategoryId = getIntent().getIntExtra("favorites_category_id", -28);
        }
        initializeViews();
        NetworkDataBridge.stopTimerLogData("ON_BOARDING_PAGE_LOADING_TIME");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationPickerFragment != null) {
            mLocationPickerFragment.cleanup();
        }
    }

    public void onLogoAnimationFinished() {
        mCurrentFragment = OnboardingExperienceFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.onboarding_container,
                mCurrentFragment,
                mCurrentFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        circleAnimation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String keyTermData = intent.getStringExtra("search_data");
        // The search data arrives as JSON and is parsed into KeyTermData; it is forwarded only
        // while the word-cloud page is current.
        KeyTermData data = ZalneVanGson.getInstance().fromJson(keyTermData, KeyTermData.class);
        if (mCurrentFragment instanceof OnboardingWordCloudFragment) {
            ((OnboardingWordCloudFragment) mCurrentFragment).handleKeyTermSearch(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("open_from_favorites", mIsFromFavorites);
        outState.putInt("favorites_category_id", mFavoritesCategoryId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again whenever the window regains focus, but only in the logo
        // mode.
        if (!mIsFromFavorites && hasFocus) {
            RelativeLayout root = findViewById(R.id.root);
            root.setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN |
                    SYSTEM_UI_FLAG_IMMERSIVE |
                    SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
