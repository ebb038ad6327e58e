// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served by the registry).
// No database server is reachable from this build, so every read ends in onCancelled with DatabaseError.UNAVAILABLE.
package com.google.firebase.database;

public class DatabaseError {
    public static final int UNAVAILABLE = -10;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
