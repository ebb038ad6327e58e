package com.zalnevan.checkout

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.zalnevan.checkout.discounts.DiscountDetailActivity
import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.utils.DiscountUtils
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.math.BigDecimal

/**
 * A gift code's detail page (opened from the discount list): its remaining and original value, its rules text and
 * extra terms; and the rules the discount list applies when a listing's buyer-pays eligibility is known.
 */
@RunWith(HostRunner::class)
class DiscountDetailTest {

    private fun discount(id: String, type: Int, value: String, remaining: String, terms: String? = null) =
        Discount(id, "CODE$id", "group", "Gift card $id", AmountCurrency(BigDecimal(value), "USD"),
            AmountCurrency(BigDecimal(remaining), "USD"), false, null, type, terms)

    @Test
    fun theDetailPageShowsTheCodesValuesRulesAndTerms() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = DiscountDetailActivity.newIntent(host, discount("1", 1, "50", "20", "Valid on concerts only"))
        val activity = Robolectric.buildActivity(DiscountDetailActivity::class.java, intent).setup().get()

        assertEquals("Gift card 1", activity.findViewById<TextView>(R.id.detailTitle).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.currentValue).text.toString().contains("20"))
        assertTrue(activity.findViewById<TextView>(R.id.originalValueField).text.toString().contains("50"))
        assertEquals(activity.getString(R.string.checkout_discount_terms_dollar_discount_with_balance),
            activity.findViewById<TextView>(R.id.rulesText).text.toString())
        assertEquals("Valid on concerts only", activity.findViewById<TextView>(R.id.terms).text.toString())
        // no expiry date: the generic expiry message
        assertEquals(activity.getString(R.string.discounts_giftcard_expiry_message),
            activity.findViewById<TextView>(R.id.expiresValue).text.toString())

        // a percentage code has no original value to show
        val percent = Robolectric.buildActivity(DiscountDetailActivity::class.java,
            DiscountDetailActivity.newIntent(host, discount("2", 3, "12.5", "12.5"))).setup().get()
        assertEquals("13%", percent.findViewById<TextView>(R.id.currentValue).text.toString())
        assertEquals(View.GONE, percent.findViewById<View>(R.id.originalValueLayout).visibility)
        assertEquals(View.GONE, percent.findViewById<View>(R.id.terms).visibility)

        // codes the listing's buyer-pays does not accept are flagged, by id
        val mine = listOf(discount("1", 1, "50", "20"), discount("3", 2, "10", "10"))
        DiscountUtils.flagInvalidDiscounts(mine, listOf(discount("1", 1, "0", "0")))
        assertTrue(mine[0].valid)
        assertFalse(mine[1].valid)
        assertTrue(DiscountUtils.hasMultiplePreSelected("1,3"))
    }
}
