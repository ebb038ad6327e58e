/*
 * Shows in one container either the profile screen, when the user is logged in, or a login entry
 * screen. onCreateView reads the requested child position from the arguments, and onViewCreated
 * caches the login state and places the first child, passing that position to a profile child.
 * Between onResume and onPause, receivers for login and logout broadcasts are registered, and each
 * broadcast or resume swaps the child only when the cached state has changed.
 */
package com.zalnevan.profile.fragments;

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

/**
 * Hosts either the profile fragment or the login entry fragment, depending on the user's login state.
 */
public class ProfileRootFragment extends ZalneVanFragment{

    private static final String CHILD_FRAGMENT_TO_SHOW_POSITION = "CHILD_FRAGMENT_TO_SHOW_POSITION";
    private BroadcastReceiver logInReceiver;
    private BroadcastReceiver logOutReceiver;
    /**
     * Login state the current child was built for; updateViews compares against it, so an
     * unchanged state leaves the child in place.
     */
    private boolean userLoggedInState;
    private int mChildFragmentToShowPos;
    /**
     * Null until onViewCreated places the first child, which is why setUserVisibleHint checks it
     * before forwarding.
     */
    private Fragment currentFragmentToShow;

    public ProfileRootFragment() {
    }

    private Fragment getFragmentToShow(boolean isUserLoggedIn) {
        if (isUserLoggedIn) {
            return ProfileFragment.newInstance();
        }
        // The login entry fragment gets a callback that does nothing and only returns Unit, as a
        // Kotlin function type needs.
        return LoginHelper
                .newLoginEntryFragment(FlowType.PROFILE, () -> Unit.INSTANCE);
    }

    private void initView(boolean isUserLoggedIn) {
        currentFragmentToShow = getFragmentToShow(isUserLoggedIn);
        // Only the profile child takes a position; the login entry fragment is shown as is.
        if (currentFragmentToShow instanceof ProfileFragment) {
            ((ProfileFragment)currentFragmentToShow).setChildFragPos(mChildFragmentToShowPos);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.profile_menu_fragment_container, currentFragmentToShow).commit();
    }

    public static ProfileRootFragment newInstance(int profileChildFragmentToShowPos) {
        ProfileRootFragment profileRootFragment = new ProfileRootFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CHILD_FRAGMENT_TO_SHOW_POSITION, profileChildFragmentToShowPos);
        profileRootFragment.setArguments(bundle);
        return profileRootFragment;
    }

    private void registerAllBroadcastReceivers() {
        IntentFilter logOutIntentFilter = new IntentFilter();
        logOutIntentFilter.addAction("com.zalnevan.ACTION_LOGOUT");
        logOutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                updateViews(false);
            }
        };
        IntentFilter logInIntentFilter = new IntentFilter();
        logInIntentFilter.addAction("com.zalnevan.ACTION_LOGIN");
        logInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                updateViews(true);
            }
        };
        // Not exported, so other apps cannot deliver these actions; each registration is undone in
        // onPause before the next onResume registers again.
        ContextCompat.registerReceiver(getActivity(), logOutReceiver, logOutIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), logInReceiver, logInIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterAllBroadcastReceivers() {
        // Fields are nulled after unregistering, so a second call, or one before any registration,
        // does nothing.
        if (logOutReceiver != null) {
            getActivity().unregisterReceiver(logOutReceiver);
            logOutReceiver = null;
        }
        if (logInReceiver != null) {
            getActivity().unregisterReceiver(logInReceiver);
            logInReceiver = null;
        }
    }

    private void updateViews(boolean userLoggedInState) {
        // Example: cached state false and a login broadcast brings true, so the profile child
        // replaces the login child; a second true finds no change and does nothing.
        if (this.userLoggedInState != userLoggedInState) {
            this.userLoggedInState = userLoggedInState;
            currentFragmentToShow = getFragmentToShow(userLoggedInState);
            if (currentFragmentToShow instanceof ProfileFragment) {
                ((ProfileFragment)currentFragmentToShow).setChildFragPos(mChildFragmentToShowPos);
            }
            getChildFragmentManager().beginTransaction().replace(R.id.profile_menu_fragment_container, currentFragmentToShow).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View profileRootView = inflater.inflate(R.layout.profile_root, container, false);
        ZalneVanProgressDialog.getInstance().dismissDialog();
        // Read here, before onViewCreated calls initView, so the profile child gets the position;
        // Bundle.getInt gives 0 if the key is absent.
        mChildFragmentToShowPos = getArguments().getInt(CHILD_FRAGMENT_TO_SHOW_POSITION);
        return profileRootView;

    }

    @Override
    public boolean onFragBackPressed() {
        return HomeNavigationManager.handleBackNavigation(getChildFragmentManager());
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterAllBroadcastReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAllBroadcastReceivers();
        // Broadcasts sent while paused are missed, so the current login state is checked again on
        // every resume.
        updateViews(User.getInstance().isLoggedIn());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Caching the state here means the updateViews call in the following onResume finds no
        // change and keeps the child just placed.
        userLoggedInState = User.getInstance().isLoggedIn();
        initView(userLoggedInState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (currentFragmentToShow != null) {
            currentFragmentToShow.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Does nothing while the login entry child is shown; the requested position is not kept for
     * later.
     */
    public void showProfileChildFragAtPos(int profileChildFragPos) {
        if (currentFragmentToShow instanceof ProfileFragment) {
            ((ProfileFragment) currentFragmentToShow).showChildFragAtPos(profileChildFragPos);
        }
    }
}
