/*
 * One-line static helpers that show a toast, either short or long, from a string resource id or a
 * plain string.
 */
package com.zalnevan.uikit.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class ToastUtils {

    /**
     * The private constructor keeps this class from being instantiated.
     */
    private ToastUtils() {
    }

    /**
     * Toasts need a thread with a Looper, so callers normally use the main thread.
     */
    public static void showToast(Context context, @StringRes int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, @StringRes int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
