package com.zalnevan.account

import com.google.gson.JsonObject
import com.zalnevan.contacts.usecase.GetAllContacts
import com.zalnevan.contacts.usecase.GetAllContactsResult
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/**
 * Contacts (the checkout's contact choice): the user's contacts as the back end keeps them, through the Koin-provided
 * use case; a contact updated and one deleted since are seen as such.
 */
@RunWith(HostRunner::class)
class ContactsTest {

    @Test
    fun theUsersContactsAreReadWithTheirChangesAndWithoutTheDeletedOnes() {
        StandInServer.start(0).use { server ->
            AccountRoutes.install(server)
            AccountRoutes.forUser(server, "guid-8")
            AppStart.pointAt(server)
            signedIn("guid-8")
            val base = "/user/customers/v1/guid-8/contactsV2/"
            val first = send(server, "POST", base, JsonObject().apply {
                add("contactV2", contact("Grace", "Hopper", "1 Navy Yard", "Arlington", "US", "22202"))
            }).getAsJsonObject("contactV2").get("id").asString
            val second = send(server, "POST", base, JsonObject().apply {
                add("contactV2", contact("Alan", "Turing", "2 Bletchley Rd", "Milton Keynes", "GB", "MK3 6EB"))
            }).getAsJsonObject("contactV2").get("id").asString
            send(server, "PUT", base + first, JsonObject().apply {
                add("contactV2", contact("Grace", "Hopper", "9 Harbor St", "Arlington", "US", "22202"))
            })
            send(server, "DELETE", base + "del/" + second)

            val getAllContacts = KoinJavaComponent.get<GetAllContacts>(GetAllContacts::class.java)
            val result = runBlocking { getAllContacts("guid-8") }

            assertTrue(result.toString(), result is GetAllContactsResult.Success)
            val contacts = (result as GetAllContactsResult.Success).contacts
            assertEquals(listOf(first), contacts.map { it.id })
            assertEquals("9 Harbor St", contacts[0].address?.line1)
            assertTrue(contacts[0].isDefaultContact)
            val all = runBlocking { getAllContacts("guid-8", excludeDeleted = false) } as GetAllContactsResult.Success
            assertEquals(2, all.contacts.size)
        }
    }
}
