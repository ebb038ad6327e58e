package com.zalnevan.routing

import android.app.Application
import android.net.Uri
import com.zalnevan.trafficrouter.AppLinksHelper
import com.zalnevan.trafficrouter.DeepLinkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.zalnevan.standin.HostRunner
import org.robolectric.annotation.Config

/** The rules web links become deep links by (no app start needed). */
@RunWith(HostRunner::class)
@Config(application = Application::class)
class RoutingRulesTest {

    private fun deepLink(link: String) = AppLinksHelper.buildDeepLinkFromAppLink(Uri.parse(link)).toString()

    @Test
    fun webLinksBecomeTheDeepLinksTheyName() {
        // The web link's own query comes first, and the id taken from the path is appended after
        // it, here eventId=42.
        assertEquals("zalnevan://zalnevan.ie?utm_source=mail&eventId=42", deepLink("https://www.zalnevan.ie/event/42?utm_source=mail"))
        assertEquals("zalnevan://zalnevan.ie?lookup=lookup", deepLink("https://www.zalnevan.de/my/orders/lookup"))
        assertEquals(DeepLinkHelper.SELL + "=", deepLink("https://www.zalnevan.fr/sell"))
        // the deep link's own parameter is set again after the link's query, with an empty value
        // a path under "my" that names no screen: the tickets page
        assertEquals(DeepLinkHelper.MY_TICKETS + "=", deepLink("https://www.zalnevan.it/my/anything"))
        // the category wins over the event
        assertEquals("zalnevan://zalnevan.ie?categoryId=5", deepLink("https://zalnevan.es/event/9/category/5"))
    }

    @Test
    fun aLinkWithoutAUsableIdKeepsItsPathUnderTheAppScheme() {
        // A non-numeric id such as abc yields no parameter, so the path and query are copied as
        // they are under the app's scheme and host.
        assertEquals("zalnevan://zalnevan.ie/event/abc?x=1", deepLink("https://www.zalnevan.nl/event/abc?x=1"))
        assertEquals("zalnevan://zalnevan.ie/event", deepLink("https://www.zalnevan.nl/event"))
    }

    @Test
    fun onlyTheAppsOwnHostsAreAppLinks() {
        // Scheme and host match without regard to case, while a host that only ends in the brand
        // name is refused.
        assertTrue(AppLinksHelper.isAppLinkUrl(Uri.parse("HTTPS://WWW.ZALNEVAN.CO.UK/event/1")))
        assertFalse(AppLinksHelper.isAppLinkUrl(Uri.parse("https://notzalnevan.de/event/1")))
        assertFalse(AppLinksHelper.isAppLinkUrl(Uri.parse("zalnevan://zalnevan.ie?home")))
        assertTrue(AppLinksHelper.isAppLinkOrDeepLinkUrl(Uri.parse("zalnevan://zalnevan.ie?home")))
        assertFalse(AppLinksHelper.isAppLinkOrDeepLinkUrl(Uri.parse("mailto:someone@zalnevan.ie")))
    }

    @Test
    fun queryParametersAreReadByTheFirstKeyPresent() {
        // The first key matches without regard to case and counts even when its value is empty, so
        // venueid= yields an empty string ahead of performer_id=3. A missing performerId falls
        // through to 3.
        val uri = Uri.parse("zalnevan://zalnevan.ie?venueid=&performer_id=3")
        assertEquals("", DeepLinkHelper.getQueryParameter(uri, "venueId", "performer_id"))
        assertEquals("3", DeepLinkHelper.getQueryParameter(uri, "performerId", "performer_id"))
        assertNull(DeepLinkHelper.getQueryParameterIgnoringCase(Uri.parse("mailto:a@b.c"), "x"))
    }
}
