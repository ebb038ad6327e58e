/*
 * Shows followed team performers in a grid, loading their details in batches, and lets the user
 * select some to unfollow. makeGetListApiCall takes a copy of the saved follows and requests the
 * first 200. mGetPerformersListener collects each reply and requests the next batch until none
 * remain. It then sorts by name, applies the events-only filter and fills the adapter. A long
 * click starts an action mode, clicks then toggle ids in mToUnfollow, and discard sends those ids,
 * whose success reply removes them from the local cache and the grid.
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
import com.zalnevan.api.domains.search.catalog.performers.GetPerformersResp;
import com.zalnevan.api.domains.search.catalog.performers.SearchCatalogPerformerServices;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.favorites.adapters.FavoritesAdapter;
import com.zalnevan.favorites.adapters.FavoritesPerformersViewHolderFactory;
import com.zalnevan.favorites.models.PerformerType;
import com.zalnevan.favorites.viewholder.PerformerModel;
import com.zalnevan.favorites.viewholder.PerformerModelKt;
import com.zalnevan.favorites.viewholder.PerformerViewHolder;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

public class FavoritesTeamsFragment extends FavoritesListFragment {

  /**
   * Length in milliseconds of the fade-in used as the grid's layout animation once a load
   * completes.
   */
  private static final long ANIMATION_DURATION = 300L;

  /**
   * Copy of the saved follows taken at the start of each load; every batch is a subList of it, so
   * it is replaced by each new load rather than changed while batches are in flight.
   */
  private List<Follow> mPerformersList;

  /**
   * Index of the first follow in the next batch. It is advanced by PERFORMER_ROWS after each
   * request, so after the last batch it can exceed the list size.
   */
  private int mStart = 0;

  /**
   * Maximum follows per lookup request. With 450 follows the batches are 0–200, 200–400 and
   * 400–450; after the third reply mStart is 600 and loading finishes.
   */
  private static final int PERFORMER_ROWS = 200;

  /**
   * Performers gathered from the batch replies of the current load. The first reply creates it,
   * and it is set to null on completion or failure so the next load starts empty.
   */
  private ArrayList<Performer> mToAddList;

  /**
   * List to keep track of items to unfollow.
   */
  private final List<String> mToUnfollow = new ArrayList<>();

  /**
   * Ids sent in unfollow requests whose reply has not arrived yet.
   */
  private final List<String> mPendingUnfollow = new ArrayList<>();

  /**
   * Action mode for edit.
   */
  private android.view.ActionMode actionMode = null;
  private RecyclerView recyclerView;
  /**
   * Selection is changed by swapping in a new model built with the wanted selected flag, not by
   * mutating the existing one.
   */
  private FavoritesAdapter<PerformerModel, PerformerViewHolder> teamsAdapter;
  /**
   * Created in onCreateView; switches between the empty-state view and the grid with its add
   * button.
   */
  private FavoritesEmptyViewInteractor favoritesEmptyViewInteractor;

  /**
   * The number of followed performers loaded, before the events-only filter is applied.
   */
  private int mNonFilteredPerformersCount;

  /**
   * The filter is applied only when a load finishes, so a toggle closes any selection, stores the
   * choice, empties the grid and reloads every batch.
   */
  private final CompoundButton.OnCheckedChangeListener eventsOnlySwitchListener =
      (buttonView, isChecked) -> {
        if (actionMode != null) {
          actionMode.finish();
        }
        delayEnableActionToggle();
        teamsAdapter.clear();
        FavoritesPrefs.setFavoriteTeamsWithEventsOnly(isChecked);
        makeGetListApiCall();
      };

  /**
   * Listener to unfollow performer API.
   */
  private final SHApiResponseListener<Void> mDeleteFollowsListener =
      new SHApiResponseListener<Void>() {
        @Override
        public void onSuccess(Void response) {
          // Follow entries for every id in the request, used both to drop them from the local
          // cache and to match adapter items.
          List<Follow> unfollowSuccessList =
              FavoritesHelper
                  .makeEntitiesList(mPendingUnfollow, FollowEnum.EntityType.PERFORMER,
                      FollowEnum.Action.UNFOLLOW);
          FavoritesHelper.removeFavoritesFromLocalCache(unfollowSuccessList);
          List<PerformerModel> performerList = teamsAdapter.getItems();

          // Removes the first adapter item matching each id and decrements the unfiltered count.
          // An id with no visible item, for example one hidden by the events-only filter, leaves
          // the count unchanged.
          for (int i = 0; i < unfollowSuccessList.size(); i++) {
            Follow follow = unfollowSuccessList.get(i);
            //Need to find index of this item in adapter as it may have changed
            for (int j = 0; j < performerList.size(); j++) {
              PerformerModel model = performerList.get(j);
              if (TextUtils.equals(follow.getId(), model.getPerformer().getId())) {
                performerList.remove(j);
                // Update the number of performers followed.
                mNonFilteredPerformersCount--;
                // Leaving at the first match also avoids reading indices that shifted after the
                // removal.
                break;
              }
            }
          }

          //Show empty list
          if (performerList.size() == 0) {
            // The header stays visible while followed performers remain that the filter hides, so
            // the events-only switch can still be turned off.
            favoritesEmptyViewInteractor.show(getCurrentPageIndex());
            // Hide header layout when no performers are followed any more.
            mHeaderLayout.setVisibility(mNonFilteredPerformersCount <= 0 ? View.GONE : View.VISIBLE);
          }

          // Items were removed directly from the list, so a full refresh is issued.
          teamsAdapter.notifyDataSetChanged();
          // The sent ids are kept apart until the reply arrives, because onSuccess reads them. A new
          // selection does not change them.
          mPendingUnfollow.clear();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
          // On failure the grid and cache are left as they were; only the pending ids are dropped.
          super.onFailure(error);
          mPendingUnfollow.clear();
        }

      };

  private final SHApiResponseListener<GetPerformersResp> mGetPerformersListener =
      new SHApiResponseListener<GetPerformersResp>() {
        @Override
        public void onSuccess(GetPerformersResp response) {
          if (mToAddList == null) {
            mToAddList = new ArrayList<>();
          }
          // An empty batch adds nothing, but loading still moves on to the next batch.
          if (!response.getPerformers().isEmpty()) {
            mToAddList.addAll(response.getPerformers());
          }

          // More follows remain, so the next batch is requested with this same listener.
          if (mStart < mPerformersList.size()) {
            int end = Math.min(mStart + PERFORMER_ROWS, mPerformersList.size());
            List<Follow> toSend = mPerformersList.subList(mStart, end);
            SearchCatalogPerformerServices
                .getPerformers(FavoritesTeamsFragment.this, toSend, 0, toSend.size(),
                    PerformerType.TEAMS, mGetPerformersListener);
            mStart += PERFORMER_ROWS;
          } else {
            // Every batch came back empty, so the empty state is shown and the header is hidden.
            if (mToAddList.size() == 0) {
              mCircularProgressBar.setVisibility(View.GONE);
              favoritesEmptyViewInteractor.show(getCurrentPageIndex());
              mHeaderLayout.setVisibility(View.GONE);
              return;
            }
            // Sorting happens before filtering, so the visible items keep name order.
            Collections.sort(mToAddList, new PerformerComparator());

            teamsAdapter.setItems(convertToPerformerModels(mToAddList));
            Animation anim =
                AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            anim.setDuration(ANIMATION_DURATION);
            recyclerView.setLayoutAnimation(new LayoutAnimationController(anim));

            // Count before filtering; the unfollow handler decrements it to decide whether the
            // header stays visible.
            mNonFilteredPerformersCount = mToAddList.size();
            mCircularProgressBar.setVisibility(View.GONE);
            // The filter can leave no items even when performers were found. The empty view is
            // then shown but the header stays visible.
            if (teamsAdapter.getItemCount() > 0) {
              favoritesEmptyViewInteractor.hide();
            } else {
              favoritesEmptyViewInteractor.show(getCurrentPageIndex());
            }

            mHeaderLayout.setVisibility(View.VISIBLE);
            mToAddList = null;
          }
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
          // A failed batch abandons the load. Performers gathered so far are dropped, and the grid
          // keeps whatever it already showed.
          mToAddList = null;
          mCircularProgressBar.setVisibility(View.GONE);
          if (teamsAdapter.getItemCount() == 0) {
            favoritesEmptyViewInteractor.show(getCurrentPageIndex());
            mHeaderLayout.setVisibility(View.GONE);
          }
        }
      };

  /**
   * Builds unselected models in input order, keeping only performers with an event count above
   * zero while the header toggle is checked.
   */
  private List<PerformerModel> convertToPerformerModels(List<Performer> performerList) {
    List<PerformerModel> result = new ArrayList<>(performerList.size());
    boolean filterEventsOnly = mFavoritesActionToggle.isChecked();
    for (Performer performer : performerList) {
      if (filterEventsOnly) {
        if (performer.getEventCount() > 0) {
          result.add(PerformerModelKt.toTeamModel(performer, this::handleClick, this::handleLongClick, false));
        }
      } else {
        result.add(PerformerModelKt.toTeamModel(performer, this::handleClick, this::handleLongClick, false));
      }
    }

    return result;
  }

  /**
   * Creating the mode hides the tabs and puts the pager into delete mode; destroying it reverses
   * both and rebuilds the grid unselected.
   */
  private android.view.ActionMode.Callback createActionModeCallback() {
    return new android.view.ActionMode.Callback() {
      // Called when the action mode is created; startActionMode() was called
      @Override
      public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        // Inflate a menu resource providing context menu items
        MenuInflater inflater = getZalneVanActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_favorites_actionmode, menu);
        // Hide the tab, disable right tab swipe
        if (mOuterFragmentAccessListener != null) {
          mOuterFragmentAccessListener.setTabVisibility(View.GONE);
          mOuterFragmentAccessListener.setViewPagerDeleteMode(true);
        }
        return true;
      }

      // Called each time the action mode is shown. Always called after onCreateActionMode, but
      // may be called multiple times if the mode is invalidated.
      @Override
      public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
        return false; // Return false if nothing is done
      }

      // Called when the user selects a contextual menu item
      @Override
      public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        // The ids are copied into the pending list and sent as a separate copy, because a later
        // long click clears mToUnfollow. Nothing is sent with no selection or no user guid, but
        // the mode is still closed.
        if (item.getItemId() == R.id.menu_discard) {
            //Call unfollow API
            String userGuid = User.getInstance().getUserGuid();
            if (!mToUnfollow.isEmpty() && userGuid != null) {
              mPendingUnfollow.addAll(mToUnfollow);
              FavoritesHelper.unfollowPerformers(new ArrayList<>(mToUnfollow), userGuid, mDeleteFollowsListener);
            }

            // Action picked, so close the CAB
            mode.finish();
            return true;
        }
        // Other items are reported as handled and leave the mode open.
        return true;
      }

      // Called when the user exits the action mode
      @Override
      public void onDestroyActionMode(android.view.ActionMode mode) {
        // Cleared first, so clicks after the mode ends open the detail screen instead of toggling
        // selection.
        actionMode = null;
        // Rebuild all items as unselected

        List<PerformerModel> performers = new ArrayList<>(
            teamsAdapter.getItems().size());

        // Every item is rebuilt with selected false, keeping its position.
        for (PerformerModel model : teamsAdapter.getItems()) {
          Performer performer = model.getPerformer();
          final PerformerModel performerModel = PerformerModelKt
              .toTeamModel(performer, FavoritesTeamsFragment.this::handleClick,
                  FavoritesTeamsFragment.this::handleLongClick, false);
          performers.add(performerModel);
        }

        teamsAdapter.setItems(performers);
        // Show the tabs
        if (mOuterFragmentAccessListener != null) {
          mOuterFragmentAccessListener.setTabVisibility(View.VISIBLE);
          mOuterFragmentAccessListener.setViewPagerDeleteMode(false);
        }
      }
    };
  }

  /**
   * In selection mode a click flips the item's selected flag and toggles its id. Deselecting the
   * last item ends the mode. Otherwise the landing screen opens for the performer's id with
   * REQUEST_CODE_DETAIL. It returns Unit so it can be passed as the model's click function.
   */
  private Unit handleClick(PerformerModel performerModel) {
    Performer performer = performerModel.getPerformer();

    if (actionMode != null) {
      final PerformerModel newPerformerModel = PerformerModelKt
              .toTeamModel(performer, this::handleClick, this::handleLongClick, !performerModel.isSelected());
      //Select or deselect current item
      teamsAdapter.replaceItem(performerModel, newPerformerModel);
      // Toggle: selecting A, then B, then A again leaves only B, and the title shows 1.
      if (mToUnfollow.contains(performer.getId())) {
        mToUnfollow.remove(performer.getId());
      } else {
        mToUnfollow.add(performer.getId());
      }
      // change title
      actionMode.setTitle(getString(com.zalnevan.sell.R.string.seller_listing_disclosures_selected_pattern,
          String.valueOf(mToUnfollow.size())));
      if (mToUnfollow.isEmpty()) {
        actionMode.finish();
      }
    } else {
      getFragContext().startActivityForResult(
          LandingActivity.newIntent(getFragContext(), 0, performer.getId()),
          REQUEST_CODE_DETAIL);
    }
    return Unit.INSTANCE;
  }

  /**
   * Ignored while a mode is active (returns false). Otherwise it starts the mode, resets the
   * selection and marks the pressed item as the first one. If startActionMode returns null,
   * nothing is selected but true is still returned.
   */
  private boolean handleLongClick(PerformerModel performerModel) {
    if (actionMode != null) {
      return false;
    }
    // Start the contextual action bar
    actionMode = getZalneVanActivity().startActionMode(createActionModeCallback());
    mToUnfollow.clear();
    // Mark current item whenever action mode is launched for the 1st time
    if (actionMode != null) {

      Performer performer = performerModel.getPerformer();
      // Add the 1st selected item
      mToUnfollow.add(performer.getId());
      actionMode.setTitle(getString(com.zalnevan.sell.R.string.seller_listing_disclosures_selected_pattern,
          String.valueOf(mToUnfollow.size())));
      //Select or deselect current item
      final PerformerModel newPerformerModel = PerformerModelKt
              .toTeamModel(performer, this::handleClick, this::handleLongClick, true);
      teamsAdapter.replaceItem(performerModel, newPerformerModel);
    }
    return true;
  }

  public FavoritesTeamsFragment() {
    // Required empty public constructor
  }

  public static FavoritesTeamsFragment newInstance() {
    FavoritesTeamsFragment fragment = new FavoritesTeamsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getCurrentPageIndex() {
    // Page index 2 identifies this tab to the empty view and the add-favorites screen, matching
    // setPageType(2) in setupViews.
    return 2;
  }

  /**
   * Starts a fresh load from the first follow; with no saved follows the empty state is shown and
   * no request is sent.
   */
  @Override
  public void makeGetListApiCall() {
    mPerformersList = new ArrayList<>(FavoritesPrefs.getFavoritePerformers());
    mStart = 0;

    if (mPerformersList.size() > 0) {
      mCircularProgressBar.setVisibility(View.VISIBLE);
      int end = Math.min(mStart + PERFORMER_ROWS, mPerformersList.size());
      List<Follow> toSend = mPerformersList.subList(mStart, end);
      SearchCatalogPerformerServices
          .getPerformers(this, toSend, 0, toSend.size(), PerformerType.TEAMS,
              mGetPerformersListener);
      // The reply listener continues from this offset.
      mStart += PERFORMER_ROWS;
    } else {
      mCircularProgressBar.setVisibility(View.GONE);
      favoritesEmptyViewInteractor.show(getCurrentPageIndex());
      mHeaderLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setupViews();
  }

  /**
   * Runs from onActivityCreated, after onCreateView has set recyclerView and the empty-view
   * interactor.
   */
  private void setupViews() {
    teamsAdapter = new FavoritesAdapter<>(
        new FavoritesPerformersViewHolderFactory());
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
        getResources().getInteger(com.zalnevan.zalnevan.R.integer.favorites_gridview_column_number)));
    recyclerView.setAdapter(teamsAdapter);

    // The saved value is applied before the listener is attached, so restoring it does not trigger
    // a reload.
    mFavoritesActionToggle.setChecked(FavoritesPrefs.getFavoriteTeamsWithEventsOnly());
    mFavoritesActionToggle.setOnCheckedChangeListener(eventsOnlySwitchListener);
    mHeaderLayout.setVisibility(View.GONE);

    mFavoritesEmptyView.setPageType(2);
    mAddFavoritesFAB.setOnClickListener(view -> startActivityAddFavorites(getCurrentPageIndex()));
    mAddFavoritesFAB.attachToRecyclerView(recyclerView, null);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    recyclerView = view.findViewById(com.zalnevan.zalnevan.R.id.sub_category_recycler_view);
    favoritesEmptyViewInteractor = new FavoritesEmptyViewInteractor(
        mFavoritesEmptyView, recyclerView, mAddFavoritesFAB);
    return view;
  }

  /**
   * Orders by name using String.compareTo, which is case-sensitive: "Zebras" sorts before
   * "eagles".
   */
  private class PerformerComparator implements Comparator<Performer> {

    @Override
    public int compare(Performer lhs, Performer rhs) {
      return lhs.getName().compareTo(rhs.getName());
    }
  }
}
