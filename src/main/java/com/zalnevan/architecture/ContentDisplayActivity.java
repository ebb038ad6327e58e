/*
 * Hosts fragments in a fragment holder under a toolbar. On a fresh start it opens
 * HomeNavigationManager's pending fragment, or a settings fragment for a settings action. Every
 * openFragment overload funnels into the four-argument one, which then refreshes the toolbar's
 * home/up handling against the back stack. A back press goes to the current fragment first, then
 * pops the back stack, and closes the activity at its bottom. Token-expiry and logout receivers
 * live between onResume and onPause, and activity and permission results are re-posted on RxBus
 * for other listeners.
 */
package com.zalnevan.architecture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalnevan.accountentry.ZalneVanUserManager;
import com.zalnevan.architecture.eventbus.ActivityResultEvent;
import com.zalnevan.architecture.eventbus.PermissionRequestResultEvent;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.explore.ExploreFragmentV2;
import com.zalnevan.favorites.FavoritesManagerActivity;
import com.zalnevan.general.SettingsFragment;
import com.zalnevan.home.HomeFragment;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.sell.fragments.SellFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that hosts content fragments in its fragment holder.
 */
@Deprecated
public class ContentDisplayActivity extends ZalneVanActivity {
    /**
     * onCreate reads this with a default of true, so the toolbar is hidden only when a caller
     * passes false.
     */
    public static final String SHOW_TOOLBAR = "show_toolbar";

    private static final String TOOLBAR_TITLE_EXTRA = "toolbar_title";
    /**
     * Simple class names compared by updateHomeIcon against the current fragment's simple name;
     * filled once by the static block below.
     */
    private static final List<String> sTopLevelClasses = new ArrayList<>();
    private BroadcastReceiver mOnRedirectForTokenExpiration;
    private BroadcastReceiver logOutReceiver;
    private BroadcastReceiver loginError2FAChallengeReceiver;

    static {
        sTopLevelClasses.add(HomeFragment.class.getSimpleName());
        sTopLevelClasses.add(ExploreFragmentV2.class.getSimpleName());
        sTopLevelClasses.add(SellFragment.class.getSimpleName());
        sTopLevelClasses.add(FavoritesManagerActivity.class.getSimpleName());
        sTopLevelClasses.add(SettingsFragment.class.getSimpleName());
    }

    /**
     * The shorter overloads all end here, so updateHomeIcon runs after every fragment opened
     * through this activity.
     */
    @Override
    public void openFragment(Fragment fragment, boolean ignoreInterval, boolean shouldWithdraw, @Nullable View viewSource) {
        super.openFragment(fragment, ignoreInterval, shouldWithdraw, viewSource);
        updateHomeIcon();
    }

    @Override
    public void openFragment(Fragment fragment, boolean isPush, @Nullable View viewSource) {
        // isPush is passed on as ignoreInterval, and shouldWithdraw defaults to false;
        // openFragment(f) therefore becomes openFragment(f, false, false, null).
        openFragment(fragment, isPush, false, viewSource);
    }

    @Override
    public void openFragment(Fragment fragment) {
        openFragment(fragment, false, null);
    }

    @Override
    public void openFragment(Fragment fragment, boolean isPush, boolean shouldWithDraw) {
        openFragment(fragment, isPush, shouldWithDraw, null);
    }

    @Nullable
    private ZalneVanFragment getCurrentFragment() {
        // Takes the first fragment in the manager; the cast throws if it is not a ZalneVanFragment.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            // Index 0 is the first entry in the manager's fragment list.
            return (ZalneVanFragment) getSupportFragmentManager().getFragments().get(0);
        }

        // The fallback is a new, unattached HomeFragment, so this method does not return null and
        // callers treat an empty manager as Home.
        return new HomeFragment();
    }

    private void registerAllBroadcastReceiver() {
        final IntentFilter intentFilter = new IntentFilter("com.zalnevan.REDIRECT_UPON_TOKEN_EXPIRATION");
        mOnRedirectForTokenExpiration = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ZalneVanUserManager.getInstance().logOutCurrentUserSession();
            }
        };

        final IntentFilter logOutIntentFilter = new IntentFilter();
        logOutIntentFilter.addAction("com.zalnevan.ACTION_LOGOUT");
        logOutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Both receivers are registered as not exported, so other apps cannot deliver these
        // actions. Each onResume registers fresh instances, and onPause removes them.
        ContextCompat.registerReceiver(this, mOnRedirectForTokenExpiration, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, logOutReceiver, logOutIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void setupView(boolean showToolbar) {
        // Needs setContentView to have run first, which onCreate ensures by calling setupView
        // after it.
        mFragmentHolder = (FrameLayout) findViewById(com.zalnevan.zalnevan.R.id.fragment_holder);
        if (!showToolbar) {
            final Toolbar toolbar = (Toolbar) findViewById(com.zalnevan.zalnevan.R.id.sh_toolbar);
            toolbar.setVisibility(View.GONE);
        }
    }

    private void unregisterAllReceivers() {
        if (mOnRedirectForTokenExpiration != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so each removal is wrapped and the failure ignored.
            try {
                unregisterReceiver(mOnRedirectForTokenExpiration);
            } catch (IllegalArgumentException ex) {
                // receiver not registered
            }
        }

        if (logOutReceiver != null) {
            try {
                unregisterReceiver(logOutReceiver);
            } catch (IllegalArgumentException ex) {
                // receiver not registered
            }
        }

        if (loginError2FAChallengeReceiver != null) {
            try {
                unregisterReceiver(loginError2FAChallengeReceiver);
                loginError2FAChallengeReceiver = null;
            } catch (IllegalArgumentException ex) {
                // receiver not registered
            }
        }
    }

    /**
     * The up arrow is enabled when the back stack holds at most one entry or a top-level screen is
     * current. Otherwise the toolbar's navigation click is routed to onBackPressed. Example: three
     * entries with a non-top-level fragment on top take the else branch.
     */
    private void updateHomeIcon() {
        if ((getSupportFragmentManager() == null || getSupportFragmentManager().getBackStackEntryCount() <= 1)
                || sTopLevelClasses.contains(getCurrentFragment().getClass().getSimpleName())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-posting lets RxBus subscribers that did not start the request still receive its
        // result.
        RxBus.getInstance().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // Prevent new fragments from being loaded when one is being
        // loaded at the same time.
        if (isAnimationInProgress) {
            return;
        }
        // IMPORTANT: handle back pressed event before processing fragment transactions
        if (getCurrentFragment() != null && getCurrentFragment().onFragBackPressed()) {
            return;
        }
        if (getSupportFragmentManager() == null) {
            return;
        }
        // One entry left: the default back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // pop main activity
            super.onBackPressed();
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2 && (getCurrentFragment() != null && getCurrentFragment().getClass() == HomeFragment.class)) {
            // home fragment on top - close the activity
            finish();
            // Example: with two entries and HomeFragment current, the activity finishes and both
            // entries are popped.
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().popBackStack();
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() >= 2) {
            // Any other count of two or more pops one entry. A count of 0 pops nothing but still
            // reaches the timestamp and icon update below.
            getSupportFragmentManager().popBackStack();
        }
        // Marks the time of this back navigation in the inherited transaction timestamp, using the
        // elapsed-realtime clock.
        mLastFragmentTransaction = SystemClock.elapsedRealtime();
        updateHomeIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnevan.zalnevan.R.layout.activity_content_display);

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so fragment content above it
        // stays reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final Intent intent = getIntent();
        String toolbarTitle = intent.getStringExtra(TOOLBAR_TITLE_EXTRA);
        final boolean showToolbar = getIntent().getBooleanExtra(SHOW_TOOLBAR, true);
        // A missing title extra becomes an empty title rather than null.
        if (toolbarTitle != null) {
            setupToolbar(toolbarTitle);
        } else {
            setupToolbar("");
        }
        setupView(showToolbar);

        Fragment mainFragment = HomeNavigationManager.getPendingContent();

        // The pending fragment is opened only when savedInstanceState is null, because on
        // recreation the fragment manager restores its own fragments.
        if (savedInstanceState == null && mainFragment != null) {
            openFragment(mainFragment, true, true);
        } else if (intent.getAction() != null && intent.getAction().equals(
                "com.zalnevan.OPEN_SETTINGS_REQUEST")) {
            openFragment(SettingsFragment.newInstance());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterAllReceivers();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RxBus.getInstance().post(new PermissionRequestResultEvent(requestCode, permissions, grantResults));
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAllBroadcastReceiver();
    }
}
