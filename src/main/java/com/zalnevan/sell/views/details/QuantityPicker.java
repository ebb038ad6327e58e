/*
 * A custom view that shows a row of numbered options from 1 to N, lets the user pick one, and
 * reports that choice as a quantity. init inflates the container, reads the quantityPickerNumber
 * attribute (default 12), and builds one child view per number. A tap restyles the children so
 * only the tapped one looks selected, then notifies the single listener with the child's index
 * plus one. selectOptionViewAt and deselectOptionViewAt are public, so callers can set the
 * highlight without triggering the listener.
 */
package com.zalnevan.sell.views.details;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zalnevan.sell.R;

public class QuantityPicker extends FrameLayout {

    /**
     * Single callback that reports a quantity, not a child index.
     */
    public interface OnItemSelectedListener {

        /**
         * This method will be invoked when an item in the QuantityPicker is selected.
         *
         * @param quantity    - The selected quantity (index + 1)
         */
        void onItemSelected(int quantity);
    }

    /**
     * Option count used when the XML attribute is not given.
     */
    private final static int defaultQuantityPickerNumber = 12;
    private int mQuantityPickerNumber;
    private LinearLayout mQuantitiesLinearLayout;
    private OnItemSelectedListener mListener;

    public QuantityPicker(@NonNull Context context) {
        super(context);
        // No attribute set is passed here, so no XML attributes apply.
        init(null);
    }

    public QuantityPicker(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public QuantityPicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QuantityPicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.quantity_picker, this);

        mQuantitiesLinearLayout = findViewById(R.id.quantities_linear_layout);

        // The TypedArray is recycled in finally, even if building the options throws.
        final TypedArray styleAttrs = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.QuantityPicker, 0, 0);
        try {
            // setupView needs the count, so it runs once per construction, after the count is
            // read.
            mQuantityPickerNumber = styleAttrs.getInteger(R.styleable.QuantityPicker_quantityPickerNumber, defaultQuantityPickerNumber);
            setupView();
        } finally {
            styleAttrs.recycle();
        }
    }

    private void setupView() {
        // Child i shows the label i+1, so with the default of 12 the labels run "1" to "12" in
        // layout order.
        for (int i = 0; i < mQuantityPickerNumber; i++) {
            View quantityOptionView = LayoutInflater.from(getContext()).inflate(R.layout.quantity_picker_item, mQuantitiesLinearLayout, false);
            TextView quantityTextView = (AppCompatTextView) quantityOptionView.findViewById(R.id.quantity_picker_item_text_view);
            quantityTextView.setText(String.valueOf(i+1));
            quantityOptionView.setOnClickListener(view -> {
                // The position is looked up at click time, which assumes the container holds only
                // these option children, in order.
                int selectedIndex = mQuantitiesLinearLayout.indexOfChild(view);
                int optionCount = mQuantitiesLinearLayout.getChildCount();
                for (int j = 0; j < optionCount; j++) {
                    if (j != selectedIndex) {
                        deselectOptionViewAt(j);
                    } else {
                        selectOptionViewAt(selectedIndex);
                    }
                }
                if (mListener != null) {
                    // Tapping the third option (index 2) reports 3. It is reported again even if
                    // that option was already selected.
                    mListener.onItemSelected(selectedIndex + 1);
                }
            });
            mQuantitiesLinearLayout.addView(quantityOptionView);
        }
    }

    /**
     * Adds a listener for selecting options in the QuantityPicker View
     * @param l The listener
     */
    public void addOnItemSelectedListener(OnItemSelectedListener l) {
        // Keeps a single listener and replaces any earlier one. Passing null stops notifications.
        mListener = l;
    }

    /**
     * Ignored before init or when the index is out of range, because getChildAt returns null in
     * that case.
     */
    public void deselectOptionViewAt(int index) {
        if (mQuantitiesLinearLayout == null
                || mQuantitiesLinearLayout.getChildAt(index) == null) {
            return;
        }

        TextView optionTextView = mQuantitiesLinearLayout.getChildAt(index).findViewById(R.id.quantity_picker_item_text_view);
        if (optionTextView != null) {
            optionTextView.setTextColor(ContextCompat.getColor(getContext(), com.zalnevan.uikit.R.color.uikit_grey5));
            optionTextView.setBackgroundResource(R.drawable.quantity_picker_background);
        }
    }

    /**
     * Neither clears the other options nor notifies the listener. Callers must deselect the others
     * themselves to keep a single highlight.
     */
    public void selectOptionViewAt(int index) {
        if (mQuantitiesLinearLayout == null
                || mQuantitiesLinearLayout.getChildAt(index) == null) {
            return;
        }

        TextView optionTextView = mQuantitiesLinearLayout.getChildAt(index).findViewById(R.id.quantity_picker_item_text_view);

        if (optionTextView != null) {
            optionTextView.setTextColor(Color.WHITE);
            optionTextView.setBackgroundResource(R.drawable.quantity_picker_selected_background);
        }
    }
}
