package com.zalnevan.account

import com.zalnevan.myaddresses.view.MyAddressesActivity
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** My Addresses: the signed-in user's addresses, as the back end keeps them, without the deleted ones. */
@RunWith(HostRunner::class)
class MyAddressesTest {

    @Test
    fun listsTheUsersAddressesButNotTheDeletedOnes() {
        StandInServer.start(0).use { server ->
            AccountRoutes.install(server)
            AccountRoutes.forUser(server, "guid-5")
            AppStart.pointAt(server)
            signedIn("guid-5")
            val base = "/user/customers/v1/guid-5/contactsV2/"
            send(server, "POST", base, com.google.gson.JsonObject().apply {
                add("contactV2", contact("Ada", "Lovelace", "12 Analytical Row", "London", "GB", "N1 9GU"))
            })
            val gone = send(server, "POST", base, com.google.gson.JsonObject().apply {
                add("contactV2", contact("Old", "Address", "1 Former St", "Austin", "US", "73301"))
            }).getAsJsonObject("contactV2").get("id").asString
            send(server, "DELETE", base + "del/" + gone)

            val activity = Robolectric.buildActivity(MyAddressesActivity::class.java).setup().get()
            val root = activity.window.decorView
            // The lazy list places the rows that came in at the window's next layout pass: the test runs one, at a
            // phone's size, each turn.
            val phone = { size: Int -> android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY) }
            waitFor {
                root.measure(phone(1080), phone(1920)); root.layout(0, 0, 1080, 1920)
                composeTexts(root).any { it.contains("Lovelace") }
            }

            val texts = composeTexts(root)
            assertTrue(texts.toString(), texts.any { it.contains("Ada Lovelace") })
            assertTrue(texts.toString(), texts.any { it.contains("12 Analytical Row") })
            assertFalse(texts.toString(), texts.any { it.contains("Former St") })
            assertTrue(server.received("/user/customers/v1/guid-5/contactsV2").isNotEmpty())
        }
    }
}
