/*
 * Hosts a ListView of ticket listings with an empty-text view, a first-load spinner and a footer
 * progress row. setup must run first: it builds the ListingsAdapter from the event and attaches
 * itself as scroll listener after the first layout pass. While scrolling, it asks
 * Callback.onPageEndReached for the next page near the end of a long enough list. It also reports
 * and tints the row covering most of the top through firstItemChanged. appendListings and
 * resetWithListings feed rows back and clear the loading state, and row clicks are emitted on
 * ticketListViewClicksSubject unless disabled.
 */
package com.zalnevan.buy.event.views;

import io.reactivex.subjects.PublishSubject;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnevan.buy.event.adapters.ListingsAdapter;
import com.zalnevan.buy.event.domain.ExtendedEvent;
import com.zalnevan.core.models.buy.event.DeliveryMethodTicketTypeMapper;
import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData;
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.zalnevan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ListingsView extends FrameLayout implements AbsListView.OnScrollListener {

    public interface Callback {
        void onPageEndReached();
        void firstItemChanged(Listing firstListing, int position, boolean pRankingScoreMissing);
    }

    /**
     * A new page is requested once this many rows or fewer remain below the visible ones.
     */
    private static final int PAGINATION_THRESHOLD = 5;
    private ListView mTicketListView;

    private TextView mNoListingsView;

    private View mProgressFirstLoad;

    private View mProgressFooter;

    private Callback mCallback;

    private final Map<String, SectionMetaData> mSectionMetadata = new HashMap<>();

    private ListingsAdapter mListingsAdapter;

    // Pagination

    private int mLastMainVisibleItem = -1;
    /**
     * Cleared when a page comes back empty, and restored by resetWithListings.
     */
    private boolean mIsPaginationActive = true;
    /**
     * Blocks duplicate page requests until appendListings delivers the result.
     */
    private boolean mPaginationRequestSent = false;
    /**
     * Lists with fewer total rows than this never paginate; setup replaces the default.
     */
    private int listingRowsQuantity = 50;

    /**
     * A PublishSubject, so subscribers only receive clicks made after they subscribe.
     */
    public final PublishSubject<Listing> ticketListViewClicksSubject = PublishSubject.create();

    private boolean isListingOnClickDisable = false;

    public ListingsView(Context context) {
        super(context);
        initialize();
    }

    public ListingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ListingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void disablePagination() {
        mIsPaginationActive = false;
    }

    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.event_listings, this, true);
        mTicketListView = (ListView) findViewById(R.id.ticket_list);
        mNoListingsView = (TextView) findViewById(R.id.no_listings_view);
        mProgressFirstLoad = findViewById(R.id.first_load);

        // Null items are ignored, and nothing is emitted while setup has disabled clicks.
        mTicketListView.setOnItemClickListener((parent, view, position, id) -> {
            Listing listing = mListingsAdapter.getItem(position);
            if (listing != null) {
                if (!isListingOnClickDisable)
                    ticketListViewClicksSubject.onNext(listing);
            }
        });
    }

    /**
     * Copies id, name and type from each domain seat trait into the core SeatTrait model the
     * adapter takes.
     */
    private List<SeatTrait> mapSeatMapsModelToOldSeatMaps(List<com.zalnevan.buy.event.domain.SeatTrait> seatTraits){
        return seatTraits.stream().map(s -> new SeatTrait(s.getId(), s.getName(), s.getType())).collect(Collectors.toList());
    }

    private void removeLoadingIndicator() {
        if (mProgressFooter != null) {
            mTicketListView.removeFooterView(mProgressFooter);
        }
        mProgressFirstLoad.setVisibility(View.GONE);
    }

    /**
     * The footer view is inflated once and reused; it is added per page request and removed by
     * removeLoadingIndicator.
     */
    private void setLoadingIndicator() {
        if (mProgressFooter == null) {
            mProgressFooter = LayoutInflater.from(getContext()).inflate(R.layout.list_progress, mTicketListView, false);
        }
        mTicketListView.addFooterView(mProgressFooter);
    }


    /**
     * An empty page turns pagination off until the next reset. Clearing the request flag lets a
     * later scroll ask for another page.
     */
    public void appendListings(List<Listing> values, boolean pRankingScoreMissing) {
        removeLoadingIndicator();
        mPaginationRequestSent = false;
        if (values.isEmpty()) {
            disablePagination();
        }
        mListingsAdapter.appendListings(values);
        mListingsAdapter.setPRankingScoreMissing(pRankingScoreMissing);
    }

    public void firstLoad() {
        mProgressFirstLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount <= 0) {
            return;
        }

        View firstVisibleView = view.getChildAt(0);
        // The row after the first becomes main when more than half of the first is scrolled off.
        // Example: firstVisibleItem 10, top -60, height 100 gives 60 > 50, so 11. With top -50 it
        // stays 10.
        int mainVisibleItem = firstVisibleItem + (((firstVisibleView != null) && (-firstVisibleView.getTop()) > (firstVisibleView.getHeight() / 2)) ? 1 : 0);

        // Pagination
        if ((totalItemCount >= listingRowsQuantity) && ((totalItemCount - (firstVisibleItem + visibleItemCount)) <= PAGINATION_THRESHOLD) && !mPaginationRequestSent && mIsPaginationActive) {
            // Without a callback, the flag stays unset and no footer spinner is shown.
            if (mCallback != null) {
                mPaginationRequestSent = true;
                mCallback.onPageEndReached();
                setLoadingIndicator();
            }
        }

        // Skips the highlight and callback when the main row has not changed since the last
        // report.
        if (mLastMainVisibleItem == mainVisibleItem) {
            // already discovered.
            return;
        }

        Listing listing = mListingsAdapter.getItem(mainVisibleItem);
        // The child index is 0 or 1, the same offset added to firstVisibleItem above, because
        // children are counted from the first visible row.
        View row = view.getChildAt((((firstVisibleView != null) && (-firstVisibleView.getTop()) > (firstVisibleView.getHeight() / 2)) ? 1 : 0));
        if ((listing != null) && (row != null)) {

            mLastMainVisibleItem = mainVisibleItem;

            // Clears every visible child first so only the new main row keeps the highlight.
            for (int i = 0; i < visibleItemCount; i++) {
                View childView = view.getChildAt(i);
                if (childView != null) {
                    childView.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            row.setBackgroundResource(com.zalnevan.uikit.R.color.uikit_grey0);

            if (mCallback != null) {
                mCallback.firstItemChanged(listing, mainVisibleItem, mListingsAdapter.getPRankingScoreMissing());
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Static access used by the one-shot layout listener in setup.
     */
    static ListView getTicketListView(ListingsView ticketList) {
        return ticketList.mTicketListView;
    }

    /**
     * Resetting mLastMainVisibleItem makes the next scroll report the main row again. The empty
     * view is attached only once, the first time an empty list arrives.
     */
    public void resetWithListings(List<Listing> listings, boolean pRankingScoreMissing) {
        mLastMainVisibleItem = -1;
        mListingsAdapter.resetWithListings(listings);
        mListingsAdapter.setPRankingScoreMissing(pRankingScoreMissing);
        mIsPaginationActive = true;
        removeLoadingIndicator();
        if (listings.isEmpty() && mTicketListView.getEmptyView() == null) {
            mTicketListView.setEmptyView(mNoListingsView);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setup(ExtendedEvent event, boolean pRankingScoreMissing, int ticketRowsQuantity, boolean listingOnClickDisable) {
        mListingsAdapter = new ListingsAdapter(getContext(), 
                new DynamicSeatTraitAttributes(mapSeatMapsModelToOldSeatMaps(event.getSeatTraits())),pRankingScoreMissing,event.getId(),event.getVenue().getId(),event.getVenue().getConfigurationId(),new DeliveryMethodTicketTypeMapper());
        mTicketListView.setAdapter(mListingsAdapter);

        // The scroll listener is attached only after the first layout pass. The layout listener
        // removes itself, so it runs once per setup call.
        mTicketListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ListView view = getTicketListView(ListingsView.this);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        view.setOnScrollListener(ListingsView.this);
                    }
                });

        this.listingRowsQuantity = ticketRowsQuantity;
        this.isListingOnClickDisable = listingOnClickDisable;
    }

    /**
     * Replaces the stored section metadata and passes it on to the adapter.
     * @param updatedMetadata updated section metadata
     */
    public void updateSectionMetadata(Map<String, SectionMetaData> updatedMetadata) {
        mLastMainVisibleItem = -1; // main visible item is re-evaluated on next scroll
        // A null or empty map leaves the stored metadata and the adapter unchanged.
        if (updatedMetadata != null && !updatedMetadata.isEmpty()) {
            mSectionMetadata.clear();
            mSectionMetadata.putAll(updatedMetadata);
            mListingsAdapter.updateSectionMetadata(updatedMetadata);
        }
    }
}
