package com.zalnevan.api.domains.search.catalog.performers;

import com.zalnevan.core.models.Performer;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog performers matched to the artists of a SearchPerformersBFFNReq.
 */
public class SearchPerformersBFFNResp {
    private List<Performer> performers = new ArrayList<>();

    public List<Performer> getPerformers() {
        return performers;
    }
}
