/*
 * Shows a horizontally scrolling bar of filter and sort chips for an event page, using the state
 * held in an EventViewModel. Construction inflates a fixed layout and finds the filter, currency
 * and sort controls inside it. setViewModel must be called before refresh or
 * onSortOptionsSelected, because the chip builders and both of those methods read the lateinit
 * view model. refresh removes the chips it added last time, asks each builder for a chip that
 * summarizes an active filter, and appends every non-null result with a start margin. setCallbacks
 * connects the three fixed controls to click listeners supplied by the caller.
 */
package com.zalnevan.buy.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.zalnevan.buy.event.ui.EventViewModel
import com.zalnevan.buy.event.views.CurrencyButtonView
import com.zalnevan.buy.event.views.FilterButton
import com.zalnevan.buy.event.views.FilterChipView
import com.zalnevan.buy.event.views.GenericChipView
import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.inventory.ListingSortOption
import com.zalnevan.inventory.ListingUtils
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.ViewUtils

class FilterChipContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {
    private lateinit var container: LinearLayout
    private lateinit var filterButton: FilterButton
    private lateinit var currencyButtonView: CurrencyButtonView
    private lateinit var genericChipView: GenericChipView
    /**
     * Assigned only in setViewModel. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventViewModel: EventViewModel

    init {
        // The layout is inflated with this view as its root. The ids looked up below must
        // therefore exist in that layout, or findViewById returns null for the non-null fields.
        View.inflate(context, R.layout.layout_event_page_filter_sort, this)
        container = findViewById(R.id.filter_chip_container)
        filterButton = findViewById(R.id.event_page_filter)
        currencyButtonView = findViewById(R.id.event_page_currency)
        genericChipView = findViewById(R.id.event_page_sort)
    }

    private fun addRightMarginAndAddView(chipView: FilterChipView) {
        // Each chip wraps its content and gets a 12dp start margin, converted to pixels for the
        // screen density. The chip is then appended after all current children of the container.
        val multiFilterViewLayoutParams: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        multiFilterViewLayoutParams.marginStart = ViewUtils.dipToPixels(context, 12f).toInt()
        chipView.layoutParams = multiFilterViewLayoutParams
        container.addView(chipView)
    }

    private fun buildDeliveryTypeChipView(): FilterChipView? {
        // Groups the entries by delivery ticket type and counts the distinct groups. Example:
        // entries of types A, A and B with one A selected give total 2 and selected 1. That makes
        // the count 1, so a chip is built whose plural title uses the selected count of 1.
        val totalDeliveryGroup = eventViewModel.deliveryFilterData.groupBy { it.deliveryTicketType }.count()
        val selectedDeliveryGroup = eventViewModel.deliveryFilterData.filter { it.isSelected }.groupBy { it.deliveryTicketType }.count()
        val count = totalDeliveryGroup - selectedDeliveryGroup
        if (count > 0) {
            val deliveryChipView = GenericChipView(context)
            // The title is based on the selected group count, not on the difference computed
            // above.
            val title = resources.getQuantityString(R.plurals.filter_ticket_types, selectedDeliveryGroup, selectedDeliveryGroup)
            deliveryChipView.setData(title)
            return deliveryChipView
        }
        return null
    }

    private fun buildFeaturesChipView(): FilterChipView? {
        if (eventViewModel.listingAttributeCategoryList.isNotEmpty()) {
            // A chip appears only when at least one attribute is selected, and its plural text
            // uses that number.
            val selectedTicketsCount = eventViewModel.listingAttributeCategoryList.count { it.isSelected }
            if (selectedTicketsCount > 0) {
                val chipView = GenericChipView(context)
                chipView.setData(resources.getQuantityString(R.plurals.event_page_filter_features_chip, selectedTicketsCount, selectedTicketsCount))
                return chipView
            }
        }
        return null
    }

    private fun buildFeesIncludedChipView(): FilterChipView? {
        if (eventViewModel.allInPrice) {
            val chipView = GenericChipView(context)
            chipView.setData(eventViewModel.getFeesIncludedTitle())
            return chipView
        }
        return null
    }

    private fun buildMinMaxChipView(): FilterChipView? {
        // The default bounds and the chosen bounds are all converted into the selected currency.
        // The defaults are then resolved with the all-in price flag, so the values being compared
        // match the prices being displayed.
        val minDefaultPrice = eventViewModel.convertToSelectedCurrency(eventViewModel.minPrice)?.getPrice(eventViewModel.allInPrice)
        val maxDefaultPrice = eventViewModel.convertToSelectedCurrency(eventViewModel.maxPrice)?.getPrice(eventViewModel.allInPrice)
        val minPrice = eventViewModel.convertToSelectedCurrency(eventViewModel.minPriceSelected)
        val maxPrice = eventViewModel.convertToSelectedCurrency(eventViewModel.maxPriceSelected)
        val currencyCode = eventViewModel.getSelectedCurrencyCode()

        val sb = StringBuilder()
        // The chip appears when either chosen bound is present and differs from its default. A
        // bound that is missing falls back to its default in the label. Example: a chosen minimum
        // with no chosen maximum shows "min - default max".
        if ((minPrice != null && minPrice.compareTo(minDefaultPrice) != 0) || (maxPrice != null && maxPrice.compareTo(maxDefaultPrice) != 0)) {
            sb.append(CurrencyUtils.getNativeFormattedPriceNoDecimals(minPrice ?: minDefaultPrice!!, currencyCode!!)).append(" - ")
            sb.append(CurrencyUtils.getNativeFormattedPriceNoDecimals(maxPrice ?: maxDefaultPrice!!, currencyCode))

            val chipView = GenericChipView(context)
            chipView.setData(sb.toString())
            return chipView
        }
        return null
    }

    private fun buildQuantityChipView(): FilterChipView? {
        // A quantity of 0 means no quantity is chosen, so no chip is built.
        if (eventViewModel.quantitySelected != 0) {
            val chipView = GenericChipView(context)
            chipView.setData(ListingUtils.getTicketQuantityText(context, eventViewModel.quantitySelected, null))
            return chipView
        }
        return null
    }

    private fun setCurrencyInfo() {
        // The currency button is updated only when the view model reports a selected currency
        // code.
        eventViewModel.getSelectedCurrencyCode()?.let { currencyButtonView.setCurrencyInfo(it, eventViewModel.getSelectedCurrencyIcon()) }
    }

    private fun setInitialState() {
        if (eventViewModel.isAdvisoryCurrencyEnable()) {
            currencyButtonView.show()
        } else {
            currencyButtonView.hide()
        }
        // The sort chip always shows the sort option currently stored in the view model.
        genericChipView.setData(eventViewModel.sortOption)
    }

    fun onSortOptionsSelected(listingSortOption: ListingSortOption) {
        genericChipView.setData(listingSortOption)
        eventViewModel.sortOption = listingSortOption
        // The option is stored before fetching, so the new listing request uses the new sort
        // order.
        eventViewModel.fetchFilteredListing(eventViewModel.eventId!!, false)
    }

    fun refresh() {

        // The first four children are the fixed buttons; everything after them is a previously added chip
        if (container.childCount > 4) {
            container.removeViews(4, container.childCount - 4)
        }

        // The order of these calls sets the left-to-right order of the chips after the fixed
        // buttons.
        buildQuantityChipView()?.let { addRightMarginAndAddView(it) }
        buildMinMaxChipView()?.let { addRightMarginAndAddView(it) }
        buildFeesIncludedChipView()?.let { addRightMarginAndAddView(it) }
        buildFeaturesChipView()?.let { addRightMarginAndAddView(it) }
        buildDeliveryTypeChipView()?.let { addRightMarginAndAddView(it) }

        setCurrencyInfo()
    }

    fun setCallbacks(filterButtonListener: View.OnClickListener, sortButtonListener: View.OnClickListener, currencyButtonListener: View.OnClickListener) {
        filterButton.setOnClickListener(filterButtonListener)
        genericChipView.setOnClickListener(sortButtonListener)
        currencyButtonView.setOnClickListener(currencyButtonListener)
    }

    fun setViewModel(eventViewModel: EventViewModel) {
        this.eventViewModel = eventViewModel
        // The view model is assigned first because setInitialState reads it.
        setInitialState()
    }

}
