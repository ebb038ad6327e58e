package com.zalnevan.uikit.utils;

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
}
