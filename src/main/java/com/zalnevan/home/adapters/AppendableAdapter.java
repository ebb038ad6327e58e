/*
 * Declares an appending flag with its accessors and a refresh entry point that takes an events
 * response.
 */
package com.zalnevan.home.adapters;

import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;

public interface AppendableAdapter {
    boolean isAppending();
    void setIsAppending(boolean isAppending);
    void startRefresh(GetEventsResp data);
}
