/*
 * Watches scrolling and asks the subclass for the next page once the last visible item comes
 * within a threshold of the end. A loading flag blocks further requests until the adapter's item
 * count grows past the count recorded when the request was made. A drop in the item count resets
 * the paging. The constructor's layout manager must be the one the RecyclerView uses, because
 * every position is read from it.
 */
package com.zalnevan.uikit.views;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * This is how many items may remain past the last visible one before a load starts. Every
     * constructor overwrites the default.
     */
    private int mVisibleThreshold = 5;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts as true, so the first batch of items counts as a finished load instead of triggering
     * a request.
     */
    private boolean mLoading = true;
    private int mStartingPageIndex = 0;

    RecyclerView.LayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager, int visibleRows) {
        this.mLayoutManager = layoutManager;
        // The rows are converted to items. For example, 3 rows in a grid with 4 spans give a
        // threshold of 12.
        mVisibleThreshold = visibleRows * layoutManager.getSpanCount();
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        this.mLayoutManager = layoutManager;
        this.mVisibleThreshold = visibleThreshold;
    }


    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager, int visibleThreshold) {
        this.mLayoutManager = layoutManager;
        // The value is multiplied by the span count, so it is given per row, just as in the grid
        // constructor.
        mVisibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }


    /**
     * Returns the largest of the per-span last positions, which is the item furthest down across
     * all columns. An empty array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        int lastVisibleItemPosition = 0;
        int totalItemCount = mLayoutManager.getItemCount();

        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        // the total item count went backwards, so reset the paging state
        if (totalItemCount < mPreviousTotalItemCount) {
            // After a shrink, counting restarts from page 0. When the list has become empty,
            // loading is set to true so that the next items to arrive are treated as a finished
            // first load.
            this.mCurrentPage = this.mStartingPageIndex;
            this.mPreviousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.mLoading = true;
            }
        }

        // new items arrived, so the previous load has finished
        if (mLoading && (totalItemCount > mPreviousTotalItemCount)) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }
        // are we at the threshold for new items? load more
        if (!mLoading
                && (lastVisibleItemPosition + mVisibleThreshold) > totalItemCount) {
            mCurrentPage++;
            onLoadMore(mCurrentPage, totalItemCount);
            mLoading = true;
        }
    }

    /**
     * This receives the page number just reached, counted from 1 after the start index, and the
     * item count at the time of the request.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
