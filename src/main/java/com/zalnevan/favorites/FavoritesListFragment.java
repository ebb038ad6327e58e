/*
 * Base class for the favorites list pages: it inflates the shared favorites_list layout and keeps
 * its views, while subclasses supply the page index and the list request. onCreateView must run
 * before onActivityCreated, which wires the empty view's action button to those views. Each
 * onResume repeats makeGetListApiCall, so a page reloads whenever it returns to the screen. The
 * page index decides which screen startActivityAddFavorites opens.
 */
package com.zalnevan.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.favorites.views.FavoritesEmptyView;
import com.zalnevan.onboarding.OnboardingActivity;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.FloatingActionButton.NestedScrollingAwareFloatingActionButton;

public abstract class FavoritesListFragment extends ZalneVanFragment {

    /**
     * Page indices, in the same order as the tabs FavoritesManagerActivity builds: events,
     * artists, teams, venues.
     */
    public static final int FAVORITE_EVENTS = 0;
    public static final int FAVORITE_ARTISTS = 1;
    public static final int FAVORITE_TEAMS = 2;
    public static final int FAVORITE_VENUES = 3;

    public static final int REQUEST_CODE_DETAIL = 1000;

    private static final String OPEN_FROM_FAVORITES = "open_from_favorites";
    private static final String FAVORITES_CATEGORY_ID = "favorites_category_id";

    protected FavoritesEmptyView mFavoritesEmptyView;
    protected View mCircularProgressBar;
    protected NestedScrollingAwareFloatingActionButton mAddFavoritesFAB;
    protected SwitchCompat mFavoritesActionToggle;
    protected View mHeaderLayout;

    public abstract int getCurrentPageIndex();
    public abstract void makeGetListApiCall();

    /**
     * Set by setDataAccessListener and null until then; it lets a page reach the host activity's
     * tabs and pager.
     */
    FavoritesManagerActivity.OuterFragmentAccessListener mOuterFragmentAccessListener;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_list,container, false);

        mFavoritesEmptyView = view.findViewById(R.id.favorites_empty_view);
        mCircularProgressBar = view.findViewById(R.id.progress_bar);
        mHeaderLayout = view.findViewById(R.id.favorites_list_header);
        mAddFavoritesFAB = view.findViewById(R.id.add_favorites_fab);
        mFavoritesActionToggle = view.findViewById(R.id.favorites_action_toggle);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        makeGetListApiCall();
    }

    private void setupListeners() {
        // The page index is read at click time, so the button opens the add screen for the page
        // that owns it.
        mFavoritesEmptyView.getActionButton().setOnClickListener(v ->
                startActivityAddFavorites(getCurrentPageIndex()));

    }

    /**
     * Disables the toggle and re-enables it 500 ms later, so it cannot be switched again within
     * half a second; the no-argument Handler binds to the calling thread's Looper, so this must be
     * called on a thread that has one, normally the main thread.
     */
    protected void delayEnableActionToggle() {
        mFavoritesActionToggle.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mFavoritesActionToggle.setEnabled(true);
            }
        }, 500);
    }

    public void setDataAccessListener(FavoritesManagerActivity.OuterFragmentAccessListener outerFragmentAccessListener) {
        this.mOuterFragmentAccessListener = outerFragmentAccessListener;
    }

    /**
     * Events and venues open the search screen for that category; artists and teams open
     * onboarding with the open-from-favorites flag and a category id extra. Results pass through
     * the host activity, which rebinds its pages on RESULT_OK. Any other index does nothing.
     */
    void startActivityAddFavorites(int categoryID) {
        switch (categoryID) {
            case FAVORITE_EVENTS:
                startActivityForResult(FavoritesSearchActivity.newIntent(getFragContext(),
                        FavoritesSearchActivity.SearchCategory.EVENT), 2003);
                break;
            case FAVORITE_ARTISTS:
                Intent intent = new Intent(getActivity(), OnboardingActivity.class);
                intent.putExtra(OPEN_FROM_FAVORITES, true);
                intent.putExtra(FAVORITES_CATEGORY_ID, -28);
                startActivityForResult(intent, 2002);
                break;
            case FAVORITE_TEAMS:
                intent = new Intent(getActivity(), OnboardingActivity.class);
                intent.putExtra(OPEN_FROM_FAVORITES, true);
                intent.putExtra(FAVORITES_CATEGORY_ID, 28);
                startActivityForResult(intent, 2002);
                break;
            case FAVORITE_VENUES:
                startActivityForResult(FavoritesSearchActivity.newIntent(getFragContext(),
                        FavoritesSearchActivity.SearchCategory.VENUE), 2003);
                break;
            default:
                break;
        }
    }

}
