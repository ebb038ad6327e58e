// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served by the registry).
// No database server is reachable from this build, so every read ends in onCancelled with DatabaseError.UNAVAILABLE.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Like the real client, the listener is called on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DatabaseError error = new DatabaseError(DatabaseError.UNAVAILABLE, "Realtime Database unavailable: " + path);
        new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(error));
    }
}
