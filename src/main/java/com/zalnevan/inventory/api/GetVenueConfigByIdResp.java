/*
 * Response holding venue configurations; the list starts empty, and the getter returns the field
 * itself, not a copy.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.inventory.models.VenueConfiguration;

import java.util.ArrayList;
import java.util.List;

public class GetVenueConfigByIdResp {

    private List<VenueConfiguration> venueConfiguration = new ArrayList<>();

    public List<VenueConfiguration> getVenueConfigurations() {
        return this.venueConfiguration;
    }
}
