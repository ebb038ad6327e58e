/*
 * Handles the broadcast that TicketUtils.setDownloadAlarm schedules, reading back the order id
 * that was stored in the intent as a byte-array extra. The error reporter is looked up lazily and
 * is given any exception thrown while reading, so nothing propagates out of onReceive.
 */
package com.zalnevan.orders.ticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.trafficrouter.notifications.NotificationsUtils;

public class TicketDownloadAlarmReceiver extends BroadcastReceiver {
    /**
     * Extra key shared with TicketUtils.setDownloadAlarm, which writes the order id under it.
     */
    public static final String KEY_ORDER_ID = "orderId";
    private static final String TAG = "TicketDownloadAlarmReceiver";
    // Resolved when a broadcast arrives: the host may make the manifest's receivers before the app starts Koin.
    private final Lazy<ErrorReporter> errorReporter = KoinJavaComponent.inject(ErrorReporter.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The cast expects the extra to have been written from a String, as setDownloadAlarm
            // does; any other type throws ClassCastException, which is caught below.
            String orderId = (String) NotificationsUtils.deserializeByteArrayFromIntent(intent, KEY_ORDER_ID, errorReporter.getValue());
        } catch (Exception e) {
            errorReporter.getValue().logHandledException(e, null);
        }
    }
}
