package com.zalnevan.orders

import com.zalnevan.account.signedIn
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.mytickets.sell.MySalesDetailsFragment
import com.zalnevan.mytickets.sell.ShippingInfoFragment
import com.zalnevan.sell.allFragments
import com.zalnevan.sell.openFirstSale
import com.zalnevan.sell.pastTapInterval
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A courier-shipped sale's shipping info, from its details in My sales: the courier options are the couriers the
 * stand-in ships with, the seller picks a courier and types a tracking number, which must match the courier's mask
 * before it can be saved. Back on the sale's details, the saved courier and tracking number are the sale's.
 */
@RunWith(HostRunner::class)
class ShippingInfoTest {

    @Test
    fun courierAndTrackingNumberAreCheckedAndSaved() {
        StandInServer.start(0).use { server ->
            AppStart.installAll(server) // the server's couriers (stubs/server/couriers.json) come with the sell part
            AppStart.pointAt(server)
            signedIn("s1")
            SellRoutes.sell("7002").of("s1", "900101", "L-1", BigDecimal("50.00")).delivery("Courier", "15").buyerAddress.putAll(
                mapOf("firstName" to "Ann", "lastName" to "Lee", "addressLine1" to "1 Main St", "city" to "Springfield",
                    "zipOrPostalCode" to "12345", "country" to "US"))
            // the sale's details in My sales offer its shipping info
            val (activity, details) = openFirstSale { it.findViewById<View>(R.id.shipping_info_button).hasOnClickListeners() }
            val shipInfo = details.findViewById<Button>(R.id.shipping_info_button)
            assertTrue(shipInfo.isShown && shipInfo.isEnabled)
            assertEquals("Add shipping info", shipInfo.text.toString())
            val root = openShippingInfo(activity, shipInfo)
            assertEquals("Ann Lee", root.findViewById<TextView>(R.id.name).text.toString())
            val save = root.findViewById<Button>(R.id.save_button)
            assertFalse(save.isEnabled) // no courier yet

            pastTapInterval()
            root.findViewById<EditText>(R.id.delivery_service_edit_text).performClick()
            waitFor { activity.supportFragmentManager.findFragmentByTag("courierPicker") != null }
            val picker = (activity.supportFragmentManager.findFragmentByTag("courierPicker") as DialogFragment).dialog as AlertDialog
            val list = picker.listView
            assertEquals(listOf("Box Post", "Parcel Co"), (0 until list.adapter.count).map { list.adapter.getItem(it) }) // by name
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
            assertTrue(save.isEnabled)
            save.performClick()
            waitFor { SellRoutes.SALES["7002"]!!.trackingNumber != null }
            assertEquals(11L, SellRoutes.SALES["7002"]!!.courierAccountId)
            assertEquals("1234", SellRoutes.SALES["7002"]!!.trackingNumber)

            // back on the sale's details, built anew: the confirmation, and the button in its update mode, which opens
            // the shipping info with the saved courier and tracking number
            val detailsView = { activity.allFragments().filterIsInstance<MySalesDetailsFragment>().singleOrNull()?.view }
            waitFor { detailsView()?.findViewById<View>(R.id.shipping_info_button)?.hasOnClickListeners() == true }
            val confirmation = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            assertEquals("Shipping info saved", confirmation?.text?.toString())
            val update = detailsView()!!.findViewById<Button>(R.id.shipping_info_button)
            assertTrue(update.isShown && update.isEnabled)
            assertEquals("View shipping info", update.text.toString())
            val again = openShippingInfo(activity, update)
            assertEquals("Parcel Co", again.findViewById<EditText>(R.id.delivery_service_edit_text).text.toString())
            assertEquals("1234", again.findViewById<EditText>(R.id.tracking_edit_text).text.toString())
            assertTrue(again.findViewById<Button>(R.id.save_button).isEnabled)
        }
    }

    private fun openShippingInfo(activity: FragmentActivity, button: View): View {
        pastTapInterval()
        button.performClick()
        val screen = { activity.supportFragmentManager.fragments.filterIsInstance<ShippingInfoFragment>().singleOrNull()?.view }
        waitFor { screen() != null }
        return screen()!!
    }
}
