// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage is not served by the registry).
// No storage server is reachable from this build, so every download fails and reports it to its failure listeners.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class FileDownloadTask {
    private final Exception failure;

    FileDownloadTask(Exception failure) {
        this.failure = failure;
    }

    /** Never called here: no download completes. */
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return this;
    }

    /** Like the real client, the listener is called on the main thread. */
    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(failure));
        return this;
    }

    public class TaskSnapshot {
    }
}
