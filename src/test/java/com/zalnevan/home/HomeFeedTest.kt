package com.zalnevan.home

import com.google.android.gms.maps.model.LatLng
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.search.views.PresetDatesFilterView.PresetOption
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/** The home feed's rule: a feed with no event or performer section shows its empty state. */
@RunWith(HostRunner::class)
class HomeFeedTest {

    @Test
    fun aFeedWhoseSectionsFailIsEmpty() {
        val server = StandInServer.start(0)
        AppStart.pointAt(server)
        server.close()
        // The localization configuration as the app receives it (Firebase's part here): a sports section (bfn host)
        // and the top events (`api` host).
        val configuration = ZalneVanGson.getInstance().fromJson(
            """{"base":{"SHHome":{"categories":["sports","topevents"]}}}""", LocalizationConfigurationV4::class.java)
        LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(configuration) }
        val feed = KoinJavaComponent.get<HomeViewModel>(HomeViewModel::class.java)
        feed.getHomeItems(true, LatLng(30.27, -97.74), 50, DateRange(), PresetOption.ALL_DATES_OPTION)
        AppStart.idleUntil { feed.homeItemStatus.value.let { it != null && it != HomeItemsStatus.Loading } }
        // The back end can't be reached: both sections fail and are dropped, so nothing is shown.
        assertEquals(HomeItemsStatus.Empty, feed.homeItemStatus.value)
    }
}
