/*
 * Renders the checkout price block: a total or subtotal line plus a breakdown of per-ticket price,
 * service fees, VAT and discount, with each breakdown row hidden when it has nothing to show. The
 * displayAsSubtotal XML attribute, read once in the constructor, picks the title and the localized
 * fees label. Combined with a localization flag, it also decides whether fees are hidden.
 * populateInfo runs in a fixed order: write the total, fill the breakdown, fill or hide VAT, then
 * postProcessFeesSection. When fees are hidden, that last step replaces the total with the listing
 * cost and hides the fee and VAT rows. setForceShowFees only affects populateInfo calls made after
 * it.
 */
package com.zalnevan.checkout.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.checkout.R;
import com.zalnevan.checkout.models.BuyerPays;
import com.zalnevan.checkout.models.Pricing;
import com.zalnevan.contacts.architecture.AddressMetadataManager;
import com.zalnevan.contacts.models.AddressMetadata;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.util.CurrencyUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class PriceRowView extends LinearLayout {
    private TextView mPriceRowTitleText;
    private TextView mTotalPrice;
    private TextView mTicketPriceText;
    private TextView mTicketPriceValue;
    private TextView mTotalFeesText;
    private TextView mTotalFeesValue;
    private TextView mVATLabel;
    private TextView mVATValue;
    private TextView mDiscountLabel;
    private TextView mDiscountValue;
    private View mPriceTitleLayout;
    /**
     * Decided in setupViewAttributes; after that only setForceShowFees changes it, and only by
     * clearing it.
     */
    private boolean mHideFees = false;
    /**
     * Taken from the displayAsSubtotal XML attribute, so it stays false when the view is built in
     * code without attributes.
     */
    private boolean mDisplayAsSubtotal = false;

    public PriceRowView(Context context) {
        this(context, null);
    }

    public PriceRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_price_row, this, true);

        // The attribute must be read before setupViewAttributes and setupViews, because both
        // depend on mDisplayAsSubtotal. Recycling in finally releases the TypedArray even if
        // reading throws.
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PriceRowView, 0, 0);
            try {
                mDisplayAsSubtotal = arr.getBoolean(R.styleable.PriceRowView_displayAsSubtotal, false);
            } finally {
                arr.recycle();
            }
        }

        setupViewAttributes();
        setupViews();
    }

    /**
     * Example: quantity 3 and a price formatted as 10.00 give "3 x 10.00", while quantity 1 gives
     * just "10.00". Any quantity other than 1, including 0, gets the prefix.
     */
    private String getBrokenDownDisplayPrice(int quantity, AmountCurrency brokenDownPrice) {
        String displayPriceString;
        if (quantity != 1) {
            displayPriceString = quantity + " x " + CurrencyUtils.getNativeFormattedPrice(brokenDownPrice);
        } else {
            displayPriceString = CurrencyUtils.getNativeFormattedPrice(brokenDownPrice);
        }

        return displayPriceString;
    }

    /**
     * Runs last in populateInfo, so its hiding and its total override replace what setCost,
     * setDetails and setVAT wrote; the title layout also loses any click listener set on it.
     */
    private void postProcessFeesSection(BuyerPays buyerPays) {
        if (mHideFees) {
            mTotalFeesText.setVisibility(GONE);
            mTotalFeesValue.setVisibility(GONE);
            mVATLabel.setVisibility(GONE);
            mVATValue.setVisibility(GONE);
            mPriceTitleLayout.setOnClickListener(null);
            setCost(buyerPays.getListingCost());
        }
    }

    private void setCost(Pricing cost){
        String adjustedOrderTotalStr = CurrencyUtils.getNativeFormattedPrice(cost.getCost());
        mTotalPrice.setText(adjustedOrderTotalStr);
    }

    private void setDetails(String countryCode, BuyerPays buyerPays, AmountCurrency vatThatHasBeenSetOn, int quantity,boolean showTicketDetails) {

        // The ticket price row is always shown, using the average cost with the quantity prefix.
        Pricing listingCost = buyerPays.getAverageCost();
        Pricing feeCost = buyerPays.getFees();
        Pricing discountCost = buyerPays.getDiscounts();

        mTicketPriceText.setVisibility(VISIBLE);
        mTicketPriceValue.setVisibility(VISIBLE);
        mTicketPriceText.setText(R.string.checkout_listing_ticket_price);
        String brokenDownPriceString = getBrokenDownDisplayPrice(quantity, listingCost.getCost());
        mTicketPriceValue.setText(brokenDownPriceString);

        if(feeCost != null){
            mTotalFeesText.setVisibility(VISIBLE);
            mTotalFeesValue.setVisibility(VISIBLE);
            AmountCurrency brokenDownCost;
            // With ticket details on, the VAT passed in is taken out of the fee cost, and
            // populateInfo then shows VAT in its own row; with details off, the fee is used as is.
            if(showTicketDetails) {
                brokenDownCost = feeCost.getCost().minus(vatThatHasBeenSetOn);
            }else{
                brokenDownCost = feeCost.getCost();
            }
            // The fee becomes a per-unit amount at its own scale with HALF_UP rounding. Example:
            // fee 10.00 and VAT 1.00 with quantity 3 and details on give 9.00 / 3 = 3.00, shown as
            // "3 x 3.00"; fee 10.00 with details off gives 3.333, rounded to 3.33.
            if (quantity > 1) {
                BigDecimal amount = brokenDownCost.getAmount().divide(new BigDecimal(quantity),brokenDownCost.getAmount().scale(), RoundingMode.HALF_UP);
                brokenDownCost = new AmountCurrency(amount, brokenDownCost.getCurrency());
            }
            String brokenDownFeeString = getBrokenDownDisplayPrice(quantity, brokenDownCost);
            mTotalFeesValue.setText(brokenDownFeeString);

            String formattedMessage;
            // The fees label is a localized message looked up by country code, using the
            // order-details key in subtotal mode and the review-order key otherwise.
            if (mDisplayAsSubtotal) {
                formattedMessage = LocalizationConfigurationHelper.getCorrespondingMessage(getContext(), "SHOrderDetailsPageServiceFeesTitle", countryCode);
            } else {
                formattedMessage = LocalizationConfigurationHelper.getCorrespondingMessage(getContext(), "SHReviewOrderPageServiceFeesTitle", countryCode);
            }
            mTotalFeesText.setText(formattedMessage);
        }else{
            mTotalFeesText.setVisibility(GONE);
            mTotalFeesValue.setVisibility(GONE);
        }
        if(discountCost!=null){
            mDiscountLabel.setVisibility(VISIBLE);
            mDiscountValue.setVisibility(VISIBLE);
            // The discount is formatted into the discount_value string; the SpannableString only
            // wraps that text and adds no spans.
            final String discountDisplayString = CurrencyUtils.getNativeFormattedPrice(discountCost.getCost());
            final String discountValue = getResources().getString(R.string.discount_value, discountDisplayString);
            SpannableString spannableTemp = new SpannableString(discountValue);
            mDiscountValue.setText(spannableTemp);
        }else{
            mDiscountLabel.setVisibility(GONE);
            mDiscountValue.setVisibility(GONE);
        }
    }

    private void setVAT(String countryCode, String stateCode, CustomerContact customerContact, BuyerPays buyerPays){
        AmountCurrency vatCost = buyerPays.getVATCost();

        // compareTo is used so that zero at any scale, such as 0.00, hides the VAT row;
        // BigDecimal.equals would also compare the scale.
        if(vatCost.getAmount().compareTo(BigDecimal.ZERO) == 0){
            mVATLabel.setVisibility(GONE);
            mVATValue.setVisibility(GONE);

        }else{
            mVATLabel.setVisibility(VISIBLE);
            mVATValue.setVisibility(VISIBLE);
            // When the country's buy configuration does not ask for location details, a fixed
            // label without country or state is used.
            if(!LocalizationConfigurationHelper.getLocalizationConfiguration(countryCode).getSHBuy().isShowLocationDetailsInTaxLabel()){
                mVATLabel.setText(getResources().getString(R.string.checkout_order_total_vat_label_no_location_details));
            }else {
                // A contact's address, when given, overrides both codes passed in, even when its
                // state is null.
                if (customerContact != null) {
                    countryCode = customerContact.getAddress().getCountry();
                    stateCode = customerContact.getAddress().getState();
                }
                // With no state, the label names only the country code.
                if (stateCode == null || stateCode.isEmpty()) {
                    mVATLabel.setText(getResources().getString(R.string.checkout_order_total_vat_label_country_code, countryCode));
                } else {
                    String fullStateName = null;
                    // The state code is matched against the abbreviations in the country's state
                    // metadata, and the first match supplies the full name. When nothing matches,
                    // or the country has no metadata, the raw state code goes into the same label.
                    AddressMetadata addressMetadata = AddressMetadataManager.getInstance().load();
                    AddressMetadata.CountryMetadata currentCountryData = addressMetadata.get(countryCode);
                    if (currentCountryData != null) {
                        List<AddressMetadata.StateMetadata> stateMetadataList = currentCountryData.getState().getValues();
                        for (AddressMetadata.StateMetadata state : stateMetadataList) {
                            if (state.getAbbreviatedName().equals(stateCode)) {
                                fullStateName = state.getFullName();
                                break;
                            }
                        }
                        if (fullStateName != null) {
                            mVATLabel.setText(getResources().getString(R.string.checkout_order_total_vat_label_full_region_name, fullStateName, countryCode));
                        } else {
                            mVATLabel.setText(getResources().getString(R.string.checkout_order_total_vat_label_full_region_name, stateCode, countryCode));
                        }
                    } else {
                        mVATLabel.setText(getResources().getString(R.string.checkout_order_total_vat_label_full_region_name, stateCode, countryCode));
                    }
                }
            }

            final String vatStr = CurrencyUtils.getNativeFormattedPrice(vatCost);
            mVATValue.setText(vatStr);

        }
    }
    private void setupViewAttributes () {
        // The flag comes from the default localization configuration, not a country-specific one;
        // fees are hidden only when this view is a subtotal and the flag is set.
        boolean forceHideFees = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHOrderDetailsPage().isHideFees();
        mHideFees = mDisplayAsSubtotal && forceHideFees;
    }

    private void setupViews() {
        mPriceTitleLayout = findViewById(R.id.price_row_title_layout);
        mPriceRowTitleText = (TextView) findViewById(R.id.price_row_title_text);
        mTotalPrice = (TextView) findViewById(R.id.price_row_total);
        mTicketPriceText = (TextView) findViewById(R.id.price_row_ticket_price_label);
        mTicketPriceValue = (TextView) findViewById(R.id.price_row_ticket_price_value);
        mTotalFeesText = (TextView) findViewById(R.id.price_row_fees_label);
        mTotalFeesValue = (TextView) findViewById(R.id.price_row_fees_value);
        mVATLabel = (TextView) findViewById(R.id.price_row_vat_fees_label);
        mVATValue = (TextView) findViewById(R.id.price_row_vat_fees_value);
        mDiscountLabel = (TextView) findViewById(R.id.price_row_discount_label);
        mDiscountValue = (TextView) findViewById(R.id.price_row_discount_value);
        mPriceRowTitleText.setText(mDisplayAsSubtotal ? getResources().getString(R.string.checkout_listing_subtotal) : getResources().getString(R.string.checkout_listing_total));
    }

    /**
     * buyerPays is dereferenced at once, so it must not be null. Its VAT cost is the amount
     * setDetails subtracts from fees when showTicketDetails is true. With ticket details off, the
     * VAT row is hidden whatever the amount.
     */
    public void populateInfo(String countryCode, String state, CustomerContact customerContact, int quantity, BuyerPays buyerPays, boolean showTicketDetails) {

        setCost(buyerPays.getTotalCost());
        setDetails(countryCode, buyerPays, buyerPays.getVATCost(), quantity, showTicketDetails);
        if(showTicketDetails) {
            setVAT(countryCode, state, customerContact, buyerPays);
        }else{
            mVATLabel.setVisibility(GONE);
            mVATValue.setVisibility(GONE);
        }
        postProcessFeesSection(buyerPays);
    }

    /**
     * Can only turn hiding off: true clears mHideFees and false leaves it as it is, so once
     * cleared it stays cleared for the life of the view. It must be called before populateInfo,
     * where the flag is read.
     */
    public void setForceShowFees (boolean showFees) {
        mHideFees = mHideFees && !showFees;
    }
}
