/*
 * Hosts the favorites screen: a tab layout over a pager with one list page per category. onCreate
 * chooses the starting tab from the favorites_sub_page extra, requests the user's follows and, on
 * success, replaces the local favorites and refreshes the pages. The pager adapter receives
 * mOuterFragmentAccessListener, so pages can hide the tabs or switch the pager into delete mode. A
 * logout broadcast finishes the activity, and its receiver is unregistered in onDestroy.
 */
package com.zalnevan.favorites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.models.favorites.GetFollowsResp;
import com.zalnevan.favorites.adapters.FavoritesPagerAdapter;
import com.zalnevan.favorites.api.follows.FollowsServices;
import com.zalnevan.favorites.views.FavoritesViewPager;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkManager;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.ArrayList;

public class FavoritesManagerActivity extends ZalneVanActivity {

    public static final String OPEN_FROM_FAVORITES = "open_from_favorites";
    public static final String FAVORITES_CATEGORY_ID = "favorites_category_id";

    public static final String FAVORITES_SUB_PAGE = "favorites_sub_page";

    private TabLayout mTabs;
    private FavoritesViewPager mViewPager;

    private int mDefaultPage = 0;

    private FavoritesPagerAdapter mPageAdapter;
    private BroadcastReceiver logOutReceiver;

    /**
     * Only success is handled: setFavorites replaces the stored list with the server's, then every
     * page is told to rebind.
     */
    private final SHApiResponseListener<GetFollowsResp> mGetFollowsListener =
            new SHApiResponseListener<GetFollowsResp>() {

                @Override
                public void onSuccess(GetFollowsResp response) {
                    FavoritesPrefs.setFavorites(response.getFollowList());
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
            };

    /**
     * Tab titles in page-index order; it must match the FAVORITE_* constants in
     * FavoritesListFragment and the sub-page mapping in onCreate.
     */
    private ArrayList<String> getInitPageCategories() {
        ArrayList<String> categories = new ArrayList<>();
        categories.add(getString(R.string.profile_events));
        categories.add(getString(R.string.profile_artists));
        categories.add(getString(R.string.profile_teams));
        categories.add(getString(R.string.profile_venues));
        return categories;
    }

    private void registerAllBroadcastReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalnevan.ACTION_LOGOUT");
        logOutReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Closes the screen whenever a logout broadcast arrives, so favorites do not stay
                // visible after sign-out.
                FavoritesManagerActivity.this.finish();
            }
        };
        ContextCompat.registerReceiver(this, logOutReceiver, intentFilter, 4);
    }

    // Switches the tabs to scrollable mode when they don't fit the screen width
    private void setupTabsExpand() {
        // Posted so it runs after layout, when tab widths are known; a zero width means layout has
        // not happened yet and the check is skipped. Example: four tabs with the widest at 300 px
        // need 1200 px, so on a 1080 px screen the mode becomes scrollable. It never switches back
        // to fixed mode.
        mTabs.post(() -> {
            int maxWidthTab = 0;
            for (int i = 0; i < mTabs.getTabCount(); i++) {
                // The first child of the TabLayout is taken as the strip holding one view per tab.
                LinearLayout slidingTabStrip = (LinearLayout) mTabs.getChildAt(0);
                if (maxWidthTab < slidingTabStrip.getChildAt(i).getWidth()) {
                    maxWidthTab = slidingTabStrip.getChildAt(i).getWidth();
                }
            }
            if(maxWidthTab == 0){
                return;
            }
            if ((maxWidthTab * mTabs.getTabCount())
                    > ViewUtils.getScreenWidth(this)) {
                mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        });
    }

    private void setupViewPager() {
        mPageAdapter = new FavoritesPagerAdapter(getSupportFragmentManager(),
                getInitPageCategories(), mOuterFragmentAccessListener);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mDefaultPage);
        setupTabsExpand();
    }

    /**
     * Clearing the field after unregistering stops a second call from unregistering again, which
     * Android rejects with an IllegalArgumentException.
     */
    private void unregisterAllBroadcastReceiver(){
        if(logOutReceiver != null) {
            unregisterReceiver(logOutReceiver);
            logOutReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result, whatever the request code, rebinds the pages; the super call
        // passes the result on to the fragment that started the request.
        if (resultCode == RESULT_OK) {
            mPageAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_manager);

        Intent data = getIntent();
        // The sub-page extra is matched without regard to case, so Teams selects page 2; a
        // missing, empty or unknown value keeps page 0.
        if (data != null) {
            String tabPage = data.getStringExtra(FAVORITES_SUB_PAGE);
            if (!TextUtils.isEmpty(tabPage)) {
                if ("events".equalsIgnoreCase(tabPage)) {
                    mDefaultPage = 0;
                } else if ("artists".equalsIgnoreCase(tabPage)){
                    mDefaultPage = 1;
                } else if ("teams".equalsIgnoreCase(tabPage)){
                    mDefaultPage = 2;
                } else if ("venues".equalsIgnoreCase(tabPage)){
                    mDefaultPage = 3;
                }
            }
        }

        mTabs = (TabLayout) findViewById(R.id.favorites_tabs);
        mViewPager = (FavoritesViewPager) findViewById(R.id.favorites_pager);

        // The activity itself is the request tag, the same object onPause passes to
        // SHNetworkManager.unbind.
        FollowsServices.getFollows(this, User.getInstance().getUserGuid(),
                mGetFollowsListener);

        setupToolbar(R.string.profile_favorites);

        // The listener field passed here is declared lower in the class but is initialized during
        // construction, before onCreate runs.
        setupViewPager();

        registerAllBroadcastReceiver();
    }


    /**
     * Callbacks the pages use to change views owned by this activity.
     */
    public interface OuterFragmentAccessListener{
        public void setTabVisibility(int visibility);
        public void setViewPagerDeleteMode(boolean isDeleteMode);
    }

    private final OuterFragmentAccessListener mOuterFragmentAccessListener =
            new OuterFragmentAccessListener() {
                @Override
                public void setTabVisibility(int visibility) {
                    mTabs.setVisibility(visibility);
                }

                @Override
                public void setViewPagerDeleteMode(boolean isDeleteMode) {
                    mViewPager.setDeleteMode(isDeleteMode);
                }

            };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAllBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SHNetworkManager.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the width check on every resume as well as after the pager is first set up.
        setupTabsExpand();
    }
}
