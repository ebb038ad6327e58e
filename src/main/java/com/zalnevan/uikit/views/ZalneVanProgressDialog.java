/*
 * Shows one full-screen progress indicator at a time through a single shared instance. The
 * indicator is either laid over an activity's decor view or placed as a
 * ZalneVanProgressDialogFragment in a container of a host fragment's child FragmentManager. Each
 * show call restarts a ten-second timeout, then clears any existing indicator from either mode
 * through reset before showing the new one. The timeout removes only fragment-mode indicators, and
 * only while mShouldTimeOut is true. dismissDialog and reset undo whichever mode is active,
 * including the touch-blocking window flag set by a non-cancellable overlay.
 */
package com.zalnevan.uikit.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalnevan.uikit.R;

public class ZalneVanProgressDialog {
    /**
     * The instance keeps the activity context and views between calls until reset nulls them.
     */
    @SuppressLint("StaticFieldLeak")
    private static ZalneVanProgressDialog instance = new ZalneVanProgressDialog();
    private static final int PROGRESS_WIDTH = 86;
    private static final int PROGRESS_HEIGHT = 86;
    private static final long DISMISS_TIMEOUT = 10000L;  //10 seconds
    private View mRoot;
    private Context mContext;
    private Fragment mFragment;
    /**
     * -1 marks that no fragment container is in use; reset restores this value only when it clears
     * fragment state.
     */
    private int mContainerId = -1;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that first loads this class.
     */
    private final Handler mTimeOutHandler = new Handler();
    private boolean mShouldTimeOut;
    private final Runnable timeOutCallback = new Runnable() {
        @Override
        public void run() {
            Fragment fragment = mFragment;
            // Overlay mode leaves mFragment null, so in that mode the timer never removes anything
            // and only clears the flag.
            if (fragment != null && fragment.isAdded() && instance.mShouldTimeOut) {
                dismissDialog();
            }

            instance.mShouldTimeOut = false;
        }
    };

    /**
     * Despite its name, this shows a non-cancellable overlay, exactly like
     * showNonCancellableDialog(Context).
     */
    public void showDialog(Context context) {
        showDialog(context, false);
    }

    public void showNonCancellableDialog(Context context) {
        showDialog(context, false);
    }

    /**
     * containerId is passed on, but the Context overload ignores it, so this shows a
     * non-cancellable overlay.
     */
    public void showDialog(Context context, int containerId) {
        showDialog(context, false, 0f, containerId);
    }

    public void showNonCancellableDialog(Context context, float translationZ) {
        showDialog(context, false, translationZ);
    }

    public void showDialog(Context context, boolean cancellable) {
        showDialog(context, cancellable, 0);
    }

    public void showNonCancellableDialog(Fragment fragment, int containerId) {
        showDialog(fragment, false, containerId);
    }

    public void showDialog(Context context, boolean cancellable, float translationZ) {
        showDialog(context, cancellable, translationZ, -1);
    }

    // Attaches the progress view to the activity's decor view; containerId is not used here.
    @SuppressLint("InflateParams")
    public void showDialog(Context context, boolean cancellable, float translationZ, int containerId) {
        // Restarted before the checks, so even a call that is ignored reschedules the timer. When
        // an earlier indicator exists, reset below stops this timer again and clears
        // mShouldTimeOut, which leaves the new indicator without a timeout.
        resetTimeOutTimer();
        //ignore if not an activity.
        if (!(context instanceof Activity)) {
            return;
        }

        //if the activity is finishing, ignore.
        if (((Activity) context).isFinishing()) {
            return;
        }

        //Prevent creation of another progress bar when one exists.
        if (mFragment != null || mContext != null) {
            reset();
        }

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        mRoot = inflater.inflate(R.layout.progress_bar, null, false);
        final View container = mRoot.findViewById(R.id.container);

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mRoot.setLayoutParams(lp);


        // Zero keeps the view's default elevation, while a nonzero value raises it above the other
        // children of the decor view.
        if (translationZ != 0) {
            mRoot.setTranslationZ(translationZ);
        }

        //Use Android decor view
        ((ViewGroup) ((Activity) mContext).getWindow().getDecorView()).addView(mRoot);

        //touches are blocked unless the progress dialog is explicitly cancellable
        if (!cancellable) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            // The click only removes the view. mContext and mRoot stay set until the next show or
            // dismiss calls reset.
            container.setOnClickListener(view -> {
                if (!((Activity) mContext).isFinishing()) {
                    ((ViewGroup) ((Activity) mContext).getWindow().getDecorView()).removeView(mRoot);
                }
            });
        }

    }

    public void showDialog(Fragment fragment, int containerId) {
        showDialog(fragment, true, containerId);
    }

    /**
     * Puts a ZalneVanProgressDialogFragment into containerId of the fragment's child
     * FragmentManager. Cancellable is true by default in the two-argument overload.
     */
    public void showDialog(Fragment fragment, boolean cancellable, int containerId) {
        resetTimeOutTimer();
        //ignore if not a fragment.
        if (!(fragment instanceof Fragment)) {
            // An instanceof test against the declared type fails only for null, so this returns
            // only when fragment is null.
            return;
        }

        //if the activity is finishing, ignore.
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        //Prevent creation of another progress bar when one exists.
        if (mFragment != null || mContext != null) {
            reset();
        }

        mFragment = fragment;
        mContainerId = containerId;
        // replace swaps out whatever fragment is already in containerId, and reset later removes
        // whatever fragment it finds there by id.
        mFragment.getChildFragmentManager()
                .beginTransaction()
                .replace(containerId, ZalneVanProgressDialogFragment.newInstance(cancellable))
                .commit();

    }


    private ZalneVanProgressDialog() {
    }

    public static ZalneVanProgressDialog getInstance() {
        return instance;
    }

    private void resetTimeOutTimer() {
        mTimeOutHandler.removeCallbacks(timeOutCallback);
        mTimeOutHandler.postDelayed(timeOutCallback, DISMISS_TIMEOUT);
    }

    private void stopTimeOutTimer() {
        mTimeOutHandler.removeCallbacks(timeOutCallback);
    }

    // resets progress dialog state and removes the view from the parent if attached.
    public void dismissDialog() {
        reset();
    }

    /**
     * Handles both modes in turn and does nothing for a mode whose fields are null. The overlay is
     * detached only if the activity is not finishing, but the touch-blocking flag is cleared
     * either way.
     */
    void reset() {
        instance.mShouldTimeOut = false;
        stopTimeOutTimer();

        if (mContext != null) {
            if (!((Activity) mContext).isFinishing()) {
                ((ViewGroup) ((Activity) mContext).getWindow().getDecorView()).removeView(mRoot);
            }
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mRoot = null;
            mContext = null;
        }

        // If the host fragment is no longer added, mFragment and mContainerId are kept, so the
        // next show call runs reset on them again.
        if (mFragment != null && mFragment.isAdded()) {
            Activity activity = mFragment.getActivity();
            FragmentManager fm = mFragment.getChildFragmentManager();
            Fragment progressDialogFragment = fm.findFragmentById(mContainerId);

            if (activity != null && !activity.isFinishing()
                    && !activity.isDestroyed()
                    && progressDialogFragment != null) {
                fm.beginTransaction()
                      .remove(progressDialogFragment)
                      .commit();
            }
            mContainerId = -1;
            mFragment = null;
        }
    }

    /**
     * Indicates if this dialog should be dismissed on timeout or not
     * @param shouldTimeOut Indicates if the progress is allowed to dismiss on timeout
     * @return Current progress dialog object
     */
    public ZalneVanProgressDialog setShouldTimeOut(boolean shouldTimeOut) {
        // Writes to the shared instance, which is this same object, since the constructor is
        // private.
        instance.mShouldTimeOut = shouldTimeOut;
        return instance;
    }

}
