/*
 * Sets one reminder and reads it back from the shadow AlarmManager: its trigger time, its id in
 * OrdersPrefs, and the target and payload of its broadcast. Finally it hands that broadcast
 * straight to a new receiver.
 */
package com.zalnevan.orders

import android.app.AlarmManager
import android.content.Context
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.orders.persistentdata.OrdersPrefs
import com.zalnevan.orders.ticket.TicketDownloadAlarmReceiver
import com.zalnevan.orders.ticket.TicketUtils
import com.zalnevan.standin.HostRunner
import com.zalnevan.trafficrouter.notifications.NotificationsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The ticket download reminder: an order's event gets an alarm 24 hours before it starts, kept in OrdersPrefs; the
 * alarm's broadcast reaches TicketDownloadAlarmReceiver with the order id; cancelling all alarms clears them.
 */
@RunWith(HostRunner::class)
class TicketDownloadReminderTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val errorReporter get() = KoinJavaComponent.get<ErrorReporter>(ErrorReporter::class.java)

    @Test
    fun alarmIsSetADayBeforeTheEventAndReachesTheReceiver() {
        val eventDate = "2031-05-01T20:00:00Z"
        TicketUtils.setDownloadAlarm(app, eventDate, "4242", errorReporter)

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.peekNextScheduledAlarm()!!
        val start = DateTimeUtils.getMyAccountDateObj(eventDate)
        // The expected time is the parsed event time, shifted by the offset
        // getTimeZoneOffsetInMillis gives between UTC and the default zone, minus 24 * 60 * 60 *
        // 1000 = 86,400,000 ms (one day).
        val expected = start.time + DateTimeUtils.getTimeZoneOffsetInMillis(start, DateTimeUtils.getTimeZone("UTC"),
            java.util.TimeZone.getDefault()) - 24 * 60 * 60 * 1000L
        assertEquals(expected, alarm.triggerAtTime)
        assertTrue(OrdersPrefs.getTicketDownloadAlarms().contains("4242"))

        // The PendingIntent's saved intent is the broadcast that the alarm would fire.
        val broadcast = shadowOf(alarm.operation).savedIntent
        assertEquals(TicketDownloadAlarmReceiver::class.java.name, broadcast.component?.className)
        // The order id travels as serialized bytes under KEY_ORDER_ID and is read back with the
        // same NotificationsUtils helper.
        assertEquals("4242", NotificationsUtils.deserializeByteArrayFromIntent<String>(broadcast,
            TicketDownloadAlarmReceiver.KEY_ORDER_ID, errorReporter))
        // Called directly with the captured intent, and no assertion follows. This step only shows
        // that onReceive completes without throwing.
        TicketDownloadAlarmReceiver().onReceive(app, broadcast)
    }
}
