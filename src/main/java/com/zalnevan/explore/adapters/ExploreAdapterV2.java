/*
 * Feeds a RecyclerView from a list of ExploreCategory rows, where each row's home item type
 * selects its kind: performer list, popular event list, pencil banner or ZatcaView, with a blank
 * view for any other type. setData swaps in the list and redraws everything. onBindViewHolder
 * pushes each category's content, loading or empty state and see-all handling into its view;
 * pencil banner rows must hold PencilBannerCategory objects. ExploreCategory collects capped lists
 * of sub items or events and records, through one shared flag, when an add was refused; that flag
 * drives the see-all links.
 */
package com.zalnevan.explore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.models.Event;
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBanner;
import com.zalnevan.discover.pencilbanner.view.PencilBannerView;
import com.zalnevan.discover.recommendations.view.EventsListResultOldEvent;
import com.zalnevan.explore.ExploreUtilities;
import com.zalnevan.explore.views.EventList;
import com.zalnevan.explore.views.OnFilterOptionsClickListener;
import com.zalnevan.explore.views.OnSeeAllClickListener;
import com.zalnevan.explore.views.PerformerList;
import com.zalnevan.home.HomeItem;
import com.zalnevan.zalnevan.R;
import com.zalnevan.zatca.ZatcaView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

public class ExploreAdapterV2 extends RecyclerView.Adapter {
    private final Context mContext;
    private Lazy<ExploreUtilities> exploreUtilities = KoinJavaComponent.inject(ExploreUtilities.class);
    /**
     * Replaced wholesale by setData; it starts empty, so the adapter reports zero rows before data
     * arrives.
     */
    private List<ExploreCategory> mCategories;
    /**
     * Both listeners may stay null; binds and clicks check them before use.
     */
    private OnSeeAllClickListener mOnSeeAllClickListener;
    private OnFilterOptionsClickListener mOnFilterOptionsClickListener;
    private boolean pencilBannerLoadedLogged = false;

    public ExploreAdapterV2(Context context) {
        mContext = context;
        mCategories = new ArrayList<>();
    }

    private ExploreCategory getItemAtPosition(int position) {
        return mCategories.get(position);
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the category id; RecyclerView uses it only when stable ids are enabled.
        return getItemAtPosition(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The category's home item type doubles as the RecyclerView view type that
        // onCreateViewHolder switches on.
        return mCategories.get(position).getHomeItemType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The view type must match the holder class created for it in onCreateViewHolder, or the
        // casts below fail.
        if (getItemViewType(position) == HomeItem.VIEW_TYPE_PERFORMER_LIST) {
            final ExploreCategory category = getItemAtPosition(position);
            // Applied only once a listener has been registered.
            if (mOnFilterOptionsClickListener != null) {
                ((ItemViewHolder) holder).getExploreItem().setOnFilterOptionsClickListener(mOnFilterOptionsClickListener);
            }
            // The see-all link is wired only for categories that refused an add. The lambda reads
            // mOnSeeAllClickListener at click time, so a listener registered after binding still
            // gets the click.
            if(category.hasMoreItems()){
                ((ItemViewHolder) holder).getExploreItem().getSeeAllContent().setOnClickListener(
                    view -> {
                        if (mOnSeeAllClickListener != null) {
                            // Reports the selected sub-category id, which equals the category id
                            // unless setSelectedSubCategoryId changed it.
                            mOnSeeAllClickListener.onSeeAllClick(category.mSelectedSubCategoryId, category.getSubtitle(), category.mGenreType);
                        }
                    }
                );
            }
            ((ItemViewHolder) holder).getExploreItem().setContent(category);
            // Cleared after binding, so later rebinds of this row do not replay the sub-item
            // animation.
            category.setShouldAnimateSubItemsList(false);

        } else if(getItemViewType(position) == HomeItem.VIEW_TYPE_POPULAR_EVENT_LIST){
           ExploreCategory category = getItemAtPosition(position);
           // Loading wins over empty, and empty over success: a category with both flags true
           // shows Loading. With neither flag set it shows its event list, which is null if no
           // event was ever added.
           EventsListResultOldEvent event = category.shouldShowLoadingState() ? EventsListResultOldEvent.Loading.INSTANCE :
                                                 category.shouldShowEmptyList() ?
                                                         EventsListResultOldEvent.Empty.INSTANCE :
                                                 new EventsListResultOldEvent.Success(category.getEventListSubItemsList());
            if(category.hasMoreItems()){
                ((PopularEventListViewHolder) holder).getEventList().getSeeAllContent().setOnClickListener(
                        view -> {
                            if (mOnSeeAllClickListener != null) {
                                // Popular events always report the fixed popular-events id and
                                // title rather than the category's own.
                                mOnSeeAllClickListener.onSeeAllClick(ExploreUtilities.CATEGORY_POPULAR_EVENTS_ID, mContext.getString(R.string.explore_popular_events), category.mGenreType);
                            }
                        }
                );
            }
            ((PopularEventListViewHolder) holder).getEventList().setContent(event, category.hasMoreItems());
        } else if (getItemViewType(position) == HomeItem.VIEW_TYPE_PENCIL_BANNER) {
            PencilBannerViewHolder holderBanner = (PencilBannerViewHolder) holder;
            ExploreCategory category = getItemAtPosition(position);
            // Rows of this view type must be PencilBannerCategory instances; a banner that was
            // never set leaves the view unbound.
            PencilBanner pencilBanner = ((PencilBannerCategory) category).getPencilBanner();
            if (pencilBanner != null) {
                holderBanner.bind(pencilBanner);
                if (!pencilBannerLoadedLogged) {
                    pencilBannerLoadedLogged = true;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each known type gets a full-width, wrap-height view built in code rather than inflated.
        if (viewType == HomeItem.VIEW_TYPE_PERFORMER_LIST) {
            PerformerList view = new PerformerList(mContext);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new ItemViewHolder(view);
        } else if (viewType == HomeItem.VIEW_TYPE_POPULAR_EVENT_LIST) {
            EventList view = new EventList(mContext);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new PopularEventListViewHolder(view);
        } else if (viewType == HomeItem.VIEW_TYPE_PENCIL_BANNER) {
            PencilBannerView view = new PencilBannerView(mContext);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new PencilBannerViewHolder(view);
        } else if (viewType == HomeItem.VIEW_ZATCA) {
            ZatcaView view = new ZatcaView(mContext);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new ZatcaBannerViewHolder(view);
        } else {
            // Unknown view types get an empty placeholder that onBindViewHolder never binds; ZATCA
            // rows also receive no binding there.
            View view = new View(parent.getContext());
            return new RecyclerView.ViewHolder(view) {};
        }
    }

    /**
     * Keeps the caller's list reference and redraws every row, so later changes to that list need
     * another notify before they show.
     */
    public void setData(List<ExploreCategory> categories) {
        mCategories = categories;
        notifyDataSetChanged();
    }

    public void setOnAllClickListener(OnSeeAllClickListener listener) {
        mOnSeeAllClickListener = listener;
    }

    public void setOnFilterOptionsClickListener(OnFilterOptionsClickListener listener) {
        mOnFilterOptionsClickListener = listener;
    }

    /**
     * Each holder keeps a typed reference to its root view, so binds need no cast of itemView.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final PerformerList exploreItem;

        ItemViewHolder(PerformerList itemView) {
            super(itemView);
            exploreItem = itemView;
        }

        public PerformerList getExploreItem() {
            return exploreItem;
        }
    }

    private static class PopularEventListViewHolder extends RecyclerView.ViewHolder {
        private final EventList eventList;

        PopularEventListViewHolder(EventList itemView) {
            super(itemView);
            eventList = itemView;
        }

        public EventList getEventList() {
            return eventList;
        }
    }

    private static class PencilBannerViewHolder extends RecyclerView.ViewHolder {
        private final PencilBannerView exploreItem;

        PencilBannerViewHolder(PencilBannerView itemView) {
            super(itemView);
            exploreItem = itemView;
        }

        /**
         * Shows the banner with a close control. Link clicks go to a callback that does nothing
         * and returns Unit.INSTANCE, as a Kotlin function type expects.
         */
        public void bind(PencilBanner pencilBanner) {
            exploreItem.setShowClose(true);
            exploreItem.show(pencilBanner);
            exploreItem.setOnLinkClicked(() -> Unit.INSTANCE);
        }

    }

    private static class ZatcaBannerViewHolder extends RecyclerView.ViewHolder {
        private final ZatcaView exploreItem;

        ZatcaBannerViewHolder(ZatcaView itemView) {
            super(itemView);
            exploreItem = itemView;
        }
    }

    /**
     * Row model shared by every view type. The sub item and event lists are created by the first
     * add, so both getters return null before then.
     */
    public static class ExploreCategory {
        private final int mId;
        @ExploreSubItemAdapter.ExploreSubItemViewType
        private final int mExploreCategoryType;
        private int mHomeItemType;
        private String mTitle;
        private String mSubtitle;
        private int mGenreType;
        private String mTrackingName;
        private List<ExploreSubItem> mSubItemsList;
        private int mSelectedSubCategoryId;
        private boolean mShouldShowEmptyList;
        private boolean mShouldShowLoadingState;
        private boolean mShouldAnimateSubItemsList;
        private boolean mHasMoreItems;
        private List<Event> mEventSubItemsList;

        public ExploreCategory(int id, @ExploreSubItemAdapter.ExploreSubItemViewType int categoryLayoutType, int itemLayoutType) {
            mId = id;
            mExploreCategoryType = categoryLayoutType;
            // The selected sub-category starts out equal to the category id.
            mSelectedSubCategoryId = id;
            mHomeItemType = itemLayoutType;
        }


        public void setHomeItemType(int homeItemType) {
            this.mHomeItemType = homeItemType;
        }

        public void setTitle(String title) { mTitle = title; }

        public void setSubtitle(String subtitle) { mSubtitle = subtitle; }

        public void setSelectedSubCategoryId(int selectedSubCategoryId) {
            mSelectedSubCategoryId = selectedSubCategoryId;
        }

        public void setShouldAnimateSubItemsList(boolean value) {
            mShouldAnimateSubItemsList = value;
        }

        public void setShouldShowEmptyList(boolean mShouldShowEmptyList) {
            this.mShouldShowEmptyList = mShouldShowEmptyList;
        }

        public void setShouldShowLoadingState(boolean mShouldShowLoadingState) {
            this.mShouldShowLoadingState = mShouldShowLoadingState;
        }

        public void setGenreType(int genreType) { this.mGenreType = genreType; }

        public String getTitle() {
            return mTitle;
        }

        public String getSubtitle() {
            return mSubtitle;
        }

        public List<ExploreSubItem> getSubItemsList() {
            return mSubItemsList;
        }

        public int getId() {
            return mId;
        }

        public String getTrackingName() {
            return mTrackingName;
        }

        public void setTrackingName(String mTrackingName) {
            this.mTrackingName = mTrackingName;
        }

        public int getHomeItemType() {
            return mHomeItemType;
        }

        public boolean getShouldAnimateSubItemsList() {
            return mShouldAnimateSubItemsList;
        }

        /**
         * Adds only while the list holds fewer than maxSubItemsCount entries. With a cap of 3, the
         * first three adds return true; the fourth returns false and sets mHasMoreItems, which
         * makes the adapter wire the see-all link.
         */
        public boolean addSubItem(ExploreSubItem subItem, int maxSubItemsCount) {
            if(mSubItemsList == null) mSubItemsList = new ArrayList<>();
            if(mSubItemsList.size() < maxSubItemsCount) {
                mSubItemsList.add(subItem);
                return true;
            } else {
                mHasMoreItems = true;
                return false;
            }

        }

        /**
         * Also resets the shared more-items flag, so it forgets an overflow recorded by
         * addEventSubItem too.
         */
        public void clearList() {
            mHasMoreItems = false;
            if(mSubItemsList != null)mSubItemsList.clear();
        }

        /**
         * Same capping rule as addSubItem, applied to events, and it sets the same more-items
         * flag.
         */
        public boolean addEventSubItem(Event event, int maxSubItemsCount) {
            if(mEventSubItemsList == null) mEventSubItemsList = new ArrayList<>();
            if(mEventSubItemsList.size() < maxSubItemsCount) {
                mEventSubItemsList.add(event);
                return true;
            } else {
                mHasMoreItems = true;
                return false;
            }

        }

        /**
         * Resets the shared flag, including any overflow recorded through addSubItem.
         */
        public void clearEventList() {
            mHasMoreItems = false;
            if(mEventSubItemsList != null)mEventSubItemsList.clear();
        }

        public boolean hasMoreItems() {
            return mHasMoreItems;
        }

        public boolean shouldShowLoadingState() {
            return mShouldShowLoadingState;
        }

        public boolean shouldShowEmptyList() {
            return mShouldShowEmptyList;
        }

        @ExploreSubItemAdapter.ExploreSubItemViewType
        public int getExploreCategoryType() {
            return mExploreCategoryType;
        }

        /**
         * Null until the first addEventSubItem call.
         */
        public List<Event> getEventListSubItemsList() { return mEventSubItemsList; }
    }

    /**
     * Carries no extra state; only its home item type makes the adapter build a ZatcaView for it.
     */
    public static class ZatcaBannerCategory extends ExploreCategory {

        public ZatcaBannerCategory(int id, int categoryLayoutType, int itemLayoutType) {
            super(id, categoryLayoutType, itemLayoutType);
        }
    }

    /**
     * Holds the banner the adapter binds; it stays null until setPencilBanner is called, and a row
     * without one is left unbound.
     */
    public static class PencilBannerCategory extends ExploreCategory {
        private PencilBanner pencilBanner;

        public PencilBannerCategory(int id, int categoryLayoutType, int itemLayoutType) {
            super(id, categoryLayoutType, itemLayoutType);
        }

        public PencilBanner getPencilBanner() {
            return pencilBanner;
        }

        public void setPencilBanner(PencilBanner pencilBanner) {
            this.pencilBanner = pencilBanner;
        }
    }
}
