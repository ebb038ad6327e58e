/*
 * Mutable holder pairing an artist name with a count, an optional id and a fixed performer source.
 * toString returns only the artist name, so anything that prints the object shows just that name.
 */
package com.zalnevan.favorites.models;

import com.zalnevan.core.models.favorites.FollowEnum;

public class SavedTrackCount {
    private String artist;
    private int count;
    private String id;
    /**
     * The only final field: each constructor sets it once, and no setter changes it.
     */
    private final FollowEnum.PerformerSource performerSource;

    public SavedTrackCount(String id, String name, int count, FollowEnum.PerformerSource performerSource) {
        this.id = id;
        this.artist = name;
        this.count = count;
        this.performerSource = performerSource;
    }

    /**
     * Leaves id null until setId is called.
     */
    public SavedTrackCount(String name, int count, FollowEnum.PerformerSource performerSource) {
        this.artist = name;
        this.count = count;
        this.performerSource = performerSource;
    }

    public String getArtist() {
        return artist;
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public FollowEnum.PerformerSource getPerformerSource() {
        return performerSource;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return artist;
    }
}
