package com.zalnevan.routing

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import androidx.fragment.app.FragmentActivity
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.architecture.ForegroundNotificationDialogFragment
import com.zalnevan.architecture.R
import com.zalnevan.core.PreferenceManager
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.notifications.fcm.SHFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

private fun message(vararg data: Pair<String, String>) =
    RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })

private fun receive(vararg data: Pair<String, String>) {
    Robolectric.buildService(SHFirebaseMessagingService::class.java).create().get().onMessageReceived(message(*data))
    shadowOf(Looper.getMainLooper()).idle()
}

private fun FragmentActivity.shown() =
    supportFragmentManager.fragments.filterIsInstance<ForegroundNotificationDialogFragment>()

/** An app screen in front. */
private fun openHome() = Robolectric.buildActivity(ContentDisplayActivity::class.java).setup().get()
    .also { shadowOf(Looper.getMainLooper()).idle() }

/**
 * A push message arrives while the app is open: the app's parse-message listener shows it on top of the screen, and
 * a tap routes its deep link through LinkActivity to the screen it names.
 */
@RunWith(HostRunner::class)
class PushMessageTest {

    @Test
    fun aMessageShownInTheAppOpensTheScreenItLinksTo() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val home = openHome()
            receive("a" to "Tickets for Event 42 are on sale", "uri" to "zalnevan://zalnevan.ie?eventId=42")

            val view = home.shown().single().requireView()
            assertEquals("Tickets for Event 42 are on sale", view.findViewById<TextView>(R.id.notification_message).text.toString())
            startedScreens()
            view.performClick()
            val link = mutableListOf<Intent>()
            assertEquals(listOf("LinkActivity"), startedScreens(link))
            val event = mutableListOf<Intent>()
            assertEquals(listOf("EventActivity"), openLink(link[0], event))
            assertEquals("42", event[0].getStringExtra("arg_event_id"))
        }
    }
}

/** The link in a message's data wins over its uri; a message without a title, or one the user turned off, shows nothing. */
@RunWith(HostRunner::class)
class PushMessageRulesTest {

    @Test
    fun theMessagesLinkWinsAndOnlyTitledMessagesTheUserAllowsAreShown() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val home = openHome()
            receive("a" to "Venue 5", "uri" to "zalnevan://zalnevan.ie?eventId=42",
                "extra" to """{"deeplink":{"link":"zalnevan://zalnevan.ie?venue_id=5"}}""")
            val pending = home.shown().single().requireArguments().getParcelable<PendingIntent>("notif_intent")!!
            assertEquals("zalnevan://zalnevan.ie?venue_id=5", shadowOf(pending).savedIntent.dataString)

            receive("uri" to "zalnevan://zalnevan.ie?eventId=42")
            val preferences = KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java)
            preferences.setPushNotificationPrefInApp(false)
            preferences.setRemoteConfigStale(false)
            receive("a" to "Hello", SHFirebaseMessagingService.CONFIG_STATE to "1")
            assertEquals(1, home.shown().size)
            // a config message marks the remote config stale whether or not it is shown
            assertTrue(preferences.isRemoteConfigStale())
        }
    }
}
