/*
 * Lets a seller pick a per-ticket price for a new listing, through a text field and optionally a
 * pricing bar, and shows the price, fees and payout for the chosen quantity. The fragment
 * arguments carry an optional pricing recommendation and the event's minimum price.
 * onActivityCreated reads these and the host's listing, picks a starting price, wires the input
 * listeners and sets the bar to one of three modes. setPrice is the central gate: it cleans and
 * checks each candidate price, then updates mPrice, the field, the totals and the Next button.
 * Accepted prices go to the host through savePrice, and NewListing objects posted on RxBus drive
 * the fee and payout rows.
 */
package com.zalnevan.sell.views.pricing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.PricingOptions;
import com.zalnevan.sell.util.PriceUtils;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.BackAwareEditText;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class PricingGuidanceFragment extends ZalneVanFragment {

    /**
     * Exclusive ceiling: setPrice rejects any price at or above it. It is also the bar's maximum
     * in range-only mode and an input to the computed maximum in full mode.
     */
    private final static int ABSOLUTE_HIGHER_PRICE = 1000000;
    /**
     * Bundle keys written by the newInstance factories and read back in onActivityCreated.
     */
    private static final String PRICING_RECOMMENDATION_PARAM = "PRICING_RECOMMENDATION_PARAM";
    private static final String EVENT_MIN_PRICE_PARAM = "EVENT_MIN_PRICE_PARAM";

    private PricingBar mPricingBar;
    private BackAwareEditText mPriceEditText;
    private AppCompatTextView mPricePerTicketTextView;
    private AppCompatTextView mPricePerTicketHeaderTextView;
    private AppCompatTextView mPricePerTicketValueTextView;
    private AppCompatTextView mSellerFeeTextView;
    private AppCompatTextView mVATFeeTextLabel;
    private AppCompatTextView mVATFeeTextValue;
    private AppCompatTextView mTotalPayoutTextView;
    private AppCompatTextView mFeeDisclaimer;
    private AppCompatTextView mSetRecommendedPriceTextView;
    private AppCompatTextView mGoToAutoPricingGuidance;
    private AppCompatButton mNextButton;
    private View mButtonFrame;

    /**
     * Last accepted price. resetPriceHeader restores the field from it, and the Next button saves
     * it.
     */
    private AmountCurrency mPrice;
    private String mCurrencyCode;

    private PricingOptions mPricingRecommendation;

    private AmountCurrency mEventMinPrice;

    private OnFragmentInteractionListener mListener;
    private String mCountry;
    /**
     * Floor used by setPrice. It is set to the event minimum in every branch of the bar setup in
     * onActivityCreated.
     */
    private BigDecimal mMinPrice;
    /**
     * Kept so the too-high warning is reused and reshown instead of stacking a new dialog on each
     * rejection.
     */
    private ZalneVanAlertDialog goldenTicketDialog = null;
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    private SellLogHelper sellLogHelper = org.koin.java.KoinJavaComponent.get(SellLogHelper.class);

    /**
     * True once a valid price is in place. It drives the Next button's enabled state and whether
     * focus changes clear or resubmit the field.
     */
    private boolean mPriceSet = false;
    /**
     * Set when Next saves the price and consumed by setPriceDetails, so onNext fires once after
     * the fee rows refresh.
     */
    private boolean mNextButtonPressed;

    /**
     * Without a recommendation, mPricingRecommendation stays null, so both isPricingEnabled and
     * isRangeEnabled return false and the bar is hidden.
     */
    public static PricingGuidanceFragment newInstance(AmountCurrency minPrice) {
        Bundle args = new Bundle();
        args.putSerializable(EVENT_MIN_PRICE_PARAM, minPrice);
        PricingGuidanceFragment fragment = new PricingGuidanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PricingGuidanceFragment newInstance(PricingOptions pricingRecommendation, AmountCurrency minPrice) {
        Bundle args = new Bundle();
        args.putSerializable(PRICING_RECOMMENDATION_PARAM, pricingRecommendation);
        args.putSerializable(EVENT_MIN_PRICE_PARAM, minPrice);
        PricingGuidanceFragment fragment = new PricingGuidanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * compareTo is used rather than equals so that 0, 0.0 and 0.00 all count as zero. A null price
     * is also invalid.
     */
    private boolean checkIfPriceValid(BigDecimal priceSelected) {
        return priceSelected != null && priceSelected.compareTo(new BigDecimal(0)) != 0;
    }

    private void enableNextButton() {
        if (mPriceSet) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }
    }

    /**
     * Checks the seat price stored on the host's listing, not the text currently typed, so Next
     * only enables for a price the host already holds.
     */
    private void enableNextButtonIfPriceValid() {
        mPriceSet = checkIfPriceValid(mListener.getNewListing().getSeatPrice());
        enableNextButton();
    }

    /**
     * True only when the recommendation is active and the event minimum is at or above its lower
     * bound. For example, event minimum 20 and lower bound 15 gives true.
     */
    private boolean isLowerBoundValid() {
        if (isPricingEnabled() || isRangeEnabled()) {
            BigDecimal lowerBound = new BigDecimal(mPricingRecommendation.getLowerboundPrice());
            return mEventMinPrice.getAmount().compareTo(lowerBound) >= 0;
        }
        return false;
    }

    /**
     * Same test as isLowerBoundValid, but against the recommendation's minimum price.
     */
    private boolean isMinimumpriceValid() {
        if (isPricingEnabled() || isRangeEnabled()) {
            BigDecimal minimumPrice = new BigDecimal(mPricingRecommendation.getMinimumPrice());
            return mEventMinPrice.getAmount().compareTo(minimumPrice) >= 0;
        }
        return false;
    }

    private boolean isPricingEnabled() {
        return mPricingRecommendation != null && mPricingRecommendation.isPricingEnabled();
    }

    private boolean isRangeEnabled() {
        return mPricingRecommendation != null && mPricingRecommendation.isRangeEnabled();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCurrencyCode = mListener.getEvent().getCurrencyCode();
        mCountry = mListener.getEvent().getCountry();
        mPricingRecommendation = (PricingOptions) getArguments().getSerializable(PRICING_RECOMMENDATION_PARAM);
        mEventMinPrice = (AmountCurrency) getArguments().getSerializable(EVENT_MIN_PRICE_PARAM);

        mPricePerTicketHeaderTextView.setText(String.format(getString(R.string.pricing_guidance_price_per_ticket), mCurrencyCode));

        // Starting price. A valid saved seat price wins. Otherwise the recommended price is used
        // if the event minimum reaches the recommendation's minimum or lower bound, or a fixed 6
        // if that minimum is below 0.01. Otherwise the price is zero. For example, no seat price,
        // minimum 10, recommended 25 and event minimum 12 gives 25.
        if (checkIfPriceValid(mListener.getNewListing().getSeatPrice())) {
            mPrice = new AmountCurrency(mListener.getNewListing().getSeatPrice(), mCurrencyCode);
            mPriceSet = true;
            mNextButton.setEnabled(true);
        } else {
            if (isMinimumpriceValid() || isLowerBoundValid()) {
                if (mPricingRecommendation.getMinimumPrice() < 0.01) {
                    mPrice = new AmountCurrency(new BigDecimal("6"), mCurrencyCode);
                } else {
                    mPrice = new AmountCurrency(BigDecimal.valueOf(mPricingRecommendation.getRecommendedPrice()), mCurrencyCode);
                }
            } else {
                mPrice = new AmountCurrency(BigDecimal.ZERO, mCurrencyCode);
            }

        }
        // Shows the row total for the chosen quantity, for example 3 tickets × 25 = 75.
        BigDecimal pricePerTicket = new BigDecimal(mListener.getNewListing().getQuantitySelected()).multiply(mPrice.getAmount());
        mPricePerTicketTextView.setText(String.format(getString(R.string.pricing_guidance_price_per_ticket_quantity), String.valueOf(mListener.getNewListing().getQuantitySelected())));
        mPricePerTicketValueTextView.setText(String.format(getString(R.string.pricing_guidance_price_per_ticket_value), CurrencyUtils.getNativeFormattedPrice(pricePerTicket, mCurrencyCode)));

        // Draws the fee rows from the host's current listing before any bus update arrives.
        setPriceDetails(mListener.getNewListing());

        mPriceEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-checks the host's saved seat price rather than parsing the typed
                // text.
                enableNextButtonIfPriceValid();
            }
        });

        // These branches run only while no valid price is set. Gaining focus clears the field for
        // fresh entry. Losing focus restores the last price if the text is blank, or otherwise
        // tries to accept the typed value.
        mPriceEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !mPriceSet) {
                mPriceEditText.setText("");
            } else if (!hasFocus && !mPriceSet) {
                if (TextUtils.isEmpty(mPriceEditText.getText().toString().trim())) {
                    resetPriceHeader();
                } else {
                    setPrice(mPriceEditText.getText().toString(), mCurrencyCode, false);
                }
            }
        });

        // Only IME_ACTION_DONE is consumed; other editor actions return false and keep their
        // default handling.
        mPriceEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDone((BackAwareEditText) v);
                ViewUtils.hideSoftKeyboard(getActivity());
                handled = true;
            }
            return handled;
        });

        // Pressing back while editing submits the typed value the same way as Done.
        mPriceEditText.setBackPressedListener(editText -> onDone(editText));

        mNextButton.setOnClickListener(view -> {
            BigDecimal lowBound = BigDecimal.ZERO;
            BigDecimal highBound = BigDecimal.ZERO;
            if (mPricingRecommendation != null && PricingOptions.Source.recos.equals(mPricingRecommendation.getSource())) {
                lowBound = BigDecimal.valueOf(mPricingRecommendation.getLowerboundPrice());
                highBound = BigDecimal.valueOf(mPricingRecommendation.getUpperboundPrice());
            }
            // If the field shows mPrice's plain string, the price is saved directly and setPrice
            // is skipped by short-circuit. Otherwise, for example for the formatted "1,200.00",
            // the text goes through setPrice and is saved only if accepted.
            if (mPriceEditText.getText().toString().equals(mPrice.getAmount().toString()) ||
                setPrice(mPriceEditText.getText().toString(), mCurrencyCode, false)) {
                savePriceOnNextButtonPressed();
            }
        });

        // Bar modes: full recommendations show indicators with a computed maximum, range-only
        // shows no indicators and uses the absolute ceiling, and otherwise the bar is disabled and
        // hidden.
        if (isPricingEnabled()) {
            mMinPrice = mEventMinPrice.getAmount();
            BigDecimal maxPrice = PriceUtils.calculateMaxPrice(mPricingRecommendation.getMinimumPrice(),
                    mPricingRecommendation.getMaximumPrice(),
                    mPricingRecommendation.getLowerboundPrice(),
                    mPricingRecommendation.getUpperboundPrice(),
                    ABSOLUTE_HIGHER_PRICE);
            setupPricingBar(true, maxPrice);
            mSetRecommendedPriceTextView.setText(String.format(getString(R.string.pricing_guidance_set_recommended_price), CurrencyUtils.getNativeFormattedPriceNoDecimals(new BigDecimal(mPricingRecommendation.getRecommendedPrice()), mCurrencyCode)));
            // Routes the recommended value through setPrice, so it meets the same checks. It
            // updates the field and the bar but is not sent to the host until Next or Done.
            mSetRecommendedPriceTextView.setOnClickListener(view -> {
                setPrice(String.valueOf(mPricingRecommendation.getRecommendedPrice()), mCurrencyCode, false);
            });
            mSetRecommendedPriceTextView.setVisibility(View.VISIBLE);
        } else {
            boolean showIndicators = false;
            if (isRangeEnabled()) {
                mMinPrice = mEventMinPrice.getAmount();
                setupPricingBar(showIndicators, new BigDecimal(ABSOLUTE_HIGHER_PRICE));
            } else {
                mPricingBar.setDisabled();
                mPricingBar.setVisibility(View.GONE);
                mMinPrice = mEventMinPrice.getAmount();
            }
            mSetRecommendedPriceTextView.setVisibility(View.GONE);
        }

        // A positive starting price is checked and saved at once. A zero start skips this, leaving
        // Next disabled until the seller enters a valid price.
        if (mPrice.getAmount().compareTo(BigDecimal.ZERO) > 0) {
            updateAndSavePrice(mPrice.getAmount());
        }

        // Shown only when the event country matches the UK locale's country code.
        if (mCountry != null && mCountry.equals(Locale.UK.getCountry())) {
            mFeeDisclaimer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the listener, because every price and navigation
            // step goes through mListener.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed in onCreate so listing updates arrive for the fragment's whole life.
        // onDestroy clears the subscription.
        registerEvents();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pricing_guidance, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pricing_guidance, container, false);
        mPricingBar = view.findViewById(R.id.pricing_bar);
        mPriceEditText = view.findViewById(R.id.price_edit_text);
        mPricePerTicketHeaderTextView = view.findViewById(R.id.price_per_ticket_text_view);
        mPricePerTicketTextView = view.findViewById(R.id.price_per_ticket_row_label_text_view);
        mPricePerTicketValueTextView = view.findViewById(R.id.price_per_ticket_row_value_text_view);
        mVATFeeTextLabel = view.findViewById(R.id.vat_fee_row_label_text_view);
        mVATFeeTextValue = view.findViewById(R.id.vat_fee_row_value_text_view);
        mSellerFeeTextView = view.findViewById(R.id.seller_fee_row_value_text_view);
        mTotalPayoutTextView = view.findViewById(R.id.total_payout_row_value_text_view);
        mFeeDisclaimer = view.findViewById(R.id.fee_disclaimer);
        mNextButton = view.findViewById(R.id.next_button);
        mSetRecommendedPriceTextView = view.findViewById(R.id.use_recommended_price_text_view);
        mButtonFrame = view.findViewById(R.id.button_frame_layout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Methods here use mListener without null checks, so they rely on running between attach
        // and detach.
        mListener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the event's listings view through a VIEW intent built from the event id, then
        // always defers to the superclass.
        if (item.getItemId() == R.id.action_listings) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("marketapp://marketplace.example" +
                            "?event_id=" + mListener.getEvent().getId() +
                            "&actionable=false" +
                            "&comesFromSell=true"));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    protected void registerEvents() {
        // Every NewListing posted on the bus redraws the fee and payout rows and may complete a
        // pending Next.
        compositeDisposable.add(RxBus.getInstance().register(NewListing.class).subscribe(newListing -> {
            setPriceDetails((NewListing) newListing);
        }));
    }

    private void setPriceDetails(NewListing newListing) {
        // Quantity comes from the host's listing, while per-ticket amounts come from the listing
        // passed in.
        BigDecimal quantity = new BigDecimal(mListener.getNewListing().getQuantitySelected());
        BigDecimal sellerFee = null;

        // With VAT shown, the seller fee is quantity × service fee and a separate VAT row appears.
        // Otherwise the fee is quantity × total service fee and the VAT row is hidden. Missing
        // amounts show as zero. For example, 2 tickets with a 3.50 fee and 0.70 VAT show 7.00 and
        // 1.40.
        if (mListener.showVATFees()) {
            sellerFee = newListing.getServiceFee() != null ? quantity.multiply(newListing.getServiceFee()) :  BigDecimal.ZERO;
            mSellerFeeTextView.setText(String.format(getString(R.string.pricing_guidance_seller_fee_value), CurrencyUtils.getNativeFormattedPrice(sellerFee, mCurrencyCode)));
            mVATFeeTextLabel.setVisibility(View.VISIBLE);
            mVATFeeTextValue.setVisibility(View.VISIBLE);
            BigDecimal vatFee = null;
            vatFee = newListing.getVat() != null ? quantity.multiply(newListing.getVat()) : BigDecimal.ZERO;


            mVATFeeTextValue.setText(String.format(getString(R.string.pricing_guidance_vat_fee_value), CurrencyUtils.getNativeFormattedPrice(vatFee, mCurrencyCode)));
        } else {
            sellerFee = newListing.getTotalServiceFee() != null ? quantity.multiply(newListing.getTotalServiceFee()) : BigDecimal.ZERO;
            mSellerFeeTextView.setText(String.format(getString(R.string.pricing_guidance_seller_fee_value), CurrencyUtils.getNativeFormattedPrice(sellerFee, mCurrencyCode)));
            mVATFeeTextLabel.setVisibility(View.GONE);
            mVATFeeTextValue.setVisibility(View.GONE);
        }

        // Payout is quantity × per-ticket payout, or zero when the listing has none.
        BigDecimal total = BigDecimal.ZERO;
        if (newListing.getPayout() != null) {
            total = quantity.multiply(newListing.getPayout());
        }
        mTotalPayoutTextView.setText(String.format(getString(R.string.pricing_guidance_total_payout_value), CurrencyUtils.getNativeFormattedPrice(total, mCurrencyCode)));

        // The flag is cleared before onNext so later bus updates do not navigate again.
        if(mNextButtonPressed) {
            mNextButtonPressed = false;
            mListener.onNext();
        }
    }

    private void setupPricingBar(boolean hasRecos, BigDecimal maxPrice) {
        // Dragging the bar validates and saves the price. Programmatic moves only set it, with
        // isPriceSetByBar true so setPrice does not push the value back into the bar.
        mPricingBar.addOnPriceChangeListener((price, isFromUserInput) -> {
            if(isFromUserInput) {
                updateAndSavePrice(price);
            } else {
                setPrice(price.toString(), mCurrencyCode, true);
            }
        });

        // Called only when pricing or range is enabled, both of which imply a non-null
        // recommendation.
        AmountCurrency minimumPrice = new AmountCurrency(mMinPrice, mCurrencyCode);
        AmountCurrency lowerBound = new AmountCurrency(BigDecimal.valueOf(mPricingRecommendation.getLowerboundPrice()), mCurrencyCode);
        AmountCurrency recommended = new AmountCurrency(BigDecimal.valueOf(mPricingRecommendation.getRecommendedPrice()), mCurrencyCode);
        AmountCurrency upperBound = new AmountCurrency(BigDecimal.valueOf(mPricingRecommendation.getUpperboundPrice()), mCurrencyCode);
        AmountCurrency maximumPrice = new AmountCurrency(maxPrice, mCurrencyCode);
        mPricingBar.setIndicatorValues(minimumPrice, lowerBound, recommended, upperBound, maximumPrice, hasRecos);
        mPricingBar.updatePricingBar(mPrice.getAmount());

    }

    private void updateAndSavePrice(BigDecimal price) {
        // Saves only if setPrice accepts. BigDecimal.toString always uses '.', which matches the
        // US-locale parse.
        if (setPrice(price.toString(), mCurrencyCode, true)) {
            BigDecimal priceSelected = StringOperationsUtils.parseNumberString(price.toString(), Locale.US);
            mListener.savePrice(priceSelected);
        }
    }

    private void onDone(BackAwareEditText editText) {
        // Empty text restores the last accepted price. Otherwise the typed value is checked and,
        // if accepted, saved to the host.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            resetPriceHeader();
        } else if(setPrice(editText.getText().toString(), mCurrencyCode, false)) {
            BigDecimal priceSelected = StringOperationsUtils.parseNumberString(editText.getText().toString(), Locale.US);
            mListener.savePrice(priceSelected);
        }
    }

    /**
     * Contract the host activity must fulfil. The fragment reads the event and listing from it and
     * hands accepted prices and navigation back to it.
     */
    public interface OnFragmentInteractionListener {
        Event getEvent();

        NewListing getNewListing();

        PricingOptions getPrices();

        String getInitiator();

        void savePrice(BigDecimal amount);

        void onNext();

        void goToAutoPricingGuidance();

        boolean showVATFees();
    }

    /**
     * Runs after every rejection in setPrice. It resets the bar when recommendations are active,
     * restores the field to the last accepted price and recomputes Next from the host's seat
     * price.
     */
    public void resetValues() {
        if (isPricingEnabled()) {
            mPricingBar.initializeFields();
            mPricingBar.updateIndicator();
        }
        resetPriceHeader();
        enableNextButtonIfPriceValid();
    }

    private boolean setPrice(String newPrice, String currencyCode, boolean isPriceSetByBar) {
        // Removes commas and every occurrence of the currency code's first character. For example,
        // with code "USD", "U1,250.5" becomes "1250.5".
        newPrice = newPrice.replaceAll("[" + currencyCode.charAt(0) + ",]", "");
        // An empty result, or a lone decimal point, cannot be parsed as a price, so it is reported
        // and the field reset.
        if (newPrice.isEmpty() || newPrice.equals(".")) {
            ZalneVanAlertDialog.Builder builder = new ZalneVanAlertDialog.Builder(getFragContext());
            builder.message(getResources().getString(R.string.pricing_guidance_no_price_error))
                    .positive(com.zalnevan.core.R.string.global_ok, null).show();

            resetValues();
            return false;
        }

        // Truncated to cents toward negative infinity, so 12.349 becomes 12.34.
        BigDecimal priceSelected = StringOperationsUtils.parseNumberString(newPrice, Locale.US).setScale(2, RoundingMode.FLOOR);

        // The floor is mMinPrice, but the message formats the event minimum in the event minimum's
        // own currency.
        if(priceSelected.compareTo(mMinPrice) < 0) {
            ZalneVanAlertDialog.Builder builder = new ZalneVanAlertDialog.Builder(getFragContext());
            String typedErrorText = String.format(getResources().getString(R.string.pricing_guidance_error_min_price), CurrencyUtils.getNativeFormattedPrice(mEventMinPrice.getAmount(), mEventMinPrice.getCurrency()));
            builder.message(typedErrorText)
                    .positive(com.zalnevan.core.R.string.global_ok, null).show();

            resetValues();
            return false;
        } else if (priceSelected.compareTo(new BigDecimal(ABSOLUTE_HIGHER_PRICE)) >= 0) {
            if (goldenTicketDialog == null) {
                goldenTicketDialog = new ZalneVanAlertDialog.Builder(getFragContext())
                        .message(getResources().getString(R.string.pricing_guidance_too_high_error))
                        .positive(com.zalnevan.core.R.string.global_ok, null)
                        .show();
            } else if (!goldenTicketDialog.isShowing()) {
                goldenTicketDialog.show();
            }
            resetValues();
            return false;
        }

        // Past this point the price is accepted: mPrice, the field text, the totals and Next are
        // all updated.
        mPrice = new AmountCurrency(priceSelected, currencyCode);

        mPriceEditText.setText(StringOperationsUtils.addPriceCommaForcedLocale(priceSelected));

        BigDecimal pricePerTicket = new BigDecimal(mListener.getNewListing().getQuantitySelected()).multiply(mPrice.getAmount());
        mPricePerTicketTextView.setText(String.format(getString(R.string.pricing_guidance_price_per_ticket_quantity), String.valueOf(mListener.getNewListing().getQuantitySelected())));
        mPricePerTicketValueTextView.setText(String.format(getString(R.string.pricing_guidance_price_per_ticket_value), CurrencyUtils.getNativeFormattedPrice(pricePerTicket, currencyCode)));

        mPriceSet = true;
        enableNextButton();

        // The bar is updated only when the change did not come from the bar, which avoids a
        // feedback loop.
        if(!isPriceSetByBar) {
            mPricingBar.updatePricingBar(priceSelected);
        }

        return true;
    }

    private void resetPriceHeader() {
        mPriceEditText.setText(StringOperationsUtils.addPriceCommaForcedLocale(mPrice.getAmount()));
        // Moving focus to the button frame takes it off the text field, ending the edit.
        mButtonFrame.requestFocus();
    }

    private void savePriceOnNextButtonPressed() {
        // onNext is called only from setPriceDetails, so navigation waits for the next listing
        // update after this save.
        mListener.savePrice(mPrice.getAmount());
        mNextButtonPressed = true;
    }

}
