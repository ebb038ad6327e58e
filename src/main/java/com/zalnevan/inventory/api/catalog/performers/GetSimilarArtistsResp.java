/*
 * Holds the similar-artists response: a count kept as a string, and a list of performers. The
 * constructor starts the list empty, so an instance built here returns an empty list rather than
 * null until the field is replaced.
 */
package com.zalnevan.inventory.api.catalog.performers;

import com.zalnevan.core.models.Performer;

import java.util.ArrayList;
import java.util.List;

/**
 * Similar artists data
 */
public class GetSimilarArtistsResp {

    private String numFound;

    private List<Performer> performers;

    public GetSimilarArtistsResp() {
        performers = new ArrayList<>();
    }

    public String getNumFound() {
        return numFound;
    }

    public List<Performer> getPerformers() {
        return performers;
    }
}
