/*
 * Static helpers for tickets: scheduling and cancelling per-order alarms that fire
 * TicketDownloadAlarmReceiver a day before an event, starting a TicketDownloader on a background
 * thread, and deciding from the localization config whether a ticket may be printed, emailed or
 * shared as an image. Each alarm's PendingIntent uses orderId.hashCode() as its request code, and
 * each scheduled order id is recorded in OrdersPrefs so cancelAllTicketDownloadAlarms can find it
 * later. Share decisions compare the event's main performer, venue and grouping ids against id
 * lists from the config.
 */
package com.zalnevan.orders.ticket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.core.extensions.PendingIntentExt;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.localization.models.SHMyTickets;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.NetworkUtils;
import com.zalnevan.orders.persistentdata.OrdersPrefs;
import com.zalnevan.trafficrouter.notifications.NotificationsUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

public class TicketUtils {

    /**
     * 86,400,000 ms; the operands are ints, but the product fits in an int before it is widened to
     * long.
     */
    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    public static void cancelAllTicketDownloadAlarms(Context context) {
        // Iterates over a copy, since each cancel removes its order id from the stored alarms
        // while the loop runs.
        HashSet<String> ticketDownloadAlarms = new HashSet<>(OrdersPrefs.getTicketDownloadAlarms());

        for (String orderId : ticketDownloadAlarms) {
            cancelTicketDownloadAlarm(context, orderId);
        }
    }

    private static void cancelTicketDownloadAlarm(Context context, String orderId) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, TicketDownloadAlarmReceiver.class);
        // Must match the intent used in setDownloadAlarm for the alarm to be found
        intent.setPackage(appContext.getPackageName());
        intent.setAction("com.zalnevan.trafficrouter.localnotifications");
        // The same request code, component, package and action identify the PendingIntent; Android
        // ignores extras when matching, so the order id extra does not need to be rebuilt here.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, orderId.hashCode(), intent, PendingIntentExt.getPendingIntentFlag());
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // The id is removed from prefs whether or not the cancel found a matching alarm.
        OrdersPrefs.removeTicketDownloadAlarm(orderId);
    }

    /**
     * True when any id in hideOptionGroupingIds equals the id of any grouping; null groupings
     * count as no match. The nested loop costs the product of the two list sizes.
     */
    private static boolean containsGrouping(List<String> hideOptionGroupingIds, List<Grouping> groupings) {
        if (groupings == null) {
            return false;
        }

        for (String groupingId : hideOptionGroupingIds) {
            for (Grouping grouping : groupings) {
                if (TextUtils.equals(groupingId, grouping.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void downloadOrderTickets(final Context context, final String orderId, final String seatId, final TicketDownloader.TicketDownloadCallbacks callbacks) {
        // Runs on a new thread so the storage checks and the download request stay off the
        // caller's thread; results return through TicketDownloader's main-thread handler.
        new Thread() {
            @Override
            public void run() {
                downloadTicket(context, orderId, seatId, callbacks);
            }
        }.start();
    }

    private static void downloadTicket(final Context context, final String orderId, final String seatId, TicketDownloader.TicketDownloadCallbacks callbacks) {
        new TicketDownloader(context, orderId, seatId, callbacks).startTicketDownload();
    }

    public static TicketShareOptions getTicketShareOptions(Event event) {
        TicketShareOptions ticketShareOptions = new TicketShareOptions();

        // Without a main performer or venue there is nothing to match against, so both options are
        // allowed in the else branch.
        if (event != null && event.getMainPerformerId() != null && event.getVenue() != null) {
            String performerId = event.getMainPerformerId();
            String venueId = event.getVenue().getId();
            List<Grouping> groupings = event.getGroupings();

            SHMyTickets config = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHMyTickets();

            List<String> printOptionHiddenPerformerIds = config.getHidePrintOptionPerformers();
            List<String> printOptionHiddenGroupingIds = config.getHidePrintOptionGroupings();
            List<String> printOptionHiddenVenueIds = config.getHidePrintOptionVenues();

            List<String> emailOptionHiddenPerformerIds = config.getHideEmailOptionPerformers();
            List<String> emailOptionHiddenGroupingIds = config.getHideEmailOptionGroupings();
            List<String> emailOptionHiddenVenueIds = config.getHideEmailOptionVenues();

            // Each clause allows printing when its list is empty or lacks the event's id; e.g. a
            // hidden-venue list of "5" and an event at venue "5" make canPrint false whatever the
            // performer is.
            ticketShareOptions.canPrint = (printOptionHiddenPerformerIds.isEmpty() || !printOptionHiddenPerformerIds.contains(performerId)) &&
                    (printOptionHiddenGroupingIds.isEmpty() || !containsGrouping(printOptionHiddenGroupingIds, groupings)) &&
                    (printOptionHiddenVenueIds.isEmpty() || !printOptionHiddenVenueIds.contains(venueId));

            // The same rule as canPrint, written as a negated OR: any non-empty list that contains
            // the event's id hides email.
            ticketShareOptions.canEmail = !((!emailOptionHiddenPerformerIds.isEmpty() && emailOptionHiddenPerformerIds.contains(performerId)) ||
                    (!emailOptionHiddenGroupingIds.isEmpty() && containsGrouping(emailOptionHiddenGroupingIds, groupings)) ||
                    (!emailOptionHiddenVenueIds.isEmpty() && emailOptionHiddenVenueIds.contains(venueId)));


            // With no network, email is turned off whatever the config says; printing is not
            // affected.
            if (!NetworkUtils.isNetworkAvailable(ZalneVanApplication.getAppContext())) {
                ticketShareOptions.canEmail = false;
            }
        } else {
            ticketShareOptions.canPrint = true;
            ticketShareOptions.canEmail = true;
        }

        return ticketShareOptions;
    }

    public static void setDownloadAlarm(Context context, String eventDate, String orderId, ErrorReporter errorReporter) {
        Context appContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(appContext, TicketDownloadAlarmReceiver.class);
        intent.setPackage(appContext.getPackageName());
        intent.setAction("com.zalnevan.trafficrouter.localnotifications");
        NotificationsUtils.addExtraAsByteArray(intent, TicketDownloadAlarmReceiver.KEY_ORDER_ID, orderId, errorReporter);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, orderId.hashCode(), intent, PendingIntentExt.getPendingIntentFlag());

        // The Calendar round trip returns the same instant as eventStartDate; the offset
        // DateTimeUtils computes between UTC and the device's default zone at that date is added,
        // then one day is subtracted, e.g. an event resolved to 20:00 gives an alarm at 20:00 the
        // day before.
        Date eventStartDate = DateTimeUtils.getMyAccountDateObj(eventDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(eventStartDate);
        long eventStartTime = calendar.getTimeInMillis() + DateTimeUtils.getTimeZoneOffsetInMillis(eventStartDate, DateTimeUtils.getTimeZone("UTC"), TimeZone.getDefault());
        long twentyFourHoursBeforeStartTime = eventStartTime - DAY_IN_MILLIS;

        // RTC_WAKEUP wakes the device at that wall-clock time; AlarmManager.set may deliver late
        // on newer Android versions, and a time already past fires at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, twentyFourHoursBeforeStartTime, pendingIntent);

        // Recorded so that cancelAllTicketDownloadAlarms can later find this order.
        OrdersPrefs.addTicketDownloadAlarm(orderId);
    }

    public static boolean shouldShareTicketAsImage(Event event) {
        if (event == null) {
            return false;
        }

        String performerId = event.getMainPerformerId();
        if (performerId == null) {
            return false;
        }

        SHMyTickets config = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHMyTickets();
        List<String> convertToImagePerformerIds = config.getConvertTicketToImagePerformers();
        List<String> convertToImageGroupingIds = config.getConvertTicketToImageGroupings();
        // True if the performer id or any of the event's groupings is listed; unlike
        // getTicketShareOptions, a null event or performer gives false here, and the venue is not
        // considered.
        return convertToImagePerformerIds.contains(performerId) || containsGrouping(convertToImageGroupingIds, event.getGroupings());
    }

    /**
     * Result holder; getTicketShareOptions sets both flags on every path.
     */
    public static class TicketShareOptions {
        public boolean canPrint;
        public boolean canEmail;
    }
}
