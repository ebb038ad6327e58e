/*
 * Shows the details of one discount. newIntent puts a Discount into an Intent extra, onCreate
 * reads it back into the discount field, and populateInfo fills the lazily looked-up views from
 * it. Each view is either filled or hidden, depending on what DiscountUtils returns and on the
 * discount type. populateInfo has to run after setContentView and after discount is assigned,
 * because the lazy lookups need the inflated layout and the lateinit field needs its value.
 */
package com.zalnevan.checkout.discounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.checkout.R
import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.utils.DiscountUtils

public class DiscountDetailActivity : ZalneVanActivity() {

    private val currentValue: TextView by lazy { findViewById<TextView>(R.id.currentValue) }
    private val detailTitle: TextView by lazy { findViewById<TextView>(R.id.detailTitle) }
    private val originalValueField: TextView by lazy { findViewById<TextView>(R.id.originalValueField) }
    private val rulesText: TextView by lazy { findViewById<TextView>(R.id.rulesText) }
    private val expiresValue: TextView by lazy { findViewById<TextView>(R.id.expiresValue) }
    private val terms: TextView by lazy { findViewById<TextView>(R.id.terms) }
    private val originalValueLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.originalValueLayout) }

    /**
     * It is assigned only in onCreate, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var discount: Discount //  We need this discount for the whole activity

    public companion object {

        private const val DISCOUNT = "discount"

        /**
         * The extra is stored under the same DISCOUNT key that onCreate reads with
         * getSerializableExtra.
         */
        public fun newIntent(activity: Activity, discount: Discount): Intent {
            val intent = Intent(activity, DiscountDetailActivity::class.java)
            intent.putExtra(DISCOUNT, discount)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.checkout_discount_detail)
        setupToolbar(R.string.checkout_discounts_title_gift_codes)
        // The cast throws if the extra is missing or is not a Discount, so this screen relies on
        // being started through newIntent.
        discount = intent.getSerializableExtra(DISCOUNT) as Discount

        populateInfo()
    }

    private fun populateInfo() {
        //  current value
        val valueStr = DiscountUtils.getValueStr(discount, false)
        // A null string hides the current value view instead of showing empty text.
        if (valueStr != null) {
            currentValue.visibility = View.VISIBLE
            currentValue.text = valueStr
        } else {
            currentValue.visibility = View.GONE
        }

        //  detail title
        detailTitle.text = discount.description

        //  expires
        val expiresText = DiscountUtils.getExpiresText(discount)
        // Both null and empty expiry text fall back to the fixed expiry message.
        if (expiresText.isNullOrEmpty()) {
            expiresValue.text = getString(R.string.discounts_giftcard_expiry_message) //  Fallback message
        } else {
            expiresValue.text = expiresText
        }

        //  original value
        // The Original Value is not relevant to Percentage discount types
        // Hide the Original Value relative layout for percentage type
        when (discount.type) {
            DiscountType.SINGLE_ORDER_PERCENTAGE,
            DiscountType.MULTIPLE_ORDER_PERCENTAGE -> originalValueLayout.visibility = View.GONE
            else -> {
                // Other types can still hide the original value when this check, with true as its
                // flag, reports a dynamic percentage value.
                if (DiscountUtils.isPercentageDynamicValue(discount, true)) {
                    originalValueLayout.visibility = View.GONE
                } else {
                    val originalValueStr = DiscountUtils.getValueStr(discount, true)
                    if (originalValueStr != null) {
                        originalValueLayout.visibility = View.VISIBLE
                        originalValueField.text = originalValueStr
                    } else {
                        originalValueLayout.visibility = View.GONE
                    }
                }
            }
        }

        //  rules
        rulesText.text = discount.type.getTerms(this)

        //  extra terms
        if (discount.terms.isNullOrBlank()) {
            // Null or blank terms hide the view. Otherwise the text is set and the view keeps the
            // visibility the layout gives it.
            terms.visibility = View.GONE
        } else {
            terms.text = discount.terms
        }

    }

}
