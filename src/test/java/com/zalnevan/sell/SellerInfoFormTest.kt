package com.zalnevan.sell

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.account.signedIn
import com.zalnevan.sell.models.NewListing
import com.zalnevan.sell.views.pibsf.PIBSFActivity
import com.zalnevan.sell.views.pibsf.PIBSFBusinessFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Every view under the root, depth first. */
fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

/**
 * The seller information form (PIBSF), as the listing overview's seller-information step opens it: the seller types
 * first; Business loads the Corporation form's fields; Individual loads that type's form from the stand-in (pibsf/v2/formInfo) and shows its sections and fields.
 * A postal code not of the country's form is refused by the form's own check and nothing is sent; filled in right,
 * the form is sent, kept by the stand-in, and the step's title becomes the seller's name.
 */
@RunWith(HostRunner::class)
class SellerInfoFormTest {

    @Test
    fun sellerTypesThenTheIndividualFormIsFilledAndSent() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("s31")
            val intent = PIBSFActivity.newIntent(RuntimeEnvironment.getApplication(), NewListing("900101"), false, "US", null)
            // Moves the clock past the app's tap interval, so the screen opened next is not
            // dropped for coming too soon after the last one.
            pastTapInterval()
            val activity = Robolectric.buildActivity(PIBSFActivity::class.java, intent).setup().get()

            waitFor { activity.findViewById<View>(R.id.pibsf_individual_option_tile) != null }
            fun tileTitle(id: Int) = activity.findViewById<View>(id).findViewById<TextView>(R.id.tile_title_text_view).text.toString()
            assertEquals("Individual", tileTitle(R.id.pibsf_individual_option_tile))
            assertEquals("Business", tileTitle(R.id.pibsf_business_option_tile))

            // Business: the Corporation form's fields, from the stand-in too
            val business = Robolectric.buildActivity(PIBSFActivity::class.java, intent).setup().get()
            // A separate instance picks Business, so that choice does not change the screen the
            // Individual part drives later.
            waitFor { business.findViewById<View>(R.id.pibsf_business_option_tile) != null }
            pastTapInterval()
            business.findViewById<View>(R.id.pibsf_business_option_tile).performClick()
            fun businessForm() = business.allFragments().filterIsInstance<PIBSFBusinessFragment>().singleOrNull()?.view
            waitFor { businessForm()?.allViews()?.any { it is TextInputLayout } == true }
            val businessHints = businessForm()!!.allViews().filterIsInstance<TextInputLayout>().mapNotNull { it.hint?.toString() }
            assertTrue(businessHints.toString(), businessHints.containsAll(listOf("Company name", "Company registration number",
                "VAT number", "Business email")))
            // last() reads the newest formInfo request, which is the one made by the Business
            // choice just above.
            assertEquals("Corporation", server.received("/bfn/v1.4/AND/international/pibsf/v2/formInfo").last().params()["userType"])

            val form = individualSellerForm(activity)
            // The city hint comes from a contacts string resource, so it is read at run time; it
            // is expected last, after the postal code.
            val city = activity.getString(com.zalnevan.contacts.R.string.contact_field_city)
            val hints = form.allViews().filterIsInstance<TextInputLayout>().mapNotNull { it.hint?.toString() }
            assertEquals(listOf("First name", "Last name", "Date of birth", "Nationality", "Country", "Street address",
                "Postal code", city), hints)
            // Looks for a plain TextView (not an EditText) that reads "Address", which is the
            // section heading rather than an input field.
            assertTrue(form.allViews().any { it is TextView && it !is EditText && it.text.toString() == "Address" })

            // "ABC" is not a valid US postal code, so the form's own check must refuse it before
            // anything is sent.
            fillSellerForm(form, "ABC")
            val ok = form.findViewById<View>(R.id.ok_button)
            assertTrue(ok.isEnabled)
            ok.performClick()
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(AppStart.describe(ShadowDialog.getLatestDialog().window!!.decorView).contains("Enter a valid postal code for US"))
            assertFalse(SellRoutes.FORMS_BY_USER.containsKey("s31"))
            ShadowDialog.getLatestDialog().dismiss()

            form.allViews().filterIsInstance<TextInputLayout>().first { it.hint.toString() == "Postal code" }.editText!!.setText("94105")
            // The second OK tap needs the clock moved past the tap interval again, or the app
            // could drop it.
            pastTapInterval()
            ok.performClick()
            waitFor { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals("Ada Lovelace", shadowOf(activity).resultIntent.getStringExtra(PIBSFActivity.TITLE_INFO_RESULT_PARAM))
            val sent = SellRoutes.FORMS_BY_USER["s31"]!!
            assertEquals("Individual", sent.get("userType").asString)
            // Maps each sent field's name to its value; a field sent without a value maps to null
            // instead of throwing.
            val values = sent.getAsJsonArray("fields").associate { it.asJsonObject.get("name").asString to it.asJsonObject.get("value")?.asString }
            assertEquals("94105", values["postalCode"])
            assertEquals("US", values["nationality"])
        }
    }
}
