/*
 * Base activity that shows fragments, the toolbar and the network statistics dialog. The
 * openFragment overloads all end in the four-argument form, which swaps the fragment in the holder
 * and pushes a back stack entry. onBackPressed uses the same time stamp to ignore taps that come
 * too soon. The setupToolbar overloads all end in the two-string form. onResume and onPause
 * register and unregister this activity with NetworkDataBridge, whose latency callback calls
 * showStatisticsDialog; onStop removes that dialog. onCreate first checks for a forced upgrade,
 * then plays the entry animation and sends the user to the initializer activity if the app is not
 * yet set up.
 */
package com.zalnevan.architecture;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnevan.architecture.logging.StatisticsMessage;
import com.zalnevan.architecture.util.ArchitectureUtils;
import com.zalnevan.architecture.variants.StatisticsNotificationDialog;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.uikit.utils.ViewUtils;

/**
 * Base Activity, incapable of being used alone.
 *
 * <p>Major responsibilities of this class:
 *
 * <ul>
 *   <li>Provides default animation for opening / closing activities.
 *   <li>Opens fragments into the fragment holder.
 *   <li>Provides statistics dialog functionality.
 * </ul>
 */
public abstract class ZalneVanActivity extends AppCompatActivity {

    /**
     * This is how long we will disallow a view to be tapped again after being tapped.
     */
    protected static final long MINIMUM_TAP_DELAY = 500;
    /**
     * Null until setupToolbar finds the sh_toolbar view, so getToolbar can return null.
     */
    protected Toolbar mToolbar;
    protected FrameLayout mFragmentHolder;
    /**
     * elapsedRealtime of the last committed openFragment; openFragment and onBackPressed both
     * compare against it.
     */
    protected long mLastFragmentTransaction = 0;

    /**
     * At most one dialog at a time; non-null while it is shown, and cleared by its dismiss or
     * destroy callbacks or by onStop.
     */
    private StatisticsNotificationDialog statisticsDialogFragment;
    protected boolean isAnimationInProgress;

    public void openFragment(final Fragment fragment) {
        openFragment(fragment, false, null);
    }

    public void setupToolbar(int resId) {
        setupToolbar(getResources().getString(resId));
    }

    public void setIsAnimationInProgress(boolean isAnimationInProgress) {
        this.isAnimationInProgress = isAnimationInProgress;
    }

    public ZalneVanActivity() {
    }

    public ZalneVanActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    public void openFragment(final Fragment fragment, View transitionTarget) {
        openFragment(fragment, false, transitionTarget);
    }

    public void setupToolbar(int screenTitle, int screenSubTitle) {
        setupToolbar(getResources().getString(screenTitle), getResources().getString(screenSubTitle));
    }

    public void openFragment(final Fragment fragment, final boolean isSellFlow) {
        openFragment(fragment, isSellFlow, null);
    }

    public void setupToolbar(String screenTitle) {
        setupToolbar(screenTitle, "");
    }

    public void openFragment(final Fragment fragment, final boolean isSellFlow, View transitionTarget) {
        openFragment(fragment, isSellFlow, false, transitionTarget);
    }

    /**
     * Returns quietly when the layout has no sh_toolbar. The subtitle is set only when non-empty,
     * so an empty one leaves any earlier subtitle in place.
     */
    public void setupToolbar(String screenTitle, String screenSubTitle) {
        mToolbar = findViewById(com.zalnevan.uikit.R.id.sh_toolbar);
        if (mToolbar == null) {
            return;
        }
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(screenTitle);
            if (!TextUtils.isEmpty(screenSubTitle)) {
                actionBar.setSubtitle(screenSubTitle);
            }
        }
    }

    public void openFragment(final Fragment fragment, final boolean isSellFlow, final boolean isPop) {
        openFragment(fragment, isSellFlow, isPop, null);
    }

    public void openFragment(final Fragment fragment, final boolean isSellFlow, final boolean isPop, View transitionTarget) {
        // Ignores repeat taps unless isPop. For example, with the last transaction at 10,000 ms, a
        // call at 10,300 ms (300 < 500) is dropped and a call at 10,600 ms goes ahead.
        if (!isPop && SystemClock.elapsedRealtime() - mLastFragmentTransaction < MINIMUM_TAP_DELAY) {
            return;
        }
        ViewUtils.hideSoftKeyboard(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Sell flow transactions use the default animations; all others slide in from the right
        // and slide out to the right on pop.
        if (!isSellFlow) {
            fragmentTransaction.setCustomAnimations(
                    com.zalnevan.uikit.R.anim.slide_in_right,
                    com.zalnevan.uikit.R.anim.slide_out_left,
                    com.zalnevan.uikit.R.anim.slide_in_left,
                    com.zalnevan.uikit.R.anim.slide_out_right);
        }
        fragmentTransaction.replace(R.id.fragment_holder, fragment);
        if (transitionTarget != null) {
            // The name must match the transitionName of the matching view in the incoming fragment
            // for the shared element transition to run.
            fragmentTransaction.addSharedElement(transitionTarget, "SearchTransition");
        }
        // Every open is pushed on the back stack. commitAllowingStateLoss lets this run after
        // state is saved, at the cost of the change being lost if the activity is restored.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        // Stamped after the commit, so both another open and a back press are blocked for
        // MINIMUM_TAP_DELAY from here.
        mLastFragmentTransaction = SystemClock.elapsedRealtime();
    }

    /**
     * Override this method to skip the default activity transition animation.
     * @return boolean
     */
    protected boolean shouldOverrideTransition() {
        return true;
    }

    /**
     * Override this method in your subclass to return a different intent.
     *
     * @return Intent is that goes to the initialization process.
     */

    protected Intent addInitializationParameters(Intent intent) {
        return intent;
    }

    /**
     * Default animation loading resource when entering an Activity.
     *
     * @return a valid res integer.
     */
    protected int getEntryAnimationRes() {
        return com.zalnevan.uikit.R.anim.activity_entrance;
    }

    /**
     * Default animation loading resource when exiting an Activity.
     *
     * @return a valid res integer.
     */
    protected int getExitAnimationRes() {
        return com.zalnevan.uikit.R.anim.activity_exit;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void hideToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Returns true if this activity is the starting activity of the application.
     */
    protected boolean isInitializerActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        ViewUtils.hideSoftKeyboard(this);
        // The keyboard is hidden even when the back press is then ignored as too soon.
        if (SystemClock.elapsedRealtime() - mLastFragmentTransaction < MINIMUM_TAP_DELAY) {
            return;
        }
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // openFragment puts even the first fragment on the back stack, so popping the last entry
        // would leave the holder empty. Finishing the activity is used instead, with the back
        // animations.
        if (backStackEntryCount <= 1) {
            finish();
            overridePendingTransition(com.zalnevan.uikit.R.anim.activity_back_entrance, com.zalnevan.uikit.R.anim.activity_back_exit);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Override {@link android.app.Activity#onCreate(Bundle)} to force an upgrade when required, and otherwise
     * trigger activity transitioning animation if enabled by {@link #shouldOverrideTransition()}.
     * <p>
     *
     * @param bundle the activity bundle.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Returns right after the forced upgrade, so no entry animation runs and no initializer is
        // started.
        if (ArchitectureUtils.shouldForceUpgrade(this)) {
            ArchitectureUtils.forceUpgrade(this);
            return;
        }
        if (shouldOverrideTransition()) {
            overridePendingTransition(getEntryAnimationRes(), getExitAnimationRes());
        }
        // This activity is not finished here; it stays below the initializer activity that is
        // started on top of it.
        if (!ZalneVanApplication.isInitialized() && !isInitializerActivity()) {
            Intent intent = addInitializationParameters(ZalneVanApplication.getAppInstance().getInitializerActivityIntent(this));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar up arrow follows the same debounce and finish rules as the back key.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerActivity in onResume, so the bridge only reports to the activity in
        // the foreground.
        NetworkDataBridge.unRegisterActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkDataBridge.registerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the dialog so a stopped activity keeps no statistics fragment. The field is
        // cleared so the next message after returning builds a new dialog.
        if (Switchboard.shouldShowUiLog() && statisticsDialogFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(statisticsDialogFragment)
                    .commitAllowingStateLoss();
            statisticsDialogFragment = null;
        }
    }

    /**
     * The first message creates and adds the dialog; later messages are appended to it. A message
     * that arrives after the dialog fragment exists but before its Dialog has been created is
     * dropped.
     */
    public void showStatisticsDialog(StatisticsMessage message) {
        if (!Switchboard.shouldShowUiLog()) {
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            if (statisticsDialogFragment == null) {
                statisticsDialogFragment = StatisticsNotificationDialog.newInstance(message);
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                statisticsDialogFragment.onSetDialogLifecycleCallbacks(new StatisticsNotificationDialog.DialogLifecycleCallback() {
                    @Override
                    public void onDismiss() {
                        transaction.remove(statisticsDialogFragment);
                        // Clearing the field lets the next message create a fresh dialog instead
                        // of appending to a closed one.
                        statisticsDialogFragment = null;
                    }

                    @Override
                    public void onDestroy() {
                        transaction.remove(statisticsDialogFragment);
                        statisticsDialogFragment = null;
                    }
                });
                if (!statisticsDialogFragment.isAdded()) {
                    transaction.add(statisticsDialogFragment, StatisticsNotificationDialog.TAG);
                    transaction.commitAllowingStateLoss();
                }
            } else {
                if (statisticsDialogFragment.getDialog() != null) {
                    // Posts the append to the UI thread whatever thread the report came from. The
                    // inner null check is needed because a dismiss can clear the field before the
                    // posted block runs.
                    runOnUiThread(() -> {
                        if (statisticsDialogFragment != null) {
                            statisticsDialogFragment.appendMessageShow(message);
                        }
                    });
                }
            }
        }
    }

    public void showToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    public interface OnBackPressedListener {
        void onBack();
    }

}
