/*
 * Hosts one child in the sell container: the seller hub when the user is logged in, or a login
 * entry screen for the sell flow otherwise. The initial child follows the stored login state.
 * While resumed, login and logout broadcasts swap the child, and each resume compares the stored
 * state with the shown child to catch changes missed while paused. Back presses and visibility
 * hints are passed to the child.
 */
package com.zalnevan.sell.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.feature.login.view.LoginHelper;
import com.zalnevan.feature.login.view.log.FlowType;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import kotlin.Unit;

public class SellRootFragment extends ZalneVanFragment {

    private BroadcastReceiver mLogOutReceiver;
    private BroadcastReceiver mLogInReceiver;
    /**
     * Tracks the child currently shown. onResume and setUserVisibleHint read it to decide whether
     * to swap the child or pass the hint on.
     */
    private Fragment mCurrentFragmentToShow;

    public static SellRootFragment newInstance() {
        return new SellRootFragment();
    }

    /**
     * Receivers live from onResume to onPause only. Login or logout broadcasts sent while paused
     * are missed, so onResume re-checks the stored login state.
     */
    private void registerAllBroadcastReceiver() {
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("com.zalnevan.ACTION_LOGOUT");
        mLogOutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                updateView(false);
            }
        };

        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.zalnevan.ACTION_LOGIN");
        mLogInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateView(true);
            }
        };

        // RECEIVER_NOT_EXPORTED limits these receivers to broadcasts sent from within the app.
        ContextCompat.registerReceiver(getActivity(), mLogOutReceiver, logoutFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), mLogInReceiver, loginFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterAllBroadcastReceiver() {
        // The null checks make this a no-op when nothing is registered. Nulling each field after
        // unregistering prevents a second unregister of the same receiver, which the platform
        // rejects.
        if (mLogOutReceiver != null) {
            getActivity().unregisterReceiver(mLogOutReceiver);
            mLogOutReceiver = null;
        }
        if (mLogInReceiver != null) {
            getActivity().unregisterReceiver(mLogInReceiver);
            mLogInReceiver = null;
        }
    }

    private void updateView(boolean isLoggedIn) {
        // A fresh child is created on every call. The login screen's completion callback does
        // nothing, because the login broadcast performs the swap.
        mCurrentFragmentToShow = isLoggedIn ? SellFragment.newInstance() :
                LoginHelper.newLoginEntryFragment(FlowType.SELL, () -> Unit.INSTANCE);

        getChildFragmentManager().beginTransaction().replace(R.id.sell_root_fragment_container, mCurrentFragmentToShow).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sell_root, container, false);
        // Dismisses the shared progress dialog once the container view is built.
        ZalneVanProgressDialog.getInstance().dismissDialog();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets the initial child from the stored login state. Later changes arrive through
        // the broadcasts or the check in onResume.
        updateView(User.getInstance().isLoggedIn());
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterAllBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAllBroadcastReceiver();
        boolean isLoggedIn = User.getInstance().isLoggedIn();
        // Replaces the child only when the shown child disagrees with the stored state. For
        // example, if the user is logged in but the login screen is shown, true != false triggers
        // a swap. If the user is logged in and the hub is shown, nothing changes and the hub keeps
        // its state.
        if (isLoggedIn != (mCurrentFragmentToShow instanceof SellFragment)) {
            updateView(isLoggedIn);
        }
    }

    @Override
    public boolean onFragBackPressed() {
        // The child fragment manager decides whether the back press is consumed.
        return HomeNavigationManager.handleBackNavigation(getChildFragmentManager());
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            if (mCurrentFragmentToShow instanceof SellFragment) {

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (mCurrentFragmentToShow != null) {
            // The hint is forwarded so the child sees the same visibility as this container.
            // Before any child exists, it is dropped.
            mCurrentFragmentToShow.setUserVisibleHint(isVisibleToUser);
        }
    }

}
