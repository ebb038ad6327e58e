/*
 * Provides a remote kill switch. shouldForceUpgrade checks the installed version name against the
 * configured kill list. forceUpgrade shows a blocking dialog that opens the app's store page and
 * then closes the activity.
 */
package com.zalnevan.architecture.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnevan.core.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.util.List;

/**
 * Architecture util class
 */

public class ArchitectureUtils {

    public static void forceUpgrade(final Activity activity) {

        // The dialog is not cancellable, so the OK button is the only way out of it.
        new ZalneVanAlertDialog.Builder(activity)
                .cancellable(false)
                .message(com.zalnevan.architecture.R.string.force_upgrade_message)
                .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> {
                    Uri javaUri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, javaUri);
                    // The store page opens only if safeToUseImplicitIntent accepts the intent, but
                    // the activity finishes either way.
                    if(ApplicationUtils.safeToUseImplicitIntent(activity, intent)) {
                        activity.startActivity(intent);
                    }
                    activity.finish();
                })
                .show();
    }

    public static boolean shouldForceUpgrade(Context context) {
        List<String> killedVersions = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch().getKillAppVersions();
        // A null list means no version is killed. Matching is exact string equality, so "2.1" does
        // not match "2.1.0".
        if (killedVersions != null) {
            for (String version : killedVersions) {
                if(TextUtils.equals(version, ApplicationUtils.getAppVersionName(context))) {
                    return true;
                }
            }
        }
        return false;
    }
}
