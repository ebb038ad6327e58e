package com.zalnevan.orders.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.orders.R;
import com.zalnevan.orders.persistentdata.OrdersPrefs;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import org.koin.java.KoinJavaComponent;

/**
 * The review prompt that OrdersPrefs queues (after an event, a sale or a listing): yes opens the app's store page,
 * no opens an email to the apps feedback address.
 */
public final class RatingsUtils {

    private RatingsUtils() {
    }

    public static void showReviewPrompt(Activity activity) {
        // Cleared first, so a queued flow prompts once whatever the answer.
        OrdersPrefs.clearToBePromptedForReview();
        new ZalneVanAlertDialog.Builder(activity)
                .title(R.string.rate_prompt_title)
                .message(R.string.rate_prompt_message)
                .positive(R.string.rate_prompt_positive,
                        (dialog, buttonId) -> ApplicationUtils.openPlayStore(activity, activity.getPackageName()))
                .negative(R.string.rate_prompt_negative, (dialog, buttonId) -> sendFeedback(activity))
                .show();
    }

    private static void sendFeedback(Activity activity) {
        String address = KoinJavaComponent.<ConfigDataStore>get(ConfigDataStore.class).getAppsFeedbackEmailAddress();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.rate_prompt_email_subject));
        if (ApplicationUtils.safeToUseImplicitIntent(activity, intent)) {
            activity.startActivity(intent);
        }
    }
}
