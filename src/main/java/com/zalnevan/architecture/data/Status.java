/*
 * Three states, loading, success and error, with getEntries returning them as a Kotlin EnumEntries
 * list built from values().
 */
package com.zalnevan.architecture.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Status {
    LOADING, SUCCESS, ERROR;

    public static EnumEntries<Status> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
