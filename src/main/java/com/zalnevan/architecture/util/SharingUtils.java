/*
 * Builds share links and messages for events, tickets and completed orders, then hands them to one
 * channel: Facebook, Messenger, Twitter, WhatsApp, Gmail, SMS, the clipboard or the system
 * chooser. Each public onShareItemClickListener overload derives a link, subject and body, then
 * passes them to the private overload. That overload dispatches on the ShareOptions value and
 * returns a tracking label. SMS and Twitter go through generateShortUrl first, so their intent
 * starts later in an asynchronous callback, while the label is returned at once. getAppList
 * supplies the options a picker shows, using package-name checks against handlers for plain-text
 * ACTION_SEND.
 */
package com.zalnevan.architecture.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.zalnevan.core.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.uikit.utils.SnackbarUtils;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.ArrayList;
import java.util.List;

public class SharingUtils {

    /**
     * Receives the shortened URL, or the original link when shortening fails. generateShortUrl
     * calls it from its completion callback.
     */
    private interface URLShortenListener {
        void onUrlShortened(String result);
    }

    /**
     * Labels returned by the onShareItemClickListener overloads to identify which channel was
     * chosen.
     */
    public static final String TRACK_FACEBOOK_SHARE = "Facebook";
    public static final String TRACK_MESSENGER_SHARE = "Messenger";
    public static final String TRACK_TWITTER_SHARE = "Twitter";
    public static final String TRACK_WHATSAPP = "Whatsapp";
    public static final String TRACK_EMAIL_SHARE = "Email";
    public static final String TRACK_SMS_SHARE = "Sms";
    public static final String TRACK_COPY_SHARE = "Copy";
    public static final String TRACK_MORE_SHARE = "More";

    /**
     * Passed into the iOS parameters of every dynamic link built by generateShortUrl.
     */
    private static final String IOS_APP_STORE_ID = "YOUR_APP_STORE_ID";
    private static final String IOS_BUNDLE_ID = "YOUR_IOS_BUNDLE_ID";
    /**
     * Package names compared against resolved activities, and used with setPackage to target one
     * specific app.
     */
    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    private static final String MESSENGER_PACKAGE_NAME = "com.facebook.orca";
    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    private static final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";

    /**
     * Only EVENT and TICKET have cases in the event overload's switch, and each picks a different
     * link and subject.
     */
    public enum ShareType {
        EVENT,
        TICKET,
        ORDER_SUCCESS
    }

    /**
     * Picker entries, each with a display label and a drawable. getName returns the label field,
     * not Enum.name(): COPYLINK.getName() is "Copy Link", while name() is "COPYLINK".
     */
    public enum ShareOptions {
        SMS(2, "SMS", com.zalnevan.uikit.R.drawable.share_icon_sms),
        GMAIL(3, "Email", com.zalnevan.uikit.R.drawable.share_icon_email),
        FACEBOOK(1, "Facebook", com.zalnevan.uikit.R.drawable.share_icon_fb),
        FBMESSENGER(4, "Messenger", com.zalnevan.uikit.R.drawable.share_icon_messenger),
        TWITTER(4, "Twitter", com.zalnevan.uikit.R.drawable.share_icon_twitter),
        COPYLINK(5, "Copy Link", com.zalnevan.uikit.R.drawable.share_icon_copy),
        MORE(6, "More", com.zalnevan.uikit.R.drawable.share_icon_more),
        WHATSAPP(4, "WhatsApp", com.zalnevan.uikit.R.drawable.share_icon_whatsapp);

        private final int number;
        private final String name;
        private final int icon;

        ShareOptions(int number, String name, int icon) {
            this.number = number;
            this.name = name;
            this.icon = icon;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }
    }



    /**
     * Needs a non-null event, since its name and description are read unconditionally. For TICKET,
     * the link is the site root with the ticket id as a query parameter, but the body is still the
     * event message.
     */
    public static String onShareItemClickListener(final Activity activity, View v, final Event event, ShareOptions shareOption, ShareType type, String ticketId) {
        String link = "";
        String shareSubject = "";
        String shareBody = "";

        switch (type) {
            case EVENT:
                link = getShareEventLink(event);
                shareSubject = String.format(activity.getString(R.string.social_event_subject), event.getName());
                shareBody = getEventMessage(activity, event, link);
                break;
            case TICKET:
                link = getShareTicketLink(event, ticketId);
                shareSubject = String.format(activity.getString(R.string.social_check_out_ticket), event.getName());
                shareBody = getEventMessage(activity, event, link);
                break;
        }

        return onShareItemClickListener(activity, v, event.getName(), event.getDescription(),
                shareOption, link, shareSubject, shareBody);
    }


    /**
     * Returns the label immediately. For SMS and Twitter the share waits on the shortening task,
     * so the label does not confirm that anything was sent. Messenger, Facebook and Copy Link
     * receive only the link, Gmail gets subject and body, WhatsApp gets the body alone, and More
     * gets subject plus link.
     */
    private static String onShareItemClickListener(final Activity activity, View v,
            final String eventName, final String eventDescription, ShareOptions shareOption,
            final String link, final String shareSubject, final String shareBody) {
        String track = "";
        switch (shareOption) {
            case SMS:
                generateShortUrl(activity, link,
                        shortUrl -> shareBySMS(activity, v, shareSubject + " " + shortUrl));
                track = TRACK_SMS_SHARE;
                break;
            case FBMESSENGER:
                shareByFacebookMessenger(activity, v, link);
                track = TRACK_MESSENGER_SHARE;
                break;
            case TWITTER:
                generateShortUrl(activity, link,
                        shortUrl -> shareByTwitter(activity, v, shareSubject + " " + shortUrl));
                track = TRACK_TWITTER_SHARE;
                break;
            case GMAIL:
                shareByGmail(activity, v, shareSubject, shareBody);
                track = TRACK_EMAIL_SHARE;
                break;
            case FACEBOOK:
                shareByFacebook(activity, link);
                track = TRACK_FACEBOOK_SHARE;
                break;
            case COPYLINK:
                copyLink(activity, v, link);
                track = TRACK_COPY_SHARE;
                break;
            case WHATSAPP:
                shareByWhatsApp(activity, v, shareBody);
                track = TRACK_WHATSAPP;
                break;
            // MORE and any option without its own case go to the system chooser.
            case MORE:
            default:
                shareMore(activity, shareSubject, link);
                track = TRACK_MORE_SHARE;
                break;
        }
        return track;
    }

    /**
     * Builds the link from the country's web page base plus "/event/" and the id, so id "42" gives
     * base + "/event/42". eventDate must match the pattern parsed in getOrderSuccessMessage.
     */
    public static String onShareItemClickListener(final Activity activity, View v, final String eventName,
            final String eventDescription, String eventId, String eventDate, String countryCode,
            ShareOptions shareOption) {
        String link = LocalizationConfigurationHelper.getLocalizationConfiguration(
                countryCode).getSHUtilities().getSHUtilitiesZalneVanWebpageURL()
                + "/event/" + eventId;
        String shareSubject = String.format(
                activity.getString(R.string.order_success_subject), eventName);
        String shareBody = getOrderSuccessMessage(activity, eventName, eventDate, link);

        return onShareItemClickListener(activity, v, eventName, eventDescription, shareOption,
                link, shareSubject, shareBody);
    }

    /**
     * Puts the link on the primary clip under the label Shared_Link. The confirmation snackbar is
     * skipped when no view is given.
     */
    private static void copyLink(Activity activity, View view, String link) {
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Shared_Link", link);
        clipboard.setPrimaryClip(clip);
        if (view != null) {
            SnackbarUtils.showMessage(view,
                    activity.getString(R.string.link_copied));
        }
    }

    /**
     * The completion listener is activity-scoped, so the Task API removes it when that activity
     * stops. If the activity stops before the task completes, the listener, and with it the share,
     * never runs.
     */
    private static void generateShortUrl(final Activity activity, String link,
                                         URLShortenListener listener) {
        // Falls back to the full link when shortening fails
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(new DynamicLink.IosParameters.Builder(IOS_BUNDLE_ID)
                        .setAppStoreId(IOS_APP_STORE_ID).build())
                .buildShortDynamicLink(2)
                .addOnCompleteListener(activity,
                        task -> {
                            String url = link;
                            if (task.isSuccessful()) {
                                url = task.getResult().getShortLink().toString();
                            }
                            listener.onUrlShortened(url);
                        });
    }

    /**
     * Always returns six options: Facebook, SMS, Email, one fourth slot, Copy Link and More. The
     * fourth slot goes to the first app found among Messenger, Twitter and WhatsApp, in that
     * order. If none is found, Messenger is still added, and choosing it then shows the
     * not-installed snackbar.
     */
    public static ArrayList<ShareOptions> getAppList(Activity activity) {
        ArrayList<ShareOptions> options = new ArrayList<>();
        options.add(ShareOptions.FACEBOOK);
        options.add(ShareOptions.SMS);
        options.add(ShareOptions.GMAIL);

        if (isMessengerAppInstalled(activity)) {
            options.add(ShareOptions.FBMESSENGER);
        } else if (isTwitterAppInstalled(activity)) {
            options.add(ShareOptions.TWITTER);
        } else if (isWhatsAppInstalled(activity)) {
            options.add(ShareOptions.WHATSAPP);
        } else {
            options.add(ShareOptions.FBMESSENGER);
        }
        options.add(ShareOptions.COPYLINK);
        options.add(ShareOptions.MORE);

        return options;
    }

    private static String getEventMessage(Activity activity, Event event, String link) {
        // Every "Z" is rewritten as the numeric offset +0000 before the string is parsed with the
        // legacy event time format.
        String eventDateStr = event.getEventDateLocal().replace("Z", "+0000");

        return String.format(activity.getString(R.string.social_email_text),
                event.getName(), DateTimeUtils.rawParseDate(eventDateStr,
                        DateTimeUtils.getLegacyEventTimeFormat()), link);
    }

    /**
     * Prefers the id path and falls back to the raw url field. Id "42" gives "/event/42", and no
     * id with url "foo" gives "/foo". A null event or empty fields give "", leaving the bare base
     * URL.
     */
    private static String getEventUrl(Event event) {
        if(event == null) {
            return "";
        }

        if(!TextUtils.isEmpty(event.getId())) {
            return "/event/" + event.getId();
        } else if(!TextUtils.isEmpty(event.getUrl())) {
            return "/" + event.getUrl();
        }

        return "";
    }

    /**
     * Reformats eventDate from the ISO-style pattern with a numeric offset into the
     * three-letter-month format. eventName is trimmed, so it must be non-null.
     */
    private static String getOrderSuccessMessage(Activity activity, String eventName, String eventDate, String link) {
        String eventDateStr = DateTimeUtils.formatDate(eventDate, "yyyy-MM-dd'T'HH:mm:ssZ", DateTimeUtils.getThreeCharMonthDateFormat());

        return String.format(activity.getString(R.string.order_success_email_text),
                eventName.trim(), eventDateStr, link);
    }

    private static String getShareEventLink(Event event) {
        return LocalizationConfigurationHelper.getLocalizationConfiguration(
                event.getCountry()).getSHUtilities().getSHUtilitiesZalneVanWebpageURL()
                + getEventUrl(event);
    }

    /**
     * Uses the site root with a ticket_id query, so ticket "7" gives base + "/?ticket_id=7".
     */
    private static String getShareTicketLink(Event event, String ticketId) {
        return LocalizationConfigurationHelper.getLocalizationConfiguration(
                event.getCountry()).getSHUtilities().getSHUtilitiesZalneVanWebpageURL()
                + "/?ticket_id=" + ticketId;
    }

    /**
     * Reports whether the Facebook package is among the activities that handle plain-text
     * ACTION_SEND. An installed app without such a handler counts as absent.
     */
    private static boolean isFacebookAppInstalled(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);

        for(int i = 0; i < activities.size(); i++) {
            if (FACEBOOK_PACKAGE_NAME.equals(activities.get(i).activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same handler lookup for Messenger. It is used both by getAppList and as a second gate in
     * shareByFacebookMessenger.
     */
    private static boolean isMessengerAppInstalled(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);

        for(int i = 0; i < activities.size(); i++) {
            if (MESSENGER_PACKAGE_NAME.equals(activities.get(i).activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same handler lookup for Twitter, consulted by getAppList only when Messenger is absent.
     */
    private static boolean isTwitterAppInstalled(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);

        for(int i = 0; i < activities.size(); i++) {
            if (TWITTER_PACKAGE_NAME.equals(activities.get(i).activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same handler lookup for WhatsApp, consulted only when both Messenger and Twitter are absent.
     */
    private static boolean isWhatsAppInstalled(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);

        for(int i = 0; i < activities.size(); i++) {
            if (WHATSAPP_PACKAGE_NAME.equals(activities.get(i).activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shares only the link. AUTOMATIC mode lets the Facebook SDK choose between the native app and
     * its web dialog.
     */
    private static void shareByFacebook(Activity activity, String url) {
        ShareLinkContent content =
                new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
        new ShareDialog(activity).show(content, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Opens the dialog only if the SDK can show link content and the Messenger package handles
     * sharing. Otherwise it shows a snackbar when a view is given.
     */
    private static void shareByFacebookMessenger(Activity activity, View view, String url) {
        boolean canShowFacebookMessengerDialog = MessageDialog.canShow(ShareLinkContent.class);

        if (canShowFacebookMessengerDialog && isMessengerAppInstalled(activity)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url)).build();
            MessageDialog.show(activity, shareLinkContent);
        } else {
            if (view != null) {
                SnackbarUtils.showMessage(view, activity.getString(
                        R.string.fb_messenger_not_installed));
            }
        }
    }

    /**
     * Targets the Gmail package only. If the check fails and no view is given, nothing happens.
     */
    private static void shareByGmail(Activity activity, View view, String shareSubject, String shareBody) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.setPackage("com.google.android.gm");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        if (ApplicationUtils.safeToUseImplicitIntent(activity, emailIntent)) {
            activity.startActivity(emailIntent);
        } else if (view != null) {
            SnackbarUtils.showMessage(view,
                    activity.getString(R.string.mail_not_installed));
        }
    }

    /**
     * The sms: URI has no recipient, so the messaging app opens with only the body prefilled
     * through the sms_body extra.
     */
    private static void shareBySMS(Activity activity, View view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", url);
        intent.setData(Uri.parse("sms:"));

        if (ApplicationUtils.safeToUseImplicitIntent(activity, intent)) {
            activity.startActivity(intent);
        } else if (view != null) {
            SnackbarUtils.showMessage(view,
                    activity.getString(R.string.sms_not_installed));
        }
    }

    /**
     * Unlike the other channels, this one launches without a pre-check and relies on catching
     * ActivityNotFoundException when the Twitter package cannot handle the intent.
     */
    private static void shareByTwitter(Activity activity, View view, String message) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(TWITTER_PACKAGE_NAME);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            if (view != null) {
                SnackbarUtils.showMessage(view,
                        activity.getString(R.string.twitter_not_installed));
            }
        }
    }

    /**
     * Sends the event message body, which embeds the full link rather than a shortened one.
     */
    private static void shareByWhatsApp(Activity activity, View view, String message) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.setPackage(WHATSAPP_PACKAGE_NAME);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

        if (ApplicationUtils.safeToUseImplicitIntent(activity, emailIntent)) {
            activity.startActivity(emailIntent);
        } else if (view != null) {
            SnackbarUtils.showMessage(view,
                    activity.getString(R.string.whatsapp_not_installed));
        }
    }

    /**
     * Wraps the intent in a chooser titled by social_share. When the check fails, nothing is
     * shown, not even a snackbar.
     */
    private static void shareMore(Activity activity, String shareSubject, String link) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSubject + " " + link);

        if (ApplicationUtils.safeToUseImplicitIntent(activity, sharingIntent)) {
            activity.startActivity(Intent.createChooser(sharingIntent,
                    activity.getResources().getString(R.string.social_share)));
        }
    }
}
