package com.zalnevan.core.util;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    private AsyncTaskUtils() {
    }

    /**
     * Cancels a task that is still pending or running (interrupting it), so its result is not
     * delivered; a null or finished task is left as it is.
     */
    public static void cancelAsyncTask(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
