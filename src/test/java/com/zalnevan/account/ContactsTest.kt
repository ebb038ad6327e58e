package com.zalnevan.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.contacts.ContactsActivity
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.zalnevan.contacts.R as CR

/**
 * Contacts, from the profile's Contact information: a contact added (a zip code cut short at a hyphen, or one not in the app's table, fills in no city;
 * its Save stays off while the city is empty),
 * a second one added, the first edited and the second deleted through the app's own list and form are kept by the
 * stand-in and listed (each screen shows its title and up arrow, which closes the list); checkout's contact choice
 * offers what is left.
 */
@RunWith(HostRunner::class)
class ContactsTest {

    /** The list's rows, laid out at a phone's size. */
    private fun rows(list: Activity): List<View> {
        val root = list.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val recycler = list.findViewById<RecyclerView>(CR.id.contacts_info_recycler_view)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun contactsAddedEditedAndDeletedInTheAppAreListedAndOfferedAtCheckout() {
        StandInServer.start(0).use { server ->
            AccountRoutes.install(server)
            AccountRoutes.forUser(server, "guid-8")
            AppStart.pointAt(server)
            signedIn("guid-8")
            val home = openProfileTab()
            val menu = home.allFragments().filterIsInstance<ProfileFragment>().single()
            menu.requireView().findViewById<ExpandableListView>(R.id.profile_menu_listview).performItemClick(null, 3, 3L)
            val list = openStarted(home)
            // no contacts yet: the list opens the form for the first one
            waitFor { shadowOf(list).peekNextStartedActivity() != null }
            val first = openStarted(list)
            upArrow(first, "Add address")
            // a zip code typed up to a hyphen fills in nothing
            fillContactForm(first, "US", mapOf(CR.id.address_postal_code to "9810-"), null)
            assertEquals("", first.findViewById<View>(CR.id.address_city).findViewById<EditText>(CR.id.address_field_edit_full).text.toString())
            // nor does one the app's zip table lacks, though a listed zip holds its digits
            fillContactForm(first, "US", mapOf(CR.id.address_postal_code to "08101"), null)
            assertEquals("", first.findViewById<View>(CR.id.address_city).findViewById<EditText>(CR.id.address_field_edit_full).text.toString())
            fillContactForm(first, "US", usContact("Grace", "Hopper", "1 Navy Yard", "", "10001", "3125550187"), "NY")
            // the zip code fills in its city; emptied again, the city keeps Save off
            assertEquals("New York", first.findViewById<View>(CR.id.address_city).findViewById<EditText>(CR.id.address_field_edit_full).text.toString())
            fillContactForm(first, "US", mapOf(CR.id.address_city to ""), null)
            assertFalse(first.findViewById<View>(CR.id.address_done_button).isEnabled)
            fillContactForm(first, "US", mapOf(CR.id.address_city to "New York"), null)
            saveContactForm(list, first)
            list.findViewById<View>(CR.id.add_contact_button).performClick()
            val second = openStarted(list)
            fillContactForm(second, "US", usContact("Alan", "Turing", "2 Bletchley Rd", "Albany", "12207", "5185550142"), "NY")
            saveContactForm(list, second)
            waitFor { rows(list).size == 2 }
            assertEquals(listOf("Grace Hopper", "Alan Turing"), rows(list).map { it.text(CR.id.name_text_view) })

            // edit the first: its stored number comes back whole, its state stays picked, and a new street and phone go out
            rows(list)[0].findViewById<View>(CR.id.edit_button).performClick()
            val edit = openStarted(list)
            layOut(edit)
            upArrow(edit, "Edit address")
            val phone = edit.findViewById<View>(CR.id.address_phone_number).findViewById<EditText>(CR.id.address_field_edit_postfix)
            assertEquals("3125550187", phone.text.toString())
            fillContactForm(edit, "US", mapOf(CR.id.address_street_1 to "9 Harbor St", CR.id.address_phone_number to "3125550199"), null)
            saveContactForm(list, edit)
            rows(list)[1].findViewById<View>(CR.id.delete_button).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(com.zalnevan.uikit.R.id.sh_alert_positive).performClick()
            waitFor { rows(list).size == 1 && rows(list)[0].text(CR.id.address_text_view).startsWith("9 Harbor St") }
            assertEquals(listOf("Grace Hopper"), rows(list).map { it.text(CR.id.name_text_view) })
            val kept = AccountRoutes.liveContacts("guid-8").single()
            assertEquals("9 Harbor St", kept.getAsJsonObject("address").get("line1").asString)
            assertEquals("1", kept.get("phoneCallingCode").asString)
            assertEquals("3125550199", kept.get("phoneNumber").asString)
            assertEquals("NY", kept.getAsJsonObject("address").get("state").asString)
            upArrow(list, "My addresses").performClick()
            assertTrue(list.isFinishing)

            // checkout's contact choice (as the checkout page opens it for a billing address) offers it
            val intent = ContactsActivity.newIntent(RuntimeEnvironment.getApplication(), ContactsActivity.ContactsFlow.CHECKOUT, true, true, true)
            val choice = Robolectric.buildActivity(ContactsActivity::class.java, intent).setup().get()
            waitFor { rows(choice).isNotEmpty() }
            rows(choice)[0].findViewById<View>(CR.id.select_button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(Activity.RESULT_OK, shadowOf(choice).resultCode)
            val chosen = shadowOf(choice).resultIntent.getSerializableExtra(ContactsActivity.RESULT_PARAM_CONTACT) as CustomerContact
            assertEquals("Hopper", chosen.name.lastName)
        }
    }
}
