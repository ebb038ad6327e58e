/*
 * Swaps a child fragment in my_tickets_root_fragment_container between the tickets list and a
 * login entry screen, according to login state. The child is first chosen in onViewCreated. While
 * the fragment is resumed, receivers for the login and logout actions switch it, and onResume
 * rechecks the state to catch changes made while paused. Back presses, scroll-to-top and
 * visibility hints are forwarded to whichever child is shown.
 */
package com.zalnevan.mytickets.fragments;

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

public class MyTicketsRootFragment extends ZalneVanFragment {

    private BroadcastReceiver mLogInReceiver;
    private BroadcastReceiver mLogOutReceiver;
    private Fragment mCurrentFragmentToShow;


    public static MyTicketsRootFragment newInstance(){
        return new MyTicketsRootFragment();
    }

    private void registerAllBroadcastReceiver() {
        IntentFilter logoutIntentFilter = new IntentFilter();
        logoutIntentFilter.addAction("com.zalnevan.ACTION_LOGOUT");
        mLogOutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateView(false);
            }
        };
        IntentFilter loginIntentFilter = new IntentFilter();
        loginIntentFilter.addAction("com.zalnevan.ACTION_LOGIN");
        mLogInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateView(true);
            }
        };

        // Registered on the activity with RECEIVER_NOT_EXPORTED, so other apps cannot deliver
        // these actions. onPause undoes the registration, which limits it to the resumed period.
        ContextCompat.registerReceiver(getActivity(),mLogOutReceiver,logoutIntentFilter,
              ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(getActivity(),mLogInReceiver,loginIntentFilter,
              ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    private void unregisterAllBroadcastReceiver() {

        if (mLogOutReceiver != null) {
            getActivity().unregisterReceiver(mLogOutReceiver);
            // Clearing the field after unregistering makes a repeated call do nothing instead of
            // unregistering twice.
            mLogOutReceiver = null;
        }
        if (mLogInReceiver != null) {
            getActivity().unregisterReceiver(mLogInReceiver);
            mLogInReceiver = null;
        }
    }

    /**
     * Every call builds a fresh child fragment and replaces whatever the container held, so each
     * broadcast recreates the list or the login screen.
     */
    private void updateView(boolean isLoggedIn) {

        if(isLoggedIn){
            mCurrentFragmentToShow = MyTicketsFragment.newInstance();
        }else{
            mCurrentFragmentToShow = LoginHelper.newLoginEntryFragment(FlowType.MY_TICKETS, () -> Unit.INSTANCE);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.my_tickets_root_fragment_container,mCurrentFragmentToShow).commit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_tickets_root, container, false);
        // Closes any progress dialog still open once this screen's layout is inflated.
        ZalneVanProgressDialog.getInstance().dismissDialog();
        return root;
    }

    @Override
    public boolean onFragBackPressed() {
        return HomeNavigationManager.handleBackNavigation(getChildFragmentManager());
    }

    @Override
    public boolean onFragScrollingUp() {

        // Only the tickets list has a scroll-to-top; the event is reported as handled either way.
        if( mCurrentFragmentToShow instanceof  MyTicketsFragment){
            ((MyTicketsFragment)mCurrentFragmentToShow).onFragScrollingUp();
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterAllBroadcastReceiver();
    }

    @Override
    public void onResume(){
        super.onResume();
        registerAllBroadcastReceiver();
        boolean isLoggedIn = User.getInstance().isLoggedIn();
        // Rebuilds only on a mismatch. For example, logged in (true) while the login screen is
        // shown (instanceof gives false) triggers updateView(true). A null child counts as not
        // showing the list.
        if (isLoggedIn != (mCurrentFragmentToShow instanceof MyTicketsFragment)) {
            updateView(isLoggedIn);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        User user = User.getInstance();
        updateView(user.isLoggedIn());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Forwarded so the current child sees the same visibility hint as this container.
        if(mCurrentFragmentToShow != null){
            mCurrentFragmentToShow.setUserVisibleHint(isVisibleToUser);
        }
    }
}
