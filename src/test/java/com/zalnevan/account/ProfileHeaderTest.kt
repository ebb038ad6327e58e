/*
 * Checks that the profile header's name follows the contacts kept on the server. Before any
 * contact exists, the header text is blank. After two contacts are posted straight to the server,
 * it shows the first one, Maya Chen.
 */
package com.zalnevan.account

import android.widget.TextView
import com.google.gson.JsonObject
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The profile header's name: the signed-in user's default contact, as the contacts services keep it; a user with no
 * contacts yet has none there.
 */
@RunWith(HostRunner::class)
class ProfileHeaderTest {

    /**
     * The profile tab is reopened on each call so the header loads again; the wait only needs
     * non-empty text.
     */
    private fun headerName(): String {
        val menu = openProfileTab().allFragments().filterIsInstance<ProfileFragment>().single()
        val name = menu.requireView().findViewById<TextView>(R.id.user_full_name)
        waitFor { name.text.isNotEmpty() }
        return name.text.toString()
    }

    @Test
    fun theHeaderShowsTheDefaultContactsName() {
        StandInServer.start(0).use { server ->
            AccountRoutes.install(server)
            AccountRoutes.forUser(server, "guid-3")
            AppStart.pointAt(server)
            signedIn("guid-3")
            // With no contacts the text passes the non-empty wait yet trims to "", so it holds
            // only whitespace.
            assertEquals("", headerName().trim())
            for ((first, last) in listOf("Maya" to "Chen", "Ravi" to "Patel")) {
                send(server, "POST", "/user/customers/v1/guid-3/contactsV2/", JsonObject().apply {
                    add("contactV2", contact(first, last, "4 Elm St", "Austin", "US", "73301"))
                })
            }
            // Ravi Patel, posted second, is not the name shown.
            assertEquals("Maya Chen", headerName())
        }
    }
}
