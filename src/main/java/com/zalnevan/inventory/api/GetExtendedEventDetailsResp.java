/*
 * Read-only response that combines an extended event, its filter attributes, section-zone metadata
 * and venue configuration; since there are no setters, the fields are filled only when the
 * response is deserialized.
 */
package com.zalnevan.inventory.api;

import com.google.gson.JsonObject;
import com.zalnevan.inventory.models.ExtendedEvent;
import com.zalnevan.inventory.models.ExtendedVenueConfiguration;
import com.zalnevan.inventory.models.FilterAttributes;

public class GetExtendedEventDetailsResp {

    private ExtendedEvent event;
    private FilterAttributes filterAttributes;
    /**
     * Kept as a raw Gson JsonObject, so callers read its members by key instead of through a typed
     * model.
     */
    private JsonObject sectionZoneMetas;
    private ExtendedVenueConfiguration venueConfiguration;

    public ExtendedEvent getEvent() {
        return event;
    }

    public FilterAttributes getFilterAttributes() {
        return filterAttributes;
    }

    public JsonObject getSectionZoneMetas() {
        return sectionZoneMetas;
    }

    public ExtendedVenueConfiguration getVenueConfiguration() {
        return venueConfiguration;
    }
}
