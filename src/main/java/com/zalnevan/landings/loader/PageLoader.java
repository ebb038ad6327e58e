/*
 * Sets the contract for paged event loaders: each subclass turns loadMore into one search call and
 * reports through Callback. Each loader also carries a string resource id for its display name,
 * and being Serializable requires every subclass field to be serializable.
 */
package com.zalnevan.landings.loader;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.models.Event;

import java.io.Serializable;
import java.util.List;

public abstract class PageLoader implements Serializable  {

    /**
     * start is the paging offset and limit the page size, and subclasses may ignore distance.
     */
    public abstract void loadMore(ZalneVanActivity activity, String id, int start, int limit, float distance, List<String> sourceIds, Callback callback);

    private final int mLoaderNameRes;

    public PageLoader(int loaderNameRes) {
        mLoaderNameRes = loaderNameRes;
    }

    public int getLoaderNameRes() {
        return mLoaderNameRes;
    }

    public interface Callback {

        void onEventsLoaded(List<Event> events);

        void onLoadFailure();
    }
}
