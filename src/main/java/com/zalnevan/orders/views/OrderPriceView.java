/*
 * Renders an order's price breakdown: the total, a ticket row with the display markdown spread
 * across each ticket, an optional parking pass row, remaining discounts, either split country and
 * local tax or US sales tax, fees, and a collapsible details container. populateOrderData hides
 * every optional row, reveals and fills the ones the order supports, then calls
 * initExpandCollapseAnimation. That method waits for the next layout, measures the details
 * container, builds one height animator shared with the click handler, and starts a collapse right
 * away. The measured heights, the container's layout height and mIsExpanded are state shared by
 * the animator callbacks and the click toggle.
 */
package com.zalnevan.orders.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.orders.R;
import com.zalnevan.orders.models.BuyerOrder;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Presents the order price information
 */
public class OrderPriceView extends LinearLayout {

    /**
     * Compared with each amount category's name to pick the ticket row; the match is exact and
     * case-sensitive through TextUtils.equals.
     */
    private static final String AMOUNT_CATEGORY_TICKET = "Ticket";

    private final AppCompatTextView mOrderInfoTotalPrice;

    private final View mParkingPassContainer;

    private final View mTotalFeesContainer;

    private final View mCountryTaxContainer;

    private final View mLocalTaxContainer;

    private final View mSaleTaxContainer;

    private final View mDiscountsContainer;

    private final View mTaxIdContainer;

    private final AppCompatTextView mTicketPriceLabel;

    private final AppCompatTextView mTicketPriceValue;

    private final AppCompatTextView mTicketPriceParkingPassLabel;

    private final AppCompatTextView mTicketPriceParkingPassValue;

    private final AppCompatTextView mTicketPriceTotalFeesValue;

    private final TextView mSaleTaxTv;

    private final AppCompatTextView mTicketPriceCountryTaxLabel;

    private final AppCompatTextView mTicketPriceCountryTaxValue;

    private final AppCompatTextView mTicketPriceLocalTaxLabel;

    private final AppCompatTextView mTicketPriceLocalTaxValue;

    private final AppCompatTextView mTicketPriceDiscountValue;

    private final View mExpandCollapseContainer;

    private final ImageView mExpandCollapseButton;

    private final AppCompatTextView mTicketPriceTaxIdValue;

    /**
     * Always 0 once measured; the collapse target of the animator.
     */
    private int mAnimationCollapsedHeight;

    /**
     * Height of the details container measured after layout; the expand target of the animator.
     */
    private int mAnimationExpandedHeight;

    /**
     * Stays null until the first layout after populateOrderData, which is also why the
     * wrap-content reset is skipped on the first populate.
     */
    private ValueAnimator mExpandCollapseAnimator;

    /**
     * True while the details are shown, so the next click collapses them; it flips only in
     * onAnimationEnd.
     */
    private boolean mIsExpanded;

    private OnTrackClickOrderTotalListener onTrackClickOrderTotalListener;

    /**
     * Category name that selects the parking pass row.
     */
    private final static String AMOUNT_CATEGORY_PARKING_PASS = "Parking Pass";

    public OrderPriceView(Context context) {
        this(context, null);
    }

    public OrderPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.order_info_price_view, this, true);

        mOrderInfoTotalPrice = findViewById(R.id.order_info_total_price);
        mParkingPassContainer = findViewById(R.id.ticket_price_parking_pass_container);
        mTotalFeesContainer = findViewById(R.id.totalFeesContainer);
        mCountryTaxContainer = findViewById(R.id.ticket_price_country_tax_container);
        mLocalTaxContainer = findViewById(R.id.ticket_price_local_tax_container);
        mSaleTaxContainer = findViewById(R.id.salesTaxContainer);
        mDiscountsContainer = findViewById(R.id.ticket_price_discount_container);
        mTaxIdContainer = findViewById(R.id.tax_id_container);
        mTicketPriceLabel = findViewById(R.id.ticket_price_label);
        mTicketPriceValue = findViewById(R.id.ticket_price_value);
        mTicketPriceParkingPassLabel = findViewById(R.id.ticket_price_parking_pass_label);
        mTicketPriceParkingPassValue = findViewById(R.id.ticket_price_parking_pass_value);
        mTicketPriceTotalFeesValue = findViewById(R.id.ticket_price_total_fees_value);
        mSaleTaxTv = findViewById(R.id.salesTaxTv);
        mTicketPriceCountryTaxLabel = findViewById(R.id.ticket_price_country_fee_label);
        mTicketPriceCountryTaxValue = findViewById(R.id.ticket_price_country_fee_value);
        mTicketPriceLocalTaxLabel = findViewById(R.id.ticket_price_local_fee_label);
        mTicketPriceLocalTaxValue = findViewById(R.id.ticket_price_local_fee_value);
        mTicketPriceDiscountValue = findViewById(R.id.ticket_price_discount_value);
        mExpandCollapseContainer = findViewById(R.id.row_details_layout);
        mExpandCollapseButton = findViewById(R.id.expand_collapse_button);
        mTicketPriceTaxIdValue = findViewById(R.id.ticket_price_tax_id_value);
    }

    /**
     * Populates this view with the order data.
     */
    public void populateOrderData(final BuyerOrder order) {

        // We need to reset the height the last animation left on the Row Details Layout:
        // restore the wrap-content height of the details container.
        if (mExpandCollapseAnimator != null) {
            // Without this the container keeps the fixed height left by the last collapse or expand,
            // and the measurement after the next layout would record it for the new rows.
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mExpandCollapseContainer.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            mExpandCollapseContainer.setLayoutParams(layoutParams);
        }


        // Every optional row is hidden first, so on a repeated populate, rows shown for an earlier
        // order do not stay visible unless this order supplies them again.
        mOrderInfoTotalPrice.setText(CurrencyUtils.getNativeFormattedPrice(order.getTotalCost()));
        mParkingPassContainer.setVisibility(GONE);
        mLocalTaxContainer.setVisibility(GONE);
        mCountryTaxContainer.setVisibility(GONE);
        mTaxIdContainer.setVisibility(View.GONE);
        mDiscountsContainer.setVisibility(GONE);
        mSaleTaxContainer.setVisibility(GONE);
        mTotalFeesContainer.setVisibility(GONE);

        // Read once because it is used twice: spread over the ticket price and subtracted from the
        // total discounts.
        AmountCurrency displayMarkdownDiscount = order.getDisplayMarkdownDiscount();

        if(order.getAmountCategories() != null) {
            for (BuyerOrder.AmountCategories categories : order.getAmountCategories()) {
                if (TextUtils.equals(categories.getAmountCategory(), AMOUNT_CATEGORY_TICKET)) {
                    final BigDecimal bNumOfTickets = new BigDecimal(categories.getNumberOfTickets());
                    // divide with a rounding mode keeps the dividend's scale: a markdown of 10.00
                    // over 3 tickets floors to 3.33. A ticket count of zero makes divide throw
                    // ArithmeticException.
                    BigDecimal markdownPerTicket = displayMarkdownDiscount.getAmount().divide(bNumOfTickets, BigDecimal.ROUND_FLOOR);
                    BigDecimal adjustedPricePerTicketBigDecimal = (categories.getPricePerTicket().getAmount().subtract(markdownPerTicket));
                    // With a ticket price of 50.00, the adjusted price is 50.00 - 3.33 = 46.67 and
                    // the row total is 46.67 × 3 = 140.01. This can differ by the floored
                    // remainder from 150.00 - 10.00.
                    BigDecimal adjustedTotalTicketPriceBigDecimal = adjustedPricePerTicketBigDecimal.multiply(bNumOfTickets);

                    String currencyCode = categories.getPricePerTicket().getCurrency();

                    AmountCurrency more = new AmountCurrency(adjustedPricePerTicketBigDecimal, currencyCode);
                    // The label shows the ticket count and the adjusted per-ticket price, while
                    // the value shows the adjusted total, both in the per-ticket currency.
                    mTicketPriceLabel.setText(String.format(getContext().getString(R.string.order_info_drawer_ticket_price_label),
                            categories.getNumberOfTickets(),
                            CurrencyUtils.getNativeFormattedPrice(more)));
                    mTicketPriceValue.setText(CurrencyUtils.getNativeFormattedPrice(new AmountCurrency(adjustedTotalTicketPriceBigDecimal, currencyCode)));
                } else if (TextUtils.equals(categories.getAmountCategory(), AMOUNT_CATEGORY_PARKING_PASS)) {
                    mParkingPassContainer.setVisibility(VISIBLE);
                    // The parking total is the per-pass price times the count, with no markdown
                    // applied.
                    BigDecimal bigTotal = categories.getPricePerTicket().getAmount().multiply(new BigDecimal(categories.getNumberOfTickets()));
                    AmountCurrency amountCurrency = new AmountCurrency(bigTotal, categories.getPricePerTicket().getCurrency());
                    // The count picks the plural form, then fills the format arguments together
                    // with the formatted per-pass price.
                    String text = getResources().getQuantityString(R.plurals.order_info_drawer_parking_price_label, categories.getNumberOfTickets(), categories.getNumberOfTickets(), CurrencyUtils.getNativeFormattedPrice(categories.getPricePerTicket()));
                    mTicketPriceParkingPassLabel.setText(text);
                    mTicketPriceParkingPassValue.setText(CurrencyUtils.getNativeFormattedPrice(amountCurrency));
                }
            }
        }
        AmountCurrency totalDiscounts = order.getTotalDiscounts();
        if(totalDiscounts != null) {
            // Only discounts beyond the markdown already folded into the ticket price are listed:
            // 15.00 total minus 10.00 markdown shows 5.00.
            AmountCurrency minus = totalDiscounts.minus(displayMarkdownDiscount);
            // compareTo ignores scale, so 0.00 and 0 both count as no remaining discount and keep
            // the row hidden.
            if(minus.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                mDiscountsContainer.setVisibility(VISIBLE);
                mTicketPriceDiscountValue.setText(getResources().getString(R.string.ticket_price_discount_value,CurrencyUtils.getNativeFormattedPrice(minus)));
            }
        }

        // The event country's localization configuration chooses the tax layout; US sales tax is
        // considered only when VAT is not split.
        if (LocalizationConfigurationHelper.getLocalizationConfiguration(order.getMainEvent().getCountry())
                .getSHBusinessLogic().isVatSplitIntoLocalAndCountry()) {
            AmountCurrency countryTax = order.getCountryTax();
            AmountCurrency localTax = order.getLocalTax();
            // Rounded half up to two places before formatting, so 7.125 becomes 7.13.
            BigDecimal countryTaxPercent = order.getCountryTaxPercent().setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal localTaxPercent = order.getLocalTaxPercent().setScale(2, BigDecimal.ROUND_HALF_UP);

            // Percentages are shown with exactly two fraction digits in the default locale
            NumberFormat percentFormat = NumberFormat.getNumberInstance(Locale.getDefault());
            percentFormat.setMinimumFractionDigits(2);
            percentFormat.setMaximumFractionDigits(2);

            String countryTaxLabel = String.format(getContext().getString(com.zalnevan.core.R.string.country_tax), percentFormat.format(countryTaxPercent));
            String localTaxLabel = String.format(getContext().getString(com.zalnevan.core.R.string.local_tax), percentFormat.format(localTaxPercent));

            mCountryTaxContainer.setVisibility(VISIBLE);
            mTicketPriceCountryTaxLabel.setText(countryTaxLabel);
            mTicketPriceCountryTaxValue.setText(CurrencyUtils.getNativeFormattedPrice(countryTax));

            mTicketPriceLocalTaxLabel.setText(localTaxLabel);
            mLocalTaxContainer.setVisibility(VISIBLE);
            mTicketPriceLocalTaxValue.setText(CurrencyUtils.getNativeFormattedPrice(localTax));
            // The tax ID row is built from string resources alone, with country and local entries
            // on two lines; no order data enters it.
            StringBuilder taxIdText = new StringBuilder();
            Context context = getContext();
            taxIdText.append(context.getString(com.zalnevan.core.R.string.country_tax_id));
            taxIdText.append(" ");
            taxIdText.append(context.getString(com.zalnevan.core.R.string.country_tax_id_number));
            taxIdText.append("\n");


            taxIdText.append(context.getString(com.zalnevan.core.R.string.local_tax_id));
            taxIdText.append(" ");
            taxIdText.append(context.getString(com.zalnevan.core.R.string.local_tax_id_number));
            mTicketPriceTaxIdValue.setText(taxIdText);
            mTaxIdContainer.setVisibility(View.VISIBLE);
        } else if (order.isUSSaleTaxAvailable()) {
            AmountCurrency saleTax = order.getUSSaleTax();
            mSaleTaxContainer.setVisibility(VISIBLE);
            mSaleTaxTv.setText(CurrencyUtils.getNativeFormattedPrice(saleTax));

        }

        // The fees row appears whenever the order reports fees, including a zero amount.
        AmountCurrency totalFees = order.getTotalFees();
        if(totalFees != null) {
            mTotalFeesContainer.setVisibility(VISIBLE);
            mTicketPriceTotalFeesValue.setText(CurrencyUtils.getNativeFormattedPrice(totalFees));
        }


        // Each call registers a fresh one-shot layout listener, so the animator, the click handler
        // and the measured heights are rebuilt for the new rows.
        initExpandCollapseAnimation();
    }

    /**
     * Sets up the expand/collapse animation of the price details.
     * Clicking this view expands or collapses the details.
     */
    private void initExpandCollapseAnimation() {
        // Matches the freshly laid-out container, which is fully shown at its wrap-content height.
        mIsExpanded = true;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so the measurement and setup run once per
                // populate rather than on every later layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Measured only after layout so the height reflects the rows just populated.
                mAnimationExpandedHeight = mExpandCollapseContainer.getHeight();
                mAnimationCollapsedHeight = 0;
                // The values are overwritten before each click start; these initial values serve
                // the automatic collapse at the end of this callback.
                mExpandCollapseAnimator = ValueAnimator.ofInt(mAnimationExpandedHeight, mAnimationCollapsedHeight);
                mExpandCollapseAnimator.setDuration(300);
                mExpandCollapseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // On expand, the container is made visible before its height starts to
                        // grow from 0.
                        if (!mIsExpanded) {
                            mExpandCollapseContainer.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // On a finished collapse, the container is hidden and the caret switches
                        // to the expand icon. The state flips only after the animation ends.
                        if (mIsExpanded) {
                            mExpandCollapseContainer.setVisibility(INVISIBLE);
                            mExpandCollapseButton.setImageResource(R.drawable.caret_expand);
                        } else {
                            mExpandCollapseButton.setImageResource(R.drawable.caret_collapse);
                        }
                        mIsExpanded = !mIsExpanded;
                    }
                });


                // Each frame writes the animated value into the container's layout height, which
                // is the fixed height populateOrderData resets to wrap-content.
                mExpandCollapseAnimator.addUpdateListener(animation -> {
                            final int value = (Integer) animation.getAnimatedValue();
                            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mExpandCollapseContainer
                                    .getLayoutParams();
                            layoutParams.height = value;
                            mExpandCollapseContainer.setLayoutParams(layoutParams);
                        }
                );

                // The tracking callback fires on every click before the toggle, whatever the
                // direction.
                setOnClickListener(v -> {
                    if(onTrackClickOrderTotalListener != null) {
                        onTrackClickOrderTotalListener.onTrackClickOrderTotal();
                    }
                    // The direction follows mIsExpanded: collapse from the measured height to 0,
                    // or expand from 0 back to it.
                    if (mIsExpanded) {
                        mExpandCollapseAnimator.setIntValues(mAnimationExpandedHeight, mAnimationCollapsedHeight);
                    } else {
                        mExpandCollapseAnimator.setIntValues(mAnimationCollapsedHeight, mAnimationExpandedHeight);
                    }

                    mExpandCollapseAnimator.start();
                });

                // Runs the collapse right after setup, so each populate ends with the details
                // hidden and the caret showing expand.
                mExpandCollapseAnimator.start();
            }
        });
    }

    /**
     * Null is accepted and simply skips the tracking callback on click.
     */
    public void setOnTrackClickOrderTotalListener(OnTrackClickOrderTotalListener onTrackClickOrderTotalListener) {
        this.onTrackClickOrderTotalListener = onTrackClickOrderTotalListener;
    }

    public interface OnTrackClickOrderTotalListener {
        void onTrackClickOrderTotal();
    }
}
