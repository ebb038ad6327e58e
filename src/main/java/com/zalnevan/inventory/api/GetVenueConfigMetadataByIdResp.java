package com.zalnevan.inventory.api;

import com.zalnevan.inventory.models.VenueConfigurationMetadata;

import java.util.List;

/**
 * Unlike the other list responses, this list field has no initial value, so getVenueConfigurations
 * returns null until the field is set.
 */
public class GetVenueConfigMetadataByIdResp {

    private List<VenueConfigurationMetadata> venueConfigurations;

    public List<VenueConfigurationMetadata> getVenueConfigurations() {
        return this.venueConfigurations;
    }
}
