/*
 * Gives fragments a typed handle to their host activity, captured in onAttach, and hooks into
 * lifecycle callbacks. Both attach and resume invalidate the host's options menu so it is rebuilt
 * while this fragment is showing. Enter and exit animations raise the host's animation-in-progress
 * flag for as long as they run. The back-press and scroll-up hooks return false by default, and
 * subclasses override them.
 */
package com.zalnevan.architecture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base fragment that keeps its host ZalneVanActivity, requests an options menu, and tracks enter or
 * exit animations on the host.
 */
public abstract class ZalneVanFragment extends Fragment implements ZalneVanFragmentContract {
    /**
     * Null until onAttach runs; getFragContext and getZalneVanActivity both return this same
     * reference.
     */
    protected ZalneVanActivity mContext;

    @Override
    public ZalneVanActivity getFragContext() {
        return mContext;
    }

    protected ZalneVanActivity getZalneVanActivity() {
        return mContext;
    }

    /**
     * True only when the fragment has an activity and is also added, so callers can skip UI work
     * once the fragment is detached.
     */
    protected boolean isActivityAttached() {
        Activity activity = getActivity();
        return activity != null && isAdded();
    }

    @Override
    public FragmentManager obtainFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a ZalneVanActivity.
        mContext = (ZalneVanActivity)context;
        getActivity().invalidateOptionsMenu();
    }

    public boolean onFragBackPressed() {
        return false;
    }

    public boolean onFragScrollingUp() {
        return false;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero resource id means no animation was requested; returning null leaves the host's
        // animation flag untouched.
        if (nextAnim != 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    getFragContext().setIsAnimationInProgress(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getFragContext().setIsAnimationInProgress(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //do nothing
                }
            });
            return anim;
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
    }
}
