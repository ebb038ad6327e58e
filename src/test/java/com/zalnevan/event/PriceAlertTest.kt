package com.zalnevan.event

import com.zalnevan.buy.event.di.eventModule
import com.zalnevan.buy.event.domain.GetPriceAlert
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.pricealerts.api.CreatePriceAlertReq
import com.zalnevan.pricealerts.models.PriceAlertZone
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL

/** Price alerts: the alert a user sets for an event is what the event page reads back (through BFN). */
@RunWith(HostRunner::class)
class PriceAlertTest {

    private val guid = "4F2A9C"

    /** The create call goes to the `api` host, which the app can't be pointed at: it is sent as the app sends it. */
    private fun create(server: StandInServer, request: CreatePriceAlertReq): Int {
        val connection = URL(server.url() + "/user/customers/v1/$guid/pricealerts/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(ZalneVanGson.getInstance().toJson(request).toByteArray()) }
        return connection.responseCode
    }

    @Test
    fun theEventPageReadsTheAlertSetForThatEvent() = runBlocking {
        StandInServer.start(0).use { server ->
            EventRoutes.install(server)
            AppStart.pointAt(server)
            loadKoinModules(eventModule) // until the lead joins it to ZalneVanApp's module list
            EventRoutes.forUser(server, guid)
            assertEquals(200, create(server, CreatePriceAlertReq("1001", BigDecimal("80"), "USD", 2, emptyList())))
            assertEquals(200, create(server, CreatePriceAlertReq("2002", BigDecimal("45.5"), "EUR", 1,
                listOf(PriceAlertZone().apply { zoneId = "7" }))))

            val getPriceAlert = KoinJavaComponent.get<GetPriceAlert>(GetPriceAlert::class.java)
            val alert = getPriceAlert("1001", guid)
            assertEquals("1001", alert?.eventId)
            assertEquals(2, alert?.quantity)
            assertEquals(0, BigDecimal("80").compareTo(alert?.maxTicketPrice?.amount))
            assertTrue(alert!!.allZoneInd)
            assertEquals("eventId=1001", server.received("/bfn/v1.4/AND/priceAlerts/$guid")[0].query)

            val zoned = getPriceAlert("2002", guid)
            assertEquals(listOf("7"), zoned?.zones?.map { it.id })
            // an event without an alert, and a server error, both read as no alert
            assertNull(getPriceAlert("3003", guid))
            assertNull(getPriceAlert("1001", "unknown-user"))
        }
    }
}
