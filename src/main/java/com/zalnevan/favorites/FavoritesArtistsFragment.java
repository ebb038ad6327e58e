/*
 * Shows the user's followed performers as a sorted grid and lets them unfollow several at once
 * through a delete action mode. makeGetListApiCall copies the followed performers from
 * FavoritesPrefs and requests their details in chunks of PERFORMER_ROWS. mGetPerformersListener
 * collects each chunk into mToAddList and asks for the next one; after the last chunk it sorts by
 * name, applies the events-only filter and fills artistAdapter. A long click starts the delete
 * mode, clicks then toggle ids in mToUnfollow, and discard sends a copy of them whose success
 * handler removes the matching items from the cache and the grid. mStart, mPerformersList and
 * mToAddList carry state from one chunk request to the next.
 */
package com.zalnevan.favorites;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class FavoritesArtistsFragment extends FavoritesListFragment {
	/**
	 * Largest number of follows sent in one performer request; for example, 450 follows are
	 * fetched as 0–200, 200–400 and 400–450.
	 */
	private static final int PERFORMER_ROWS = 200;
	private static final long ANIMATION_DURATION = 300L;
	/**
	 * Start offset of the next chunk. It moves ahead by a full PERFORMER_ROWS even after a short
	 * chunk, so with 450 follows it ends at 600, which stops the chain.
	 */
	private int mStart = 0;
	private RecyclerView recyclerView;
	private FavoritesAdapter<PerformerModel, PerformerViewHolder> artistAdapter;
	/**
	 * Ids selected in delete mode. It is cleared when a new delete mode starts, not when the mode
	 * ends.
	 */
	private final List<String> mToUnfollow = new ArrayList<>();
	/**
	 * Ids sent in the latest delete call, kept apart from the selection of a later delete mode.
	 */
	private List<String> mPendingUnfollow = new ArrayList<>();
	/**
	 * Performers gathered across chunks of one load; created on the first response and set back to
	 * null after rendering or on failure, so the next load starts empty.
	 */
	private ArrayList<Performer> mToAddList;
	private ActionMode actionMode = null;
	private List<Follow> mPerformersList;
	/**
	 * Number of performers fetched before the events-only filter; lowered for each deleted item
	 * that was found in the grid, and used to decide whether the toggle stays visible.
	 */
	private int mNonFilteredPerformersCount;
	private FavoritesEmptyViewInteractor favoritesEmptyViewInteractor;

	public static FavoritesArtistsFragment newInstance() {
		FavoritesArtistsFragment fragment = new FavoritesArtistsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, which has already found recyclerView and built the empty-view
		// interactor that setupViews relies on.
		setupViews();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		recyclerView = view.findViewById(com.zalnevan.zalnevan.R.id.sub_category_recycler_view);
		favoritesEmptyViewInteractor =
			new FavoritesEmptyViewInteractor(mFavoritesEmptyView, recyclerView, mAddFavoritesFAB);
		return view;
	}

	private void setupViews() {
		artistAdapter =
			new FavoritesAdapter<>(new FavoritesPerformersViewHolderFactory());
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
			getResources().getInteger(com.zalnevan.zalnevan.R.integer.favorites_gridview_column_number)));
		recyclerView.setAdapter(artistAdapter);
		// The saved state is applied before the listener is attached, so restoring it does not
		// start a reload.
		mFavoritesActionToggle.setChecked(FavoritesPrefs.getFavoriteArtistsWithEventsOnly());
		mFavoritesActionToggle.setOnCheckedChangeListener(eventsOnlySwitchListener);
		mFavoritesEmptyView.setPageType(1);
		// Stays hidden until a load returns at least one performer.
		mFavoritesActionToggle.setVisibility(View.GONE);
		mAddFavoritesFAB.setOnClickListener(v ->
			startActivityAddFavorites(getCurrentPageIndex()));
		mAddFavoritesFAB.attachToRecyclerView(recyclerView, null);
	}

	@Override public int getCurrentPageIndex() {
		return 1;
	}

	/**
	 * The events filter is applied while models are built, so a change in the switch clears the
	 * grid and reloads every chunk.
	 */
	private final CompoundButton.OnCheckedChangeListener eventsOnlySwitchListener =
		(button, isChecked) -> {
			// Finish delete mode if toggle clicked
			if (actionMode != null) {
				actionMode.finish();
			}
			delayEnableActionToggle();

			artistAdapter.clear();
			makeGetListApiCall();

			FavoritesPrefs.setFavoriteArtistsWithEventsOnly(isChecked);
		};

	private final SHApiResponseListener<Void> mDeleteFollowsListener =
		new SHApiResponseListener<Void>() {
			@Override public void onSuccess(Void data) {
				// Built from mPendingUnfollow rather than mToUnfollow, so a selection made in a
				// newer delete mode is not touched.
				List<Follow> entitiesList = FavoritesHelper.makeEntitiesList(mPendingUnfollow,
					FollowEnum.EntityType.PERFORMER, FollowEnum.Action.UNFOLLOW);

				//remove unfollowed performers from memory cache
				FavoritesHelper.removeFavoritesFromLocalCache(entitiesList);

				// Removes at most one model per unfollowed id, the first one matching it. Ids
				// hidden by the events filter have no model here and do not lower the count.
				List<PerformerModel> performerModels = artistAdapter.getItems();
				for (int i = 0; i < entitiesList.size(); i++) {
					Follow entity = entitiesList.get(i);
					for (int j = 0; j < performerModels.size(); j++) {
						PerformerModel performerModel = performerModels.get(j);
						if (TextUtils.equals(entity.getId(), performerModel.getPerformer().getId())) {
							performerModels.remove(j);
							mNonFilteredPerformersCount--;
							break;
						}
					}
				}

				// With 5 fetched, 2 shown with events and both deleted, the count is 3, so the
				// toggle stays visible to let the user turn the filter off.
				if (performerModels.size() == 0) {
					favoritesEmptyViewInteractor.show(getCurrentPageIndex());
					mFavoritesActionToggle.setVisibility(
						mNonFilteredPerformersCount > 0 ? View.VISIBLE : View.GONE);
				}
				artistAdapter.notifyDataSetChanged();
				mPendingUnfollow.clear();
			}

			@Override public void onFailure(SHApiErrorResponse error) {
				super.onFailure(error);
				mPendingUnfollow.clear();
			}
		};

	@Override public void makeGetListApiCall() {
		mStart = 0;

		// A copy, so chunk bounds stay fixed while the chained requests run.
		mPerformersList = new ArrayList<>(FavoritesPrefs.getFavoritePerformers());

		if (mPerformersList.size() > 0) {
			mCircularProgressBar.setVisibility(View.VISIBLE);

			// With 150 follows, end is 150, a single request goes out and mStart becomes 200.
			int end = Math.min(mStart + PERFORMER_ROWS, mPerformersList.size());

			List<Follow> performersSubList = mPerformersList.subList(mStart, end);
			// The sublist already holds just this chunk, so it is sent from 0 to its own size.
			SearchCatalogPerformerServices.getPerformers(this, performersSubList, 0,
				performersSubList.size(), PerformerType.ARTISTS, mGetPerformersListener);

			mStart += PERFORMER_ROWS;
		} else {
			mCircularProgressBar.setVisibility(View.GONE);
			favoritesEmptyViewInteractor.show(getCurrentPageIndex());
			mFavoritesActionToggle.setVisibility(View.GONE);
		}
	}

	private final SHApiResponseListener<GetPerformersResp> mGetPerformersListener =
		new SHApiResponseListener<GetPerformersResp>() {
			@Override public void onSuccess(GetPerformersResp data) {
				if (mToAddList == null) {
					mToAddList = new ArrayList<>();
				}
				if (!data.getPerformers().isEmpty()) {
					mToAddList.addAll(data.getPerformers());
				}
				// Further chunks are requested from here, one after another, and nothing is
				// rendered until the last one has come back.
				if (mStart < mPerformersList.size()) {
					// get performer information for next performers list chunk
					int end = Math.min(mStart + PERFORMER_ROWS, mPerformersList.size());
					List<Follow> performersSubList = mPerformersList.subList(mStart, end);
					SearchCatalogPerformerServices.getPerformers(FavoritesArtistsFragment.this,
						performersSubList, 0, performersSubList.size(), PerformerType.ARTISTS,
						mGetPerformersListener);
					mStart += PERFORMER_ROWS;
				} else if (mToAddList.size() == 0) {
					mCircularProgressBar.setVisibility(View.GONE);
					favoritesEmptyViewInteractor.show(getCurrentPageIndex());
					mFavoritesActionToggle.setVisibility(View.GONE);
				} else {
					// Filtering comes after the sort, so the adapter can end up with fewer items
					// than mToAddList.
					Collections.sort(mToAddList, new PerformerComparator());
					artistAdapter.setItems(convertToPerformerModels(mToAddList));

					Animation fadeInAnimation =
						AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
					fadeInAnimation.setDuration(ANIMATION_DURATION);
					LayoutAnimationController animationController =
						new LayoutAnimationController(fadeInAnimation);
					recyclerView.setLayoutAnimation(animationController);
					mNonFilteredPerformersCount = mToAddList.size();

					mCircularProgressBar.setVisibility(View.GONE);

					// The events filter can leave the grid empty while performers exist; then the
					// empty view shows but the toggle below stays visible.
					if (artistAdapter.getItemCount() > 0) {
						favoritesEmptyViewInteractor.hide();
					} else {
						favoritesEmptyViewInteractor.show(getCurrentPageIndex());
					}
					mFavoritesActionToggle.setVisibility(View.VISIBLE);

					mToAddList = null;
				}
			}

			// A failed chunk drops everything gathered so far; the empty view is shown only if the
			// grid is still empty from before.
			@Override public void onFailure(SHApiErrorResponse error) {
				mToAddList = null;
				mCircularProgressBar.setVisibility(View.GONE);
				if (artistAdapter.getItemCount() == 0) {
					favoritesEmptyViewInteractor.show(getCurrentPageIndex());
					mFavoritesActionToggle.setVisibility(View.GONE);
				}
			}
		};

	private List<PerformerModel> convertToPerformerModels(
		List<Performer> performers) {
		List<PerformerModel> performerModels;
		performerModels = new ArrayList<>(performers.size());
		// Reads the switch itself, which has already changed when its listener triggers a reload.
		boolean isEventShowOnly = mFavoritesActionToggle.isChecked();
		for (Performer performer : performers) {
			if (isEventShowOnly) {
				if (performer.getEventCount() > 0) {
					performerModels.add(PerformerModelKt
						.toArtistModel(performer, this::handleClick, this::handleLongClick,
							false));
				}
			} else {
				performerModels
					.add(PerformerModelKt
						.toArtistModel(performer, this::handleClick, this::handleLongClick,
							false));
			}
		}
		return performerModels;
	}

	private class PerformerComparator  implements Comparator<Performer>  {
		@Override
		public int compare(Performer lhs, Performer rhs) {
			// Plain String.compareTo, so the order is case-sensitive and upper-case names come
			// before lower-case ones.
			return lhs.getName().compareTo(rhs.getName());
		}
	}

	private ActionMode.Callback createActionModeCallback() {
		return new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// While selecting, the tabs are hidden and the pager is put into delete mode;
				// onDestroyActionMode reverses both.
				getZalneVanActivity().getMenuInflater().inflate(R.menu.menu_favorites_actionmode, menu);
				if(mOuterFragmentAccessListener != null) {
					mOuterFragmentAccessListener.setTabVisibility(View.GONE);
					mOuterFragmentAccessListener.setViewPagerDeleteMode(true);
				}
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				if (item.getItemId() == R.id.menu_discard) {
					User user = User.getInstance();
					String userGuid = user.getUserGuid();
					// The unfollow call is sent only with a non-empty selection and a user guid;
					// the mode finishes either way.
					if (! mToUnfollow.isEmpty() && userGuid != null) {
						// A copy, because a later long click clears mToUnfollow while this call
						// may still be running.
						mPendingUnfollow = new ArrayList<>(mToUnfollow);
						FavoritesHelper.unfollowPerformers(mPendingUnfollow, userGuid,
							mDeleteFollowsListener);
					}
					mode.finish();
				}
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Rebuilds every model with selected set to false so no item stays highlighted
				// after the mode ends.
				actionMode = null;
				List<PerformerModel> performerModels =
					new ArrayList<>(artistAdapter.getItems().size());
				for (PerformerModel performerModel : artistAdapter.getItems()) {
					Performer performer = performerModel.getPerformer();
					performerModels
						.add(PerformerModelKt
							.toArtistModel(performer, FavoritesArtistsFragment.this::handleClick,
								FavoritesArtistsFragment.this::handleLongClick,
								false));
				}
				artistAdapter.setItems(performerModels);
				if (mOuterFragmentAccessListener != null) {
					mOuterFragmentAccessListener.setTabVisibility(View.VISIBLE);
					mOuterFragmentAccessListener.setViewPagerDeleteMode(false);
				}
			}
		};
	}

	/**
	 * Returns Unit because it is passed as a Kotlin function reference. In delete mode it replaces
	 * the model with a copy whose selection is inverted and toggles its id in mToUnfollow;
	 * otherwise it opens the performer's landing page for a result.
	 */
	private Unit handleClick(PerformerModel artistModel) {
		Performer performer = artistModel.getPerformer();
		if (actionMode != null) {
			PerformerModel performerModel =
				PerformerModelKt
					.toArtistModel(performer, this::handleClick, this::handleLongClick,
						!artistModel.isSelected());
			artistAdapter.replaceItem(artistModel, performerModel);
			if (mToUnfollow.contains(performer.getId())) {
				mToUnfollow.remove(performer.getId());
			} else {
				mToUnfollow.add(performer.getId());
			}

			actionMode.setTitle(getString(com.zalnevan.sell.R.string.seller_listing_disclosures_selected_pattern,
				String.valueOf(mToUnfollow.size())));

			// Deselecting the last item ends the delete mode.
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
	 * Starts the delete mode with the pressed performer selected; while a mode is already active
	 * it does nothing and returns false.
	 */
	private boolean handleLongClick(PerformerModel artistModel) {
		if (actionMode != null) {
			return false;
		}
		actionMode = getZalneVanActivity().startActionMode(createActionModeCallback());
		// The previous mode's selection is cleared here, even when startActionMode returns null
		// and no item gets selected.
		mToUnfollow.clear();
		if (actionMode != null) {
			Performer performer = artistModel.getPerformer();
			mToUnfollow.add(performer.getId());
			actionMode.setTitle(getString(com.zalnevan.sell.R.string.seller_listing_disclosures_selected_pattern,
				String.valueOf(mToUnfollow.size())));
			PerformerModel performerModel =
				PerformerModelKt
					.toArtistModel(performer, this::handleClick, this::handleLongClick,
						!artistModel.isSelected());
			artistAdapter.replaceItem(artistModel, performerModel);
		}
		return true;
	}

}
