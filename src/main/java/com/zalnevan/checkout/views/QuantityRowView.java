/*
 * Shows the ticket quantity for an order as text built by ListingUtils, with an edit icon that is
 * visible only when editing is allowed.
 */
package com.zalnevan.checkout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.checkout.R;
import com.zalnevan.inventory.ListingUtils;

public class QuantityRowView extends LinearLayout {
    private final AppCompatTextView mQuantityValue;
    private final View mEditQuantityIcon;

    public QuantityRowView(Context context) {
        this(context,null);
    }

    public QuantityRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuantityRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_quantity_row, this, true);

        mQuantityValue = (AppCompatTextView) findViewById(R.id.quantity_value);
        // Kept as a plain View because only its visibility is changed.
        mEditQuantityIcon = findViewById(R.id.img_edit_quantity);
    }

    /**
     * Safe to call repeatedly: each call replaces the text and resets the icon's visibility.
     */
    public void populateQuantityInfo (int quantity, boolean editingAllowed) {
        mQuantityValue.setText(ListingUtils.getTicketQuantityText(getContext(), quantity, null));
        mEditQuantityIcon.setVisibility(editingAllowed ? VISIBLE : GONE);
    }

}
