package com.zalnevan.home

import android.appwidget.AppWidgetManager
import android.content.Intent
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.LinkActivity
import com.zalnevan.widgets.events.view.SquareEventsWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The events widget: the home screen's update reaches the receiver the manifest declares; a tap on the widget's
 * event comes back to it as a broadcast and opens the event's link in the app. (Its top events come from the `api`
 * host only.)
 */
@RunWith(HostRunner::class)
class EventsWidgetTest {

    @Test
    fun theWidgetTakesUpdatesAndATapOpensItsEvent() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val app = RuntimeEnvironment.getApplication()
            assertTrue(shadowOf(app).getReceiversForIntent(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)).isNotEmpty())
            SquareEventsWidget().onReceive(app, Intent("onClickWidget42").putExtra("eventId", "42"))
            val opened = shadowOf(app).nextStartedActivity
            assertEquals("eventsapp://tickets.example?eventId=42&actionable=false", opened.dataString)
            assertEquals(LinkActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
        }
    }
}
