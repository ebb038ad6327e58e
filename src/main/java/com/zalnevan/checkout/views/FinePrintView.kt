/*
 * Renders the checkout fine print as a single LinearLayout with three sections: seller or trader
 * information, a list of seat disclosure rows, and an optional event restrictions block. All three
 * are inflated from one layout. Callers fill the sections through setSellerInfo and setData or
 * populateInfo, and hide them through hideSellerInfo or reset. populateInfo only appends
 * disclosure rows, so reset has to run before repopulating, or rows from an earlier call stay in
 * the list. isVisible reports whether any of the three sections is still shown.
 */
package com.zalnevan.checkout.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.architecture.util.SpanUtils
import com.zalnevan.checkout.R
import com.zalnevan.checkout.models.BusinessSellerInfo
import com.zalnevan.core.models.BuyerMessage
import com.zalnevan.core.util.EventUtils
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes
import com.zalnevan.inventory.models.SeatFeatureCategoryType

class FinePrintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * The child lookups are lazy, so findViewById runs on first use, after init has inflated the
     * layout. A plain initializer would run in declaration order, before the inflate, and find
     * nothing.
     */
    private val mSeatDisclosuresContainer by lazy {
        findViewById<LinearLayout>(R.id.layout_seat_disclosures_container)
    }

    private val mSellerInfoHeader by lazy {
        findViewById<TextView>(R.id.seller_info_header)
    }

    private val mSellerInfo by lazy {
        findViewById<TextView>(R.id.seller_info)
    }

    private val mSellerInfoSection by lazy {
        findViewById<ViewGroup>(R.id.seller_info_section)
    }

    private val mEventRestrictions by lazy {
        findViewById<TextView>(R.id.event_restrictions)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_fine_print, this, true)
    }

    /**
     * Shows the seller section with the company name. The header switches between trader and
     * seller wording by the same flag the String overload uses.
     */
    fun setSellerInfo(sellerInfo: BusinessSellerInfo, showSellerInfoAsTrader: Boolean) {
        mSellerInfoSection.visibility = View.VISIBLE
        if (showSellerInfoAsTrader) {
            mSellerInfoHeader.setText(R.string.checkout_listing_legal_trader_information_fine_print)
        } else {
            mSellerInfoHeader.setText(R.string.checkout_listing_legal_seller_information_fine_print)
        }
        mSellerInfo.text = sellerInfo.companyName

    }

    /**
     * Does the same as the overload above, but takes the seller name directly instead of reading
     * it from a model.
     */
    fun setSellerInfo(proSellerName: String, showSellerInfoAsTrader: Boolean) {
        mSellerInfoSection.visibility = View.VISIBLE
        if (showSellerInfoAsTrader) {
            mSellerInfoHeader.setText(R.string.checkout_listing_legal_trader_information_fine_print)
        } else {
            mSellerInfoHeader.setText(R.string.checkout_listing_legal_seller_information_fine_print)
        }
        mSellerInfo.text = proSellerName
    }

    /**
     * A null string leaves the block untouched, so it keeps whatever visibility it had. Non-null
     * HTML is parsed into spans without underlines, and LinkMovementMethod makes its links
     * tappable.
     */
    private fun setEventRestrictions(restrictions: String?) {
        if (restrictions != null) {
            mEventRestrictions.setText(SpanUtils.fromHtmlNoUnderlines(context, restrictions),)
            mEventRestrictions.movementMethod = LinkMovementMethod.getInstance()
            mEventRestrictions.visibility = View.VISIBLE
        }
    }

    fun hideSellerInfo() {
        mSellerInfoSection.visibility = View.GONE
    }

    /**
     * Returns true when at least one of the three sections is not GONE. A section set to INVISIBLE
     * still counts as shown.
     */
    fun isVisible(): Boolean {
        return mSellerInfoSection.visibility != View.GONE || mEventRestrictions.visibility != View.GONE || mSeatDisclosuresContainer.visibility != View.GONE
    }

    /**
     * Each attribute that seatDisclosureAttrs can name becomes one row with the generic icon, and
     * attributes whose name resolves to null are skipped. For example, three attributes where the
     * second has no displayable name give two rows. Restrictions are taken from buyerMessages only
     * when showRestrictions is true.
     */
    fun populateInfo(buyerMessages: List<BuyerMessage>, listingAttributeList: List<String>,
                     seatDisclosureAttrs: DynamicSeatTraitAttributes, showRestrictions: Boolean) {

        val inflator = LayoutInflater.from(context)
        for (attribute in listingAttributeList) {
            val displayableDisclosureName = seatDisclosureAttrs.getDisplayableDisclosureName(attribute)
            if (displayableDisclosureName != null) {
                val seatFeatureItem = inflator.inflate(R.layout.item_seat_feature, null, false)
                (seatFeatureItem.findViewById<View>(R.id.seat_feature_icon) as ImageView).setImageResource(SeatFeatureCategoryType.GENERIC.iconId)
                (seatFeatureItem.findViewById<View>(R.id.seat_feature_description) as TextView).text = displayableDisclosureName
                mSeatDisclosuresContainer.addView(seatFeatureItem)
            }
        }
        // Visibility follows the child count, which includes rows left over from earlier calls.
        // With an empty list and a cleared container, the section becomes GONE.
        if (mSeatDisclosuresContainer.childCount > 0) {
            mSeatDisclosuresContainer.visibility = View.VISIBLE
        } else {
            mSeatDisclosuresContainer.visibility = View.GONE
        }
        if (showRestrictions) {
            setEventRestrictions(EventUtils.getRestrictions(buyerMessages))
        }
    }

    /**
     * Hides every section and drops all disclosure rows, restoring the empty state that
     * populateInfo expects before it appends.
     */
    fun reset() {
        mSellerInfoSection.visibility = View.GONE
        mEventRestrictions.visibility = View.GONE
        mSeatDisclosuresContainer.removeAllViews()
        mSeatDisclosuresContainer.visibility = View.GONE
    }

    /**
     * Passes the UI model's four fields into populateInfo. Seller info is not set here.
     */
    fun setData(finePrintUIModel: FinePrintUIModel) {
        populateInfo(finePrintUIModel.buyerMessages, finePrintUIModel.listingAttributeList, finePrintUIModel.seatDisclosureAttrs, finePrintUIModel.showRestrictions)
    }
}
