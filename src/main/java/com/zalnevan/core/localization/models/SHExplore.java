/*
 * Holds explore-screen settings in which any unset field falls back through an optional parent
 * chain, ending at built-in defaults when no parent is left. Each getter checks its own field
 * first and otherwise calls the same getter on the parent, so a lookup recurses up the chain.
 * withParent has to be called before the getters for inheritance to apply.
 */
package com.zalnevan.core.localization.models;

import java.util.ArrayList;
import java.util.List;

public class SHExplore {

    /**
     * Transient, so it is left out of serialization; it is set only by withParent.
     */
    transient private SHExplore mParentConfiguration;

    private static final int DEFAULT_SEARCH_BAR_PLACEHOLDER = 2;

    private Integer searchBarPlaceholder;

    private List<String> partnerBrandingGroupingBlacklist;

    private List<String> categories;

    /**
     * Builds a new list on each call, so a caller that changes the returned list does not change
     * later defaults.
     */
    private List<String> getDefaultExploreCategoryFilters() {
        List<String> defaultExploreCategoryFilters = new ArrayList<>();
        defaultExploreCategoryFilters.add("sports");
        defaultExploreCategoryFilters.add("venues");
        defaultExploreCategoryFilters.add("recentlyviewed");
        defaultExploreCategoryFilters.add("concerts");
        defaultExploreCategoryFilters.add("popular");
        defaultExploreCategoryFilters.add("recommended");
        defaultExploreCategoryFilters.add("theater");
        defaultExploreCategoryFilters.add("pursuits");
        return defaultExploreCategoryFilters;
    }

    public List<String> getCategories() {
        if(categories != null) {
            return categories;
        }
        // A null field means unset: with no parent this returns the eight defaults above, and with
        // a parent whose categories is also null the lookup goes on to that parent's parent or
        // defaults.
        return mParentConfiguration == null ? getDefaultExploreCategoryFilters() : mParentConfiguration.getCategories();
    }

    public List<String> getPartnerBrandingGroupingBlacklist() {
        if(partnerBrandingGroupingBlacklist != null) {
            return partnerBrandingGroupingBlacklist;
        }
        // An unset blacklist ends as a new empty list, never null.
        return mParentConfiguration == null ? new ArrayList<String>() : mParentConfiguration.getPartnerBrandingGroupingBlacklist();
    }

    public int getSearchBarPlaceholder() {
        if (searchBarPlaceholder != null) {
            return searchBarPlaceholder;
        } else {
            // Falls back to 2 only when neither this object nor any ancestor sets the value.
            return mParentConfiguration == null ? DEFAULT_SEARCH_BAR_PLACEHOLDER : mParentConfiguration.getSearchBarPlaceholder();
        }
    }

    /**
     * Returns this so the call can be chained; passing null detaches the parent.
     */
    public SHExplore withParent(SHExplore parentConfiguration) {
        mParentConfiguration = parentConfiguration;
        return this;
    }
}
