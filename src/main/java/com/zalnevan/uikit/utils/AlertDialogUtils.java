package com.zalnevan.uikit.utils;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.zalnevan.core.R;

/**
 * Ready-made alert dialogs.
 */
public class AlertDialogUtils {

    /**
     * "Sorry, something went wrong", with one OK button that closes it.
     */
    public static void showUnknownErrorDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.global_sorry_title)
                .setMessage(R.string.global_something_wrong)
                .setPositiveButton(R.string.global_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The given message, with one OK button that closes it.
     */
    public static void popUpDummyErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.global_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The given message; closing it (OK or back) also closes the activity.
     */
    public static void showCustomErrorDialogAndFinish(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.global_ok, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> activity.finish())
                .show();
    }
}
