/*
 * Holds the search criteria read by SearchCatalogEventServices.prepareRequestForSearch and
 * searchEventsByCategoryOrGroupingId. Callers fill a Builder, which holds the defaults. build()
 * passes it to the private constructor, which assigns every builder field to a final field, so a
 * request can only come from a Builder. Getters return the stored values unchanged, including the
 * list references passed in.
 */
package com.zalnevan.api.domains.search.catalog.events;

import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.core.models.dates.DateRange;
import com.zalnevan.explore.models.SHGenre;

import java.util.Collections;
import java.util.List;

public class SearchEventsRequest {

    /**
     * The service encodes this before sending, and null means no q key.
     */
    private final String query;
    private final LatLng latLng;
    private final DateRange dateRange;
    /**
     * Null means no limit key is sent.
     */
    private final Integer limit;
    /**
     * The service calls toString on this, and the builder leaves it null.
     */
    private final Integer start;
    /**
     * The genre type chooses categoryId for 1 or groupingId for 0.
     */
    private final SHGenre groupingOrCategory;
    private final String sortPreference;
    /**
     * Sent only when the service is not in grouping mode; the unit depends on the localization
     * config.
     */
    private final Integer radius;
    private final Boolean groupingEvents;
    /**
     * groupingId and categoryId only choose which key searchEventsByCategoryOrGroupingId writes;
     * the value comes from that method's argument.
     */
    private final Integer groupingId;
    private final Integer categoryId;
    /**
     * Sent unchanged as groupingId or categoryId; categories win when both are set.
     */
    private final String multipleGroupings;
    private final String multipleCategories;
    /**
     * Sent as "true" or "false", and must be non-null because the service unboxes it.
     */
    private final Boolean parking;
    /**
     * Stored by reference, not copied; the service joins it with " |".
     */
    private final List<String> sourceIds;
    private final List<String> allowedCountryCodes;

    public List<String> getAllowedCountryCodes() {
        return allowedCountryCodes;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public Integer getGroupingId() {
        return groupingId;
    }

    public String getMultipleCategories() {
        return multipleCategories;
    }

    public String getMultipleGroupings() {
        return multipleGroupings;
    }

    public String getQuery() {
        return query;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public DateRange getDateRange() {
        return dateRange;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getRadius() {
        return radius;
    }

    public Boolean getGroupingEvents() {
        return groupingEvents;
    }

    public Integer getStart() {
        return start;
    }

    public SHGenre getGroupingOrCategory() {
        return groupingOrCategory;
    }

    public String getSortPreference() {
        return sortPreference;
    }

    public Boolean getParking() {
        return parking;
    }

    public List<String> getSourceIds() {
        return sourceIds;
    }

    private SearchEventsRequest(final Builder builder) {
        query = builder.query;
        latLng = builder.latLng;
        dateRange = builder.dateRange;
        limit = builder.limit;
        start = builder.start;
        groupingOrCategory = builder.groupingOrCategory;
        sortPreference = builder.sortPreference;
        radius = builder.radius;
        groupingEvents = builder.groupingEvents;
        groupingId = builder.groupingId;
        categoryId = builder.categoryId;
        parking = builder.parking;
        multipleCategories = builder.multipleCategories;
        multipleGroupings = builder.multipleGroupings;
        sourceIds = builder.sourceIds;
        allowedCountryCodes = builder.allowedCountryCodes;
    }

    /**
     * Defaults: sort DEFAULT_SORT, parking TRUE, empty source and country lists, and everything
     * else null. start has no default and must be set before the request reaches the service.
     */
    public static class Builder {
        String query = null;
        LatLng latLng = null;
        DateRange dateRange = null;
        Integer limit = null;
        Integer start = null;
        SHGenre groupingOrCategory = null;
        String sortPreference = SearchCatalogEventServices.DEFAULT_SORT;
        Integer radius = null;
        /**
         * Stays null until groupingEvents is called, unlike parking, which defaults to TRUE.
         */
        Boolean groupingEvents;
        Integer groupingId = null;
        Integer categoryId = null;
        Boolean parking = Boolean.TRUE;
        String multipleGroupings = null;
        String multipleCategories = null;
        List<String> sourceIds = Collections.emptyList();
        List<String> allowedCountryCodes = Collections.emptyList();

        /**
         * Preferred country codes. An empty list returns all countries.
         */
        public Builder allowedCountryCodes(final List<String> allowedCountryCodes) {
            // A null list would fail the isEmpty check in the service, so pass an empty list for
            // no filter.
            this.allowedCountryCodes = allowedCountryCodes;
            return this;
        }

        public SearchEventsRequest build() {
            return new SearchEventsRequest(this);
        }

        public Builder categoryId(final Integer categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder dateRange(final DateRange dateRange) {
            this.dateRange = dateRange;
            return this;
        }

        /**
         * The primitive argument is autoboxed, so once set this field is never null.
         */
        public Builder groupingEvents(final boolean groupingEvents) {
            this.groupingEvents = groupingEvents;
            return this;
        }

        public Builder groupingId(final Integer groupingId) {
            this.groupingId = groupingId;
            return this;
        }

        public Builder groupingOrCategory(final SHGenre groupingOrCategory) {
            this.groupingOrCategory = groupingOrCategory;
            return this;
        }

        public Builder latLng(final LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder limit(final Integer limit) {
            this.limit = limit;
            return this;
        }
        /**
         * If this is set, groupingOrCategory is ignored in the search.
         */
        public Builder multipleCategories(final String multipleCategories) {
            this.multipleCategories = multipleCategories;
            return this;
        }
        /**
         * If this is set, groupingOrCategory is ignored in the search.
         */
        public Builder multipleGroupings(final String multipleGroupings) {
            this.multipleGroupings = multipleGroupings;
            return this;
        }

        /**
         * Accepts null, but the service then fails when it unboxes the value.
         */
        public Builder parking(final Boolean parking) {
            this.parking = parking;
            return this;
        }

        public Builder query(final String query) {
            this.query = query;
            return this;
        }

        public Builder radius(final Integer radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Values such as DEFAULT_SORT, POPULARITY_SORT or GROUPINGS_SORT are sent unchanged as the
         * sort key, and null puts null into the map.
         */
        public Builder sortPreference(final String sortPreference) {
            this.sortPreference = sortPreference;
            return this;
        }

        /** Defaults to an empty list of source ids. */
        public Builder sourceIds(final List<String> sourceIds) {
            // Kept as passed; a null list joins to null in the service.
            this.sourceIds = sourceIds;
            return this;
        }

        /**
         * Must be set before the request is searched.
         */
        public Builder start(final Integer start) {
            this.start = start;
            return this;
        }
    }
}
