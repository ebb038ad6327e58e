package com.zalnevan.home

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.zalnevan.core.models.CountryCode
import com.zalnevan.eventswidgetview.R
import com.zalnevan.location.models.LocationPreference
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.LinkActivity
import com.zalnevan.widgets.events.data.network.TopEventsService
import com.zalnevan.widgets.events.view.SquareEventsWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The events widget: the home screen's update reaches the receiver the manifest declares; a widget put on the home
 * screen shows one of the top events the `api` host recommends for the user's place (the stand-in catalog's events
 * with tickets within 300 km of Chicago); a tap on the widget's event comes back to it as a broadcast and opens the
 * event's link in the app.
 */
@RunWith(HostRunner::class)
class EventsWidgetTest {

    @Test
    fun theWidgetShowsATopEventAndATapOpensIt() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val app = RuntimeEnvironment.getApplication()
            assertTrue(shadowOf(app).getReceiversForIntent(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)).isNotEmpty())

            LocationPreferenceManager.setLocationPreference(LocationPreference().apply {
                latLng = LatLng(41.8781, -87.6298)
                countryCode = CountryCode.US
                cityName = "Chicago"
            })
            LocationPreferenceManager.setAllLocationsEnabled(false)
            val widgets = shadowOf(AppWidgetManager.getInstance(app))
            val widget = widgets.createWidget(SquareEventsWidget::class.java, R.layout.square_events_widget)
            val name = { widgets.getViewFor(widget).findViewById<TextView>(R.id.square_widget_event_name)?.text.toString() }
            val onSale = listOf("Boston Owls at Chicago Foxes", "Lake City Comets vs. Chicago Foxes All-Stars", "The Velvet Orchard")
            AppStart.idleUntil { name() in onSale }
            assertTrue(name(), name() in onSale)
            assertEquals("41.8781,-87.6298", server.received("/recommendations/core/v2/events").single().params()["latLong"])

            SquareEventsWidget().onReceive(app, Intent("onClickWidget900201").putExtra("eventId", "900201"))
            val opened = shadowOf(app).nextStartedActivity
            assertEquals("eventsapp://tickets.example?eventId=900201&actionable=false", opened.dataString)
            assertEquals(LinkActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
        }
    }
}

/** The user's place changes after a first widget was put on the home screen: the next widget asks for the new place. */
@RunWith(HostRunner::class)
class EventsWidgetNewPlaceTest {

    @Test
    fun theNextWidgetAsksForTheNewPlace() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
            LocationPreferenceManager.setAllLocationsEnabled(false)
            for ((city, latLng) in listOf("Chicago" to LatLng(41.8781, -87.6298), "Boston" to LatLng(42.3601, -71.0589))) {
                LocationPreferenceManager.setLocationPreference(LocationPreference().apply {
                    this.latLng = latLng
                    countryCode = CountryCode.US
                    cityName = city
                })
                widgets.createWidget(SquareEventsWidget::class.java, R.layout.square_events_widget)
            }
            val asked = { server.received(TopEventsService.PATH).map { it.params()["latLong"] }.toSet() }
            AppStart.idleUntil { asked().size == 2 }
            assertEquals(setOf("41.8781,-87.6298", "42.3601,-71.0589"), asked())
        }
    }
}

/** A top event whose image the server doesn't have: the widget still shows the event. */
@RunWith(HostRunner::class)
class EventsWidgetMissingImageTest {

    @Test
    fun theWidgetShowsAnEventWhoseImageIsMissing() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val event = mapOf("id" to "900101", "name" to "The Velvet Orchard", "imageUrl" to server.url() + "/images/900101.jpg")
            server.route("GET", TopEventsService.PATH) { StandInServer.json(200, mapOf("numFound" to 1, "events" to listOf(event))) }
            val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
            val widget = widgets.createWidget(SquareEventsWidget::class.java, R.layout.square_events_widget)
            val name = { widgets.getViewFor(widget).findViewById<TextView>(R.id.square_widget_event_name)?.text.toString() }
            AppStart.idleUntil { name() == "The Velvet Orchard" }
            assertTrue(server.received("/images/900101.jpg").isNotEmpty())
            assertEquals("The Velvet Orchard", name())
        }
    }
}
