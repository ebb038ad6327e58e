// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served by the registry).
// No database server is reachable from this build, so every read ends in onCancelled with DatabaseError.UNAVAILABLE.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
