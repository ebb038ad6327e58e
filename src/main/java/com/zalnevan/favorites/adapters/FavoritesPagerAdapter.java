/*
 * Supplies the pages of a favorites tab strip. The category title list sets the page count and the
 * titles, and each position from 0 to 3 maps to a fixed fragment type: events, artists, teams,
 * venues. Each fragment gets the shared outer-fragment access listener before it is returned. When
 * the pager asks where a live fragment belongs, the fragment's own reported page index is passed
 * back.
 */
package com.zalnevan.favorites.adapters;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnevan.favorites.FavoritesArtistsFragment;
import com.zalnevan.favorites.FavoritesEventsFragment;
import com.zalnevan.favorites.FavoritesListFragment;
import com.zalnevan.favorites.FavoritesManagerActivity;
import com.zalnevan.favorites.FavoritesTeamsFragment;
import com.zalnevan.favorites.FavoritesVenuesFragment;

import java.util.List;

public class FavoritesPagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> mFavoritesCategoryList;
    private final FavoritesManagerActivity.OuterFragmentAccessListener mOuterFragmentAccessListener;

    public FavoritesPagerAdapter(FragmentManager fm, List<String> favoritesCategoryList, FavoritesManagerActivity.OuterFragmentAccessListener outerFragmentAccessListener) {
        super(fm);

        mFavoritesCategoryList = favoritesCategoryList;
        mOuterFragmentAccessListener = outerFragmentAccessListener;
    }

    @Override
    public FavoritesListFragment getItem(int position) {

        // If position is outside 0 to 3, no case matches and null is returned; for example, a
        // five-title category list gives a position of 4. The list length and this switch must
        // stay in step.
        FavoritesListFragment fragment = null;

        switch (position) {
            case 0:
                fragment = FavoritesEventsFragment.newInstance();
                break;
            case 1:
                fragment = FavoritesArtistsFragment.newInstance();
                break;
            case 2:
                fragment = FavoritesTeamsFragment.newInstance();
                break;
            case 3:
                fragment = FavoritesVenuesFragment.newInstance();
                break;
        }
        if(fragment != null) fragment.setDataAccessListener(mOuterFragmentAccessListener);

        return fragment;
    }

    /**
     * The empty body means the superclass never restores saved fragment state, so pages are
     * rebuilt through getItem.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // The saved state is intentionally not restored.
    }

    @Override
    public int getCount() {
        return mFavoritesCategoryList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the fragment's own page index instead of a fixed constant. The cast relies on
        // every page being a FavoritesListFragment, which is the only type getItem creates.
        return ((FavoritesListFragment) object).getCurrentPageIndex();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mFavoritesCategoryList.get(position);
    }


}
