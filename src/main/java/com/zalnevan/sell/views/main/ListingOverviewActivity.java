/*
 * Runs the sell and relist flow for one event as a row of step tiles: delivery, details, an
 * optional PIBSF step, and pricing, followed by a final submit. When no listing is cached, setup
 * is a chain of network calls where each listener starts the next one: seller eligibility, then
 * event metadata, then the partner-integration lookup for some events, then fulfillment options
 * (sell only), then payment instruments, and finally the first tile is unlocked. When a listing is
 * cached, those values are restored from the cache and the delivery screen opens at once. Each
 * tile starts a child screen with the current draft listing, and onActivityResult swaps in the
 * listing that comes back, updates the progress bar and unlocks the next tile. Submitting either
 * creates a listing or relists an order, and success moves on to the success screen.
 */
package com.zalnevan.sell.views.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import org.koin.java.KoinJavaComponent;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper;
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback;
import com.zalnevan.architecture.util.SpanUtils;
import com.zalnevan.core.R;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.localization.models.SHSell;
import com.zalnevan.core.models.Category;
import com.zalnevan.core.models.CountryCode;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.EventExtKt;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.inventory.api.InventoryServices;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.inventory.models.SellerMessage;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.location.navigation.InternationalNavigator;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.network.APIError;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.payments.PaymentsManager;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentInstrumentList;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.sell.api.CreateListingResp;
import com.zalnevan.sell.api.RelistResp;
import com.zalnevan.sell.api.SellFulfillmentResp;
import com.zalnevan.sell.api.SellIntegratedEventResp;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.pibsf.PIBSFServices;
import com.zalnevan.sell.api.pibsf.SellerEligibilityResp;
import com.zalnevan.sell.models.FulfillmentItem;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.FulfillmentSelection;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.pdfupload.ListingCache;
import com.zalnevan.sell.util.AfterShowAnimationListener;
import com.zalnevan.sell.views.StatusTile;
import com.zalnevan.sell.views.delivery.DeliveryActivity;
import com.zalnevan.sell.views.delivery.DeliveryUtils;
import com.zalnevan.sell.views.details.DetailsActivity;
import com.zalnevan.sell.views.details.DetailsUtils;
import com.zalnevan.sell.views.pibsf.PIBSFActivity;
import com.zalnevan.sell.views.pricing.PricingGuidanceActivity;
import com.zalnevan.sell.views.pricing.PricingUtils;
import com.zalnevan.sell.views.success.ListingSuccessActivity;
import com.zalnevan.tracking.analytics.MarketingAnalyticsManager;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.views.CircleImageView;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

/**
 * Keeps the draft listing and the tile state for one pass through the flow. Each child screen
 * receives the draft as an Intent extra and returns a listing in its result, so after every result
 * mNewListing is the returned object, not the one that was sent.
 */
public class ListingOverviewActivity extends ZalneVanActivity {
    /**
     * Values for INITIATOR_PARAM, and 1 is the default when the extra is missing. Sell builds an
     * empty listing and starts at the delivery tile. Relist builds the listing from the order in
     * ORDER_DATA_PARAM and starts at details or pricing.
     */
    public static final int INITIATOR_SELL = 1;
    public static final int INITIATOR_RELIST = 2;
    protected static final String INITIATOR_PARAM = "INITIATOR_PARAM";
    private static final String EVENT_DATA_PARAM = "EVENT_DATA_PARAM";
    private static final String GENERAL_ADMISSION_ONLY_PARAM = "GENERAL_ADMISSION_ONLY_PARAM";
    /**
     * Error code from the partner-integration lookup that means the event simply is not
     * integrated. Its listener treats it as a normal result and keeps the setup chain going.
     */
    private static final String NON_INTEGRATED_EVENT_RESPONSE_CODE = "INVALID_EVENTID";

    private static final String EVENT_SELLER_MSGS = "EVENT_SELLER_MSGS";

    /**
     * Static, so one value is shared by every instance in the process. Any instance's onDestroy
     * resets it to false. It is written through setPricingGuidanceEditFlow and read through
     * isPricingGuidanceEditable.
     */
    private static boolean sPricingGuidanceCompleted = false;

    private static final String ORDER_DATA_PARAM = "ORDER_DATA_PARAM";
    /**
     * These three are resolved from Koin when the activity is constructed. The marketing manager
     * below is injected lazily and is only resolved on the first getValue, when a listing is
     * created.
     */
    private LocationRulesIntlEvents mLocationRulesIntlEvents = KoinJavaComponent.get(LocationRulesIntlEvents.class);
    private InternationalNavigator mInternationalNavigator = KoinJavaComponent.get(InternationalNavigator.class);
    private Lazy<MarketingAnalyticsManager> marketingAnalyticsManagerLazy = KoinJavaComponent.inject(MarketingAnalyticsManager.class);
    private ListingOverviewViewModel viewModel = KoinJavaComponent.get(ListingOverviewViewModel.class);

    /**
     * The tiles are driven by type strings: "enabled", "disabled", "completed" and
     * "completedDisabled". Later steps test those strings, for example whether the details or
     * pricing tile is still "disabled", to decide whether to unlock it.
     */
    private StatusTile mDeliveryTile;
    private StatusTile mDetailsTile;
    private StatusTile mPricingTile;
    private StatusTile mPIBSFTile;
    /**
     * Submitting takes two taps. mOkButton shows the disclaimer and the agree button, and only
     * mAgreeButton sends the listing.
     */
    private AppCompatButton mOkButton;
    private AppCompatButton mAgreeButton;
    private AppCompatTextView mAgreeDisclaimerTextView;
    private ProgressBar mProgressBar;
    private ZalneVanAlertDialog mDialog;
    private ScrollView mMainContentScrollView;
    private RelativeLayout mFooterRelativeLayout;

    private Event mEvent;
    private EventMetadata eventMetadata;
    /**
     * Venue from metadata or from ListingCache. It is passed to the delivery and details screens,
     * and its local laws go to the success screen.
     */
    private EventMetadata.VenueResp mVenue;
    private FulfillmentOptions mFulfillmentOptions;
    /**
     * Mandatory fulfillment dates, derived from the fulfillment options by
     * ListingOverviewUtils.checkFulfillmentDates.
     */
    private FulfillmentMandatory mFulfillmentMandatory;
    /**
     * The delivery choice. It comes from the delivery result, from the relist order, or from the
     * barcode shortcut in the payments callback.
     */
    private FulfillmentSelection mFulfillmentSelection;
    private NewListing mNewListing;
    private int mInitiator;
    private boolean mGAOnly;

    private List<SellerMessage> sellerMessages;
    /**
     * When true, the details screen is opened with initiator value 5 instead of the usual choice.
     * It is set by the barcode shortcut and by the delivery result's "enter barcode now" flag.
     */
    private boolean mRedirectToNFLEnterBarcode;

    /**
     * Both lists start empty. They are filled when payments load and again from each pricing
     * result, and both are handed to the pricing screen.
     */
    private final ArrayList<PaymentInstrument> creditCardPaymentInstrumentList = new ArrayList<>();
    private final ArrayList<PaymentInstrument> payoutPaymentInstrumentList = new ArrayList<>();

    /**
     * Gate for onBackPressed. Only when it is true does back actually leave; otherwise the
     * delete-draft dialog is shown. Every exit path sets it before calling onBackPressed.
     */
    private boolean mDeleteListingConfirmed = false;
    /**
     * onResume runs on every return from a child screen, so this flag keeps the begin-publish
     * event to one per instance.
     */
    private boolean isScreenViewAnalyticsSent = false;

    private ConfigDataStore configDataStore =
            (ConfigDataStore) KoinJavaComponent.get(ConfigDataStore.class);
    private ErrorReporter errorReporter =
            KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Skips an instrument whose id is already in the list, so returning from pricing several times
     * does not add the same card again. A null instrument is not added.
     */
    private void addToCreditCardPaymentInstrumentList(PaymentInstrument paymentInstrument) {
        for (PaymentInstrument paymentInstrum : creditCardPaymentInstrumentList) {
            if (paymentInstrument !=null && TextUtils.equals(paymentInstrum.getId(), paymentInstrument.getId())) {
                return;
            }
        }
        if (paymentInstrument != null) {
            creditCardPaymentInstrumentList.add(paymentInstrument);
        }
    }

    /**
     * Same rule as the credit card list: an instrument whose id is already present is skipped, and
     * null is ignored.
     */
    private void addToPayoutPaymentInstrumentList(PaymentInstrument paymentInstrument) {
        for (PaymentInstrument paymentInstrum : payoutPaymentInstrumentList) {
            if (paymentInstrument != null && TextUtils.equals(paymentInstrum.getId(), paymentInstrument.getId())) {
                return;
            }
        }
        if (paymentInstrument != null) {
            payoutPaymentInstrumentList.add(paymentInstrument);
        }
    }

    /**
     * Second setup step, started by the eligibility listener. The currency code must be stored on
     * the event here, because the payments callback later keeps only payout instruments whose
     * currency equals the event's currency.
     */
    private final SHApiResponseListener<EventMetadata> mGetEventMetadataListener =
            new SHApiResponseListener<EventMetadata>() {
                @Override
                public void onSuccess(final EventMetadata eventMetadata) {
                    mVenue = eventMetadata.getVenue();
                    mEvent.setCurrencyCode(eventMetadata.getCurrencyCode());
                    ListingOverviewActivity.this.eventMetadata = eventMetadata;
                    // Update disclosures and features in listing object
                    if (eventMetadata.getSeatTraits() != null) {
                        // The utility returns the listing to use, and it replaces mNewListing.
                        // This happens only when the metadata has seat traits.
                        mNewListing = ListingOverviewUtils.setDisclosuresAndFeatures(
                                mEvent, mNewListing, eventMetadata.getSeatTraits());
                    }
                    // After getting the EventMetadata, we need to check if the event is integrated
                    // with NFL or not.
                    if (ListingOverviewUtils.isNFLEvent(mEvent)) {
                        // Both branches end in getFulfillmentAndPayments. This one gets there only
                        // after the integration listener has set the flag on the listing.
                        SellServices.getPartnerIntegratedEventInfo(ListingOverviewActivity.this,
                                mGetPartnerIntegratedEventListener, mEvent.getId());
                    } else {
                        mNewListing.setNFLEvent(false);
                        getFulfillmentAndPayments();
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse apiErrorResponse) {
                    // String.valueOf turns a null plain-text message into the text "null" rather
                    // than failing. The value is then used both in the logged exception and as the
                    // error id when exiting.
                    final String errorMsg = String.valueOf(apiErrorResponse.getApiError().getPlainText());
                    RuntimeException exception = new RuntimeException("Error Listing Event Metadata error:: " + errorMsg);
                    errorReporter.logHandledException(exception, null);

                    // The dialog cannot be cancelled, so the user must either leave or retry.
                    // Retry sends the same metadata request with this same listener, so a later
                    // success picks the chain up where it stopped.
                    new ZalneVanAlertDialog.Builder(ListingOverviewActivity.this)
                            .message(com.zalnevan.sell.R.string.listing_overview_error_general_error)
                            .cancellable(false)
                            .positive(R.string.global_ok, (dialog, which) -> {
                                exitOnError(errorMsg, null);
                            })
                            .negative(R.string.global_alert_dialog_retry,
                                    (dialog, which) -> InventoryServices.getInventoryMetadata(
                                            ListingOverviewActivity.this,
                                            mGetEventMetadataListener,
                                            mEvent.getId()))
                            .show();
                }
            };

    private final SHApiResponseListener<SellIntegratedEventResp>
            mGetPartnerIntegratedEventListener =
            new SHApiResponseListener<SellIntegratedEventResp>() {
                @Override
                public void onSuccess(SellIntegratedEventResp sellIntegratedEventResp) {
                    // The listing's integration flag takes the response's SRS-required value, and
                    // the chain continues to fulfillment and payments.
                    mNewListing.setNFLEvent(sellIntegratedEventResp.isSRSRequired());
                    getFulfillmentAndPayments();
                }

                @Override
                public void onFailure(SHApiErrorResponse SHApiErrorResponse) {
                    final String apiErrorCode = SHApiErrorResponse.getApiError().getErrorCode();
                    final String statusCode =
                            String.valueOf(SHApiErrorResponse.getApiError().getStatusCode());
                    /* This is not exactly an error for non-integrated events */
                    if (TextUtils.equals(NON_INTEGRATED_EVENT_RESPONSE_CODE, apiErrorCode)) {
                        mNewListing.setNFLEvent(false);
                        getFulfillmentAndPayments();
                    } else {
                        RuntimeException exception =
                                new RuntimeException("Error Listing Get Partner Integrated error:: " + apiErrorCode);
                        errorReporter.logHandledException(exception, null);
                        // Any error other than the non-integrated code stops the chain. The user
                        // either exits, with the HTTP status as the error id, or repeats the
                        // lookup with this listener.
                        new ZalneVanAlertDialog.Builder(ListingOverviewActivity.this)
                                .message(R.string.global_backend_error_try_later)
                                .cancellable(false)
                                .positive(R.string.global_ok, (dialog, which) -> {
                                    exitOnError(statusCode, null);
                                })
                                .negative(R.string.global_alert_dialog_retry,
                                        (dialog, which) -> {
                                            SellServices.getPartnerIntegratedEventInfo(
                                                    ListingOverviewActivity.this,
                                                    mGetPartnerIntegratedEventListener,
                                                    mEvent.getId());
                                        })
                                .show();
                    }
                }
            };

    /**
     * First call of the setup chain, made from onCreate when nothing is cached. Its success starts
     * the metadata request.
     */
    private final SHApiResponseListener<SellerEligibilityResp> mPIBSFSellerEligibilityListener =
            new SHApiResponseListener<SellerEligibilityResp>() {
                @Override
                public void onSuccess(SellerEligibilityResp sellerEligibilityResp) {
                    // With allowed=true, both flags are false. With allowed=false and needed=true,
                    // pibsf is true. With allowed=false and needed=false, the seller is blocked.
                    // The two flags can never both be true.
                    boolean pibsf = !sellerEligibilityResp.isAllowedToSell() && sellerEligibilityResp.isPIBSFNeeded();
                    boolean isBlocked = !sellerEligibilityResp.isAllowedToSell() && !sellerEligibilityResp.isPIBSFNeeded();

                    if (isBlocked) {
                        blockSeller();
                        return;
                    }

                    // Stored on the listing so that later results can pick the four-step progress
                    // values (25, 50, 75) over the three-step ones (33, 66, 100).
                    mNewListing.setPIBSFEnabled(pibsf);

                    if (pibsf) {
                        showPIBSFTile();
                    }

                    // Only acts for relist, and must run after the flag is set, because its
                    // progress values and next tile depend on whether the PIBSF step is present.
                    updateStepForRelist(pibsf);
                    /* Next we need to get the event metadata */
                    InventoryServices.getInventoryMetadata(
                            ListingOverviewActivity.this,
                            mGetEventMetadataListener,
                            mEvent.getId());
                }

                private void blockSeller() {
                    // The message format is filled with the venue country's name, shown in the
                    // device language, as computed by getVenueDisplayCountry.
                    final String messageFormat = getString(com.zalnevan.sell.R.string.pibsf_seller_block_message_same_country_as_venue);
                    final String message = String.format(messageFormat, getVenueDisplayCountry());
                    new ZalneVanAlertDialog.Builder(ListingOverviewActivity.this)
                            .title(com.zalnevan.sell.R.string.pibsf_seller_block_title)
                            .message(message)
                            .positive(R.string.global_ok, (dialog, which) ->
                                    exitOnError("401", "restricted_to_seller")
                            )
                            .cancellable(false)
                            .show();
                }

                @Override
                public void onFailure(SHApiErrorResponse SHApiErrorResponse) {
                    final String statusCode =
                            String.valueOf(SHApiErrorResponse.getApiError().getStatusCode());
                    // The server error code goes into the logged exception, while the HTTP status
                    // becomes the error id if the user chooses to leave.
                    final String errorCode = SHApiErrorResponse.getApiError().getErrorCode();
                    StringBuilder msgStringBuilder = new StringBuilder();
                    msgStringBuilder.append("Error Listing PIBSF error:: ");
                    msgStringBuilder.append(errorCode);
                    RuntimeException exception =
                            new RuntimeException(msgStringBuilder.toString());
                    errorReporter.logHandledException(exception, null);
                    new ZalneVanAlertDialog.Builder(ListingOverviewActivity.this)
                            .message(com.zalnevan.sell.R.string.listing_overview_error_general_error)
                            .cancellable(false)
                            .positive(R.string.global_ok, (dialog, which) -> {
                                exitOnError(statusCode, null);
                            })
                            .negative(R.string.global_alert_dialog_retry,
                                    (dialog, which) -> {
                                        PIBSFServices.getSellerEligibility(
                                                ListingOverviewActivity.this,
                                                mEvent.getId(),
                                                mPIBSFSellerEligibilityListener
                                        );
                                    })
                            .show();
                }
            };

    /**
     * Sell-only step, reached through getFulfillmentAndPayments. A non-empty result continues to
     * payments. A null or empty result ends the flow, with an agreement prompt or an "event not
     * available" message.
     */
    private final SHApiResponseListener<SellFulfillmentResp> mGetFulfillmentMethodsListener =
            new SHApiResponseListener<SellFulfillmentResp>() {
                @Override
                public void onSuccess(SellFulfillmentResp sellFulfillmentResp) {
                    mFulfillmentOptions = sellFulfillmentResp.getResults();
                    if (mFulfillmentOptions != null && !mFulfillmentOptions.isEmpty()) {
                        mFulfillmentMandatory =
                                ListingOverviewUtils.checkFulfillmentDates(
                                        mFulfillmentOptions);
                        fetchPayments();
                    } else {
                        // With no fulfillment options, a user agreement requirement in the
                        // metadata decides which message appears. A null metadata falls through to
                        // the not-available exit.
                        EventMetadata data = eventMetadata;
                        if (data != null && data.isUserAgreementRequired()) {
                            // The listing-denied value is a JSON string that Gson parses into
                            // ListingDenied. Its contentUrl is the page opened from the agreement
                            // prompt.
                            EventMetadata.ListingDenied listingDenied =
                                    ZalneVanGson.getInstance()
                                            .fromJson(
                                                    eventMetadata
                                                            .getValueForListingDenied(),
                                                    new TypeToken<EventMetadata.ListingDenied>(){}.getType());
                            if (listingDenied != null) {
                                showUserAgreementDialogPrompt(listingDenied.contentUrl);
                            } else {
                                RuntimeException exception =
                                        new RuntimeException("Error Listing Fulfillment error:: " + "Expired listing");
                                errorReporter.logHandledException(exception, null);
                                // This branch and the one below both log an expired listing. Both
                                // show a non-cancellable message that exits with error id "404"
                                // and error "listing_expired".
                                showOkayDialog(
                                        ListingOverviewActivity.this,
                                        com.zalnevan.sell.R.string.listing_overview_error_event_not_available,
                                        false,
                                        (dialog, which) ->
                                                exitOnError("404", "listing_expired"));
                            }
                        } else {
                            RuntimeException exception =
                                    new RuntimeException("Error Listing Fulfillment error:: " + "Expired listing");
                            errorReporter.logHandledException(exception, null);
                            showOkayDialog(
                                    ListingOverviewActivity.this,
                                    com.zalnevan.sell.R.string.listing_overview_error_event_not_available,
                                    false,
                                    (dialog, which) ->
                                            exitOnError("404", "listing_expired"));
                        }
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse SHApiErrorResponse) {
                    // Failures of the fulfillment request are logged with the plain-text message.
                    // Retry repeats the same request for the event id.
                    final String statusCode =
                            String.valueOf(SHApiErrorResponse.getApiError().getStatusCode());
                    RuntimeException exception =
                            new RuntimeException("Error Listing Fulfillment error:: " + SHApiErrorResponse.getApiError().getPlainText());
                    errorReporter.logHandledException(exception, null);
                    new ZalneVanAlertDialog.Builder(ListingOverviewActivity.this)
                            .message(com.zalnevan.sell.R.string.listing_overview_error_general_error)
                            .cancellable(false)
                            .positive(R.string.global_ok, (dialog, which) -> {
                                exitOnError(statusCode, null);
                            })
                            .negative(R.string.global_alert_dialog_retry,
                                    (dialog, which) -> SellServices.getFulfillmentOptions(
                                            ListingOverviewActivity.this,
                                            mGetFulfillmentMethodsListener,
                                            mEvent.getId()))
                            .show();
                }
            };

    /**
     * Last step of the setup chain for both initiators. It splits the loaded instruments into
     * credit cards and payouts, then either takes the barcode shortcut or unlocks the delivery
     * tile.
     */
    private final PaymentsManager.PaymentsCallback mPaymentsCallback =
            new PaymentsManager.PaymentsCallback() {
                @Override
                public void onFailure(APIError apiError) {
                    // Retry calls fetchPayments, which resets the manager before loading again.
                    final String statusCode = String.valueOf(apiError.getStatusCode());
                    StringBuilder msgStringBuilder = new StringBuilder();
                    msgStringBuilder.append("Error Listing ");
                    msgStringBuilder.append(PaymentInstrument.class.getSimpleName());
                    msgStringBuilder.append(" loading error:: ");
                    msgStringBuilder.append(apiError.getPlainText());
                    RuntimeException exception =
                            new RuntimeException(msgStringBuilder.toString());
                    errorReporter.logHandledException(exception, null);
                    new ZalneVanAlertDialog.Builder(ListingOverviewActivity.this)
                            .message(R.string.global_backend_error_try_later)
                            .cancellable(false)
                            .positive(R.string.global_ok, (dialog, which) -> {
                                exitOnError(statusCode, null);
                            })
                            .negative(R.string.global_alert_dialog_retry,
                                    (dialog, which) -> fetchPayments())
                            .show();
                }

                @Override
                public void onPaymentsLoaded(List<PaymentInstrument> paymentInstruments) {
                    // Payout candidates are the payable instruments whose currency equals the
                    // event's. For example, with an event currency of "EUR", a "USD" instrument is
                    // left out.
                    PaymentInstrumentList payoutInstruments = new PaymentInstrumentList();
                    PaymentInstrumentList creditInstruments =
                            PaymentInstrumentList.getPaymentsReceivable(
                                    new PaymentInstrumentList(paymentInstruments));
                    List<PaymentInstrument> paymentInstrumentPayable =
                            PaymentInstrumentList.getPaymentsPayable(
                                    new PaymentInstrumentList(paymentInstruments));

                    // only add the same currency as the event
                    for (PaymentInstrument paymentInstrument : paymentInstrumentPayable) {
                        if (TextUtils.equals(paymentInstrument.getCurrency(), mEvent.getCurrencyCode())) {
                            payoutInstruments.add(paymentInstrument);
                        }
                    }

                    // credit cards become the listing's credit card instrument
                    for (PaymentInstrument paymentInstrument : creditInstruments) {
                        if (paymentInstrument.getPaymentType().equals(PaymentType.CREDIT_CARD)) {
                            mNewListing
                                    .setCreditCardPaymentInstrument(paymentInstrument);
                            creditCardPaymentInstrumentList
                                    .add(paymentInstrument);
                        }
                    }

                    // Of the same-currency payable instruments, only PAYPAL and ACH types go to
                    // the payout list.
                    for (PaymentInstrument paymentInstrument : payoutInstruments) {
                        final PaymentType paymentType =
                                paymentInstrument.getPaymentType();
                        if (PaymentType.PAYPAL.equals(paymentType)
                                || PaymentType.ACH.equals(paymentType)) {
                            payoutPaymentInstrumentList
                                    .add(paymentInstrument);
                        }
                    }

                    // Dismisses the progress dialog that onCreate showed before starting the
                    // chain.
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                    // Barcode shortcut: this is a sell, the listing is flagged as integrated, and
                    // barcode delivery is offered. Dates come only from the first barcode item,
                    // and the shortcut is skipped if any of the three strings is empty or fails to
                    // parse.
                    if (mInitiator == INITIATOR_SELL
                            && mNewListing.isNFLEvent()
                            && mFulfillmentOptions.hasBarcode()) {
                        String earlyInHandDate =
                                mFulfillmentOptions
                                        .getBarcode().getBarcode().get(0).getEarlyInHandDate();
                        String lateInHandDate =
                                mFulfillmentOptions
                                        .getBarcode().getBarcode().get(0).getInHandDate();
                        String eventEndDate = mFulfillmentOptions
                                .getBarcode().getBarcode().get(0).getEndTime();
                        if (!StringOperationsUtils.isEmpty(earlyInHandDate)
                                && !StringOperationsUtils.isEmpty(lateInHandDate)
                                && !StringOperationsUtils.isEmpty(eventEndDate)) {
                            // The in-hand dates are parsed with an offset pattern, and the end
                            // time is parsed without one.
                            Date eClipsoEarlyDate =
                                    DateTimeUtils.getDate(earlyInHandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                            Date eClipsoLateDate =
                                    DateTimeUtils.getDate(lateInHandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                            Date eClipsoEndDate =
                                    DateTimeUtils.getDate(eventEndDate, "yyyy-MM-dd'T'HH:mm:ss");
                            if ((eClipsoEarlyDate != null && eClipsoLateDate != null) && eClipsoEndDate != null) {
                                Date currentDate = new Date();
                                // The shortcut fires only when now is strictly between the late
                                // in-hand date and the end time. For example, with in-hand at
                                // 10:00, end at 20:00 and now 12:00, it fires. At 09:00 it does
                                // not, and only the details text changes before enableDelivery.
                                if (currentDate.after(eClipsoLateDate) && currentDate.before(eClipsoEndDate)) {
                                    mDeliveryTile.setType("completed");
                                    mDetailsTile.setType("enabled");
                                    mPricingTile.setType("disabled");

                                    mDeliveryTile.setTitle(com.zalnevan.sell.R.string.status_tile_delivery_type_barcode);
                                    mDeliveryTile
                                            .setContent(com.zalnevan.sell.R.string.barcode_ready_to_upload_content);

                                    mDetailsTile.
                                            setTitle(com.zalnevan.sell.R.string.status_tile_title_2);
                                    mDetailsTile.setContent(com.zalnevan.sell.R.string.details_enter_barcode_content);
                                    mProgressBar.setProgress(55);
                                    // Barcode delivery is preselected here without opening the
                                    // delivery screen: fulfillment type, the first barcode item
                                    // and the selection are all set.
                                    mNewListing.setFulfillmentType("Barcode");
                                    FulfillmentItem fulfillmentBarcodeItem =
                                            mFulfillmentOptions
                                                    .getBarcode().getBarcode().get(0);
                                    mFulfillmentSelection =
                                            new FulfillmentSelection("Barcode", null);
                                    mNewListing.setFulfillmentItem(fulfillmentBarcodeItem);
                                    mRedirectToNFLEnterBarcode = true;
                                    enableDetails();
                                    // Returning skips enableDelivery, so on this path the delivery
                                    // tile gets no click listener and stays completed.
                                    return;
                                } else {
                                    mDetailsTile.setTitle(com.zalnevan.sell.R.string.status_tile_title_2);
                                    mDetailsTile
                                            .setContent(com.zalnevan.sell.R.string.details_enter_barcode_content_non_predeliver);
                                }
                            }
                        }
                    }
                    // Normal path. It gives the delivery tile its click listener, and does so only
                    // for sell.
                    enableDelivery();
                }
            };

    /**
     * Handles the create request sent from listing() for sell. onResponse undoes the busy state
     * set by the agree button.
     */
    private final SHApiResponseListener<CreateListingResp> mCreateListingListener =
            new SHApiResponseListener<CreateListingResp>() {
                @Override
                public void onSuccess(CreateListingResp createListingResp) {
                    // The id must be stored before the tracking map is built, because the map
                    // reads it for listing_id.
                    mNewListing.setListingId(createListingResp.id);
                    // tracking listing success
                    marketingAnalyticsManagerLazy
                            .getValue()
                            .trackListingSuccess(generateTrackingEvent());
                    Intent intent = new Intent(ListingOverviewActivity.this,
                            ListingSuccessActivity.class);

                    intent.putExtra("EVENT_DATA_PARAM", mEvent);
                    intent.putExtra("NEW_LISTING_PARAM", mNewListing);
                    intent.putExtra("FULFILLMENT_SELECTION_PARAM", mFulfillmentSelection);
                    // Reads mVenue, which only the metadata listener or the cache sets.
                    intent.putExtra("VENUE_LOCALLAWS_PARAM", mVenue.getLocalLaws());
                    intent.putExtra("SELL_INITIATOR_PARAM", mInitiator);

                    startActivity(intent);
                    // finish removes this screen, so going back from the success screen does not
                    // return to the completed draft.
                    finish();
                }

                // The first category and first grouping are reported, but the last performer. For
                // example, with three performers, index 2 is used. An empty list records "" for
                // both the id and the name.
                private HashMap<String, Object> generateTrackingEvent() {
                    final HashMap<String, Object> params = new HashMap<>();

                    // for specific event
                    params.put("event_id", mEvent.getId());
                    if (mEvent.getCategories().size() > 0) {
                        final Category category = mEvent.getCategories().get(0);
                        params.put("category_id", category.getId());
                        params.put("category_name", category.getName());
                    } else {
                        params.put("category_id", "");
                        params.put("category_name", "");
                    }
                    if (mEvent.getGroupings().size() > 0) {
                        final Grouping grouping = mEvent.getGroupings().get(0);
                        params.put("grouping_id", grouping.getId());
                        params.put("grouping_name", grouping.getName());
                    } else {
                        params.put("grouping_id", "");
                        params.put("grouping_name", "");
                    }
                    if (mEvent.getPerformers().size() > 0) {
                        final Performer performer = mEvent.getPerformers().get(mEvent.getPerformers().size() - 1);
                        params.put("performer_id", performer.getId());
                        params.put("performer_name", performer.getName());
                    } else {
                        params.put("performer_id", "");
                        params.put("performer_name", "");
                    }

                    // for the listing
                    params.put("listing_id", mNewListing.getListingId());
                    params.put("event_name", mEvent.getName());
                    params.put("event_country", mEvent.getCountry());
                    params.put("event_state", mEvent.getState());
                    params.put("venue_id", mEvent.getVenue().getId());
                    params.put("venue_name", mEvent.getVenue().getName());
                    params.put("quantity", mNewListing.getQuantity());
                    params.put("GCF", EventExtKt.getGcf(mEvent));
                    // With auto pricing the payout may be missing; listing_price is then left out.
                    if (mNewListing.getPayout() != null) {
                        params.put("listing_price", mNewListing.getPayout().doubleValue());
                    }
                    params.put("currency", mEvent.getCurrencyCode());
                    // Unlike payout, the service fee is not null-checked before doubleValue is
                    // called.
                    params.put("sell_fee", mNewListing.getTotalServiceFee().doubleValue());

                    return params;
                }

                @Override
                public void onFailure(SHApiErrorResponse SHApiErrorResponse) {
                    // The code is lower-cased with the default locale so it can match the
                    // lower-case case labels.
                    String eventErrorId =  SHApiErrorResponse.getApiError().getErrorCode().toLowerCase(Locale.getDefault());
                    String step = "creating";
                    Throwable throwable = null;
                    RuntimeException exception =
                            new RuntimeException("Error Listing " + step + " error:: " + eventErrorId);
                    errorReporter.logHandledException(exception, null);

                    int message;
                    // Maps server error codes to messages. Several codes share the general
                    // message, and any code not listed gets the general message too.
                    switch (eventErrorId) {
                        case "inventory.listings.invalidquantity":
                        case "inventory.listings.listingactionnotallowed":
                            message = com.zalnevan.sell.R.string.listing_overview_error_general_error;
                            break;
                        case "inventory.listings.invalidseatnumbers":
                            message = com.zalnevan.sell.R.string.listing_overview_error_general_error;
                            break;
                        case "inventory.listings.eventnotactive":
                        case "inventory.listings.nofulfillmentwindow":
                            message = com.zalnevan.sell.R.string.listing_overview_relist_error_no_fulfillment_window;
                            break;
                        case "inventory.listings.invalidcurrency":
                        case "inventory.listings.invalidinhanddate":
                        case "inventory.listings.invalidsplitvalue":
                        case "inventory.listings.sellerdefaultcontactnotfound":
                        case "inventory.listings.sellercreditcardnotfound":
                        case "inventory.listings.invalidpiggybackrow":
                        case "inventory.listings.systemerror":
                            message = com.zalnevan.sell.R.string.listing_overview_error_general_error;
                            break;
                        case "inventory.listings.invalideventid":
                            message = com.zalnevan.sell.R.string.listing_overview_error_invalid_event_id;
                            break;
                        case "inventory.listings.invalidsection":
                            message = com.zalnevan.sell.R.string.listing_overview_error_invalid_section;
                            break;
                        case "inventory.listings.invalidrow":
                            message = com.zalnevan.sell.R.string.listing_overview_error_invalid_row;
                            break;
                        case "inventory.listings.invalidpriceperticket":
                            message = com.zalnevan.sell.R.string.listing_overview_error_invalid_price_per_ticket;
                            break;
                        case "inventory.listings.maxallowedexceeded":
                            message = com.zalnevan.sell.R.string.listing_overview_error_general_error;
                            break;
                        case "inventory.listings.deliveryoptionnotsupported":
                            message = com.zalnevan.sell.R.string.listing_overview_error_delivery_option_not_supported;
                            break;
                        case "inventory.listings.invalidsectionwords":
                            message = com.zalnevan.sell.R.string.listing_overview_error_invalid_section_words;
                            break;
                        case "inventory.listings.invalidrowwords":
                            message = com.zalnevan.sell.R.string.listing_overview_error_invalid_row_words;
                            break;
                        case "inventory.listings.duplicatesectionrowseat":
                            message = com.zalnevan.sell.R.string.listing_overview_error_duplicate_section_row_seat;
                            break;
                        case "inventory.listings.duplicateexternallistingid":
                            message = com.zalnevan.sell.R.string.listing_overview_error_duplicate_external_listing_id;
                            break;
                        case "inventory.listings.maxlengthexceeded":
                            message = com.zalnevan.sell.R.string.listing_overview_error_max_length_exceeded;
                            break;
                        case "inventory.listings.listpriceexceededmaxlimit":
                            message = com.zalnevan.sell.R.string.listing_overview_error_list_price_exceeds_max;
                            break;
                        case "inventory.listings.invalidsplittickettraitcombination":
                            message = com.zalnevan.sell.R.string.listing_overview_error_invalid_ticket_trait_combination;
                            break;
                        case "inventory.listings.sellerdefaultpaymenttypenotfound":
                            message = com.zalnevan.sell.R.string.listing_overview_relist_error_default_payment_type_not_found;
                            break;
                        case "inventory.listings.invalidpaymenttype":
                            message = com.zalnevan.sell.R.string.listing_overview_error_default_invalid_payment_type;
                            break;
                        default:
                            message = com.zalnevan.sell.R.string.listing_overview_error_general_error;
                            break;
                    }

                    // Only a dialog is shown and the screen stays open. onResponse re-enables the
                    // agree button, so the user can fix a step and submit again.
                    displayCreateListingError(message);
                }

                @Override
                public void onResponse() {
                    // Undoes the busy state set by the agree button: the button is disabled and a
                    // progress dialog shown before listing() is called.
                    mAgreeButton.setEnabled(true);
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            };

    /**
     * Handles relistTickets for relist. Success and failure mirror the create listener, with
     * relist-specific messages.
     */
    private final SHApiResponseListener<RelistResp> mRelistTicketListener =
            new SHApiResponseListener<RelistResp>() {
                @Override
                public void onSuccess(RelistResp relistResp) {
                    // With an empty listings array, no listing id is set before moving to the
                    // success screen.
                    if (!relistResp.getListings().isEmpty()) {
                        mNewListing.setListingId(relistResp.getListings().get(0).getListingId());
                    }
                    Intent intent = new Intent(ListingOverviewActivity.this,
                            ListingSuccessActivity.class);

                    intent.putExtra("EVENT_DATA_PARAM", mEvent);
                    intent.putExtra("NEW_LISTING_PARAM", mNewListing);
                    intent.putExtra("FULFILLMENT_SELECTION_PARAM", mFulfillmentSelection);
                    intent.putExtra("SELL_INITIATOR_PARAM", mInitiator);

                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(SHApiErrorResponse SHApiErrorResponse) {
                    String eventErrorId = SHApiErrorResponse.getApiError().getErrorCode().toLowerCase(Locale.getDefault());
                    String step = "relisting";
                    Throwable throwable = null;
                    RuntimeException exception =
                            new RuntimeException("Error Listing " + step + " error:: " + eventErrorId);
                    errorReporter.logHandledException(exception, null);

                    // Two stages: first the code becomes a mode, then the mode becomes a message.
                    // Unknown codes keep -1. Modes 6, 7 and 8 have no message case of their own,
                    // so they get the general relist message like -1. For example,
                    // "inventory.listings.incorrectprice" becomes 7 and then the general message.
                    int mode = -1;
                    switch (eventErrorId) {
                        case "inventory.listings.invalidquantity":
                            mode = 0;
                            break;
                        case "inventory.listings.ordercancelled":
                            mode = 1;
                            break;
                        case "inventory.listings.nofulfillmentwindow":
                            mode = 2;
                            break;
                        case "inventory.listings.eventnotactive":
                            mode = 3;
                            break;
                        case "inventory.listings.alreadylisted":
                            mode = 4;
                            break;
                        case "inventory.listings.deliveryoptionnotsupported":
                            mode = 5;
                            break;
                        case "inventory.listings.incorrectseller":
                            mode = 6;
                            break;
                        case "inventory.listings.incorrectprice":
                            mode = 7;
                            break;
                        case "inventory.listings.invalidorderreliststatus":
                            mode = 8;
                            break;
                        default:
                            break;
                    }

                    int message;
                    switch (mode) {
                        case 0:
                            message = com.zalnevan.sell.R.string.listing_overview_relist_error_invalid_quantity;
                            break;
                        case 1:
                            message = com.zalnevan.sell.R.string.listing_overview_relist_error_order_cancelled;
                            break;
                        case 2:
                        case 3:
                            message = com.zalnevan.sell.R.string.listing_overview_relist_error_no_fulfillment_window;
                            break;
                        case 4:
                            message = com.zalnevan.sell.R.string.listing_overview_relist_error_already_listed;
                            break;
                        case 5:
                            message = com.zalnevan.sell.R.string.listing_overview_relist_error_delivery_option_not_supported;
                            break;
                        default:
                            message = com.zalnevan.sell.R.string.listing_overview_relist_error_general;
                            break;
                    }

                    displayCreateListingError(message);
                }

                @Override
                public void onResponse() {
                    mAgreeButton.setEnabled(true);
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnevan.sell.R.layout.activity_listing_overview);

        // A cached event takes priority over the Intent extra. Whether the cache holds an event
        // also decides, further down, between the network chain and reopening delivery.
        mEvent = (ListingCache.getInstance().getEvent() != null)
                ? ListingCache.getInstance().getEvent()
                : (Event) getIntent().getSerializableExtra(EVENT_DATA_PARAM);
        sellerMessages = (List<SellerMessage>)getIntent().getSerializableExtra(EVENT_SELLER_MSGS);

        // General-admission-only flag from newIntent. It is passed to the delivery and details
        // screens and used by forceToChangeGASectionName.
        mGAOnly = getIntent().getBooleanExtra(GENERAL_ADMISSION_ONLY_PARAM, false);

        /* Check if user have ability to conduct seller transaction on mobile */
        if (mEvent == null || !EventUtils.isMobileListingAllowedForEvent(mEvent)) {
            // Leaving needs the back gate open first; otherwise onBackPressed would show the
            // delete-draft dialog instead of exiting.
            showOkayDialog(this, com.zalnevan.sell.R.string.listing_overview_need_to_go_to_website, false,
                    (dialog, which) -> {
                        mDeleteListingConfirmed = true;
                        onBackPressed();
                    });
            return;
        }

        // Missing extra means sell. newIntent never writes this extra.
        mInitiator = getIntent().getIntExtra(INITIATOR_PARAM, INITIATOR_SELL);

        setupToolbar(com.zalnevan.sell.R.string.ab_title_sell_tickets);

        final CircleImageView imageView = findViewById(com.zalnevan.sell.R.id.picture_image_view);
        final AppCompatTextView titleTextView =
                findViewById(com.zalnevan.sell.R.id.top_bar_title_text_view);
        final AppCompatTextView subtitleTextView =
                findViewById(com.zalnevan.sell.R.id.top_bar_subtitle_text_view);
        mDeliveryTile = findViewById(com.zalnevan.sell.R.id.delivery_tile_status_tile);
        mDetailsTile = findViewById(com.zalnevan.sell.R.id.details_status_tile);
        mPricingTile = findViewById(com.zalnevan.sell.R.id.pricing_status_tile);
        mPIBSFTile = findViewById(com.zalnevan.sell.R.id.pibsf_status_tile);
        mOkButton = findViewById(com.zalnevan.sell.R.id.ok_button);
        mAgreeButton = findViewById(com.zalnevan.sell.R.id.agree_button);
        mAgreeDisclaimerTextView =
                findViewById(com.zalnevan.sell.R.id.agree_disclaimer_text_view);
        mProgressBar = findViewById(com.zalnevan.sell.R.id.progress_bar);

        mMainContentScrollView = findViewById(com.zalnevan.sell.R.id.main_content_scroll_view);
        mFooterRelativeLayout = findViewById(com.zalnevan.sell.R.id.footer_relative_layout);

        titleTextView.setText(mEvent.getName());
        // Date text uses a fixed pattern. Time text uses the localized time format unless the
        // event hides its time.
        String eventDate =
                DateTimeUtils.rawParseDate(mEvent.getEventDateLocal(), "EEEE, MMM dd, yyyy");
        // Checked after the title is set but before anything else is built. If the venue country
        // requires it, the user is sent to the redirect URL and this screen leaves without asking.
        if (hasToRedirect()) {
            String url = mLocationRulesIntlEvents.getSellEventRedirectUrl(mEvent.getId());
            mInternationalNavigator.redirectToInternational(this, url, errorReporter);
            mDeleteListingConfirmed = true;
            onBackPressed();
            return;
        }
        String eventTime;
        if (mEvent.needToHideEventTime()) {
            eventTime = getString(R.string.global_time_tbd);
        } else {
            String timeText =
                    DateTimeUtils.rawParseTime(
                            mEvent.getEventDateLocal(),
                            LocalizationConfigurationHelper.getLocalizationConfiguration()
                                    .getSHFormat()
                                    .getTime());
            // Lower-cases the meridiem, so "7:30 PM" becomes "7:30 pm".
            eventTime = timeText.replace("AM", "am").replace("PM", "pm");
        }

        subtitleTextView.setText(getSubTitleText(mEvent.getVenue().getName(), eventTime, eventDate));
        Picasso.get()
                .load(mEvent.getImageUrl())
                .into(imageView);

        // Only the first seller message is shown, even if the list has more.
        if (sellerMessages != null && !sellerMessages.isEmpty()) {
            showSellerMessage(sellerMessages.get(0));
        }

        switch (mInitiator) {
            case INITIATOR_SELL:
                mProgressBar.setProgress(0);
                mNewListing = new NewListing(mEvent.getId());
                mDeliveryTile.setType("enabled");
                break;

            case INITIATOR_RELIST:
                // For relist, delivery is fixed from the order, so its tile is completed and
                // locked, and details is the first open step.
                mDeliveryTile.setType("completedDisabled");
                mDetailsTile.setType("enabled");
                mPricingTile.setType("disabled");
                mNewListing =
                        ListingOverviewUtils.createNewListingFromOrder(
                                ListingOverviewActivity.this,
                                mEvent,
                                (BuyerOrder) getIntent().getSerializableExtra(ORDER_DATA_PARAM));
                mFulfillmentSelection =
                        ListingOverviewUtils.getFulfillmentSelectionFromOrder(
                                (BuyerOrder) getIntent()
                                                .getSerializableExtra(ORDER_DATA_PARAM));
                DeliveryUtils.setupDeliveryTileForRelist(mDeliveryTile, mNewListing);
                DetailsUtils.setDetailValues(ListingOverviewActivity.this, mDetailsTile, mNewListing);
                break;
        }

        // Needs mNewListing, because the button label uses the ticket quantity from the listing.
        setupListButton();
        // No cached event: the setup chain runs behind a non-cancellable progress dialog. With a
        // cached event, venue, options and mandatory dates come from the cache and the delivery
        // screen opens straight away.
        if (ListingCache.getInstance().getEvent() == null) {
            ZalneVanProgressDialog.getInstance().showDialog(this, false);
            /* First we have to call PIBSF check */
            PIBSFServices.getSellerEligibility(this, mEvent.getId(), mPIBSFSellerEligibilityListener);
        } else {
            mVenue = ListingCache.getInstance().getsVenue();
            mFulfillmentOptions = ListingCache.getInstance().getFulfillmentOptions();
            mFulfillmentMandatory = ListingCache.getInstance().getFulfillmentMandatory();
            enableDelivery();
            Intent intent = new Intent(ListingOverviewActivity.this, DeliveryActivity.class);

            // The Intent's data URI is forwarded with read permission and then cleared, so only
            // the first screen opened receives it.
            if (getIntent().getData() != null) {
                intent.setData(getIntent().getData());
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getIntent().setData(null);
            }
            startActivityForResult(intent, ListingOverviewRequests.DELIVERY_SELECTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ListingOverviewRequests.DELIVERY_SELECTION) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the Intent is dereferenced without a check. Both the selection and
                // the listing come from its extras.
                mFulfillmentSelection =
                        (FulfillmentSelection)
                                data.getSerializableExtra(
                                        "DELIVERY_DATA_RESULT");
                mNewListing =
                        (NewListing)
                                data.getSerializableExtra("NEW_LISTING_RESULT");

                // 25 is one step of four when the PIBSF step is present, and 33 is one step of
                // three without it.
                if (mNewListing.isPIBSFEnabled()) {
                    mProgressBar.setProgress(25);
                    mPIBSFTile.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setProgress(33);
                }

                // Once a PDF is delivered, the tile is locked and its click listener removed, so
                // delivery cannot be reopened.
                if (ListingOverviewUtils.isPDFFulfilled(mFulfillmentSelection)) {
                    mDeliveryTile.setType("completedDisabled");
                    mDeliveryTile.setOnClickListener(null);
                } else {
                    mDeliveryTile.setType("completed");
                }

                if (mFulfillmentSelection != null) {
                    DeliveryUtils.setupDeliveryTileForSell(this, mDeliveryTile, mFulfillmentSelection
                            , mNewListing.getTicketMediumSelected());
                    // The delivery screen echoes the integration flag. If the user chose to enter
                    // the barcode now, details is unlocked and opened straight away, and the
                    // return skips the rest, including the delivery log call.
                    if (data.getBooleanExtra("NFL_PARAM", false)) {
                        mRedirectToNFLEnterBarcode =
                                data.getBooleanExtra("ENTER_BARCODE_NOW_RESULT",
                                        false);
                        if (mRedirectToNFLEnterBarcode) {
                            mNewListing.setFulfillmentType("Barcode");
                            mDeliveryTile.setTitle(com.zalnevan.sell.R.string.status_tile_delivery_type_barcode_srs);
                            mDeliveryTile
                                    .setContent(com.zalnevan.sell.R.string.barcode_ready_to_upload_content);
                            enableDetails();
                            mDetailsTile.performClick();
                            return;
                        }
                        mDeliveryTile.setTitle(com.zalnevan.sell.R.string.status_tile_delivery_type_barcode_srs);
                        // The delivery tile then shows the upload-by text, filled in with the
                        // selection's fulfillment date.
                        mDeliveryTile.setContent(String.format(
                                ListingOverviewActivity.this.
                                        getString(com.zalnevan.sell.R.string.status_tile_delivery_upload_by_srs),
                                ListingOverviewActivity.this.
                                        mFulfillmentSelection.
                                        getFulfillmentDate()));
                    }
                    // PDF or barcode delivery already carries the ticket details, so details is
                    // marked completed and the next step is unlocked. The progress values here are
                    // 66 with PIBSF and 50 without.
                    if (ListingOverviewUtils.isPDForBarcodeFulfilled(mFulfillmentSelection)) {
                        DetailsUtils.setDetailValues(this, mDetailsTile, mNewListing);
                        enableDetails();
                        mDetailsTile.setType(
                                "completed");
                        if (mNewListing.isPIBSFEnabled()) {
                            enablePIBSF();
                            mProgressBar.setProgress(66);
                        } else {
                            enablePricing();
                            mProgressBar.setProgress(50);
                        }
                        viewModel.logTicketDetailsCompleted(mNewListing, mInitiator);
                    }
                }
                // Other deliveries unlock details only if it is still disabled. On a second
                // delivery pass the details tile keeps its current state.
                if (mDetailsTile.getType().equals("disabled")) {
                    enableDetails();
                }

                viewModel.logDeliverySelectionCompleted(mFulfillmentSelection, mNewListing.getTicketMediumSelected(), mNewListing.getQuantity(), mInitiator);
            }
        } else if (requestCode == ListingOverviewRequests.DETAILS) {
            if (resultCode == Activity.RESULT_OK) {
                // The details screen returns the listing under a different key than the delivery
                // screen.
                mNewListing =
                        (NewListing) data.getSerializableExtra("NEW_LISTING_RESULT_PARAM");

                // Two steps done: 50 of four steps or 66 of three.
                if (mNewListing.isPIBSFEnabled()) {
                    mProgressBar.setProgress(50);
                } else {
                    mProgressBar.setProgress(66);
                }

                mDetailsTile.setType("completed");
                DetailsUtils.setDetailValues(this, mDetailsTile, mNewListing);

                // Refreshes the pricing tile's summary only when both price and payout already
                // exist, as when details is reopened after pricing.
                if (mNewListing.getSeatPrice() != null && mNewListing.getPayout() != null) {
                    PricingUtils.setupPricingTileForSell(this, mPricingTile, mNewListing, mEvent);
                }
                // The next tile is only unlocked the first time. If pricing is already enabled or
                // completed, it is left as it is.
                if (mPricingTile.getType().equals("disabled")) {
                    if (mNewListing.isPIBSFEnabled()) {
                        enablePIBSF();
                    } else {
                        enablePricing();
                    }
                }

                // Scrolls once the new layout has run, so that the tile just unlocked can be seen.
                mMainContentScrollView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(() ->
                                mMainContentScrollView.smoothScrollTo(
                                        0, mMainContentScrollView.getBottom())
                        );

                viewModel.logTicketDetailsCompleted(mNewListing, mInitiator);
            }
        } else if (requestCode == ListingOverviewRequests.PRICING_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                mNewListing = (NewListing) data.getSerializableExtra(
                        "NEW_LISTING_RESULT_PARAM");
                // Instruments picked or added on the pricing screen are merged into the lists
                // without duplicating ids, so they are offered again next time.
                addToCreditCardPaymentInstrumentList(mNewListing.getCreditCardPaymentInstrument());
                addToPayoutPaymentInstrumentList(mNewListing.getPayoutPaymentInstrument());

                // Pricing is the last step: 100 without PIBSF, and 75 with it, which is three of
                // four.
                if (mNewListing.isPIBSFEnabled()) {
                    mProgressBar.setProgress(75);
                } else {
                    mProgressBar.setProgress(100);
                }
                // With auto pricing on, the tile can be filled without a payout, which matches the
                // tracking code leaving listing_price out.
                if (mNewListing.getSeatPrice() != null
                        && (mNewListing.getPayout() != null || mNewListing.isAutoPricingEnabled())) {
                    PricingUtils.setupPricingTileForSell(this, mPricingTile, mNewListing, mEvent);
                }
                // Only a pricing result makes submitting possible. Earlier steps keep the button
                // disabled.
                enableListButton();

                mMainContentScrollView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(() ->
                                mMainContentScrollView.smoothScrollTo(
                                        0, mMainContentScrollView.getBottom())
                        );

                viewModel.logTicketPriceCompleted(mEvent, mNewListing, mInitiator);
                viewModel.logTicketAccountInfoCompleted(mNewListing, mInitiator);
            }
        } else if (requestCode == ListingOverviewRequests.PIBSF) {
            if (resultCode == Activity.RESULT_OK) {
                // The PIBSF screen returns the title shown on its tile. 75 is three of four steps,
                // and pricing comes next.
                final String title =
                        data.getStringExtra("TITLE_INFO_RESULT_PARAM");
                mPIBSFTile.setTitle(title);
                mPIBSFTile.setContent(com.zalnevan.sell.R.string.pibsf_tile_completed_subtitle);
                mPIBSFTile.setType("completed");
                mProgressBar.setProgress(75);
                enablePricing();

                mMainContentScrollView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(() ->
                                mMainContentScrollView.smoothScrollTo(
                                        0, mMainContentScrollView.getBottom())
                        );
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static flag for the whole process whenever any instance is destroyed.
        setPricingGuidanceEditFlow(false);
    }

    @Override
    public void onBackPressed() {
        // The first back press shows the delete dialog. Only once a path has set the gate does
        // back leave.
        if (mDeleteListingConfirmed)
            super.onBackPressed();
        else
            showBackDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is logged on every resume, and begin-publish only once, guarded by the
        // flag.
        viewModel.logScreenView();
        if (!isScreenViewAnalyticsSent) {
            viewModel.logBeginPublish(mEvent, mInitiator);
            isScreenViewAnalyticsSent = true;
        }
    }

    /**
     * Relist only. A quantity above 1 on an event without a waiver stops at details. Otherwise
     * details is skipped. For example, quantity 1 goes straight to the PIBSF or pricing step.
     */
    private void updateStepForRelist(boolean withPIBSF) {
        if (mInitiator == INITIATOR_RELIST) {
            if (mNewListing.getQuantity() > 1 && !mEvent.isShowWaiver()) {
                enable2rdStep(withPIBSF);
            } else {
                enable3rdStep(withPIBSF);
            }
        }
    }

    /**
     * 25 or 33 is one completed step (delivery) out of four or three.
     */
    private void enable2rdStep(boolean withPIBSF) {
        mProgressBar.setProgress(withPIBSF ? 25 : 33);
        enableDetails();
    }

    /**
     * Details is marked done and locked, and the next step opens: PIBSF at 50 (two of four) or
     * pricing at 66 (two of three).
     */
    private void enable3rdStep(boolean withPIBSF) {
        mDetailsTile.setType("completedDisabled");
        if (withPIBSF) {
            mProgressBar.setProgress(50);
            enablePIBSF();
        } else {
            mProgressBar.setProgress(66);
            enablePricing();
        }

        mMainContentScrollView.getViewTreeObserver()
                .addOnGlobalLayoutListener(() ->
                        mMainContentScrollView.smoothScrollTo(
                                0, mMainContentScrollView.getBottom())
                );
    }

    /**
     * Relist never calls into this branch, so in relist the delivery tile stays without a click
     * listener.
     */
    private void enableDelivery() {
        if (mInitiator == INITIATOR_SELL) {
            mDeliveryTile.setType("enabled");
            mDeliveryTile.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Intent intent = new Intent(ListingOverviewActivity.this,
                            DeliveryActivity.class);

                    intent.putExtra("EVENT_DATA_PARAM", mEvent);
                    // The data URI passes to whichever child opens first and is then cleared from
                    // this Intent. The read grant flag is still set on every launch.
                    if (getIntent() != null) {
                        intent.setData(getIntent().getData());
                        getIntent().setData(null);
                    }
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("VENUE_DATA_PARAM", mVenue);
                    intent.putExtra("FULFILLMENT_OPTIONS_PARAM", mFulfillmentOptions);
                    intent.putExtra("NEW_LISTING_PARAM", mNewListing);
                    intent.putExtra("FULFILLMENT_MANDATORY_PARAM", mFulfillmentMandatory);
                    intent.putExtra("IS_GA_ONLY_PARAM", mGAOnly);

                    // The integration flag is only added when true. The delivery screen echoes it
                    // back in its result as NFL_PARAM.
                    if (mNewListing.isNFLEvent()) {
                        intent.putExtra("NFL_PARAM", true);
                    }

                    startActivityForResult(intent, ListingOverviewRequests.DELIVERY_SELECTION);
                }
            });
        }
    }

    private void enableDetails() {
        mDetailsTile.setType("enabled");
        mDetailsTile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(ListingOverviewActivity.this, DetailsActivity.class);

                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (getIntent() != null) {
                    intent.setData(getIntent().getData());
                    getIntent().setData(null);
                }
                intent.putExtra("EVENT_DATA_PARAM", mEvent);
                intent.putExtra("VENUE_DATA_PARAM", mVenue);
                intent.putExtra("NEW_LISTING", mNewListing);
                intent.putExtra("GENERAL_ADMISSION_ONLY_PARAM", mGAOnly);
                // Checked in order: the barcode redirect flag wins, then PDF or barcode delivery,
                // then the original initiator. For example, with no redirect and a PDF delivery, 3
                // is sent.
                intent.putExtra("INITIATOR_PARAM",
                        mRedirectToNFLEnterBarcode ?
                                5 :
                                ListingOverviewUtils
                                        .isPDForBarcodeFulfilled(mFulfillmentSelection) ?
                                        3 :
                                        mInitiator); // NFL barcode entry, PDF/barcode, or the original initiator

                startActivityForResult(intent, ListingOverviewRequests.DETAILS);
            }
        });
    }

    private void enableListButton() {
        // The label uses the plural resource with the selected quantity. The agree button copies
        // that text.
        mOkButton.setText(getResources().getQuantityString(
                com.zalnevan.sell.R.plurals.sell_list_ticket,
                mNewListing.getQuantitySelected())
        );
        mOkButton.setEnabled(true);
        mOkButton.setVisibility(View.VISIBLE);
        mAgreeButton.setText(mOkButton.getText());
        mAgreeButton.setVisibility(View.GONE);
        mAgreeDisclaimerTextView.setVisibility(View.GONE);

        // The first tap hands both buttons and the disclaimer view to the utility, along with the
        // agreement and privacy URLs from config, and an animation listener over the scroll view
        // and footer.
        mOkButton.setOnClickListener(v -> {
            AfterShowAnimationListener animationListener = new AfterShowAnimationListener(
                    mMainContentScrollView, mFooterRelativeLayout);
            ListingOverviewUtils.showDisclaimerForListing(
                    ListingOverviewActivity.this,
                    mOkButton,
                    mAgreeButton,
                    mAgreeDisclaimerTextView,
                    animationListener,
                    configDataStore.getUserAgreementUrl(),
                    configDataStore.getPrivacyNoticeUrl()
            );
        });
        mAgreeButton.setOnClickListener(v -> {
            // Disabling first stops a second request from a double tap. The listener's onResponse
            // re-enables the button.
            mAgreeButton.setEnabled(false);
            ZalneVanProgressDialog.getInstance().showDialog(this);
            listing();
        });
    }

    private void enablePricing() {
        mPricingTile.setType("enabled");
        mPricingTile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // If the disclaimer is already showing, the screen goes back to the OK button, so
                // the user has to confirm again after changing the price.
                if (mAgreeButton.getVisibility() == View.VISIBLE) {
                    enableListButton();
                }

                Intent intent = new Intent(ListingOverviewActivity.this,
                        PricingGuidanceActivity.class);

                intent.putExtra("EVENT_PARAM", mEvent);
                intent.putExtra("NEW_LISTING_PARAM", mNewListing);
                intent.putExtra("PAYMENT_INSTRUMENT_LIST_PARAM", creditCardPaymentInstrumentList);
                intent.putExtra("PAYMENT_INSTRUMENT_LIST_PARAM_PAYOUT", payoutPaymentInstrumentList);
                // Any initiator other than relist is reported as "sell".
                intent.putExtra("INITIATED_FROM_PARAM", mInitiator == INITIATOR_RELIST ? "relist" : "sell");

                startActivityForResult(intent, ListingOverviewRequests.PRICING_PAYMENT);
            }
        });
    }

    private void enablePIBSF() {
        mPIBSFTile.setType("enabled");
        mPIBSFTile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Same reset as pricing: reopening this step hides the agree button until the
                // disclaimer is shown again.
                if (mAgreeButton.getVisibility() == View.VISIBLE) {
                    enableListButton();
                }

                final String venueCountry = getVenueCountry();

                // True when the venue country is in the configured bypass list. Country codes are
                // compared as exact strings.
                final boolean isPrivateSeller = LocalizationConfigurationHelper
                        .getLocalizationConfiguration()
                        .getSHSell()
                        .getBypassPrivateSeller()
                        .contains(venueCountry);

                String learnMoreUrl = null;
                // Takes the URL of the first configured entry whose country matches. With no
                // match, null is passed.
                for (SHSell.SHSellLearnMore learnMore : LocalizationConfigurationHelper
                        .getLocalizationConfiguration()
                        .getSHSell()
                        .getBusinessSellerLearnMore()) {
                    if (learnMore.getCountryCode().equals(venueCountry)) {
                        learnMoreUrl = learnMore.getUrl();
                        break;
                    }
                }

                ListingOverviewActivity activityInstance = ListingOverviewActivity.this;
                Intent intent = PIBSFActivity.newIntent(
                        activityInstance,
                        mNewListing,
                        isPrivateSeller,
                        venueCountry,
                        learnMoreUrl
                );
                startActivityForResult(intent, ListingOverviewRequests.PIBSF);
            }
        });
    }

    /**
     * OK has no handler, so the dialog just closes and the draft stays.
     */
    private void displayCreateListingError(int message) {
        new ZalneVanAlertDialog.Builder(this)
                .message(message)
                .positive(R.string.global_ok, null)
                .show();
    }

    /**
     * Dismisses any progress dialog, logs the denial, then opens the back gate and leaves. The
     * gate must be open before onBackPressed, or the delete dialog would appear.
     */
    private void exitOnError(String eventErrorId, String eventError) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        trackSellDenied(eventErrorId, eventError);
        mDeleteListingConfirmed = true;
        onBackPressed();
    }

    /**
     * The manager is reset before loading, so the callback gets a fresh load rather than an
     * earlier result.
     */
    private void fetchPayments() {
        PaymentsManager.getInstance().reset();
        PaymentsManager.getInstance().loadAllInstruments(this, mPaymentsCallback);
    }

    private boolean forceToChangeGASectionName() {
        // True only for a general-admission-only event whose listing has no section id. The value
        // is passed to createListing.
        return mGAOnly && mNewListing.getSectionId() == null;
    }

    /**
     * Sell needs fulfillment options first, and their listener then loads payments. Relist takes
     * delivery from the order, so it loads payments directly.
     */
    private void getFulfillmentAndPayments() {
        if (mInitiator == INITIATOR_SELL) {
            SellServices.getFulfillmentOptions(
                    ListingOverviewActivity.this,
                    mGetFulfillmentMethodsListener,
                    mEvent.getId());
        } else if (mInitiator == INITIATOR_RELIST) {
            fetchPayments();
        }
    }

    /**
     * Each non-null part is appended and followed by " | ", except time, which comes last. For
     * example, a null date gives "venue | time", and a null time leaves a trailing " | ".
     */
    private String getSubTitleText(String venue, String eventTime, String eventDate) {
        String topBarSubtitle = "";
        if (venue != null) {
            topBarSubtitle = topBarSubtitle.concat(venue).concat(" | ");
        }
        if (eventDate != null) {
            topBarSubtitle = topBarSubtitle.concat(eventDate).concat(" | ");
        }
        if (eventTime != null) {
            topBarSubtitle = topBarSubtitle.concat(eventTime);
        }
        return topBarSubtitle;
    }

    /**
     * Order of fallback: the venue address country, then the venue's own country, then the device
     * locale's country.
     */
    private String getVenueCountry() {
        String venueCountry;
        if (mEvent != null
                && mEvent.getVenue() != null
                && mEvent.getVenue().getAddress() != null
                && mEvent.getVenue().getAddress().getCountry() != null) {
            venueCountry = mEvent.getVenue().getAddress().getCountry();
        } else if (mEvent != null
                && mEvent.getVenue() != null
                && mEvent.getVenue().getCountry() != null) {
            venueCountry = mEvent.getVenue().getCountry();
        } else {
            venueCountry = Locale.getDefault().getCountry();
        }
        return venueCountry;
    }

    /**
     * Same fallback order as getVenueCountry. The country code is paired with the device language,
     * so getDisplayCountry returns the country name in the current default locale's language.
     */
    private String getVenueDisplayCountry() {
        Locale venueCountry;
        if (mEvent != null
                && mEvent.getVenue() != null
                && mEvent.getVenue().getAddress() != null
                && mEvent.getVenue().getAddress().getCountry() != null) {
            venueCountry = new Locale(
                    Locale.getDefault().getLanguage(),
                    mEvent.getVenue().getAddress().getCountry());
        } else if (mEvent != null
                && mEvent.getVenue() != null
                && mEvent.getVenue().getCountry() != null) {
            venueCountry = new Locale(
                    Locale.getDefault().getLanguage(),
                    mEvent.getVenue().getCountry());
        } else {
            venueCountry = Locale.getDefault();
        }
        return venueCountry.getDisplayCountry();
    }

    private boolean hasToRedirect() {
        // Unknown country strings go through CountryCode.valueOfOrAll before the redirect rule is
        // checked.
        return mLocationRulesIntlEvents.hasToRedirectToSecondaryWeb(CountryCode
                .valueOfOrAll(getVenueCountry()));
    }

    /**
     * Sell creates a new listing. Relist sends the listing together with the original order, read
     * again from the Intent.
     */
    private void listing() {
        if (mInitiator == INITIATOR_SELL) {
            SellServices.createListing(ListingOverviewActivity.this,
                    mNewListing,
                    mEvent,
                    forceToChangeGASectionName(),
                    mCreateListingListener);
        } else if (mInitiator == INITIATOR_RELIST) {
            SellServices.relistTickets(ListingOverviewActivity.this,
                    mNewListing,
                    (BuyerOrder)
                            getIntent()
                                    .getSerializableExtra(ORDER_DATA_PARAM),
                    mRelistTicketListener);
        }
    }

    private void setupListButton() {
        // Initial state: the agree button is hidden and the OK button is disabled until a pricing
        // result calls enableListButton.
        mAgreeButton.setVisibility(View.GONE);
        mOkButton.setText(getResources().getQuantityString(
                com.zalnevan.sell.R.plurals.sell_list_ticket,
                mNewListing.getQuantitySelected()
        ));
        mOkButton.setEnabled(false);
    }

    private void showBackDialog() {
        // Built once and reused, and not shown twice if already visible. Delete clears the cache,
        // opens the gate and calls onBackPressed again, which then leaves. Cancel closes the gate.
        if (mDialog == null) {
            mDialog = new ZalneVanAlertDialog.Builder(ListingOverviewActivity.this)
                    .title(com.zalnevan.sell.R.string.listing_overview_back_title)
                    .message(com.zalnevan.sell.R.string.listing_overview_back_warning)
                    .positive(R.string.global_delete, (dialog, which) -> {
                        ListingCache.clear();
                        mDeleteListingConfirmed = true;
                        onBackPressed();
                    })
                    .negative(R.string.global_cancel, (dialog, which) ->
                            mDeleteListingConfirmed = false)
                    .build();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Static helper for one-button dialogs. The caller decides whether the dialog can be cancelled
     * and what OK does.
     */
    private static void showOkayDialog(
            Context context, int message, boolean cancellable,
            ZalneVanAlertDialog.OnClickListener listener) {
        new ZalneVanAlertDialog.Builder(context)
                .message(message)
                .cancellable(cancellable)
                .positive(R.string.global_ok, listener)
                .show();
    }

    /**
     * The PIBSF tile appears disabled, and the pricing tile's label moves to step 4 because PIBSF
     * takes the third place.
     */
    private void showPIBSFTile() {
        mPIBSFTile.setType("disabled");
        mPIBSFTile.setVisibility(View.VISIBLE);
        mPricingTile.setStep(com.zalnevan.sell.R.string.status_tile_step_4);
    }

    private void showSellerMessage(final SellerMessage sellerMessage) {
        // A null message shows nothing. Paragraph tags become line breaks before HTML parsing, and
        // a missing title falls back to the generic "important" string.
        if (sellerMessage.getMessage() != null) {
            final String messageHtml = sellerMessage.getMessage().replaceAll("<p>", "<br>");
            final Spannable messageSpanned = SpanUtils.fromHtmlNoUnderlines(this, messageHtml);
            String title;
            if (sellerMessage.getTitle() != null) {
                title = sellerMessage.getTitle();
            } else {
                title = getResources().getString(R.string.global_important);
            }
            new ZalneVanAlertDialog.Builder(this)
                    .title(title)
                    .message(messageSpanned)
                    .positive(com.zalnevan.sell.R.string.listing_overview_seller_message_acknowledge, null)
                    .show();
        }
    }

    private void showUserAgreementDialogPrompt(final String complianceUrl) {
        // Logged before the prompt, with error id "401" and error "restricted_to_broker". Both
        // buttons then clear the cache and leave. Only the positive one opens the agreement page
        // first.
        trackSellDenied("401", "restricted_to_broker");
        ZalneVanProgressDialog.getInstance().dismissDialog();
        new ZalneVanAlertDialog.Builder(this)
                .message(com.zalnevan.sell.R.string.listing_overview_need_user_agreement)
                .cancellable(false)
                .positive(com.zalnevan.sell.R.string.cat_go_to_agreement, (dialog, which) -> {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                    showUserAgreementWebView(complianceUrl);
                    mDeleteListingConfirmed = true;
                    ListingCache.clear();
                    onBackPressed();
                })
                .negative(R.string.global_alert_dialog_cancel, (dialog, which) -> {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                    mDeleteListingConfirmed = true;
                    ListingCache.clear();
                    onBackPressed();
                }).show();
    }

    private void showUserAgreementWebView(final String complianceUrl) {
        // Opens the URL in a custom tab, with WebviewFallback used when custom tabs cannot be
        // shown.
        CustomTabActivityHelper.openCustomTab(
                this, CustomTabActivityHelper.buildStandardZalneVanCustomTab(this),
                Uri.parse(complianceUrl),
                new WebviewFallback());
    }

    private void trackSellDenied(final String eventErrorId, final String eventError) {
        // Logs three events in order: the denied screen view, the denial for the event and
        // initiator, and the error id and text.
        viewModel.logSellDeniedView();
        viewModel.logSellDenied(mEvent, mInitiator);
        viewModel.logErrorCode(eventErrorId, eventError, mInitiator);
    }

    /**
     * The seller messages list must not be null, because isEmpty is called on it. An empty list
     * adds no extra, and onCreate then skips the message. No initiator is written, so the screen
     * opens as a sell.
     */
    public static Intent newIntent(
            Context context, Event event, boolean isGAOnly, List<SellerMessage> sellerMessages,
            Intent deeplinkIntent) {
        Intent intent = new Intent(context, ListingOverviewActivity.class);

        // Only the deep link's data URI is copied, along with the read grant flag.
        if (deeplinkIntent != null && deeplinkIntent.getData() != null) {
            intent.setData(deeplinkIntent.getData());
        }

        if (!sellerMessages.isEmpty()) {
            intent.putExtra(EVENT_SELLER_MSGS, (Serializable) sellerMessages);
        }

        intent.putExtra(EVENT_DATA_PARAM, event);
        intent.putExtra(GENERAL_ADMISSION_ONLY_PARAM, isGAOnly);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    public static void setPricingGuidanceEditFlow(boolean set) {
        sPricingGuidanceCompleted = set;
    }

    public static boolean isPricingGuidanceEditable() {
        return sPricingGuidanceCompleted;
    }

    // Request codes for the sell steps started from this screen
    interface ListingOverviewRequests {
        /**
         * Separate request codes let onActivityResult tell which child screen returned.
         */
        int DELIVERY_SELECTION = 2101;
        int DETAILS = 2102;
        int PRICING_PAYMENT = 2103;
        int PIBSF = 2104;
    }
}
