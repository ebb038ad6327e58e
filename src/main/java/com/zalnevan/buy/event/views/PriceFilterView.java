/*
 * Stacks two PriceEditText fields vertically, one for the minimum and one for the maximum of a
 * price filter, inflated from a layout. Each public method forwards to one or both fields, minimum
 * first.
 */
package com.zalnevan.buy.event.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnevan.inventory.models.FilterPrice;
import com.zalnevan.zalnevan.R;

import java.math.BigDecimal;

public class PriceFilterView extends LinearLayout {

    private PriceEditText mMinPriceEditText;

    private PriceEditText mMaxPriceEditText;

    private void init() {
        View.inflate(getContext(), R.layout.price_filter_view, this);
        setOrientation(VERTICAL);
        mMinPriceEditText = (PriceEditText) findViewById(R.id.min_price_input);
        mMaxPriceEditText = (PriceEditText) findViewById(R.id.max_price_input);
    }

    public PriceFilterView(Context context) {
        super(context);
        init();
    }

    public PriceFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each field clears its selection and text and calls its own onClear listener.
     */
    public void clearValues() {
        mMinPriceEditText.clear();
        mMaxPriceEditText.clear();
    }

    /**
     * When no maximum was chosen, this yields the max reference price, or null if no range is set.
     */
    public BigDecimal getMaxPrice() {
        return mMaxPriceEditText.getPrice();
    }
    public BigDecimal getMinPrice() {
        return mMinPriceEditText.getPrice();
    }

    public void setMaxPriceEventListener(PriceEditText.PriceEditTextListener listener) {
        mMaxPriceEditText.setPriceEventListener(listener);
    }

    public void setMinPriceEventListener(PriceEditText.PriceEditTextListener listener) {
        mMinPriceEditText.setPriceEventListener(listener);
    }

    /**
     * Must be called before setPriceSelection(BigDecimal, BigDecimal), which formats with each
     * field's reference currency.
     */
    public void setPriceRange(FilterPrice minPrice, FilterPrice maxPrice, boolean allInPrice) {
        mMinPriceEditText.setPriceReference(minPrice, allInPrice);
        mMaxPriceEditText.setPriceReference(maxPrice, allInPrice);
    }

    public void setPriceSelection(FilterPrice minPrice, FilterPrice maxPrice, boolean allInPrice) {
        mMinPriceEditText.setSelectedPrice(minPrice, allInPrice);
        mMaxPriceEditText.setSelectedPrice(maxPrice, allInPrice);
    }

    /**
     * A null bound clears that field's selection but keeps its displayed text.
     */
    public void setPriceSelection(BigDecimal minPrice, BigDecimal maxPrice) {
        mMinPriceEditText.setSelectedPrice(minPrice);
        mMaxPriceEditText.setSelectedPrice(maxPrice);
    }
}
