/*
 * Holds one artist taken from a SavedTrackCount, copying its id, name, count and performer source
 * once at construction. It carries a selection flag that callers can toggle with setIsSelected.
 * Later changes to the SavedTrackCount are not reflected here.
 */
package com.zalnevan.api.domains.search.catalog.performers.models;

import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.favorites.models.SavedTrackCount;

public class MatchedArtist {
    private String id;
    private String name;
    private int count;
    private FollowEnum.PerformerSource performerSource;
    private boolean isSelected = true; //Default is Selected

    public MatchedArtist(SavedTrackCount savedTrackCount) {
        this.id = savedTrackCount.getId();
        this.name = savedTrackCount.getArtist();
        this.count = savedTrackCount.getCount();
        this.performerSource = savedTrackCount.getPerformerSource();
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FollowEnum.PerformerSource getPerformerSource() {
        return performerSource;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
