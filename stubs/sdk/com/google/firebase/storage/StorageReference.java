// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage is not served by the registry).
// No storage server is reachable from this build, so every download fails and reports it to its failure listeners.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(new java.io.IOException("Cloud Storage unavailable: " + path));
    }
}
