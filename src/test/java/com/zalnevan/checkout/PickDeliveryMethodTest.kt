/*
 * One Robolectric test of the delivery picker. Two fulfillment windows are parsed from JSON and
 * passed in with the first marked as selected. The test then reads the adapter's rows directly,
 * taps the second row, and reads the result the activity set before finishing.
 */
package com.zalnevan.checkout

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.gson.reflect.TypeToken
import com.zalnevan.checkout.delivery.PickDeliveryMethodActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.inventory.models.FulfillmentWindow
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The delivery method picker the checkout's delivery row opens: it lists the listing's fulfillment windows, marks
 * the one selected, and a tap returns the window picked.
 */
@RunWith(HostRunner::class)
class PickDeliveryMethodTest {

    /**
     * The anonymous TypeToken keeps the generic List<FulfillmentWindow> type, so Gson builds
     * FulfillmentWindow elements rather than plain maps.
     */
    private val windows: List<FulfillmentWindow> = ZalneVanGson.getInstance().fromJson(
        """[{"deliveryMethodDisplayName":"Mobile transfer","endTime":"2027-03-01T19:00:00Z","deliveryMethod":{"id":"11","name":"Mobile","shortInstruction":"Sent to your phone"}},
            {"deliveryMethodDisplayName":"UPS","endTime":"2027-02-25T12:00:00Z","deliveryMethod":{"id":"22","name":"UPS","shortInstruction":"Shipped by UPS"}}]""",
        object : TypeToken<List<FulfillmentWindow>>() {}.type)

    @Test
    fun theWindowTappedIsReturnedToTheCheckout() {
        // windows[0], the mobile transfer, is passed as the current selection.
        val intent = PickDeliveryMethodActivity.newIntent(RuntimeEnvironment.getApplication(), windows, windows[0])
        val activity = Robolectric.buildActivity(PickDeliveryMethodActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.delivery_list)
        // Runs the tasks queued on the main looper before the adapter is read, so its count
        // reflects everything the activity posted.
        ShadowLooper.idleMainLooper()
        assertEquals(2, list.adapter.count)
        // A null convertView makes the adapter create fresh rows; they are not attached to the
        // ListView, but their fields can still be read.
        val first = list.adapter.getView(0, null, list)
        val second = list.adapter.getView(1, null, list)
        assertEquals("Mobile transfer", first.findViewById<TextView>(R.id.name).text.toString())
        // The second row's date field shows the method's shortInstruction, not the window's
        // endTime.
        assertEquals("Shipped by UPS", second.findViewById<TextView>(R.id.estimated_delivery_date).text.toString())
        // only the selected window's method is checked
        assertEquals(android.view.View.VISIBLE, first.findViewById<android.view.View>(R.id.delivery_checkmark).visibility)
        // The unchecked mark is INVISIBLE rather than GONE, so it still takes its space in the
        // row.
        assertEquals(android.view.View.INVISIBLE, second.findViewById<android.view.View>(R.id.delivery_checkmark).visibility)

        // performItemClick calls the list's item click listener with position 1, the UPS window,
        // and id 1.
        list.performItemClick(second, 1, 1)
        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The window comes back as a Serializable extra; its method id "22" shows that the tapped
        // window was returned, not the preselected one.
        val picked = result.resultIntent.getSerializableExtra(PickDeliveryMethodActivity.RESULT_PARAM_FULFILLMENT) as FulfillmentWindow
        assertEquals("22", picked.deliveryMethod.id)
    }
}
