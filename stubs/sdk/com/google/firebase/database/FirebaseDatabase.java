// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served by the registry).
// No database server is reachable from this build, so every read ends in onCancelled with DatabaseError.UNAVAILABLE.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
