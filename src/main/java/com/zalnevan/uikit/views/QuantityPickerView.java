/*
 * Horizontally scrolling row of selectable quantity chips. setup copies the given quantities into
 * quantityOptions, optionally prefixed by a 0 entry for an "all" chip. It then rebuilds one
 * inflated chip per entry inside contentScrollView, so an option's array index equals its child
 * index. A tap or setSelection marks one chip selected, clears the others, stores its value in
 * quantitySelected and reports it to the CustomOnClickListener. setup must run before
 * setSelection, which reads quantityOptions.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.uikit.R;
import com.zalnevan.uikit.utils.ExpandCollapseAnimation;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.List;

public class QuantityPickerView extends HorizontalScrollView {

    private static final boolean DEFAULT_INCLUDE_OPTION_ANY = true;
    private static final boolean DEFAULT_SELECT_DEFAULT_ITEM = true;
    /**
     * These sizes are in dp; setDefaults converts them to pixels.
     */
    private static final int DEFAULT_FIRST_ITEM_PADDING_DP = 20;
    private static final int DEFAULT_LAST_ITEM_PADDING_DP = 20;
    private static final int DEFAULT_ITEM_ANY_PADDING_DP = 15;
    private static final int DEFAULT_ITEM_SPACING_DP = 12;
    private static final int DEFAULT_ITEM_BACKGROUND_RES = R.drawable.selector_bg_filter_oval;
    private static final int DEFAULT_ITEM_STYLE_RES = R.style.WidgetFilterItemOval;
    /**
     * When true, index 0 of quantityOptions and of the chip row is the "all" option with value 0,
     * and every other option shifts up by one index.
     */
    private boolean mIncludeOptionAny;
    private boolean mSelectDefault;
    private int mItemStartMargin;
    /**
     * Horizontal padding applied only to the "all" chip.
     */
    private int mItemAnyPaddingInPixels;
    /**
     * Set only from its dp default; no attribute overrides it.
     */
    private int mItemEndMargin;
    private int mItemSpacingInPixels;
    private int mItemBackgroundRes;
    private int mItemStyleRes;
    /**
     * Value of the chosen option; 0 is stored when the "all" chip is chosen.
     */
    private int quantitySelected;
    /**
     * Parallel to the children of contentScrollView: entry i is the value shown by chip i.
     */
    private int[] quantityOptions;
    private LinearLayout contentScrollView;
    private CustomOnClickListener listener;
    private ExpandCollapseAnimation mFilterQuantityAnimation;

    public QuantityPickerView(Context context) {
        super(context);
        init(null);
    }

    public QuantityPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public QuantityPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);

    }

    private void init(AttributeSet attrs) {
        // The layout preview returns before inflating, so contentScrollView stays null there;
        // selectOptionViewAt checks for that.
        if (isInEditMode()) {
            return;
        }
        // Defaults go first so each attribute below only overrides what the XML actually sets.
        setDefaults();
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QuantityPickerView, 0, 0);
            try {
                if (a.hasValue(R.styleable.QuantityPickerView_itemSpacing)) {
                    mItemSpacingInPixels = a.getDimensionPixelSize
                            (R.styleable.QuantityPickerView_itemSpacing, mItemSpacingInPixels);
                }

                if (a.hasValue(R.styleable.QuantityPickerView_includeOptionAny)) {
                    mIncludeOptionAny = a.getBoolean(R.styleable.QuantityPickerView_includeOptionAny, true);
                }

                if (a.hasValue(R.styleable.QuantityPickerView_selectDefaultItem)) {
                    mSelectDefault = a.getBoolean(R.styleable.QuantityPickerView_selectDefaultItem, true);
                }

                if (a.hasValue(R.styleable.QuantityPickerView_itemBackground)) {
                    mItemBackgroundRes = a.getResourceId
                            (R.styleable.QuantityPickerView_itemBackground, DEFAULT_ITEM_BACKGROUND_RES);
                }

                if (a.hasValue(R.styleable.QuantityPickerView_itemStyle)) {
                    mItemStyleRes = a.getResourceId
                            (R.styleable.QuantityPickerView_itemStyle, DEFAULT_ITEM_STYLE_RES);
                }

                if (a.hasValue(R.styleable.QuantityPickerView_itemStartMargin)) {
                    mItemStartMargin = a.getDimensionPixelSize
                            (R.styleable.QuantityPickerView_itemStartMargin, 0);
                }

            } finally {
                // A TypedArray must be recycled; the finally block does so even if a read throws.
                a.recycle();
            }
        }

        // The layout is inflated into this view, and the container found next is what
        // populateViews fills with chips.
        View.inflate(getContext(), R.layout.quantity_picker_view, this);
        contentScrollView = (LinearLayout) findViewById(R.id.quantity_scrollview_content);
        setHorizontalScrollBarEnabled(false);
    }

    private void populateQuantityOptions(List<Integer> quantities) {
        // Example: quantities [2, 4, 6] with the "all" option give count 4, offset 1 and
        // quantityOptions [0, 2, 4, 6]; without it the array is [2, 4, 6]. An empty list yields
        // [0] or an empty array.
        int count = mIncludeOptionAny ? quantities.size() + 1 : quantities.size();
        int offset = mIncludeOptionAny ? 1 : 0;
        quantityOptions = new int[count];
        for (int i = 0; i < quantityOptions.length; i++) {
            if (i == 0 && mIncludeOptionAny) {
                quantityOptions[i] = 0;
            } else {
                quantityOptions[i] = quantities.get(i - offset);
            }
        }
    }

    private void populateViews() {
        // Taps pass whether the tapped chip is the "all" chip as the listener's third argument.
        // setSelection passes false instead.
        OnClickListener onClickListener = v -> selectQuantityView(v,
                mIncludeOptionAny && contentScrollView.indexOfChild(v) == 0);

        // Clearing first lets setup be called again without piling up old chips.
        contentScrollView.removeAllViews();

        for (int i=0; i<quantityOptions.length; i++) {
            View item = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_quantity_filter_item, contentScrollView, false);
            MarginLayoutParams layoutParams = (MarginLayoutParams) item.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The first chip gets mItemStartMargin unless that is 0, and then it falls back to the
            // spacing; the last chip gets mItemEndMargin. For three chips the start margins are
            // start, spacing, spacing and the end margins spacing, spacing, end; a single chip
            // takes both outer margins.
            layoutParams.setMarginStart((i == 0 && mItemStartMargin != 0) ? mItemStartMargin : mItemSpacingInPixels);
            layoutParams.setMarginEnd((i == quantityOptions.length - 1) ? mItemEndMargin : mItemSpacingInPixels);
            item.setLayoutParams(layoutParams);

            TextView tv = item.findViewById(R.id.quantity_picker_choice);
            tv.setBackgroundResource(mItemBackgroundRes);
            tv.setTextAppearance(getContext(), mItemStyleRes);

            // The "all" chip shows a fixed string instead of its 0 value and gets its own
            // horizontal padding, keeping the inflated top and bottom padding.
            if (i == 0 && mIncludeOptionAny) {
                tv.setText(R.string.quantity_picker_all);
                tv.setPadding(mItemAnyPaddingInPixels, tv.getPaddingTop(),
                        mItemAnyPaddingInPixels, tv.getPaddingBottom());
            } else {
                tv.setText(String.valueOf(quantityOptions[i]));
            }
            item.setOnClickListener(onClickListener);
            contentScrollView.addView(item);
        }
        // Only marks the matching chip; quantitySelected was already set by setup and the listener
        // is not called.
        if (mSelectDefault) {
            selectOptionWithValue(quantitySelected);
        }
    }

    private void selectOptionViewAt(int position) {
        if (contentScrollView == null || contentScrollView.getChildAt(position) == null) {
            return;
        }
        TextView selectedView = contentScrollView.getChildAt(position).findViewById(R.id.quantity_picker_choice);
        if (selectedView == null) {
            return;
        }
        selectedView.setSelected(true);
    }

    private void selectOptionWithValue(int value) {
        // Finds the first index holding value, so with duplicate quantities only the first chip is
        // marked; with the "all" option a value of 0 marks the "all" chip. Other chips are not
        // cleared, which relies on the row having just been rebuilt.
        int position = -1;
        for (int i = 0; i < quantityOptions.length; i++) {
            if (quantityOptions[i] == value) {
                position = i;
                break;
            }
        }
        // A value not found in quantityOptions leaves every chip unselected.
        if (position < 0 || position >= contentScrollView.getChildCount()) {
            return;
        }
        TextView selectedView = contentScrollView.getChildAt(position).findViewById(R.id.quantity_picker_choice);
        if (selectedView == null) {
            return;
        }
        selectedView.setSelected(true);
    }

    private void selectQuantityView(View view, boolean optionAnyWasSelected) {
        // The chip's child index is also its index into quantityOptions.
        int selectedIndex = contentScrollView.indexOfChild(view);
        int childCount = contentScrollView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i != selectedIndex) {
                unselectOptionViewAt(i);
            } else {
                selectOptionViewAt(selectedIndex);

            }
        }

        if (selectedIndex == 0 && mIncludeOptionAny) {
            quantitySelected = 0;
        } else {
            quantitySelected = quantityOptions[selectedIndex];
        }

        // The listener is optional; selection state updates even when none is set.
        if (listener != null) {
            listener.onClick(view, quantitySelected, optionAnyWasSelected);
        }
    }

    private void setDefaults() {
        // Each dp value is scaled by ViewUtils.getScaledPixels and truncated to int by the cast.
        mItemSpacingInPixels = (int) ViewUtils.getScaledPixels(DEFAULT_ITEM_SPACING_DP, getContext());
        mItemAnyPaddingInPixels = (int) ViewUtils.getScaledPixels(DEFAULT_ITEM_ANY_PADDING_DP, getContext());
        mItemStartMargin = (int) ViewUtils.getScaledPixels(DEFAULT_FIRST_ITEM_PADDING_DP, getContext());
        mItemEndMargin = (int) ViewUtils.getScaledPixels(DEFAULT_LAST_ITEM_PADDING_DP, getContext());
        mIncludeOptionAny = DEFAULT_INCLUDE_OPTION_ANY;
        mSelectDefault = DEFAULT_SELECT_DEFAULT_ITEM;
        mItemBackgroundRes = DEFAULT_ITEM_BACKGROUND_RES;
        mItemStyleRes = DEFAULT_ITEM_STYLE_RES;
    }

    private void unselectOptionViewAt(int position) {
        // Has no null checks: position must be a valid child index and each chip must contain the
        // choice TextView.
        TextView tv = contentScrollView.getChildAt(position).findViewById(R.id.quantity_picker_choice);
        tv.setSelected(false);
    }

    public int getSelectedQuantity() {
        return quantitySelected;
    }

    public void hide() {
        // Each call replaces mFilterQuantityAnimation with a new 300 ms animation started on this
        // view; show differs only in the second constructor argument.
        mFilterQuantityAnimation = new ExpandCollapseAnimation(QuantityPickerView.this, 1);
        mFilterQuantityAnimation.setDuration(300);
        startAnimation(mFilterQuantityAnimation);
    }

    public void reset() {
        // Highlights child 0 and stores 0 without notifying the listener; child 0 is the "all"
        // chip only when mIncludeOptionAny is true.
        quantitySelected = 0;
        int childCount = contentScrollView.getChildCount();
        for (int i = 1; i < childCount; i++) {
            unselectOptionViewAt(i);
        }
        selectOptionViewAt(0);
    }

    public void setCustomClickListener(CustomOnClickListener listener) {
        this.listener = listener;
    }

    public void setSelection(int quantity) {
        // Every matching index goes through selectQuantityView, so with duplicate quantities the
        // last match stays selected and the listener fires once per match. The any flag is false
        // here even for the "all" chip, and quantityOptions is null until setup runs.
        for (int i = 0; i < quantityOptions.length; i++) {
            if (quantityOptions[i] == quantity && contentScrollView.getChildAt(i) != null) {
                selectQuantityView(contentScrollView.getChildAt(i), false);
            }
        }
    }

    public void setup(List<Integer> quantityOptions, int quantitySelected, boolean animate) {
        // Stored before populateViews, which uses it to pick the default chip.
        this.quantitySelected = quantitySelected;
        populateQuantityOptions(quantityOptions);
        populateViews();

        if (animate) {
            // Uses the three-argument constructor with the summed vertical padding and a 5 ms
            // duration, so the change takes effect almost at once.
            mFilterQuantityAnimation = new ExpandCollapseAnimation(this,
                    1, getPaddingBottom()+getPaddingTop());
            mFilterQuantityAnimation.setDuration(5);
            startAnimation(mFilterQuantityAnimation);
        }
    }

    public void show() {
        mFilterQuantityAnimation = new ExpandCollapseAnimation(this, 0);
        mFilterQuantityAnimation.setDuration(300);
        startAnimation(mFilterQuantityAnimation);
    }

    /**
     * Receives the chip view, its quantity (0 for the "all" chip) and whether the tap landed on
     * the "all" chip.
     */
    public interface CustomOnClickListener {
        void onClick(View v, int quantity, boolean any);
    }
}
