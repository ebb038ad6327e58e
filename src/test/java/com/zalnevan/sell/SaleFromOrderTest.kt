package com.zalnevan.sell

import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonParser
import com.zalnevan.account.send
import com.zalnevan.account.signedIn
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A sale made when a buyer's order takes a seller's listing: the seller lists two tickets sold in pairs; a buyer's
 * order of one is refused and makes no sale; their order of both is the seller's sale, which shows in the seller's
 * My sales with the event, venue and payout (the price less the 10% sell fee).
 */
@RunWith(HostRunner::class)
class SaleFromOrderTest {

    @Test
    fun aBuyersOrderOfAListingShowsInItsSellersSales() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            OrdersRoutes.install(server)
            PaymentsRoutes.install(server)
            EventRoutes.listings(server)
            CheckoutRoutes.rest(server)
            AppStart.pointAt(server)
            signedIn("s1")
            SellRoutes.seller("s1") // the signed-in seller's sales and listings
            val id = sellListing("900101", "55", "BC-7", "BC-8").first!!.id

            // a buyer, on another device, orders from the event's page: 2 x $55 plus the 15% buy fee
            PaymentsRoutes.openWallet(server, "buyer-9")
            PaymentsRoutes.INSTRUMENTS["buyer-9"]!!.add(JsonParser.parseString("""{"id": "card-9"}""").asJsonObject)
            fun order(quantity: Int, total: String) = send(server, "POST", "/checkout/purchase/v1", JsonParser.parseString(
                """{"userGuid": "buyer-9", "contactGuid": "c-9", "paymentInfo": {"paymentInstrumentGuid": "card-9"},
                "orderItems": [{"listingId": "$id", "quantity": $quantity, "deliveryMethodId": "12"}],
                "totalPrice": {"amount": $total, "currency": "USD"}}""").asJsonObject)
            assertTrue(order(1, "63.25").toString().contains("quantityUnacceptable"))
            assertTrue(SellRoutes.SALES.isEmpty())
            val orderId = order(2, "126.50").get("orderId").asString

            val screen = openMySales()
            val list = screen.findViewById<ListView>(R.id.seller_sales_list)
            waitFor { list.adapter.count > 0 }
            assertEquals(1, list.adapter.count)
            val row = list.adapter.getView(0, null, list)
            assertEquals("The Velvet Orchard", row.findViewById<TextView>(R.id.eventdescription).text.toString())
            assertEquals("Lakeside Arena", row.findViewById<TextView>(R.id.venuedescription).text.toString())
            assertEquals("US\$99.00", row.findViewById<TextView>(R.id.payout_value).text.toString())
            assertEquals(id, SellRoutes.SALES["S$orderId"]!!.listingId)
        }
    }
}
