package com.zalnevan.core.localization.models;

import java.util.Collections;
import java.util.List;

public class SHLanding {
    /** Home/away grouping IDs; null falls back to the parent. */
    private List<String> homeAwayGroupingIds;

    /** The configuration's parent. */
    private transient SHLanding mParentConfiguration;

    /**
     * Returns the home/away grouping IDs.
     * @return The IDs, or an empty list if none are configured.
     */
    public List<String> getHomeAwayGroupingIds() {
        // Collections.emptyList() is immutable, so adding to the default result throws
        // UnsupportedOperationException. A configured list is returned as stored.
        return (homeAwayGroupingIds == null) ?
                ((mParentConfiguration == null) ?
                        Collections.emptyList()
                        : mParentConfiguration.getHomeAwayGroupingIds()) : homeAwayGroupingIds;
    }

    /**
     * Sets the parent used by the getters for unset values.
     * @param shlg The parent instance.
     * @return This instance.
     */
    public SHLanding withParent(SHLanding shlg) {
        mParentConfiguration = shlg;
        return this;
    }
}
