/*
 * Shows the user's followed venues in a grid. It reads the stored follow list, fetches venue
 * details in batches of up to 200 ids, then sorts them by name and can keep only venues with
 * events. makeGetListApiCall resets the batch cursor and sends the first request.
 * mGetVenuesListener collects each batch in mToAddList and sends the next request until the list
 * runs out, then fills the adapter. A long press starts an action mode in which clicks toggle ids
 * in mToUnfollow. The discard action sends those ids as an unfollow request, and its success
 * listener removes the venues from the local cache and from the adapter.
 */
package com.zalnevan.favorites;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.api.domains.search.catalog.venues.GetAllVenuesResp;
import com.zalnevan.api.domains.search.catalog.venues.SearchCatalogVenueServices;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.favorites.adapters.FavoritesAdapter;
import com.zalnevan.favorites.adapters.FavoritesVenuesViewHolderFactory;
import com.zalnevan.favorites.viewholder.VenueModel;
import com.zalnevan.favorites.viewholder.VenueModelKt;
import com.zalnevan.favorites.viewholder.VenueViewHolder;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

public class FavoritesVenuesFragment extends FavoritesListFragment {

    /**
     * mStart is the index in mVenuesList of the next batch to request. mNonFilteredVenuesCount
     * holds how many venues the last full load fetched before the events-only filter, and it drops
     * by one for each venue removed after an unfollow.
     */
    private int mStart = 0, mNonFilteredVenuesCount;
    /**
     * Collects venues across the chained batch responses. It is null between loads, created on the
     * first response, and set back to null after a shown result or a failure.
     */
    private ArrayList<Venue> mToAddList;
    /**
     * A copy of the stored follows taken at each load, so every batch in one chain indexes the
     * same list.
     */
    private List<Follow> mVenuesList;
    /**
     * Venue ids selected in the current action mode. A click adds an id if it is absent and
     * removes it if present.
     */
    private final List<String> mToUnfollow = new ArrayList<>();
    /**
     * The ids sent with the last unfollow request, copied so that later selection changes cannot
     * alter what the success handler removes.
     */
    private final List<String> mPendingUnfollow = new ArrayList<>();
    private ActionMode actionMode = null;
    private FavoritesEmptyViewInteractor favoritesEmptyViewInteractor;
    /**
     * The largest number of follows sent in one venue request.
     */
    private static final int VENUE_ROWS = 200;
    private FavoritesAdapter<VenueModel, VenueViewHolder> venuesAdapter;
    private static final long ANIMATION_DURATION = 300;
    private RecyclerView recyclerView;

    /**
     * Orders venues by name with String.compareTo, which is case-sensitive, so "Zoo" sorts before
     * "arena".
     */
    private class VenueComparator implements Comparator<Venue> {
        @Override
        public int compare(Venue venue, Venue otherVenue) {
            return venue.getName().compareTo(otherVenue.getName());
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FavoritesVenuesFragment newInstance() {
        FavoritesVenuesFragment fragment = new FavoritesVenuesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FavoritesVenuesFragment() {
    }

    @Override
    public int getCurrentPageIndex() {
        // This index is passed on to the add-favorites launcher, the empty view interactor and the
        // load listeners.
        return 3;
    }

    /**
     * Needs recyclerView, which onCreateView sets, so it runs from onActivityCreated.
     */
    private void setupViews() {
        venuesAdapter = new FavoritesAdapter<>(new FavoritesVenuesViewHolderFactory());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                getResources().getInteger(com.zalnevan.zalnevan.R.integer.favorites_gridview_column_number)));
        recyclerView.setAdapter(venuesAdapter);

        mAddFavoritesFAB.setOnClickListener(view -> {
            startActivityAddFavorites(getCurrentPageIndex());
        });
        mAddFavoritesFAB.attachToRecyclerView(recyclerView, null);
        mHeaderLayout.setVisibility(View.GONE);

        boolean checked = FavoritesPrefs.getFavoriteVenuesWithEventsOnly();
        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger a reload.
        mFavoritesActionToggle.setChecked(checked);
        mFavoritesActionToggle.setOnCheckedChangeListener(eventsOnlySwitchListener);
        mFavoritesEmptyView.setPageType(3);
    }

    /**
     * Ends any action mode first so the selection cannot refer to cleared items. It then empties
     * the grid and reloads. convertToVenueModels reads the toggle's new state, so the filter
     * applies to this load, and the preference is saved last.
     */
    private final CompoundButton.OnCheckedChangeListener eventsOnlySwitchListener = (buttonView, checked) -> {
        if (actionMode != null) {
            actionMode.finish();
        }
        delayEnableActionToggle();
        venuesAdapter.clear();
        makeGetListApiCall();
        FavoritesPrefs.setFavoriteVenuesWithEventsOnly(checked);
    };

    private final SHApiResponseListener<Void> mDeleteFollowsListener = new SHApiResponseListener<Void>() {
        @Override
        public void onSuccess(Void object) {

            // Rebuilds the follow entries from the ids that were sent with the request, which were
            // copied when the request was made.
            List<Follow> unfollowed = FavoritesHelper.makeEntitiesList(mPendingUnfollow, FollowEnum.EntityType.VENUE,
                    FollowEnum.Action.UNFOLLOW);

            // Updates the stored follow cache before the visible list so both drop the same ids.
            FavoritesHelper.removeFavoritesFromLocalCache(unfollowed);

            // Removes the first model whose venue id matches each unfollowed id, working directly
            // on the adapter's list. The break stops it from removing twice or skipping an index.
            // Example: unfollowing A and B with items [A, C, B] leaves [C].
            List<VenueModel> items = venuesAdapter.getItems();
            for (int i = 0; i < unfollowed.size(); i++) {
                Follow follow = unfollowed.get(i);
                for (int j = 0; j < items.size(); j++) {
                    VenueModel holder = items.get(j);
                    if (TextUtils.equals(follow.getId(), holder.getVenue().getId())) {
                        items.remove(j);
                        mNonFilteredVenuesCount--;
                        break;
                    }
                }
            }
            // When the last venue is removed, the empty view replaces the grid.
            if (items.size() == 0) {
                favoritesEmptyViewInteractor.show(getCurrentPageIndex());
                mHeaderLayout.setVisibility(View.GONE);
            }
            venuesAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            super.onFailure(error);
            // Clears the pending ids because nothing was removed on the server side.
            mPendingUnfollow.clear();
        }
    };

    /**
     * Starts a fresh load. For example, with 450 follows the first request covers indexes 0 to 200
     * and mStart becomes 200. With no follows, no request is sent and the empty view shows at
     * once.
     */
    @Override
    public void makeGetListApiCall() {
        List<Follow> toAddList;
        mStart = 0;
        mVenuesList = new ArrayList<>(FavoritesPrefs.getFavoriteVenues());
        if (mVenuesList.size() > 0) {
            int endIndex = Math.min(mStart + VENUE_ROWS, mVenuesList.size());

            // subList is a view on mVenuesList, which stays unchanged until the next load replaces
            // it.
            toAddList = mVenuesList.subList(mStart, endIndex);

            mCircularProgressBar.setVisibility(View.VISIBLE);

            SearchCatalogVenueServices.getVenues(this, toAddList, 0, toAddList.size(), mGetVenuesListener);
            // Advanced after sending the request. The listener compares mStart with the list size
            // to decide whether another batch is needed.
            mStart += VENUE_ROWS;
        } else {
            mCircularProgressBar.setVisibility(View.GONE);
            favoritesEmptyViewInteractor.show(getCurrentPageIndex());
            mHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Continuing the 450-follow example: the first response requests 200 to 400 and sets mStart to
     * 400, the second requests 400 to 450 and sets it to 600, and the third finds 600 ≥ 450, so it
     * shows the result.
     */
    private final SHApiResponseListener<GetAllVenuesResp> mGetVenuesListener = new SHApiResponseListener<GetAllVenuesResp>() {
        @Override
        public void onSuccess(GetAllVenuesResp object) {
            List<Follow> toAddList;

            if (mToAddList == null) {
                mToAddList = new ArrayList<>();
            }

            if (object.getVenues() != null && object.getVenues().size() > 0) {
                mToAddList.addAll(object.getVenues());
            }

            if (mStart < mVenuesList.size()) {
                int endIndex = Math.min(mStart + VENUE_ROWS, mVenuesList.size());
                toAddList = mVenuesList.subList(mStart, endIndex);
                SearchCatalogVenueServices.getVenues(FavoritesVenuesFragment.this, toAddList, 0, toAddList.size(), mGetVenuesListener);
                mStart += VENUE_ROWS;
            } else {
                mCircularProgressBar.setVisibility(View.GONE);

                // Every batch came back without venues.
                if (mToAddList.size() == 0) {
                    favoritesEmptyViewInteractor.show(getCurrentPageIndex());
                    mHeaderLayout.setVisibility(View.GONE);
                } else {
                    // Sorting happens before filtering, so the shown grid is in name order.
                    Collections.sort(mToAddList, FavoritesVenuesFragment.this.new VenueComparator());
                    venuesAdapter.setItems(convertToVenueModels(mToAddList));

                    // The fade-in layout animation plays as the grid's items appear.
                    Animation animation = AnimationUtils.loadAnimation(getContext(),
                            android.R.anim.fade_in);
                    animation.setDuration(ANIMATION_DURATION);
                    recyclerView.setLayoutAnimation(
                            new LayoutAnimationController(animation));

                    mNonFilteredVenuesCount = mToAddList.size();
                    // The events-only filter can leave the adapter empty even when venues were
                    // fetched, so the check uses the adapter count and not mToAddList.
                    if (venuesAdapter.getItemCount() > 0) {
                        favoritesEmptyViewInteractor.hide();
                    } else {
                        favoritesEmptyViewInteractor.show(getCurrentPageIndex());
                    }
                    mHeaderLayout.setVisibility(View.VISIBLE);

                    mToAddList = null;
                }
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // A failed batch drops the partial results and stops the chain without a retry. Items
            // already in the adapter stay visible.
            mCircularProgressBar.setVisibility(View.GONE);
            mToAddList = null;

            if (venuesAdapter.getItemCount() == 0) {
                favoritesEmptyViewInteractor.show(getCurrentPageIndex());
                mHeaderLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are set up before the first load because the listener uses the adapter and the
        // empty view interactor.
        setupViews();

        makeGetListApiCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout. The interactor is then built from its empty view,
        // the grid and the add button.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = contentView.findViewById(com.zalnevan.zalnevan.R.id.sub_category_recycler_view);
        favoritesEmptyViewInteractor = new FavoritesEmptyViewInteractor(mFavoritesEmptyView,
                recyclerView, mAddFavoritesFAB);

        return contentView;
    }

    /*
    *
    * Action Mode Callback
    *
    * */
    private ActionMode.Callback createActionModeCallback() {
        // Creating the action mode hides the tabs and puts the pager into delete mode, and
        // destroying it restores both.
        return new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = getZalneVanActivity().getMenuInflater();
                inflater.inflate(R.menu.menu_favorites_actionmode, menu);

                if (mOuterFragmentAccessListener != null) {
                    mOuterFragmentAccessListener.setTabVisibility(View.GONE);
                    mOuterFragmentAccessListener.setViewPagerDeleteMode(true);
                }
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returns false because the menu needs no change after inflation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.menu_discard) {
                    String guid = User.getInstance().getUserGuid();
                    // With no selection or no user guid, no request is sent, but the mode still
                    // ends. The selection is copied to mPendingUnfollow before the request so the
                    // success handler knows which ids were sent.
                    if (!mToUnfollow.isEmpty() && guid != null) {
                        mPendingUnfollow.clear();
                        mPendingUnfollow.addAll(mToUnfollow);
                        FavoritesHelper.unfollowVenues(mToUnfollow, guid, mDeleteFollowsListener);
                    }
                    mode.finish();
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Rebuilds every model with selected set to false so no check marks remain once
                // the mode ends.
                actionMode = null;
                List<VenueModel> items = venuesAdapter.getItems();
                List<VenueModel> updatedItems = new ArrayList<>(items.size());

                for (VenueModel item : items) {
                    updatedItems.add(VenueModelKt.toVenueModel(item.getVenue(),
                            FavoritesVenuesFragment.this::handleClick,
                            FavoritesVenuesFragment.this::handleLongClick,
                            false));
                }
                venuesAdapter.setItems(updatedItems);

                if (mOuterFragmentAccessListener != null) {
                    mOuterFragmentAccessListener.setTabVisibility(View.VISIBLE);
                    mOuterFragmentAccessListener.setViewPagerDeleteMode(false);
                }
            }
        };
    }

    /**
     * When the events-only toggle is checked, venues with an event count of zero are skipped. For
     * example, counts of 0, 2 and 5 give two models. All models start unselected.
     */
    private List<VenueModel> convertToVenueModels(List<Venue> venues) {
        List<VenueModel> venueModels = new ArrayList<>(venues.size());
        boolean eventsOnly = mFavoritesActionToggle.isChecked();
        for (Venue venue : venues) {
            if (eventsOnly) {
                if (venue.getEventCount() > 0) {
                    venueModels.add(VenueModelKt.toVenueModel(venue,
                            this::handleClick,
                            this::handleLongClick,
                            false));
                }
            } else {
                venueModels.add(VenueModelKt.toVenueModel(venue,
                        this::handleClick,
                        this::handleLongClick,
                        false));
            }
        }

        return venueModels;
    }

    /**
     * In action mode, a click flips the model's selection, toggles its id in mToUnfollow and
     * updates the count in the title, and the mode ends when nothing is left selected. Outside
     * action mode, a click opens the venue's landing screen. Unit is returned to match the Kotlin
     * click callback type.
     */
    private kotlin.Unit handleClick(VenueModel venueModel) {
        Venue venue = venueModel.getVenue();
        if (actionMode != null) {
            VenueModel updated = VenueModelKt.toVenueModel(venue, FavoritesVenuesFragment.this::handleClick,
                    FavoritesVenuesFragment.this::handleLongClick,
                    !venueModel.isSelected());
            venuesAdapter.replaceItem(venueModel, updated);

            if (mToUnfollow.contains(venue.getId())) {
                mToUnfollow.remove(venue.getId());
            } else {
                mToUnfollow.add(venue.getId());
            }
            actionMode.setTitle(getString(com.zalnevan.sell.R.string.seller_listing_disclosures_selected_pattern,
                    String.valueOf(mToUnfollow.size())));
            if (mToUnfollow.isEmpty()) {
                actionMode.finish();
            }
        } else {
            getFragContext().startActivity(LandingActivity.newIntent(getFragContext(),
                    1, venue.getId()));
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Returns false while an action mode is already running. Otherwise it starts a new mode,
     * clears the old selection and selects the pressed venue. If the activity returns no action
     * mode, nothing is selected, but the method still returns true.
     */
    private boolean handleLongClick(VenueModel venueModel) {
        if (actionMode != null) {
            return false;
        }

        actionMode = getZalneVanActivity().startActionMode(createActionModeCallback());
        mToUnfollow.clear();

        if (actionMode != null) {
            Venue venue = venueModel.getVenue();
            mToUnfollow.add(venue.getId());
            actionMode.setTitle(getString(com.zalnevan.sell.R.string.seller_listing_disclosures_selected_pattern,
                    String.valueOf(mToUnfollow.size())));
            VenueModel newVenueModel = VenueModelKt.toVenueModel(venue, FavoritesVenuesFragment.this::handleClick,
                    FavoritesVenuesFragment.this::handleLongClick,
                    true);
            venuesAdapter.replaceItem(venueModel, newVenueModel);
        }

        return true;
    }
}
