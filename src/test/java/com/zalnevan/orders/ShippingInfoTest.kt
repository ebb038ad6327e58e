package com.zalnevan.orders

import com.zalnevan.account.signedIn
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.zalnevan.api.domains.sales.CourierOptionsResp
import com.zalnevan.api.domains.sales.SalesServices
import com.zalnevan.home.HomeNavigationManager
import com.zalnevan.mytickets.sell.ShippingInfoFragment
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.sell.models.Sale
import com.zalnevan.sell.openMySales
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A courier-shipped sale's shipping info (mytickets/sell): the courier options come from the stand-in, the seller
 * picks a courier and types a tracking number, which must match the courier's mask before it can be saved.
 */
@RunWith(HostRunner::class)
class ShippingInfoTest {

    @Test
    fun courierAndTrackingNumberAreCheckedAndSaved() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("s1")
            val activity = openMySales()
            SellRoutes.addCourier(11, "Parcel Co", "\\d{4}")
            SellRoutes.addCourier(12, "Box Post", "[A-Z]{2}\\d{3}")
            SellRoutes.sell("7002").buyerAddress.putAll(mapOf("firstName" to "Ann", "lastName" to "Lee",
                "addressLine1" to "1 Main St", "city" to "Springfield", "zipOrPostalCode" to "12345", "country" to "US"))
            var options: CourierOptionsResp? = null
            SalesServices.getCourierOptions(this, "7002", object : SHApiResponseListener<CourierOptionsResp>() {
                override fun onSuccess(response: CourierOptionsResp?) {
                    options = response
                }
            })
            waitFor { options != null }
            val sale = Gson().fromJson("""{"saleId":"7002","fulfillmentMethodId":"15"}""", Sale::class.java)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the screen's tap interval
            // as the sale's details open it
            HomeNavigationManager.openContent(activity, ShippingInfoFragment.newInstance(sale, options!!.buyerShippingAddress, options!!.accounts))
            waitFor { activity.supportFragmentManager.fragments.any { it is ShippingInfoFragment && it.view != null } }
            val root = activity.supportFragmentManager.fragments.filterIsInstance<ShippingInfoFragment>().single().requireView()
            assertEquals("Ann Lee", root.findViewById<TextView>(R.id.name).text.toString())
            val save = root.findViewById<Button>(R.id.save_button)
            assertFalse(save.isEnabled) // no courier yet

            root.findViewById<EditText>(R.id.delivery_service_edit_text).performClick()
            waitFor { activity.supportFragmentManager.findFragmentByTag("courierPicker") != null }
            val picker = (activity.supportFragmentManager.findFragmentByTag("courierPicker") as DialogFragment).dialog as AlertDialog
            val list = picker.listView
            assertEquals("Box Post", list.adapter.getItem(0)) // by name
            list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
            waitFor { root.findViewById<EditText>(R.id.delivery_service_edit_text).text.toString() == "Parcel Co" }
            assertTrue(save.isEnabled)

            val tracking = root.findViewById<EditText>(R.id.tracking_edit_text)
            val trackingLayout = root.findViewById<TextInputLayout>(R.id.tracking_text_input)
            tracking.setText("12345")
            assertNotNull(trackingLayout.error)
            assertFalse(save.isEnabled)
            tracking.setText("1234")
            assertNull(trackingLayout.error)
            save.performClick()
            waitFor { SellRoutes.SALES["7002"]!!.trackingNumber != null }
            assertEquals(11L, SellRoutes.SALES["7002"]!!.courierAccountId)
            assertEquals("1234", SellRoutes.SALES["7002"]!!.trackingNumber)
        }
    }
}
