/*
 * Pairs each of two performer kinds with a fixed category id string, read back through
 * getPerformerCategoryId.
 */
package com.zalnevan.favorites.models;

public enum PerformerType {
    ARTISTS("-28"), TEAMS("28");

    private final String performerCategoryId;

    PerformerType(String performerCategoryId) {
        this.performerCategoryId = performerCategoryId;
    }

    public String getPerformerCategoryId() {
        return performerCategoryId;
    }
}
