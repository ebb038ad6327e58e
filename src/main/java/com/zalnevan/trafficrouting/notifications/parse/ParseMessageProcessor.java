/*
 * Shows a push payload as an in-app notification, but only while the app is in the foreground.
 * showInAppNotificationIfNeeded takes the title from key "a" and a JSON payload from key "extra",
 * and parses the JSON into a ParseMessage. It then picks one of four routes in this order: an
 * explicit deep link, a geo-ID intent, a deep link built from a parameter name and value, or a
 * fallback to the map's "uri" key or a home link. Each route builds an Intent through
 * TrafficRouter and passes it, with a new notification ID, to NotificationHelper. The singleton
 * has no instance fields, so calls share no state.
 */
package com.zalnevan.trafficrouting.notifications.parse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnevan.architecture.NotificationHelper;
import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.trafficrouter.TrafficRouter;
import com.zalnevan.trafficrouter.listeners.NotificationRoutingListener;

import java.util.Map;

/**
 * This class used to show in-app notification/deeplink if user is in-app.
 */
public class ParseMessageProcessor {

    /**
     * deeplinkitify output is appended directly after the "?", so the parameters become the link's
     * query.
     */
    private static final String DEEPLINK_PREFIX = "zalnevan://zalnevan.ie?";
    private static final String DEEPLINK_EQUAL = "=";

    private static final String TAG = "ParseMessageProcessor";
    /**
     * Read from the raw payload map only, and only in the fallback branch.
     */
    private static final String KEY_GCID = "GCID";
    /**
     * Joined with the notification ID so that each geo intent gets its own action, e.g. ID 7 gives
     * "com.zalnevan.7".
     */
    private static final String APP_PACKAGE_PREFIX = "com.zalnevan.";
    private static final String DEEPLINK_AND = "&";
    private static final ParseMessageProcessor instance = new ParseMessageProcessor();

    private ParseMessageProcessor() {
    }

    public static ParseMessageProcessor getInstance() {
        return instance;
    }

    /**
     * parseMessage must be non-null because get is called on it. Nothing is shown when the app is
     * in the background, when the title is missing or empty, or when the nested entity has neither
     * a geo ID nor a parameter name.
     */
    public void showInAppNotificationIfNeeded(Context context, Map<String, String> parseMessage) {
        logD("parse notification data: " + parseMessage);

        if (!ApplicationUtils.isAppInForeground(ZalneVanApplication.getAppContext())) {
            return;
        }

        String parseMessageData = parseMessage.get("extra");
        String parseMessageTitle = parseMessage.get("a");

        // The title is checked before any parsing, so a payload with no title produces no
        // notification on any route.
        if (TextUtils.isEmpty(parseMessageTitle)) {
            return;
        }

        ParseMessage parsedMessage = null;
        // Any exception during parsing is caught and leaves parsedMessage null, and a null message
        // falls through to the fallback branch.
        try {
            parsedMessage = ZalneVanGson.getInstance().fromJson(parseMessageData, ParseMessage.class);
        } catch (Exception e) {
            logD(e.getMessage());
        }

        // A null message is only logged here, because hasValidLink and hasValidEbayEntity both
        // reject null.
        if (parsedMessage == null) {
            logD("parseMessage is null, this is from appBoy Dashboard");
        }

        // An explicit non-empty link wins, even when the nested entity is also present.
        if (hasValidLink(parsedMessage)) {
            showInAppNotificationForDeepLink(context, getLink(parsedMessage), parseMessageTitle,
                    getGcidFromDeepLink(parsedMessage));
        } else if (hasValidEbayEntity(parsedMessage)) {
            String gcid = parsedMessage.getEbay().getGCID();

            // A geo ID takes precedence over the parameter name/value form.
            if (parsedMessage.getEbay().getGeoID() != null) {
                showInAppNotificationForGeoId(context, parsedMessage.getEbay().getGeoID(), parseMessageTitle, gcid);
            } else {
                // Without a parameter name no link can be built, so nothing is shown.
                if (parsedMessage.getEbay().getNonNullParameterName() == null)
                    return;
                String deeplink = DEEPLINK_PREFIX + deeplinkitify(parsedMessage.getEbay().getNonNullParameterName(),
                        parsedMessage.getEbay().getNonNullParameterValue(), parsedMessage.getEbay().getQuantity(),
                        parsedMessage.getEbay().getMaxPrice(), parsedMessage.getEbay().getZones());
                showInAppNotificationForDeepLink(context, deeplink, parseMessageTitle, gcid);
            }
        } else {
            String uri = parseMessage.get("uri");

            // A missing or empty "uri" falls back to the home deep link.
            if (TextUtils.isEmpty(uri)) {
                uri = DEEPLINK_PREFIX + "home";
            }

            String gcid = parseMessage.get(KEY_GCID);

            // GCID order: the map's GCID key, then the parsed deep link's GCID, then the nested
            // entity's GCID.
            if (TextUtils.isEmpty(gcid)) {
                gcid = getGcidFromDeepLinkAndEbay(parsedMessage);
            }

            showInAppNotificationForDeepLink(context, uri, parseMessageTitle, gcid);
        }
    }

    @SuppressLint("LogNotTimber")
    private void logD(String msg) {
    }

    private boolean hasValidEbayEntity(ParseMessage parsedMessage) {
        return parsedMessage != null && parsedMessage.getEbay() != null;
    }

    private boolean hasValidLink(ParseMessage parsedMessage) {
        return parsedMessage != null && parsedMessage.getDeepLink() != null &&
                !TextUtils.isEmpty(parsedMessage.getDeepLink().getLink());
    }

    /**
     * Returns "" when the message or its deep link is absent. Its only caller runs after
     * hasValidLink, so the link is non-empty there.
     */
    private String getLink(ParseMessage parsedMessage) {
        if (parsedMessage == null) {
            return "";
        }

        if (parsedMessage.getDeepLink() == null) {
            return "";
        }

        return parsedMessage.getDeepLink().getLink();
    }

    /**
     * Returns "" when the message or its deep link is absent, and otherwise the deep link's GCID
     * as stored.
     */
    private String getGcidFromDeepLink(ParseMessage parsedMessage) {
        if (parsedMessage == null) {
            return "";
        }

        if (parsedMessage.getDeepLink() == null) {
            return "";
        }

        return parsedMessage.getDeepLink().getGCID();
    }

    private String getGcidFromDeepLinkAndEbay(ParseMessage parsedMessage) {
        if (parsedMessage == null) {
            return "";
        }

        String gcid = getGcidFromDeepLink(parsedMessage);

        // The nested entity's GCID is used only when the deep link gave an empty one.
        if (TextUtils.isEmpty(gcid)
                && hasValidEbayEntity(parsedMessage)) {
            gcid = parsedMessage.getEbay().getGCID();
        }

        return gcid;
    }

    /**
     * Sets the data URI, limits the intent to this app's package and uses one fixed action. The
     * GCID extra is added only when it is non-empty.
     */
    private void showInAppNotificationForDeepLink(Context context, String dataString, String title, String gcid) {
        // Each call draws a new ID, which is handed to NotificationHelper together with the
        // intent.
        int identifier = NotificationRoutingListener.getNotificationId();

        Uri myUri = Uri.parse(dataString);
        Intent appboyIntent = TrafficRouter.getNotificationIntent(context);
        appboyIntent.setPackage(context.getPackageName());
        appboyIntent.setAction("com.zalnevan.inAppNotification");
        appboyIntent.setData(myUri);

        if (!TextUtils.isEmpty(gcid)) {
            appboyIntent.putExtra("GCID_PARSE", gcid);
        }

        appboyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationHelper.processNotificationInForeground(context, appboyIntent, identifier, title);
    }

    private void showInAppNotificationForGeoId(Context context, String geoId, String title, String gcid) {
        int identifier = NotificationRoutingListener.getNotificationId();

        Intent appboyIntent = createNotificationIntent(context, geoId, gcid);
        // The action is set after createNotificationIntent, so the per-notification action
        // replaces any action the router intent had.
        appboyIntent.setAction(APP_PACKAGE_PREFIX + identifier);

        appboyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationHelper.processNotificationInForeground(context, appboyIntent, identifier, title);
    }

    /**
     * Puts "Geo_ID", which ParseNotificationHelper.handleParseNotificationForGeo reads back, and
     * sets the geo flag to true. GCID is added when it is non-null, so an empty string is still
     * attached.
     */
    public static Intent createNotificationIntent(Context context, String geoID,
                                                  String gcid) {
        Intent appboyIntent = TrafficRouter.getNotificationIntent(context);
        appboyIntent.putExtra("Geo_ID", geoID)
                .putExtra(ParseNotificationHelper.KEY_NOTIFICATION_FOR_GEO, true);

        if (gcid != null) {
            appboyIntent.putExtra("GCID_PARSE", gcid);
        }

        appboyIntent.setPackage(context.getPackageName());
        return appboyIntent;
    }

    /**
     * A null value returns just the name, e.g. "home". Otherwise optional fields are appended in
     * the fixed order quantity, maxPrice, zones, and only those that are non-null.
     */
    public static String deeplinkitify(String nonNullParamName, String nonNullParamValue,
                                       String quantity, String maxPrice, String zones) {
        if (nonNullParamValue == null)
            return nonNullParamName;
        StringBuilder sb = new StringBuilder();
        sb.append(nonNullParamName)
                .append(DEEPLINK_EQUAL)
                .append(nonNullParamValue);
        if (quantity != null)
            sb.append(DEEPLINK_AND).append("quantity=").append(quantity);
        if (maxPrice != null)
            sb.append(DEEPLINK_AND).append("maxPrice=").append(maxPrice);
        if (zones != null)
            sb.append(DEEPLINK_AND).append("zones=").append(zones);
        return sb.toString();
    }

}
