package com.zalnevan.routing

import com.braze.Braze
import com.braze.enums.CardKey
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.models.cards.BannerImageCard
import com.zalnevan.core.localization.models.SHHome.SHHomeJumbotronItem
import com.zalnevan.home.HomeItem
import com.zalnevan.home.usecase.GetJumbotron
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment

private fun card(id: String, extras: String) = BannerImageCard(JSONObject("""{"id":"$id","ca":1,"i":"x",
    "u":"zalnevan://zalnevan.ie?eventId=$id","e":{"src_360":"s","src_414":"m","src_728":"l",$extras}}"""), CardKey.Provider(true))

/**
 * Content cards Braze hands the app become the home feed's jumbotron (GetJumbotron as the home's Koin module builds it,
 * on the app's BrazeService): the home page's cards of this store, the highest priority first, each with its link.
 * The feed itself can't show them here: its next page comes from the `api` host only, and that failure leaves the
 * feed in its error state, to which the jumbotron is not added.
 */
@RunWith(HostRunner::class)
class ContentCardTest {

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun contentCardsBecomeTheHomeJumbotron() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val getJumbotron = KoinJavaComponent.get<GetJumbotron>(GetJumbotron::class.java)
            var shown: Result<HomeItem>? = null
            GlobalScope.launch(Dispatchers.IO) { shown = getJumbotron().first { it.isSuccess } }
            // Braze's part: its server's update is published to the app's subscribers as Braze publishes it
            val messenger = Braze::class.java.getMethod("getExternalIEventMessenger\$android_sdk_base_release")
                .invoke(Braze.getInstance(RuntimeEnvironment.getApplication()))
            val cards = listOf(card("1", "\"store_locations\":\"home\""), card("2", "\"store_locations\":\"search,home\",\"priority\":\"3\""),
                card("3", "\"store_locations\":\"search\""), card("4", "\"store_locations\":\"home\",\"store_ids\":\"-1\""))
            AppStart.idleUntil {
                Class.forName("bo.app.h2").getMethod("a", Any::class.java, Class::class.java)
                    .invoke(messenger, ContentCardsUpdatedEvent(cards, null, 1, false), ContentCardsUpdatedEvent::class.java)
                shown != null
            }
            // home cards of this store only, the highest priority first
            @Suppress("UNCHECKED_CAST")
            val items = shown!!.getOrThrow().data as List<SHHomeJumbotronItem>
            assertEquals(listOf("2", "1"), items.map { it.id })
            assertEquals("zalnevan://zalnevan.ie?eventId=2", items[0].clickAction)
        }
    }
}
