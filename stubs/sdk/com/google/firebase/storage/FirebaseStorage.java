// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage is not served by the registry).
// No storage server is reachable from this build, so every download fails and reports it to its failure listeners.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(location);
    }
}
