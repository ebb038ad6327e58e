package com.zalnevan.api.domains.search.catalog.performers;

import com.zalnevan.core.models.Performer;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of catalog performers, with the number found in all.
 */
public class GetPerformersResp {
    private int numFound;
    private List<Performer> performers = new ArrayList<>();

    public int getNumFound() {
        return numFound;
    }

    public List<Performer> getPerformers() {
        return performers;
    }
}
