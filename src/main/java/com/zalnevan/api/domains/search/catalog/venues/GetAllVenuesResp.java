/*
 * Response holding a venue result count and a venue list; both stay null if the response lacks
 * them.
 */
package com.zalnevan.api.domains.search.catalog.venues;

import com.zalnevan.core.models.Venue;

import java.util.ArrayList;

public class GetAllVenuesResp {
    public Integer getNumFound() {
        return numFound;
    }

    public ArrayList<Venue> getVenues() {
        return venues;
    }

    private Integer numFound;
    private ArrayList<Venue> venues;
}
