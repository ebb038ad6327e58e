/*
 * Response holding a result count and the list of returned performer groups, read through
 * getPerformers.
 */
package com.zalnevan.api.domains.search.catalog.performers;

import com.zalnevan.core.models.Performer;

import java.util.ArrayList;
import java.util.List;

public class SearchPopularPerformersResp {
    private int numFound;
    private List<Performer> groups = new ArrayList<>();


    public int getNumFound() {
        return numFound;
    }

    public List<Performer> getPerformers() {
        return groups;
    }
}
