/*
 * Drives the pricing step of a ticket listing. It reads the event, the draft listing and the
 * seller's saved payment instruments from the launching intent. It then walks the seller through
 * an optional purchase-price screen, an optional face-value screen, and either automatic or manual
 * price guidance, each shown as a back-stacked fragment in one holder. A chosen price is sent to
 * the listing-price service, and a successful reply copies fees, tax and payout into the listing
 * and posts it on RxBus. onNext then either returns the listing at once or first collects a payout
 * method and a credit card before finishing with the listing as the result.
 */
package com.zalnevan.sell.views.pricing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.contacts.architecture.ContactsManager;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.payments.AddCreditCardActivity;
import com.zalnevan.payments.AddPaypalActivity;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.PricingResp;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.UpdateListingPriceResp;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.PricingOptions;
import com.zalnevan.sell.pricingguidance.usecase.AutoPricingQuery;
import com.zalnevan.sell.pricingguidance.usecase.PricingRecommendation;
import com.zalnevan.sell.pricingguidance.usecase.PricingRecommendationResult;
import com.zalnevan.sell.pricingguidance.view.AutoPricingViewModel;
import com.zalnevan.sell.views.payments.AddCreditCardSellFragment;
import com.zalnevan.sell.views.payments.AddPaypalSellFragment;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.koin.android.compat.ViewModelCompat;

/**
 * Acts as the callback target for five fragments, so those screens read the event, listing and
 * prices from here and ask it to navigate to the next step.
 */
public class PricingGuidanceActivity
        extends Hilt_PricingGuidanceActivity
        implements PricingGuidanceFragment.OnFragmentInteractionListener, AutoPricingFragment.OnFragmentInteractionListener,
                                                                    AddPaypalSellFragment.OnFragmentInteractionListener,
                                                                    AddCreditCardSellFragment.OnFragmentInteractionListener,
                                                                    FaceValueFragment.OnFragmentInteractionListener {

    /**
     * Each tag is used both as the fragment tag and as the back-stack entry name; setupObservers
     * and the minimum-price dialog look fragments up by these tags.
     */
    private static final String PRICING_GUIDANCE_FRAGMENT = "PRICING_GUIDANCE_FRAGMENT";
    private static final String AUTO_PRICING_GUIDANCE_FRAGMENT = "AUTO_PRICING_GUIDANCE_FRAGMENT";
    private static final String ADD_PAYPAL_FRAGMENT = "ADD_PAYPAL_FRAGMENT";
    private static final String ADD_CREDIT_CARD_FRAGMENT = "ADD_CREDIT_CARD_FRAGMENT";
    private static final String FACE_VALUE_FRAGMENT = "FACE_VALUE_FRAGMENT";
    private static final String PURCHASE_PRICE_FRAGMENT = "PURCHASE_PRICE_FRAGMENT";
    /**
     * Fallback minimum price, in the event's currency, used by getGeneralAdmissionMinPrice
     * whenever no recommendation is available.
     */
    private static final double GENERAL_ADMISSION_MIN_PRICE = 0.01;
    /**
     * Source sent when pricing a new listing; getPriceInfo replaces it with "Relist" when the
     * initiator is relist.
     */
    private static final String LISTING_SOURCE = "INDY";

    /**
     * Manual pricing options from the last successful recommendation response; once set,
     * goToManualPricingGuidance reuses them instead of requesting again.
     */
    private PricingOptions mPricingRecommendation;
    /**
     * The draft listing taken from the intent and returned in the result intent; every step
     * mutates this same instance.
     */
    private NewListing mNewListing;

    private ArrayList<PaymentInstrument> mCreditCardPaymentInstrumentList;
    private ArrayList<PaymentInstrument> mPayoutPaymentInstrumentList;
    private CustomerContact mCustomerContact;
    private Event mEvent;
    /**
     * Set only when onCreate finds a saved contact, so setShowVAT can read mCustomerContact
     * without a null check whenever this is true.
     */
    private boolean returningUser;
    private boolean showVATFee;
    /**
     * Set by setShowVAT when the contact's country and the device locale point different ways;
     * onResume then shows a payout-updated dialog once, and the card-added result pops two
     * back-stack entries.
     */
    private boolean mInformPayoutChanged;
    /**
     * Suggested price and payout from the auto-pricing recommendation; goToListingOverview prices
     * the listing with mSuggestedPrice.
     */
    private BigDecimal mSuggestedPrice;
    private BigDecimal mPotentialPayout;
    /**
     * Last manual price passed to savePrice; getPriceInfo(null) falls back to it, so
     * refreshPriceInfo re-prices with this value.
     */
    private BigDecimal mLastPriceSeen;
    /**
     * One-shot action that priceSet runs after the next successful price update and then clears.
     */
    private Runnable mOnGetPriceRunnable;
    public final static String NEW_LISTING_PARAM = "NEW_LISTING_PARAM";
    public final static String NEW_LISTING_RESULT_PARAM = "NEW_LISTING_RESULT_PARAM";
    public final static String PAYMENT_INSTRUMENT_LIST_PARAM = "PAYMENT_INSTRUMENT_LIST_PARAM";
    public final static String PAYMENT_INSTRUMENT_LIST_PARAM_PAYOUT = "PAYMENT_INSTRUMENT_LIST_PARAM_PAYOUT";
    public final static String INITIATED_FROM_PARAM = "INITIATED_FROM_PARAM";
    public final static String INITIATOR_SELL = "sell";
    public final static String INITIATOR_LISTING = "listing";
    public final static String INITIATOR_RELIST = "relist";
    public final static String EVENT_PARAM = "EVENT_PARAM";
    public final static String SKIP_SALES_TAXES_PARAM = "SKIP_SALES_TAXES_PARAM";
    /**
     * True once pricing starts for a listing that already has an ID; then a successful auto price
     * does not advance to onNext, and manual guidance turns auto pricing off.
     */
    private boolean editListingInitiator;

    private AutoPricingViewModel autoPricingViewModel;
    private PurchasePriceViewModel purchasePriceViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing_guidance);
        // Both view models are scoped to this activity, so the cached payment client token and the
        // pricing LiveData survive fragment changes.
        autoPricingViewModel = (AutoPricingViewModel) ViewModelCompat.getViewModel(this, AutoPricingViewModel.class);
        purchasePriceViewModel = (PurchasePriceViewModel) ViewModelCompat.getViewModel(this, PurchasePriceViewModel.class);
        setupToolbar("");

        mEvent = (Event) getIntent().getSerializableExtra(EVENT_PARAM);
        mNewListing = (NewListing) getIntent().getSerializableExtra(NEW_LISTING_PARAM);
        // Both flags are reset so onNext asks for a payout method and a card unless a step in this
        // activity sets them again.
        mNewListing.setPayoutEnabled(false);
        mNewListing.setCreditCardEnabled(false);
        mCreditCardPaymentInstrumentList = (ArrayList) getIntent().getSerializableExtra(PAYMENT_INSTRUMENT_LIST_PARAM);
        boolean skipVATCheck = getIntent().getBooleanExtra(SKIP_SALES_TAXES_PARAM, false);
        // The payment client token is requested up front; the card fragment and the card activity
        // read it later through getCachedBraintreeToken.
        autoPricingViewModel.setupBraintreeClientToken(mEvent.getCurrencyCode());

        // Contact lookup order: with several cards, only the default card's contact; with exactly
        // one card, that card's contact; then the first payout instrument with a contact; then the
        // first stored contact. For example, two cards whose default has no contact fall through
        // to the payout list.
        if (mCreditCardPaymentInstrumentList != null) {
            if (mCreditCardPaymentInstrumentList.size() > 1) {
                for (PaymentInstrument paymentInstrument : mCreditCardPaymentInstrumentList) {
                    if (paymentInstrument.isDefault()) {
                        if (paymentInstrument.getCustomerContact() != null) {
                            mCustomerContact = paymentInstrument.getCustomerContact();
                            returningUser = true;
                            break;
                        }

                    }
                }
            } else if (mCreditCardPaymentInstrumentList.size() > 0) {
                if (mCreditCardPaymentInstrumentList.get(0).getCustomerContact() != null) {
                    mCustomerContact = mCreditCardPaymentInstrumentList.get(0).getCustomerContact();
                    returningUser = true;
                }
            }
        }
        mPayoutPaymentInstrumentList = (ArrayList) getIntent().getSerializableExtra(PAYMENT_INSTRUMENT_LIST_PARAM_PAYOUT);
        if (mCustomerContact == null && mPayoutPaymentInstrumentList != null) {
            for (PaymentInstrument paymentInstrument : mPayoutPaymentInstrumentList) {
                if (paymentInstrument.getCustomerContact() != null) {
                    mCustomerContact = paymentInstrument.getCustomerContact();
                    returningUser = true;
                    break;
                }
            }
        }
        if (mCustomerContact == null) {
            List<CustomerContact> customerContactList = ContactsManager.getInstance().getCustomerContacts(true);
            if (customerContactList.size() > 0) {
                mCustomerContact = customerContactList.get(0);
                returningUser = true;
            }
        }
        setShowVAT();
        // The flow starts only on first creation; after recreation the fragment manager restores
        // the back stack instead.
        if (savedInstanceState == null) {
            // Relisting or the skip flag bypasses the purchase-price question and goes straight to
            // the face-value check.
            if (skipVATCheck || TextUtils.equals(getInitiator(), INITIATOR_RELIST)) {
                checkFaceValueAndThenProceed();
            } else {
                checkForSalesTaxesAndThenProceed();
            }
        }
        // Registered on every creation, including recreation, so auto-pricing results reach
        // handlePricingRecommendation unless a pricing step is already on the back stack.
        setupObservers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getInitiator reads the initiator of the newest intent.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1017 is the request code openAddPaypal uses; with no card yet the card fragment follows,
        // otherwise the listing is returned at once.
        if (requestCode == 1017) {
            if (resultCode == RESULT_OK) {
                PaymentInstrument paymentInstrument = (PaymentInstrument) data.getSerializableExtra("PAYMENT_METHOD");
                mNewListing.setPayoutPaymentInstrument(paymentInstrument);
                mNewListing.setPayoutEnabled(true);
                if (!mNewListing.isCreditCardEnabled()) {
                    openFragment(AddCreditCardSellFragment
                            .newInstance(mCreditCardPaymentInstrumentList, mEvent.getCurrencyCode(),
                                    autoPricingViewModel.getCachedBraintreeToken()),
                            ADD_CREDIT_CARD_FRAGMENT);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(NEW_LISTING_RESULT_PARAM, mNewListing);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (requestCode == 1008) {
            if (resultCode == RESULT_OK) {
                // 1008 is the request code openAddCreditCard uses; this result carries its
                // instrument under a different extra key than the payout result.
                PaymentInstrument paymentInstrument = (PaymentInstrument) data.getSerializableExtra("result_payment_method");
                mNewListing.setCreditCardPaymentInstrument(paymentInstrument);
                mNewListing.setCreditCardEnabled(true);
                // The contact list is read again and setShowVAT recomputed, since the VAT flags
                // depend on the first stored contact.
                List<CustomerContact> customerContactList = ContactsManager.getInstance().getCustomerContacts(true);
                if (!customerContactList.isEmpty()) {
                    mCustomerContact = customerContactList.get(0);
                }
                setShowVAT();
                // With a payout-changed notice pending, two back-stack entries are popped;
                // otherwise the listing is returned only after the refreshed price has been
                // applied, through mOnGetPriceRunnable.
                if (mInformPayoutChanged) {
                    getSupportFragmentManager().popBackStack();
                    getSupportFragmentManager().popBackStack();
                } else {
                    mOnGetPriceRunnable = new Runnable() {
                        @Override
                        public void run() {
                            returnNewListingResult();
                        }
                    };
                }
                // Posted to run in a later main-thread message, after onActivityResult has
                // returned.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshPriceInfo();
                    }
                });
            }
        }
    }

    private void checkFaceValueAndThenProceed() {
        // The event's country and state select the localization config that decides whether face
        // values are required.
        boolean isRequireFaceValue = LocalizationConfigurationHelper.getLocalizationConfiguration(mEvent.getCountry(),
            mEvent.getState()).getSHSell().getRequireTicketFaceValue();

        if (isRequireFaceValue) {
            openFragment(FaceValueFragment.newInstance(), FACE_VALUE_FRAGMENT);
        } else {
            getPricingRecommendationForListing();
        }
    }

    private void checkForSalesTaxesAndThenProceed() {
        // This progress dialog is dismissed in handleShouldAskPurchasePrice once the answer
        // arrives.
        ZalneVanProgressDialog.getInstance().showDialog(this);

        // Each call adds a new lifecycle-bound observer to the returned LiveData.
        purchasePriceViewModel.shouldAskPurchasePrice(mNewListing.getEventId()).observe(this, shouldAsk -> {
            handleShouldAskPurchasePrice(shouldAsk);
        });
    }

    private AmountCurrency getGeneralAdmissionMinPrice() {
        return new AmountCurrency(new BigDecimal(GENERAL_ADMISSION_MIN_PRICE), getEvent().getCurrencyCode() );
    }

    private void getPriceInfo(BigDecimal actualPrice) {
        // With neither a new price nor a remembered one, nothing is sent and the caller's progress
        // dialog is closed here.
        if (actualPrice == null && mLastPriceSeen == null) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            return;
        }
        if (actualPrice == null) {
            actualPrice = mLastPriceSeen;
        }

        // The tax location comes from the contact's address when there is one, otherwise from the
        // device locale's country.
        String countryCode;
        String stateCode = null;
        if (mCustomerContact != null) {
            countryCode = mCustomerContact.getAddress().getCountry();
            stateCode = mCustomerContact.getAddress().getState();
        } else {
            countryCode = Locale.getDefault().getCountry();
            // Without a contact, the state is only sent for Canada
            if (countryCode.equals(Locale.CANADA.getCountry())) {
                stateCode = mEvent.getState();
            }
        }

        // An existing listing is re-priced by its ID; a new listing is priced by event, section,
        // row and fulfillment type.
        if (!TextUtils.isEmpty(mNewListing.getListingId())) {
            SellServices.updateListingPrice(this, mGetPriceInfoCallback, mNewListing.getListingId(),
                    new AmountCurrency(actualPrice, mEvent.getCurrencyCode()), countryCode, stateCode);
        } else {
            String listingSource = LISTING_SOURCE;
            if (TextUtils.equals(getInitiator(), PricingGuidanceActivity.INITIATOR_RELIST)) {
                listingSource = "Relist";
            }
            // With auto pricing on, the suggested price is sent and actualPrice is not used.
            if (mNewListing.isAutoPricingEnabled()) {
                SellServices.updateListingPrice(this, mGetPriceInfoCallback, mEvent.getId(), mNewListing.getSection(),
                        getRow(),
                        new AmountCurrency(mSuggestedPrice, mEvent.getCurrencyCode()), mNewListing.getFulfillmentType(),
                        listingSource, countryCode, stateCode);
            } else {
                SellServices.updateListingPrice(this, mGetPriceInfoCallback, mEvent.getId(), mNewListing.getSection(),
                        getRow(),
                        new AmountCurrency(actualPrice, mEvent.getCurrencyCode()), mNewListing.getFulfillmentType(),
                        listingSource, countryCode, stateCode);
            }
        }
    }

    private void getPricingRecommendationForListing() {
        ZalneVanProgressDialog.getInstance().showDialog(this);

        // sellerListingId stays null for new listings, so openAutoPricing builds an event-based
        // query.
        Integer sellerListingId = null;
        String sellerOwnInventoryId = null;

        // A delivery type on the fulfillment item takes precedence over the listing's own delivery
        // type.
        if (mNewListing.getFulfillmentItem() != null && mNewListing.getFulfillmentItem().getDeliveryTypeId() != null) {
            sellerOwnInventoryId = mNewListing.getFulfillmentItem().getDeliveryTypeId();
        } else {
            sellerOwnInventoryId = mNewListing.getDeliveryTypeId();
        }

        // For an existing listing without auto pricing, manual recommendations are requested by
        // listing ID and answered in mPricingRecoCallback; with auto pricing, the ID must be
        // numeric text for Integer.parseInt.
        if (!TextUtils.isEmpty(mNewListing.getListingId())) {
            editListingInitiator = true;
            ZalneVanProgressDialog.getInstance().showDialog(this);
            if (!mNewListing.isAutoPricingEnabled()) {
                mNewListing.setAutoPricing(false);
                SellServices.getPriceRecommendation(this, mPricingRecoCallback, mNewListing.getListingId());
                return;
            } else {
                sellerListingId = Integer.parseInt(mNewListing.getListingId());
            }
        } else {
            // A new listing with no delivery type skips recommendations and opens manual guidance
            // with the general-admission minimum.
            if (TextUtils.isEmpty(sellerOwnInventoryId)) {
                openNoPricingGuidanceFlow();
                return;
            }
        }
        openAutoPricing(sellerListingId, sellerOwnInventoryId);
    }

    private String getRow() {
        String row = mNewListing.getRow();

        // A null or empty row is sent as "GA".
        return (TextUtils.isEmpty(row)) ? "GA" : row;
    }

    @Override
    public Event getEvent() {
        return mEvent;
    }

    @Override
    public String getInitiator() {
        // Read from the current intent on each call; onNext calls equals on the result, so the
        // extra must be present there.
        return getIntent().getStringExtra(INITIATED_FROM_PARAM);
    }

    @Override
    public NewListing getNewListing() {
        return mNewListing;
    }

    private void handlePurchasePrice(BigDecimal price) {
        mNewListing.setPurchasePrice(price);
        // Prices at or above 1,000,000 are rejected: 999999.99 proceeds, 1000000 clears the
        // purchase price and shows a dialog while the purchase-price screen stays open. A null
        // price proceeds to the face-value check.
        BigDecimal maxPrice = new BigDecimal(1000000);
        if (price != null && price.compareTo(maxPrice) >= 0) {
            mNewListing.setPurchasePrice(null);
            showPriceTooHighDialog();
        } else {
            checkFaceValueAndThenProceed();
        }
    }

    private void handleShouldAskPurchasePrice(Boolean shouldAsk) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        // The answer is stored on the listing so later screens know whether the purchase-price
        // step applied.
        mNewListing.setShowPurchasePrice(shouldAsk);
        if (shouldAsk) {
            openFragment(SetPurchasePriceFragment.newInstance(mNewListing.getPurchasePrice()), PURCHASE_PRICE_FRAGMENT);
            // Every price this LiveData emits runs handlePurchasePrice, so each new entry is
            // validated again.
            purchasePriceViewModel.getListingPurchasePrice().observe(this, price -> {
                handlePurchasePrice((BigDecimal) price);
            });
        } else {
            checkFaceValueAndThenProceed();
        }
    }

    private void returnNewListingResult() {
        Intent intent = new Intent();
        intent.putExtra(NEW_LISTING_RESULT_PARAM, mNewListing);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void refreshPriceInfo() {
        // Re-prices with mLastPriceSeen, or with the suggested price when auto pricing is enabled.
        getPriceInfo(null);
    }

    @Override
    public PricingOptions getPrices() {
        return mPricingRecommendation;
    }

    @Override
    public void savePrice(BigDecimal listingPrice) {
        // The price is stored before the call so getPriceInfo(null) picks it up;
        // mGetPriceInfoCallback.onResponse dismisses the dialog.
        ZalneVanProgressDialog.getInstance().showDialog(this);
        mLastPriceSeen = listingPrice;
        getPriceInfo(null);
    }

    @Override
    public boolean showVATFees() {
        return showVATFee;
    }

    private void handlePricingRecommendation(PricingRecommendationResult result) {
        if (result instanceof PricingRecommendationResult.Success) {
            PricingRecommendation pricingRecommendation = ((PricingRecommendationResult.Success) result).getPricingRecommendation();
            // Auto guidance needs availability plus both a suggested price and a payout; any other
            // success, and any failure, falls back to manual guidance.
            if (pricingRecommendation.getAutoPricingAvailable() && pricingRecommendation.getSuggestedPrice() != null
                && pricingRecommendation.getPayoutAmount() != null) {
                // Converted via double, so BigDecimal.valueOf takes the double's shortest decimal
                // form, for example 45.5 becomes 45.5.
                mSuggestedPrice = BigDecimal.valueOf(pricingRecommendation.getSuggestedPrice().doubleValue());
                mPotentialPayout = BigDecimal.valueOf(pricingRecommendation.getPayoutAmount().doubleValue());

                goToAutoPricingGuidance();
            } else {
                goToManualPricingGuidance();
            }
        } else {
            goToManualPricingGuidance();
        }
    }

    @Override
    public void goToAutoPricingGuidance() {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        openFragment(AutoPricingFragment.newInstance(new AmountCurrency(mSuggestedPrice, getEvent().getCurrencyCode()),
            new AmountCurrency(mPotentialPayout, getEvent().getCurrencyCode())), AUTO_PRICING_GUIDANCE_FRAGMENT);
    }

    @Override
    public void goToListingOverview() {
        // Accepting the suggestion marks auto pricing and prices the listing with mSuggestedPrice;
        // for a new listing a successful response continues to onNext.
        ZalneVanProgressDialog.getInstance().showDialog(this);
        mNewListing.setAutoPricing(true);
        getPriceInfo(mSuggestedPrice);
    }

    @Override
    public void goToManualPricingGuidance() {
        String sectionId = getRow();
        String sellerOwnInventoryId;
        if (mNewListing.getFulfillmentItem() != null && mNewListing.getFulfillmentItem().getDeliveryTypeId() != null) {
            sellerOwnInventoryId = mNewListing.getFulfillmentItem().getDeliveryTypeId();
        } else {
            sellerOwnInventoryId = mNewListing.getDeliveryTypeId();
        }

        // When editing an existing listing, choosing manual guidance switches auto pricing off.
        if (editListingInitiator) {
            mNewListing.setAutoPricing(false);
        }

        // The first visit fetches options, and loadPricingRecommendation caches and shows them;
        // later visits open the fragment from the cache.
        if (mPricingRecommendation == null) {
            SellServices
                    .getPriceRecommendation(this, mPricingRecoCallback, mEvent.getId(), mNewListing.getSection(),
                            sectionId, mEvent.getCurrencyCode(), mNewListing.getFulfillmentType(),
                            mNewListing.getSectionId(), sellerOwnInventoryId);
        } else {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            // The minimum price comes straight from the cached options, converted with the
            // BigDecimal constructor.
            BigDecimal minimumPrice =
                    new BigDecimal(mPricingRecommendation.getMinimumPrice());
            openFragment(PricingGuidanceFragment.newInstance(mPricingRecommendation, new AmountCurrency(minimumPrice, getEvent().getCurrencyCode())), PRICING_GUIDANCE_FRAGMENT);
        }
    }

    private final SHApiResponseListener<PricingResp> mPricingRecoCallback = new SHApiResponseListener<PricingResp>() {
        @Override
        public void onSuccess(PricingResp pricingResp) {
            loadPricingRecommendation(pricingResp);
        }

        @Override
        public void onFailure(SHApiErrorResponse shApiErrorResponse) {
            String errorCode = shApiErrorResponse.getApiError().getErrorCode().toLowerCase(Locale.getDefault());
            Fragment fragment = null;
            // Any failure opens manual guidance with the general-admission minimum instead of
            // recommendations.
            fragment = PricingGuidanceFragment.newInstance(getGeneralAdmissionMinPrice());
            openFragment(fragment, PRICING_GUIDANCE_FRAGMENT);
        }

        @Override
        public void onResponse() {
            // Closes the progress dialog shown before the recommendation request.
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    private void loadPricingRecommendation(PricingResp pricingResp) {
        Fragment fragment;
        // A null response or null results falls back to the general-admission minimum and leaves
        // the cache unchanged.
        if (pricingResp != null && pricingResp.getResults() != null) {
            mPricingRecommendation = pricingResp.getResults();
            BigDecimal minimumPrice =
                    new BigDecimal(mPricingRecommendation.getMinimumPrice());
            fragment =
                    PricingGuidanceFragment.newInstance(mPricingRecommendation, new AmountCurrency(minimumPrice, getEvent().getCurrencyCode()));
        } else {
            fragment = PricingGuidanceFragment.newInstance(getGeneralAdmissionMinPrice());
        }

        openFragment(fragment, PRICING_GUIDANCE_FRAGMENT);
    }

    private void openAutoPricing(Integer sellerListingId, String sellerOwnInventoryId) {
        AutoPricingQuery autoPricingQuery;
        // New listings query by event, section ID (parsed to int, or null when absent), section,
        // row, delivery type, currency and fulfillment; existing listings query by listing ID
        // only. The result arrives through the LiveData observed in setupObservers.
        if (sellerListingId == null) {
            Integer sectionId = mNewListing.getSectionId() != null ? Integer.parseInt(mNewListing.getSectionId()) : null;
            autoPricingQuery =
                    new AutoPricingQuery(null, Integer.parseInt(mEvent.getId()), sectionId, mNewListing.getSection(), getRow(), sellerOwnInventoryId,
                            mEvent.getCurrencyCode(), mNewListing.getFulfillmentType());
        } else {
            autoPricingQuery = new AutoPricingQuery(sellerListingId, null, null, null, null, null, null, null);
        }
        autoPricingViewModel.getAutoPrice(autoPricingQuery);
    }

    private void openFragment(Fragment fragment, String fragmentTag) {
        // Replaces the holder's fragment and records the tag as the back-stack name, so Back
        // returns to the previous step; commitAllowingStateLoss lets async callbacks commit even
        // after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        com.zalnevan.uikit.R.anim.slide_in_right,
                        com.zalnevan.uikit.R.anim.slide_out_left,
                        com.zalnevan.uikit.R.anim.slide_in_left,
                        com.zalnevan.uikit.R.anim.slide_out_right)
                .replace(R.id.fragment_holder, fragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commitAllowingStateLoss();
    }

    private void openNoPricingGuidanceFlow() {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        openFragment(PricingGuidanceFragment.newInstance(getGeneralAdmissionMinPrice()),
                        PRICING_GUIDANCE_FRAGMENT);
    }

    @Override
    public void onNext() {

        // From the listing flow the listing is returned at once; otherwise a missing payout method
        // is asked for first, then a missing card, and only then does the activity finish.
        if (getInitiator().equals(INITIATOR_LISTING)) {
            Intent intent = new Intent();
            intent.putExtra(NEW_LISTING_RESULT_PARAM, mNewListing);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (!mNewListing.isCreditCardEnabled() || !mNewListing.isPayoutEnabled()) {
                ZalneVanFragment fragment = null;
                String tag = null;

                // A missing payout takes precedence; the card fragment follows from
                // onPayoutPaymentInstrumentAdded.
                if (!mNewListing.isPayoutEnabled()) {
                    fragment = AddPaypalSellFragment.newInstance(mEvent.getCountry(), mEvent.getCurrencyCode(), mPayoutPaymentInstrumentList);
                    tag = ADD_PAYPAL_FRAGMENT;
                } else if (!mNewListing.isCreditCardEnabled()) {
                    fragment = AddCreditCardSellFragment
                            .newInstance(mCreditCardPaymentInstrumentList, mEvent.getCurrencyCode(),
                                    autoPricingViewModel.getCachedBraintreeToken());
                    tag = ADD_CREDIT_CARD_FRAGMENT;
                }
                openFragment(fragment, tag);
            } else {
                Intent intent = new Intent();
                intent.putExtra(NEW_LISTING_RESULT_PARAM, mNewListing);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onPayoutPaymentInstrumentAdded(PaymentInstrument paymentInstrument) {
        // Mirrors the 1017 result path, except that the card fragment always follows here.
        mNewListing.setPayoutPaymentInstrument(paymentInstrument);
        mNewListing.setPayoutEnabled(true);
        openFragment(
            AddCreditCardSellFragment.newInstance(mCreditCardPaymentInstrumentList, mEvent.getCurrencyCode(),
                autoPricingViewModel.getCachedBraintreeToken()), ADD_CREDIT_CARD_FRAGMENT);

    }

    @Override
    public void onCreditcardPaymentInstrumentAdded(PaymentInstrument paymentInstrument) {
        // A card is the last requirement, so adding one finishes with the listing as the result.
        mNewListing.setCreditCardPaymentInstrument(paymentInstrument);
        mNewListing.setCreditCardEnabled(true);

        Intent intent = new Intent();
        intent.putExtra(NEW_LISTING_RESULT_PARAM, mNewListing);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void openAddPaypal() {
        Intent intent = new Intent(this, AddPaypalActivity.class);
        intent.putExtra("CURRENCY_CODE_PARAM", mEvent.getCurrencyCode());
        // The result comes back in onActivityResult under 1017.
        startActivityForResult(intent, 1017);
    }

    @Override
    public void openAddCreditCard() {
        startActivityForResult(
            AddCreditCardActivity.newIntent(this, mEvent.getCurrencyCode(), true, autoPricingViewModel.getCachedBraintreeToken()),
            1008);
    }

    @Override
    public void onFaceValuesEntered(List<BigDecimal> faceValues) {
        mNewListing.setFaceValues(faceValues);
        getPricingRecommendationForListing();
    }

    @Override public void onResume() {
        super.onResume();
        // Shown on resume so it appears after returning from the card activity; clearing the flag
        // limits it to one showing.
        if (mInformPayoutChanged) {
            new ZalneVanAlertDialog.Builder(this)
                    .title(R.string.sell_tickets_payout_updated_title)
                    .message(R.string.sell_tickets_payout_updated_message)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .show();
            mInformPayoutChanged = false;
        }
    }

    private final SHApiResponseListener<UpdateListingPriceResp> mGetPriceInfoCallback = new SHApiResponseListener<UpdateListingPriceResp>() {
        @Override
        public void onSuccess(UpdateListingPriceResp updateListingPriceResp) {
            // Only the first item of the price response list is read.
            UpdateListingPriceResp.PriceItemResponse response = (UpdateListingPriceResp.PriceItemResponse) updateListingPriceResp
                    .getPriceResponseList().getPriceResponse().iterator().next();

            if (response.getErrors() != null && !response.getErrors().isEmpty()) {
                List<UpdateListingPriceResp.Error> errors =  response.getErrors();
                for (UpdateListingPriceResp.Error error : errors) {
                    // Each error shows its own dialog, so several errors produce several dialogs.
                    switch (error.getCode()) {
                        case "MINIMUM_LIST_PRICE_ERROR":
                            // The amount is the text after "amount=" up to the first comma, parsed
                            // as a US-formatted number and shown in the event's currency; for
                            // example, "amount=12.50,x" gives 12.50. Without "amount=" no dialog
                            // is shown.
                            String paramAmount = error.getParameter();
                            String[] amount = paramAmount.split("amount=");
                            if (amount.length > 1) {
                                String[] localizedStringAmount = amount[1].split(",");
                                new ZalneVanAlertDialog.Builder(PricingGuidanceActivity.this)
                                        .message(String.format(getResources().getString(R.string.pricing_guidance_error_min_price),
                                                CurrencyUtils.getNativeFormattedPrice(StringOperationsUtils.parseNumberString(localizedStringAmount[0], Locale.US),
                                                        mEvent.getCurrencyCode())))
                                        .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> {
                                            // Confirming resets the manual guidance fragment's
                                            // values when that fragment is present.
                                            PricingGuidanceFragment pricingFragment = (PricingGuidanceFragment) getSupportFragmentManager()
                                                    .findFragmentByTag(PRICING_GUIDANCE_FRAGMENT);
                                            if (pricingFragment != null) {
                                                pricingFragment.resetValues();
                                            }
                                        }).show();
                            }
                            break;
                        case "INVALID_INPUT":
                        case "INVALID_QUANTITY":
                        case "RUNTIME_ERROR":
                        case "INVALID_FULFILLMENT_TYPE":
                        default:
                            new ZalneVanAlertDialog.Builder(PricingGuidanceActivity.this)
                                    .message(R.string.pricing_guidance_error_general)
                                    .positive(com.zalnevan.core.R.string.global_ok, null).show();
                            break;
                    }
                }
            } else {
                // Without errors the listing is updated; a new auto-priced listing continues
                // straight to onNext.
                priceSet(response);
                if (mNewListing.isAutoPricingEnabled() && !editListingInitiator) {
                    onNext();
                }
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse shApiErrorResponse) {

            // A failed request shows the general error; onResponse closes the progress dialog.
            new ZalneVanAlertDialog.Builder(PricingGuidanceActivity.this).message(R.string.pricing_guidance_error_general)
                    .positive(com.zalnevan.core.R.string.global_ok, null).show();
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    private void priceSet(UpdateListingPriceResp.PriceItemResponse priceResponse) {
        AmountCurrency listingPrice = priceResponse.getListingPrice();
        AmountCurrency serviceFee = priceResponse.getSellFees().getSellFee();
        // The tax shown is the VAT sell fee plus the local tax amount, for example 3.00 plus 0.50
        // gives 3.50.
        AmountCurrency vat = priceResponse.getSellFees().getVatSellFee().plus(priceResponse.getSellFees().getLocalTaxAmt());
        AmountCurrency totalFees = priceResponse.getSellFees().getTotalSellFee();
        AmountCurrency payout = priceResponse.getPayout();

        mNewListing.setSeatPrice(listingPrice.getAmount());
        mNewListing.setServiceFee(serviceFee.getAmount());
        mNewListing.setVat(vat.getAmount());
        mNewListing.setTotalServiceFee(totalFees.getAmount());
        mNewListing.setPayout(payout.getAmount());

        // Posting the listing on RxBus lets subscribed screens pick up the new price and fees.
        RxBus.getInstance().post(mNewListing);

        // Cleared after running so the pending action fires only once.
        if (mOnGetPriceRunnable != null) {
            mOnGetPriceRunnable.run();
            mOnGetPriceRunnable = null;
        }

    }

    private void setShowVAT() {
        String eventCountry = mEvent.getCountry();
        // If the event country's config hides the tax message, VAT is off; otherwise new users are
        // judged by device locale and contact country, and returning users by contact country
        // alone.
        if (!LocalizationConfigurationHelper.getLocalizationConfiguration(eventCountry).getSHSell()
            .getShowEstimatedTaxMessage()) {
            showVATFee = false;
        } else if (!returningUser) {
            // For example, with device locale GB, event GB and contact FR, VAT is hidden and the
            // payout notice is set; with device US, event GB and contact GB, VAT is shown and the
            // notice is set.
            if (Locale.getDefault().getCountry().equals(eventCountry)) {
                if (mCustomerContact == null || mCustomerContact.getAddress().getCountry().equals(eventCountry)) {
                    showVATFee = true;
                } else {
                    showVATFee = false;
                    mInformPayoutChanged = true;
                }
            } else if (mCustomerContact != null && mCustomerContact.getAddress().getCountry().equals(eventCountry)) {
                showVATFee = true;
                mInformPayoutChanged = true;
            } else {
                showVATFee = false;
            }
        } else {
            // returningUser guarantees a contact here, since the card-result path replaces the
            // contact only with a non-null entry.
            if (!mCustomerContact.getAddress().getCountry().equals(eventCountry)) {
                showVATFee = false;
            } else {
                showVATFee = true;
            }
        }
    }

    private void setupObservers() {
        autoPricingViewModel.getPricingRecommendationResultLiveData().observe(this, pricingRecommendationResult -> {
            // Results are ignored while either guidance fragment exists, so LiveData replaying its
            // latest value after recreation does not open guidance a second time.
            if (getSupportFragmentManager().findFragmentByTag(AUTO_PRICING_GUIDANCE_FRAGMENT) == null
                    && getSupportFragmentManager().findFragmentByTag(PRICING_GUIDANCE_FRAGMENT) == null) {
                handlePricingRecommendation(pricingRecommendationResult);
            }
        });
    }

    private void showPriceTooHighDialog() {
        // Shown through build().show(); the purchase-price screen stays open for a new entry.
        new ZalneVanAlertDialog.Builder(this).message(R.string.seller_listing_error_listprice_exceeded_maxlimit)
            .positive(com.zalnevan.core.R.string.global_ok, null)
            .build()
            .show();
    }
}
