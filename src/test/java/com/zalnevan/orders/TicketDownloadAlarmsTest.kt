/*
 * Checks TicketUtils' alarm bookkeeping against Robolectric's shadow AlarmManager and OrdersPrefs,
 * with no server or screen involved.
 */
package com.zalnevan.orders

import android.app.AlarmManager
import android.content.Context
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.orders.persistentdata.OrdersPrefs
import com.zalnevan.orders.ticket.TicketUtils
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The reminder's bookkeeping: setting it again for an order reschedules the one alarm; cancelling all alarms
 * clears them and their record in OrdersPrefs.
 */
@RunWith(HostRunner::class)
class TicketDownloadAlarmsTest {

    /**
     * These are getters, so each use reads the application and ErrorReporter current at that
     * moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val errorReporter get() = KoinJavaComponent.get<ErrorReporter>(ErrorReporter::class.java)

    @Test
    fun anOrderHasOneAlarmAndCancellingAllClearsThem() {
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        TicketUtils.setDownloadAlarm(app, "2031-06-01T19:30:00", "7", errorReporter)
        // A second call for order "7" with a later date still leaves one alarm and one recorded
        // id, so it replaces the first rather than adding to it.
        TicketUtils.setDownloadAlarm(app, "2031-07-01T19:30:00", "7", errorReporter)
        assertEquals(1, alarms.scheduledAlarms.size)
        assertEquals(setOf("7"), OrdersPrefs.getTicketDownloadAlarms())

        // A different order id adds its own alarm, bringing the count to 2.
        TicketUtils.setDownloadAlarm(app, "2031-06-02T19:30:00", "8", errorReporter)
        assertEquals(2, alarms.scheduledAlarms.size)
        TicketUtils.cancelAllTicketDownloadAlarms(app)
        // A null next alarm means that none remain scheduled.
        assertNull(alarms.peekNextScheduledAlarm())
        assertTrue(OrdersPrefs.getTicketDownloadAlarms().isEmpty())
    }
}
