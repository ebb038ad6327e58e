// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served by the registry).
// No database server is reachable from this build, so every read ends in onCancelled with DatabaseError.UNAVAILABLE.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.isInstance(value) ? valueType.cast(value) : null;
    }
}
