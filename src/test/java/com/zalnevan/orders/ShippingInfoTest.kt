package com.zalnevan.orders

import com.zalnevan.account.signedIn
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.mytickets.sell.ShippingInfoFragment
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
 * before it can be saved.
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
            val (activity, details) = openFirstSale { it.findViewById<View>(R.id.shipping_info_button).isShown }
            val shipInfo = details.findViewById<View>(R.id.shipping_info_button)
            assertTrue(shipInfo.isEnabled)
            pastTapInterval()
            shipInfo.performClick()
            waitFor { activity.supportFragmentManager.fragments.any { it is ShippingInfoFragment && it.view != null } }
            val root = activity.supportFragmentManager.fragments.filterIsInstance<ShippingInfoFragment>().single().requireView()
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
        }
    }
}
