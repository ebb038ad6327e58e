/*
 * Horizontal slider that maps a seek-bar position to a suggested price between five amounts, with
 * a guidance bubble for the chosen position. setIndicatorValues stores the min, lower, middle,
 * higher and max amounts, labels the bar ends and centres the thumb at 50. PriceUtils turns
 * progress into a price in getPrice, and a price into progress in updatePricingBar. A user drag
 * recolours the bar, moves and retitles the bubble, and notifies the listener. A programmatic
 * update waits for the next layout pass to place the bubble, when widths and thumb bounds are
 * current. setIndicatorValues must run before any other price-related call, because those calls
 * dereference the stored amounts.
 */
package com.zalnevan.sell.views.pricing;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.sell.R;
import com.zalnevan.sell.util.PriceUtils;

import java.math.BigDecimal;

public class PricingBar extends LinearLayout {

    /**
     * Labels that getProgress returns for the three slider zones.
     */
    private static final String SLIDER_POS_LOW = "low";
    private static final String SLIDER_POS_MID = "mid";
    private static final String SLIDER_POS_HIGH = "high";

    private PercentRelativeLayout mMainContainerPercentRelativeLayout;
    private AppCompatTextView mLeftValueTextView;
    private AppCompatTextView mRightValueTextView;
    private SeekBar mPriceSeekBar;
    private ImageView mBackgroundImageView;

    private AppCompatTextView mIndicatorTitleTextView;
    private AppCompatTextView mIndicatorTextView;
    private LinearLayout mIndicatorBubbleLinearLayout;
    private ImageView mIndicatorTriangleImageView;
    private OnPriceChangeListener mOnPriceChangeListener;
    /**
     * Pending global-layout callback from updatePricingBar, kept so that a newer call can
     * unregister the previous one before adding its own.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    /**
     * Five price anchors, all set together by setIndicatorValues and passed as a set to every
     * PriceUtils call.
     */
    private AmountCurrency mMinValue;
    private AmountCurrency mLowerValue;
    private AmountCurrency mMiddleValue;
    private AmountCurrency mHigherValue;
    private AmountCurrency mMaxValue;
    /**
     * Passed to PriceUtils when a price is classified for the bubble text.
     */
    private boolean mPricingEnabled;

    public PricingBar(Context context) {
        super(context, null);
        init(null);
    }

    public PricingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PricingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PricingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * All four constructors end here, so every instance inflates pricing_bar into itself and
     * starts with the bubble and triangle hidden.
     */
    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pricing_bar, this, true);

        mMainContainerPercentRelativeLayout = findViewById(R.id.main_container_percent_relative_layout);
        mLeftValueTextView = findViewById(R.id.left_value_text_view);
        mRightValueTextView = findViewById(R.id.right_value_text_view);
        mPriceSeekBar = findViewById(R.id.price_seek_bar);
        mBackgroundImageView = findViewById(R.id.seek_bar_background_image_view);
        mIndicatorTitleTextView = findViewById(R.id.indicator_title_text_view);
        mIndicatorTextView = findViewById(R.id.indicator_text_view);
        mIndicatorBubbleLinearLayout = findViewById(R.id.indicator_bubble_linear_layout);
        mIndicatorTriangleImageView = findViewById(R.id.indicator_triangle_image_view);

        // The bubble and its pointer are shown only while the thumb is being dragged.
        mIndicatorBubbleLinearLayout.setVisibility(GONE);
        mIndicatorTriangleImageView.setVisibility(GONE);

        mPriceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from initializeFields, setDisabled and
                // updatePricingBar skip this block, so they neither notify the listener nor
                // restyle the bar here.
                if (fromUser) {
                    // A user drag cannot rest at 0; the thumb is set to 1 instead, and that value
                    // is used for the colours below.
                    if (progress == 0) {
                        progress = 1;
                        seekBar.setProgress(progress);
                    }
                    // Live updates are sent with animate false; the value at release is sent again
                    // with animate true.
                    if (mOnPriceChangeListener != null)
                        mOnPriceChangeListener.onPriceChange(getPrice(), false);

                    updateColors(progress);
                    // The bubble is placed from the thumb bounds as they stand during the drag.
                    updateIndicator();
                    updateDisplayedText(getPrice());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIndicatorBubbleLinearLayout.setVisibility(VISIBLE);
                mIndicatorTriangleImageView.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIndicatorBubbleLinearLayout.setVisibility(GONE);
                mIndicatorTriangleImageView.setVisibility(GONE);
                if (mOnPriceChangeListener != null)
                    mOnPriceChangeListener.onPriceChange(getPrice(), true);
            }
        });

    }

    /**
     * Progress 25 through 75 inclusive counts as in range and gets the in-range background and the
     * normal thumb; 24 and 76 both get the out-of-range drawables. These bounds match the zones in
     * getProgress.
     */
    private void updateColors(int progress) {
        // Change background color if progress is >= 25 & <= 75
        if (progress >= 25 && progress <= 75) {
            mBackgroundImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.price_seekbar_in_range_background));
            mPriceSeekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.toggle));
        } else {
            mBackgroundImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.price_seekbar_not_in_range_background));
            mPriceSeekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.toggle_disabled));
        }
    }

    private void updateDisplayedText(BigDecimal amount) {
        int priceType = PriceUtils.calculatePriceType(mMinValue.getAmount(), mLowerValue.getAmount(),
                mMiddleValue.getAmount(), mHigherValue.getAmount(), mMaxValue.getAmount(),
                amount, mPricingEnabled);
        // Type codes from PriceUtils: 1 is too low, 2 is in range, 4 is too high, and any other
        // code falls through to the sweet-spot text.
        switch (priceType) {
            case 1:
                mIndicatorTitleTextView.setText(R.string.pricing_guidance_too_low_title);
                mIndicatorTextView.setText(R.string.pricing_guidance_too_low);
                break;
            case 2:
                mIndicatorTitleTextView.setText(R.string.pricing_guidance_in_range_title);
                mIndicatorTextView.setText(R.string.pricing_guidance_in_range);
                break;
            case 4:
                mIndicatorTitleTextView.setText(R.string.pricing_guidance_too_high_title);
                mIndicatorTextView.setText(R.string.pricing_guidance_too_high);
                break;
            default:
                mIndicatorTitleTextView.setText(R.string.pricing_guidance_sweet_spot_title);
                mIndicatorTextView.setText(R.string.pricing_guidance_sweet_spot);
                break;
        }
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void addOnPriceChangeListener(OnPriceChangeListener onPriceChangeListener) {
        mOnPriceChangeListener = onPriceChangeListener;
    }

    /**
     * The price comes only from the current thumb position, so this throws if setIndicatorValues
     * has not yet stored the amounts.
     */
    public BigDecimal getPrice() {
        return PriceUtils.getPriceValue(mPriceSeekBar.getProgress(), mMinValue.getAmount(),
                mLowerValue.getAmount(), mMiddleValue.getAmount(), mHigherValue.getAmount(),
                mMaxValue.getAmount());
    }

    /**
     * Below 25 is low, above 75 is high, and 25 through 75 is mid; the disabled bar, fixed at 50,
     * reports mid.
     */
    public String getProgress() {
        if (mPriceSeekBar.getProgress() < 25)
            return SLIDER_POS_LOW;
        else if (mPriceSeekBar.getProgress() > 75)
            return SLIDER_POS_HIGH;
        else
            return SLIDER_POS_MID;
    }

    /**
     * Resets the thumb to the midpoint and shows the matching text and colours without notifying
     * the listener.
     */
    public void initializeFields() {
        mPriceSeekBar.setProgress(50);
        updateDisplayedText(getPrice());
        updateColors(50);
    }

    /**
     * After this, drags are blocked and updatePricingBar does nothing, since both depend on the
     * seek bar being enabled. INVISIBLE end labels keep their space, so the layout does not shift.
     * No method here turns the bar back on.
     */
    public void setDisabled() {
        mPriceSeekBar.setProgress(50);
        mIndicatorTitleTextView.setVisibility(GONE);
        mIndicatorTextView.setText(R.string.pricing_guidance_no_data);
        mBackgroundImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.price_seekbar_disabled_background));
        mPriceSeekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.toggle_disabled));
        mLeftValueTextView.setVisibility(View.INVISIBLE);
        mRightValueTextView.setVisibility(View.INVISIBLE);
        mPriceSeekBar.setEnabled(false);
    }

    public void setIndicatorValues(AmountCurrency minValue, AmountCurrency lowerValue,
                                   AmountCurrency middleValue, AmountCurrency higherValue,
                                   AmountCurrency maxValue, boolean pricingEnabled) {
        mMinValue = minValue;
        mLowerValue = lowerValue;
        mMiddleValue = middleValue;
        mHigherValue = higherValue;
        mMaxValue = maxValue;
        // The bar ends are labelled with the lower and higher amounts, not with the min and max.
        mLeftValueTextView.setText(CurrencyUtils.getNativeFormattedPrice(mLowerValue));
        mRightValueTextView.setText(CurrencyUtils.getNativeFormattedPrice(mHigherValue));
        mPricingEnabled = pricingEnabled;
        // Runs last so that the text classification sees both the new amounts and the new
        // pricingEnabled flag.
        initializeFields();
    }

    /**
     * Centres the bubble over the thumb, clamped to stay inside the container, and puts the 20dp
     * triangle just below it over the thumb. It reads live view widths, so its results are only
     * meaningful after layout. Each call replaces the layout params from the XML with new ones.
     */
    public void updateIndicator() {
        ViewGroup.MarginLayoutParams textViewMarginParams = new
                RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The triangle is a 20dp square, converted to pixels for the current density.
        RelativeLayout.LayoutParams imageViewParams = new
                RelativeLayout.LayoutParams(
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        getResources().getDisplayMetrics())),
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        getResources().getDisplayMetrics())));

        // Adjust image params(triangle), placing below text bubble
        imageViewParams.addRule(RelativeLayout.BELOW, mIndicatorBubbleLinearLayout.getId());

        Drawable thumb = mPriceSeekBar.getThumb();
        Rect thumbRect = thumb.getBounds();
        // The seek bar's left edge is added to the thumb's centre to get an x position in the
        // container.
        float mLeft = mPriceSeekBar.getLeft();
        int thumbCenter = thumbRect.centerX();

        // Half the container width, used to decide which side of the centre the thumb is on.
        int containerWidth = mMainContainerPercentRelativeLayout.getWidth() / 2;
        int parentWidth = mMainContainerPercentRelativeLayout.getWidth();
        int bubbleWidth = mIndicatorBubbleLinearLayout.getWidth();
        int bubbleOffset = mIndicatorBubbleLinearLayout.getWidth() / 2;
        int triOffset = mIndicatorTriangleImageView.getWidth() / 2;

        // Worked example with a 400px container, a 120px bubble, seek bar left at 10 and thumb
        // centre at 30: imageMargin is 40 and startPoint is 40 - 60 = -20.
        int imageMargin = Math.round(mLeft) + thumbCenter;
        int startPoint = imageMargin - bubbleOffset;
        int imageStartPoint = imageMargin - triOffset;
        // Minimum gap, in pixels, kept between the bubble and either container edge.
        int edgeBuffer = 10;
        // Thumb is less than center
        if (thumbCenter + Math.round(mLeft) <= containerWidth) {
            // Left half: the -20 from the example is raised to 10.
            if (startPoint < edgeBuffer) {
                startPoint = edgeBuffer;
            }
        } else {
            //thumb is greater than center
            if ((parentWidth - imageMargin) < bubbleOffset) {
                // Right half with too little room: for imageMargin 380, the space 400 - 380 = 20
                // is under the 60px half-bubble, so the bubble is pinned at 400 - 120 - 10 = 270.
                // Without clamping, the bubble stays centred on the thumb.
                startPoint = parentWidth - bubbleWidth - edgeBuffer;
            }
        }

        int triangleMarginOffset = 6;
        textViewMarginParams.setMargins(startPoint, 0, 0, 0);
        // The triangle is shifted 6px right of its centred position and is never clamped, so it
        // keeps following the thumb even when the bubble is pinned.
        imageStartPoint += triangleMarginOffset;
        // A negative top margin of about 1.2dp pulls the triangle up to overlap the bubble's
        // bottom edge.
        int triangleRelativeOffset = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, -1.2f,
                getResources().getDisplayMetrics()));
        imageViewParams.setMargins(imageStartPoint, triangleRelativeOffset, 0, 0);

        mIndicatorBubbleLinearLayout.setLayoutParams(textViewMarginParams);
        // The pending layout listener is unregistered afterwards, so each placement queued by
        // updatePricingBar runs once; the same removal also runs on every drag.
        mIndicatorTriangleImageView.setLayoutParams(imageViewParams);

        // remove listener
        getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Moves the thumb to the position PriceUtils computes for price, then refreshes colours, text
     * and bubble after the layout that follows, without notifying the listener. A disabled bar
     * ignores the call.
     */
    public void updatePricingBar(final BigDecimal price) {
        if (mPriceSeekBar.isEnabled()) {
            int barValue = PriceUtils.getPricingBarValue(mMinValue.getAmount(), mLowerValue.getAmount(),
                    mMiddleValue.getAmount(), mHigherValue.getAmount(), mMaxValue.getAmount(), price);

            // listen for layout, then update position for indicator
            if (listener != null)
                getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            // Any earlier pending listener was removed just above, so only the newest price is
            // applied. The lambda captures this call's barValue and price, and updateIndicator
            // unregisters it after one run.
            listener = () -> {
                updateColors(barValue);
                updateDisplayedText(price);
                updateIndicator();
            };
            getViewTreeObserver().addOnGlobalLayoutListener(listener);

            // Progress is set after the listener is registered, and requestLayout forces a layout
            // pass so the listener fires with the updated thumb bounds.
            mPriceSeekBar.setProgress(barValue);
            requestLayout();
        }
    }

    /**
     * Receives prices from user drags only: animate is false while dragging and true on release.
     */
    public interface OnPriceChangeListener {
        void onPriceChange(BigDecimal price, boolean animate);
    }
}
