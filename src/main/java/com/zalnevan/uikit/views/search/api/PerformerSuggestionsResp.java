/*
 * Holds the performer list of a suggestion response, starting as an empty list.
 */
package com.zalnevan.uikit.views.search.api;

import com.zalnevan.core.models.Performer;

import java.util.ArrayList;
import java.util.List;

class PerformerSuggestionsResp {
    private List<Performer> performers = new ArrayList<>();

    public List<Performer> getPerformers() {
        return performers;
    }
}
