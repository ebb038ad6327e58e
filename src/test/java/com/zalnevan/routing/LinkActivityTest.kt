package com.zalnevan.routing

import android.net.Uri
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.LinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** A link opened from outside the app: LinkActivity resolves it and the TrafficRouter routes its deep link. */
@RunWith(HostRunner::class)
class LinkActivityTest {

    @Test
    fun linksOpenedFromOutsideAreRoutedByTheDeepLinkTheyCarry() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val routers = Routers()
            val app = RuntimeEnvironment.getApplication()
            val link = "https://www.zalnevan.ie/event/42?utm_source=mail"
            val dynamic = Uri.parse("https://zalnevan.page.link/").buildUpon()
                .appendQueryParameter("link", link).appendQueryParameter("apn", "com.zalnevan.zalnevan").build()

            assertTrue(routers.open(LinkActivity.newIntent(app, dynamic)).isFinishing)
            // a short dynamic link needs the Dynamic Links server: it is routed as it came
            routers.open(LinkActivity.newIntent(app, Uri.parse("https://zalnevan.page.link/abc")))
            routers.open(LinkActivity.newIntent(app, Uri.parse("zalnevan://zalnevan.ie?eventId=7")))

            assertEquals(listOf(link, "https://zalnevan.page.link/abc", "zalnevan://zalnevan.ie?eventId=7"),
                routers.opened.map { it.toString() })
        }
    }
}
