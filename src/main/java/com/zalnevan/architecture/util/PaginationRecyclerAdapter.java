package com.zalnevan.architecture.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * This class handles most of the recycler adapter code required for pagination
 * Subclasses just need to do the following:
 * 1. call setDataReceived in onLoadFinished
 * 2. implement the PaginationCallback for onLoadNewPage()
 * 3. set this instance as the adapter for the recycler view
 */
public abstract class PaginationRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * A new page is requested once the last visible position is within this many items of the end.
     * For example, with 40 items, it fires when position 35 is visible (40 <= 35 + 5).
     */
    private static final int DEFAULT_PAGINATION_THRESHOLD = 5;

    private boolean mIsWaitingForUpdates = false;

    private PaginationCallback mPaginationCallback = null;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // mIsWaitingForUpdates blocks repeat requests while a page loads. It stays true until
            // setDataReceived runs, so a subclass that never calls it gets no further pages.
            if (!mIsWaitingForUpdates && mPaginationCallback != null){
                int totalItemCount = getItemCount();
                // Grid layouts also take this branch because GridLayoutManager extends
                // LinearLayoutManager. Any other layout manager never paginates.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (totalItemCount <= mLayoutManager.findLastVisibleItemPosition() + DEFAULT_PAGINATION_THRESHOLD) {
                        mIsWaitingForUpdates = true;
                        mPaginationCallback.onLoadNewPage();
                    }
                } else if (recyclerView.getLayoutManager() instanceof  StaggeredGridLayoutManager){
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int spanCount = layoutManager.getSpanCount();
                    int[] lastVisibleItemPositions = new int[spanCount];
                    lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
                    // Staggered spans end at different positions, so the highest one across all
                    // spans is used.
                    int lastVisibleItemPos = getLastVisiblePosition(lastVisibleItemPositions);
                    if (totalItemCount <= lastVisibleItemPos + DEFAULT_PAGINATION_THRESHOLD) {
                        mIsWaitingForUpdates = true;
                        mPaginationCallback.onLoadNewPage();
                    }

                }
            }
        }
    };

    private RecyclerView mRecyclerView;

    public PaginationRecyclerAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        setScrollListeners();
    }

    private int getLastVisiblePosition(int[] lastVisibleItemPositions) {
        // get max item position
        int maxSize = 0;
        for (int i : lastVisibleItemPositions) {
            maxSize = Math.max(i, maxSize);
        }
        return maxSize;
    }

    /**
     * Add scroll listener so that when user
     * scroll down to last item, the next page is requested
     */
    private void setScrollListeners() {
        // Removes every scroll listener on the view, not only ones added here. Any listener
        // attached earlier by other code is lost.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Set isWaitingForUpdate to false so that we can
     * request for new page when needed
     */
    protected void setDataReceived(){
        mIsWaitingForUpdates = false;
    }

    /**
     * set implementation for pagination callback here
     * @param paginationCallback
     */
    public void setPaginationCallback(PaginationCallback paginationCallback){
        mPaginationCallback = paginationCallback;
    }

    /**
     * implement pagination here
     */
    public interface PaginationCallback {
        void onLoadNewPage();
    }
}
