/*
 * Runs the ticket checkout screen. It unpacks the event, the listing bundle, the quantity and the
 * fulfillment from the launching intent, then waits until both contacts and payment instruments
 * are loaded. After that it requests fulfillment windows and delivery expectations for each
 * listing, then the price breakdown and an insurance quote, and repaints the page when the
 * insurance step finishes. Selections made in child screens come back through onActivityResult and
 * restart the matching part of that chain. A buy tap branches by payment type into credit card,
 * PayPal or Google Pay paths, which may collect device data or run a 3-D Secure challenge before
 * the purchase request and the success screen. Most state sits in mutable fields shared by these
 * callbacks, so the order of the asynchronous steps decides which fields are non-null at any
 * point.
 */
package com.zalnevan.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.braintreepayments.api.GooglePayIsReadyToPayCallback;
import com.braintreepayments.api.GooglePayListener;
import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.GooglePayRequestPaymentCallback;
import com.braintreepayments.api.PayPalListener;
import com.braintreepayments.api.ThreeDSecureListener;
import com.braintreepayments.api.ThreeDSecureResult;
import com.braintreepayments.api.ThreeDSecureResultCallback;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.DataCollectorCallback;
import com.braintreepayments.api.GooglePayCardNonce;
import com.braintreepayments.api.PayPalAccountNonce;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.google.gson.reflect.TypeToken;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.data.LiveDataUtils;
import com.zalnevan.architecture.util.SpanUtils;
import com.zalnevan.checkout.api.CartServices;
import com.zalnevan.checkout.api.GetBuyerPaysReq;
import com.zalnevan.checkout.api.GetBuyerPaysResp;
import com.zalnevan.checkout.api.PlaceOrderResp;
import com.zalnevan.checkout.api.insurance.InsuranceServices;
import com.zalnevan.checkout.api.insurance.ListingQuantityPair;
import com.zalnevan.checkout.api.insurance.TicketInsuranceEligibilityResp;
import com.zalnevan.checkout.api.insurance.TicketInsuranceQuoteResp;
import com.zalnevan.checkout.api.restrictedevents.RestrictedEventsServices;
import com.zalnevan.checkout.discounts.DiscountListActivity;
import com.zalnevan.checkout.logging.CheckoutLogHelper;
import com.zalnevan.checkout.logging.DiscountLogValues;
import com.zalnevan.checkout.logging.TrackAnalyticsExtKt;
import com.zalnevan.checkout.model.Discount;
import com.zalnevan.checkout.model.TicketInsuranceQuote;
import com.zalnevan.checkout.models.BuyerPays;
import com.zalnevan.checkout.models.MarketingTerms;
import com.zalnevan.checkout.models.OrderSuccessItem;
import com.zalnevan.checkout.utils.AutoApplyDiscountUtils;
import com.zalnevan.checkout.utils.BrazeInAppMessageListenerWrapper;
import com.zalnevan.checkout.utils.CheckoutErrorUtils;
import com.zalnevan.checkout.utils.ContentUtilsKt;
import com.zalnevan.checkout.utils.FanProtectUtils;
import com.zalnevan.checkout.utils.PaymentsUtilsKt;
import com.zalnevan.checkout.utils.SHApiErrorResponseExtKt;
import com.zalnevan.checkout.utils.SellerInfoUtilsKt;
import com.zalnevan.checkout.utils.TicketInsuranceUtils;
import com.zalnevan.checkout.views.ContactInfoRowView;
import com.zalnevan.checkout.views.DeliveryRowView;
import com.zalnevan.checkout.views.FinePrintUIModel;
import com.zalnevan.checkout.views.OrderDisclaimerRowView;
import com.zalnevan.checkout.views.PayPalPayLaterRowView;
import com.zalnevan.checkout.views.PriceRowView;
import com.zalnevan.checkout.views.QuantityRowView;
import com.zalnevan.checkout.views.SectionRowView;
import com.zalnevan.checkout.views.SellerInfoRowView;
import com.zalnevan.checkout.views.SellerInformationUIModel;
import com.zalnevan.checkout.views.TicketProtectionLogVar;
import com.zalnevan.checkout.views.TicketProtectionView;
import com.zalnevan.checkout.views.creditcard.CreditCardRow;
import com.zalnevan.checkout.views.creditcard.OnCreditCardSectionAction;
import com.zalnevan.checkout.views.paymentmethods.OnPaymentMethodItemAction;
import com.zalnevan.checkout.views.paymentmethods.PaymentMethodItem;
import com.zalnevan.checkout.views.paymentmethods.PaymentMethodUtils;
import com.zalnevan.checkout.views.paymentmethods.PaymentMethodsRowView;
import com.zalnevan.contacts.AddContactActivity;
import com.zalnevan.contacts.ContactsActivity;
import com.zalnevan.contacts.architecture.ContactsManager;
import com.zalnevan.contacts.architecture.logging.ContactsLogValues;
import com.zalnevan.contacts.models.Address;
import com.zalnevan.contacts.models.AttendeeTypeInfo;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Category;
import com.zalnevan.core.models.CountryCode;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.VenueUtils;
import com.zalnevan.inventory.BlendedManager;
import com.zalnevan.inventory.api.FulfillmentServices;
import com.zalnevan.inventory.api.GetDeliveryExpectationResp;
import com.zalnevan.inventory.api.GetFulfillmentResp;
import com.zalnevan.inventory.models.DeliveryExpectation;
import com.zalnevan.inventory.models.DetailedListing;
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes;
import com.zalnevan.checkout.replacementlistings.usecase.model.FulfillmentTypeMapping;
import com.zalnevan.inventory.models.FulfillmentWindow;
import com.zalnevan.inventory.models.ProSellerInfo;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.location.rules.LocationRulesUk;
import com.zalnevan.network.APIError;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.orders.persistentdata.PendingOrderService;
import com.zalnevan.payments.AddCreditCardActivity;
import com.zalnevan.payments.PaymentsActivity;
import com.zalnevan.payments.PaymentsManager;
import com.zalnevan.payments.api.Get3DSRequiredResp;
import com.zalnevan.payments.api.GetPayInstrNonceResp;
import com.zalnevan.payments.api.PaymentsServices;
import com.zalnevan.payments.api.UpdateInstr3DSResultResp;
import com.zalnevan.payments.braintree.PaymentInstrumentExt;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.payments.utils.PayPalPayLaterInfoUtilsKt;
import com.zalnevan.payments.utils.PaymentsUtils;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.tracking.utils.TrackAnalyticsExt;
import com.zalnevan.uikit.utils.AlertDialogUtils;
import com.zalnevan.uikit.utils.SnackbarUtils;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.EventDetailView;
import com.zalnevan.uikit.views.ShimmerFrameLayout;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;
import com.zalnevan.zatca.ShouldShowZatca;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;

import org.apache.commons.lang3.StringUtils;

import org.koin.java.KoinJavaComponent;
import kotlin.Unit;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.InAppMessageOperation;

// Implements the Braintree 3-D Secure, PayPal and Google Pay listeners.
public class CheckoutActivity extends ZalneVanActivity implements ThreeDSecureListener, PayPalListener, GooglePayListener {

    /**
     * Result code for the caller when a listing, quantity or fulfillment window is no longer
     * available. displayCartApiError sets it while the page loads, and onErrorAccepted sets it
     * after an order error before closing the screen.
     */
    public static final int RESULT_CODE_INVALID_LISTING = 1000;

    /**
     * Intent extra keys. newIntent writes them and onCreate reads them back. Most values travel as
     * Gson JSON strings, so the writer and the reader must agree on both the key and the type
     * stored under it.
     */
    private static final String ARG_FULFILLMENT = "arg_fulfillment";
    private static final String ARG_EVENT = "arg_event";
    private static final String ARG_QUANTITY = "arg_quantity";
    private static final String ARG_LISTING = "arg_listing";
    private static final String ARG_FEATURE_ATTRS = "arg_feature_attrs";
    /**
     * These keys are only written into the outgoing intents built by
     * checkForReplacementListingsAndStartActivity. Nothing in this activity reads them.
     */
    private static final String ARG_ID = "arg_id";
    private static final String ARG_EVENT_ID = "arg_event_id";
    private static final String ARG_FROM_CHECKOUT_ERROR = "arg_from_checkout_error";
    private static final String ARG_REPLACEMENT_LISTINGS = "arg_replacement_listings";
    private static final String ARG_TOTAL_ORDER_AMOUNT = "arg_order_amount";
    private static final String ARG_BRAINTREE_TOKEN = "arg_braintree_token";
    /**
     * Implicit intent actions used to leave checkout after a replacement-listings order error. One
     * opens the replacement listings screen and the other opens the event page.
     */
    private static final String VIEW_REPLACEMENT_LISTINGS_REQUEST =
            "com.zalnevan.VIEW_REPLACEMENT_LISTINGS_REQUEST";

    private static final String VIEW_EVENT_REQUEST = "com.zalnevan.VIEW_EVENT_REQUEST";
    private static final String ARG_PAST_BUYER_ID = "past_buyer_id";
    private static final String ARG_ATTENDEES_TYPE_INFO = "attendees_type_info";
    private static final String ARG_SEAT_PRODUCTS = "seat_products";

    /**
     * Result code set just before checkout hands off to the replacement listings screen or the
     * event screen after an order error.
     */
    public static final int RESULT_CODE_REPLACEMENT_LISTINGS_FLOW = 3000;
    /**
     * Order id given to the success screen when Switchboard asks to bypass checkout. In that case
     * placeOrder sends no purchase request at all.
     */
    public static final String BYPASS_ORDER_ID = "bypass_code_12345678";
    /**
     * The two load flags gate beginFlow through isDataPrepared. Each is set to true by its own
     * callback and never reset here, so a later refresh skips whichever load has already finished.
     */
    private boolean mIsContactsLoaded = false;
    private boolean mIsPaymentsLoaded = false;
    /**
     * Sent with every purchase request. It becomes true only after the buyer confirms the
     * buy-again dialog, and stays true for any later attempt on this screen.
     */
    private boolean mAllowDoubleBuy = false;

    private MarketingTerms mMarketingTerms = null;
    /**
     * Delivery contact. It comes from the manager's default contact or from a contacts screen
     * result, and the fulfillment, price, quote and purchase requests all read its id.
     */
    private CustomerContact mSelectedContact = null;
    /**
     * Billing contact of the selected instrument. While it is null the buy button stays disabled,
     * PayPal requests are refused and Pay Later is not set up.
     */
    private CustomerContact mBillingAddress = null;

    private PaymentInstrument mSelectedPaymentInstrument = null;

    /**
     * Ids sent to the price request, kept together with the Discount objects sent with the
     * purchase. Both stay null until auto-apply or the discount screen sets them. The null list is
     * what lets setupDiscountSection auto-apply only on its first pass.
     */
    private String mSelectedDiscountIds = null;
    private List<Discount> mSelectedDiscounts = null;

    /**
     * Latest price response from the cart service, null until the first one arrives. Many later
     * steps read its total cost without a null check and rely on the buy button staying disabled
     * until it is set.
     */
    private BuyerPays mBuyerPays = null;
    /**
     * Filled from the purchase response before finalizeOrderFlow runs, because the
     * restricted-member listener reads it back after its own call returns.
     */
    private String mOrderId;

    private Event mEvent;
    private BlendedManager mBlendedManager;
    private int mQuantity;
    private List<DetailedListing.Product> mSeatProducts;
    private FulfillmentWindow mSelectedFulfillment;
    /**
     * Merged windows shown in the delivery row, with at most one window per fulfillment type.
     * mergeFulfillmentWindows rebuilds this list and makeFulfillmentWindowRequest empties it.
     */
    private final List<FulfillmentWindow> mFulfillmentWindows = new ArrayList<>();
    /**
     * Processed device data for the purchase. While it is null, PayPal and Google Pay checkouts
     * collect it first; once it is set, later attempts on this screen reuse it.
     */
    private String mDeviceData = null;
    /**
     * Guard against opening two result screens at once. canRequestResult sets it, and
     * onActivityResult clears it for every result.
     */
    private boolean mResultRequested = false;
    /**
     * When this id is present, a successful purchase is followed by a restricted-events member
     * checkout call before the success screen opens.
     */
    private String mPastBuyerId;
    /**
     * Listing ids whose fulfillment response has not arrived yet. When the set becomes empty,
     * every listing has an entry in mAllFulfillmentWindows.
     */
    private final Set<String> mPendingFulfillmentRequests = new HashSet<>();
    /**
     * Fulfillment windows per listing id. Delivery expectations are attached to these same window
     * objects in place, before they are merged into mFulfillmentWindows.
     */
    private final Map<String, List<FulfillmentWindow>> mAllFulfillmentWindows = new ConcurrentHashMap<>();
    /**
     * Listing ids still waiting for delivery expectations. Merging starts only when this set
     * becomes empty.
     */
    private final Set<String> mPendingDeliveryExpectationRequests = new HashSet<>();
    private DynamicSeatTraitAttributes mSeatFeatureAttributes;

    /**
     * Flag returned by the contact picker. It hides the local-address disclaimer, and it is sent
     * with the purchase and passed to the success screen.
     */
    private boolean mLocalAddressProvided = false;
    private AttendeeTypeInfo mAttendeesTypeInfo;
    /**
     * Amount passed in by the caller. It is only forwarded to the payments screen and is never
     * recomputed from the price response.
     */
    private double mTotalOrderAmount;
    /**
     * Nonce from a successful 3-D Secure check. It is stored before the 3-DS update call so the
     * follow-up placeOrder, or a buy-again retry, can send it. It is cleared after a direct order,
     * on a 3-D Secure error and in onDestroy.
     */
    private String mbt3DSNonce = null;
    /**
     * Created without a looper argument, so it posts to the thread that built the activity. The
     * in-app message callback uses it to touch views, and onDestroy clears its queue.
     */
    private Handler uiHandler = new Handler();

    private TextView mDiscountRow;
    private TicketProtectionView mTicketProtection;
    private TicketInsuranceQuote mTicketInsuranceQuote;
    private ContactInfoRowView mContactInfoRowView;
    private ContactInfoRowView mBillingAddressInfoRowView;
    private PriceRowView mPriceRowView;
    private SectionRowView mSectionRowView;
    private OrderDisclaimerRowView orderDisclaimerRowView;
    private ShimmerFrameLayout mLoadingPlaceholder;
    private SellerInfoRowView mSellerBusinessRowView;
    private AppCompatTextView mBlockingMessage;
    private View mBlockingOverlay;
    private ScrollView mScroll;
    private Button mPlaceOrderButton;
    private Button payPalLaterButton;
    private TextView mLegalTerms;
    /**
     * Read inside the legal-text click listener when the user taps, so it must still hold the URL
     * that setupViews found.
     */
    private String mShowBrokerLicenseUrl;
    /**
     * Security code sent with a credit card purchase. setupCreditCardRow seeds it from the stored
     * card details, CVV edits replace it, and it becomes null for any other payment type.
     */
    private String cvv = null;
    private DeliveryRowView mDeliveryRowView;
    /**
     * Set from the eligibility response. A true value leads to a quote request.
     */
    private boolean isEligibleForTicketInsurance;
    /**
     * Dependencies resolved through Koin. The Lazy ones are only created on their first getValue
     * call.
     */
    private Lazy<PendingOrderService> pendingOrderServiceLazy = KoinJavaComponent.inject(PendingOrderService.class);
    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private ConfigDataStore configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    private LocationRulesIntlEvents locationRulesIntlEvents = KoinJavaComponent.get(LocationRulesIntlEvents.class);
    private LocationRulesUk locationRulesUk = KoinJavaComponent.get(LocationRulesUk.class);
    private ShouldShowZatca shouldShowZatca = KoinJavaComponent.get(ShouldShowZatca.class);
    private User user = KoinJavaComponent.get(User.class);
    private PayPalPayLaterRowView payPalPayLaterRowView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Button addBillingAddressButton;
    private View billingAddressDividerView;
    private PaymentMethodsRowView paymentMethodRowView;
    private View paymentMethodsDividerView;
    private CreditCardRow creditCardRow;
    /**
     * Taken from Koin. It receives the Braintree clients and exposes the LiveData streams observed
     * in setUpViewModel.
     */
    private final CheckoutViewModel mViewModel = KoinJavaComponent.get(CheckoutViewModel.class);

    private final Lazy<ZalneVanProgressDialog> mProgressDialog = KoinJavaComponent.inject(ZalneVanProgressDialog.class);
    /**
     * Created in handleBtToken from the intent's token. Without a token it stays null, and
     * proceedWithCheckout still passes that null value to the device data collector.
     */
    private BraintreeClient braintreeClient;
    /**
     * The Braintree callbacks are assigned in the constructor, so they already exist when onCreate
     * and any later request use them.
     */
    private DataCollectorCallback dataCollectorCallback;
    private ThreeDSecureResultCallback threeDSecureResultCallback;
    private GooglePayIsReadyToPayCallback googlePayIsReadyToPayCallback;
    private GooglePayRequestPaymentCallback googlePayRequestCallback;
    private String braintreeToken;
    private final ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);
    private ZalneVanTrackManager zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);
    /**
     * Set as the in-app message listener by retrieveWaiver once a price exists. It shows messages
     * marked as a waiver inline on this page instead of as a popup, and lets every other message
     * through.
     */
    private final BrazeInAppMessageListenerWrapper brazeInAppMessageListenerWrapper = new BrazeInAppMessageListenerWrapper() {
        @Override
        public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage) {
            // Only a message whose extras carry type equal to "waiver" is intercepted. A message
            // without extras, or with any other type, is shown immediately.
            if (inAppMessage.getExtras() != null
                    && "waiver".equals(inAppMessage.getExtras().get("type"))) {
                // The view updates are posted to uiHandler so they run on the activity's thread,
                // whichever thread delivers the message.
                uiHandler.post(() -> {
                    TextView waiverTv = (TextView) findViewById(R.id.tv_waiver);
                    LinearLayout waiverLl = (LinearLayout) findViewById(R.id.ll_waiver);
                    waiverLl.setVisibility(View.VISIBLE);
                    // add tappable link for View waiver doc
                    waiverTv.setText(SpanUtils.fromHtmlNoUnderlines(CheckoutActivity.this, inAppMessage.getMessage()));
                    // LinkMovementMethod makes the links in the HTML waiver text respond to taps.
                    waiverTv.setMovementMethod(LinkMovementMethod.getInstance());
                });
                // DISCARD keeps the SDK from also showing the waiver as a popup, since its content
                // now appears inline.
                return InAppMessageOperation.DISCARD;
            }

            return InAppMessageOperation.DISPLAY_NOW;
        }
    };
    /**
     * Runs once the 3-D Secure nonce has been saved on the payment instrument. Google Pay goes
     * back through checkout, which may collect device data before placing the order with
     * mbt3DSNonce. Other types place the order directly with the stored nonce.
     */
    private final SHApiResponseListener<UpdateInstr3DSResultResp> mUpdate3DSResultListener
            = new SHApiResponseListener<UpdateInstr3DSResultResp>() {
        @Override
        public void onSuccess(UpdateInstr3DSResultResp resp) {
            if (PaymentType.BT_GOOGLE_PAYMENTS.equals(mSelectedPaymentInstrument.getPaymentType())) {
                checkout();
            } else {
                placeOrder(mbt3DSNonce);
                // placeOrder has already captured the nonce in its parameter, so clearing the
                // field here does not change the pending request.
                mbt3DSNonce = null;
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            // The failure is logged, then handle3DSFailure restores the buy button and shows the
            // 3-D Secure error dialog.
            errorReporter.logHandledException(new Exception("mUpdatePaymentListener fail on update 3ds result"), null);
            handle3DSFailure();
        }
    };


    /**
     * Collects the fulfillment windows of a listing, keeping one window per fulfillment type.
     */
    private class GetListingFulfillmentWindowsListener
            extends SHApiResponseListener<GetFulfillmentResp> {

        /**
         * Listing this response belongs to, so results from the parallel requests are stored under
         * the right key.
         */
        private final String mListingId;

        private GetListingFulfillmentWindowsListener(final String listingId) {
            mListingId = listingId;
        }

        @Override
        public void onSuccess(final GetFulfillmentResp resp) {
            // LinkedHashMap keeps the server order, so the first window of each type wins. For
            // example, windows [shipping A, electronic B, shipping C] reduce to [A, B].
            final Map<String, FulfillmentWindow> fulfillMap = new LinkedHashMap<>();
            for (final FulfillmentWindow fulfillmentWindow : resp.getFulfillmentWindows()) {
                FulfillmentTypeMapping type =
                        fulfillmentWindow.getFulfillmentMethod().getMapping();
                if (!fulfillMap.containsKey(type.name())) {
                    fulfillMap.put(type.name(), fulfillmentWindow);
                }
            }
            // Hands the reduced list to proceedWithFulfillmentWindows, which files it under this
            // listing and removes the listing from the pending set.
            proceedWithFulfillmentWindows(
                    mListingId,
                    new ArrayList<>(fulfillMap.values()));
        }

        @Override
        public void onFailure(final SHApiErrorResponse errorResponse) {
            // A failure for any listing ends checkout. Both branches show a dialog that finishes
            // the activity; the generic one is used when there is no error body.
            if (errorResponse != null) {
                displayCartApiError(errorResponse.getApiError());
            } else {
                displayGenericError(true);
            }
        }

    }

    /**
     * Delivery expectations for one listing. Success, a null body and failure all report back, the
     * last two with an empty list, so the listing leaves the pending set in every case.
     */
    private class GetListingDeliveryExpectation
            extends SHApiResponseListener<GetDeliveryExpectationResp> {

        private final String mListingId;

        private GetListingDeliveryExpectation(final String listingId) {
            mListingId = listingId;
        }

        @Override
        public void onSuccess(final GetDeliveryExpectationResp resp) {
            final List<DeliveryExpectation> expectations = resp != null ? resp.getDeliveryExpectations() : null;
            onDeliveryExpectationReceived(mListingId, expectations != null ? expectations : new ArrayList<DeliveryExpectation>());
        }

        @Override
        public void onFailure(final SHApiErrorResponse errorResponse) {
            onDeliveryExpectationReceived(mListingId, new ArrayList<DeliveryExpectation>());
        }
    }

    /**
     * An eligible buyer goes on to a quote request. An ineligible answer or a failed call clears
     * the quote, which also ends the loading state and repaints the page.
     */
    private class TicketInsuranceEligibilityListeners
            extends SHApiResponseListener<TicketInsuranceEligibilityResp> {

        @Override
        public void onSuccess(final TicketInsuranceEligibilityResp resp) {

            isEligibleForTicketInsurance = resp.isEligible();

            if (isEligibleForTicketInsurance) {
                getTicketInsuranceQuote();
            } else {
                // Not eligible , update ui
                setTicketInsuranceQuote(null);
            }
        }

        @Override
        public void onFailure(final SHApiErrorResponse errorResponse) {
            // Not eligible , update ui
            setTicketInsuranceQuote(null);
        }
    }

    /**
     * Buy tap handler. It shows a non-cancellable progress dialog and detaches itself first, so a
     * second tap cannot start a parallel purchase. Paths that stop early, such as the billing,
     * card and Google Pay errors, attach a listener again, either directly or through
     * setupBuyButton.
     */
    private final View.OnClickListener mBuyListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ZalneVanProgressDialog.getInstance().showDialog(CheckoutActivity.this, false);
            mPlaceOrderButton.setOnClickListener(null);
            mViewModel.trackBuyIntention();
            // This listener is only attached when canEnableBuyButton holds, which includes a
            // selected instrument. A missing billing address is therefore checked before the
            // payment type, and Google Pay is checked before either PayPal test.
            if (mBillingAddress == null) {
                displayMissingBillingAddress();
                scrollToView(addBillingAddressButton);
                trackErrorUser("missing_billing_address");
            } else if (PaymentType.BT_GOOGLE_PAYMENTS.equals(mSelectedPaymentInstrument.getPaymentType())) {
                handleGooglePaymentsFlow();
            } else if (isPayPalAndInvalidAmount()) {
                displayPayPalError();
            } else if (mViewModel.isOneTimePaypalRequiredValue()
                    && PaymentType.BT_PAYPAL.equals(mSelectedPaymentInstrument.getPaymentType())) {
                requestPayPal(false);
            } else {
               handleRegularPurchaseFlow();
            }
        }
    };

    /**
     * Last gate before checkout for everything except Google Pay; it is also reached after a
     * PayPal approval. A credit card with an invalid date or CVV stops here with a snackbar and a
     * user-error event. The buy listener is attached again so the user can correct the field and
     * retry.
     */
    private void handleRegularPurchaseFlow() {
        if ((mSelectedPaymentInstrument.getPaymentType() == PaymentType.CREDIT_CARD)
                && !isValidCreditCard()) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            final View parentLayout = findViewById(R.id.parent_layout);
            final View bottomButtonSnackbarAnchor = findViewById(R.id.place_order_button_shadow);

            // Expiry is checked before the CVV, the same order getCreditCardSnackBarMessageError
            // uses, so the tracked reason matches the message shown.
            if (!creditCardRow.isValidDate(mSelectedPaymentInstrument)) {
                trackErrorUser("expired_credit_card");
            } else if (!creditCardRow.isValidCVV(cvv)) {
                // A null cvv is tracked as missing_cvv, and a non-null value the card row rejects
                // is tracked as invalid_cvv.
                String reason = cvv == null? "missing_cvv": "invalid_cvv";
                trackErrorUser(reason);
            }

            // The snackbar is skipped if either layout view is missing, but the buy listener is
            // still restored below.
            if (parentLayout != null && bottomButtonSnackbarAnchor != null) {
                SnackbarUtils.showMessageFadeIn(parentLayout, getCreditCardSnackBarMessageError(), bottomButtonSnackbarAnchor);
            }
            mPlaceOrderButton.setOnClickListener(mBuyListener);
        } else {
            // The progress dialog is shown again because this method is also entered from the
            // PayPal callback. checkout then decides between collecting device data and placing
            // the order.
            ZalneVanProgressDialog.getInstance().showDialog(CheckoutActivity.this, false);
            checkout();
        }
    }

    /**
     * Attached while the buy button is disabled. It reports the first missing requirement in a
     * fixed order, payment method and then billing address, scrolls to the related row and tracks
     * the reason. When both are present it tracks nothing, and only scrolls to the bottom if terms
     * must be acknowledged.
     */
    private final View.OnClickListener mDisabledListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            String reason;
            if (mSelectedPaymentInstrument == null) {
                reason = "missing_payment_method";
                AlertDialogUtils.popUpDummyErrorDialog(
                        CheckoutActivity.this,
                        getString(R.string.checkout_missing_payment_method));
                scrollToView(paymentMethodRowView);
            } else if (mBillingAddress == null) {
                reason = "missing_billing_address";
                AlertDialogUtils.popUpDummyErrorDialog(
                        CheckoutActivity.this,
                        getString(R.string.checkout_missing_billing_address));
                scrollToView(addBillingAddressButton);
            } else {
                // Reaching this branch means a price is still missing, or that both requirements
                // were met. The only action left is to scroll the user down to the terms text.
                if (isForcedToAcknowledgeTerms()) {
                    mScroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
                return;
            }
            trackErrorUser(reason);
        }
    };

    /**
     * Price response. mBuyerPays is stored first because the insurance check, the Pay Later setup
     * and the page-loaded logging all read it. Once its requests answer, each insurance path ends
     * in setTicketInsuranceQuote, which repaints the page with the new price.
     */
    private final SHApiResponseListener<GetBuyerPaysResp> mGetBuyerPaysCallback = new SHApiResponseListener<GetBuyerPaysResp>() {
        @Override
        public void onSuccess(final GetBuyerPaysResp resp) {
            mBuyerPays = resp.getBuyerPaysResponse();

            checkInsuranceEligibility();
            setupPayPalPayLater();
            logEventCheckoutPageLoaded();
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }

        @Override
        public void onFailure(final SHApiErrorResponse errorResponse) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            if (errorResponse != null) {
                displayCartApiError(errorResponse.getApiError());
            } else {
                displayGenericError(true);
            }
        }

    };

    private final SHApiResponseListener<PlaceOrderResp> mPlaceOrderListener = new SHApiResponseListener<PlaceOrderResp>() {
        @Override
        public void onSuccess(final PlaceOrderResp resp) {
            // The order id is kept in a field so that finalizeOrderFlow and the restricted-member
            // listener can use it after their own calls.
            mOrderId = resp.getOrderId();
            finalizeOrderFlow();
        }


        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {

            // A missing-3DS-nonce error starts a 3-D Secure challenge instead of showing an error
            // dialog. This needs the 3-DS kill switch to be off and the instrument to be a credit
            // card or Google Pay. The challenge result later leads back to placeOrder with a
            // nonce.
            if ("purchase.order.missing3dsNonce".equals(errorResponse.getApiError().getErrorCode())
                    && !configDataStore.isKill3DSCheckout()
                    && (PaymentType.CREDIT_CARD.equals(mSelectedPaymentInstrument
                    .getPaymentType()) || PaymentType.BT_GOOGLE_PAYMENTS.equals(mSelectedPaymentInstrument
                    .getPaymentType()))) {
                handle3DSCheck();
            } else {
                handlePlaceOrderFailure(errorResponse);
            }
        }
    };

    /**
     * Opens the success screen from onResponse, using the order id that mPlaceOrderListener
     * stored.
     */
    private final SHApiResponseListener<Void> mRestrictedMemberCheckoutListener = new SHApiResponseListener<Void>() {
        @Override
        public void onResponse() {
            handlePlaceOrderSuccess(mOrderId);
        }
    };

    /**
     * Registered in fetchBuyerData. It removes itself on either outcome, and onDestroy removes it
     * as well. A failed load ends checkout through displayCartApiError.
     */
    private final ContactsManager.ContactsCallback mContactsCallback = new ContactsManager.ContactsCallback() {
        @Override
        public void onContactsLoaded(List<CustomerContact> contacts) {
            mIsContactsLoaded = true;
            // Setting the loaded flag before beginFlow matters, because beginFlow returns early
            // until both load flags are true.
            ContactsManager.getInstance().removeCallback(mContactsCallback);
            beginFlow();
        }

        @Override
        public void onFetchContactsFailed(APIError error) {
            ContactsManager.getInstance().removeCallback(mContactsCallback);
            displayCartApiError(error);
        }
    };

    /**
     * Receives the buyer's payment instruments. The key set of the receivables map and the
     * instrument list build the payment methods row, then beginFlow is tried again.
     */
    private final PaymentsManager.ReceivablesCallback mPaymentInstrumentsCallback = new PaymentsManager.ReceivablesCallback() {
        @Override
        public void onReceivablesLoaded(
                final Map<String, Set<String>> receivablesMap,
                final List<PaymentInstrument> paymentList,
                final PaymentInstrument latestPaymentInstrument
        ) {
            mIsPaymentsLoaded = true;
            setupPaymentMethodsRow(receivablesMap.keySet(), paymentList);
            beginFlow();
        }

        @Override
        public void onFailure(final APIError error) {
            displayCartApiError(error);
        }

    };

    /**
     * Creates each Braintree callback once; each one only routes its result to a handler method.
     * In the 3-D Secure callback, a result takes precedence over an exception.
     */
    public CheckoutActivity() {
        threeDSecureResultCallback = (threeDSecureResult, exception) -> {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            if (threeDSecureResult != null) {
                // The 3-DS outcome is logged with the listing ids and the total before the nonce
                // is processed. This reads mBuyerPays, which is set because the buy button
                // requires a price.
                mViewModel.sendThreeDSLog(mBlendedManager.getCommaSeparatedUniqueListingIds(),
                        mBuyerPays.getTotalCost().getCost().getAmount(), threeDSecureResult);
                handle3DSecureResult(threeDSecureResult);
                return;
            }
            if (exception != null) {
                handle3DSecureError(exception);
            }
        };
        // Device data and an exception are checked separately. Data goes straight to placeOrder
        // through handleDataCollector, while an exception is logged and the order still goes ahead
        // with null device data.
        dataCollectorCallback = (deviceData, exception) -> {
            if (deviceData != null) {
                handleDataCollector(deviceData);
            }
            if (exception != null) {
                errorReporter.logHandledException(exception, null);
                handleDataCollector(null);
            }
        };
        // Only the error side is handled here. A successful Google Pay payment arrives through
        // onGooglePaySuccess.
        googlePayRequestCallback = exception -> {
            if (exception != null) {
                handleGooglePayRequestError(exception);
            }
        };
        // Any exception reported by the readiness check is ignored, and isReady alone decides how
        // fetchPayments loads receivables.
        googlePayIsReadyToPayCallback = (isReady, exception) -> handleGooglePayIsReadyResult(isReady);
    }

    /**
     * Starts observing the Pay Later disclaimer. It then asks the view model for a Pay Later token
     * only when the buyer is eligible and both a billing address and a price exist, passing the
     * total's currency and its amount as a double. For example, 120.50 EUR is sent as "EUR" and
     * 120.5.
     */
    void setupPayPalPayLater() {

        setupPayPalPayLaterListener();

        if(mViewModel.isPayPalPayLaterEligible() && mBillingAddress != null && mBuyerPays != null) {
            mViewModel.getPayPalPayLaterToken(mBillingAddress,
                    mBuyerPays.getTotalCost().getCost().getCurrency(),
                    mBuyerPays.getTotalCost().getCost().getAmount().doubleValue());
        }
    }

    /**
     * Central retry point, called after each load and after child screen results. It does nothing
     * until contacts and payments are both loaded, and stops again if a screen for missing data
     * had to be opened. Otherwise it restarts the chain for every listing: fulfillment, delivery
     * expectation, price and insurance.
     */
    private void beginFlow() {
        if (!isDataPrepared()) {
            return;
        }
        // The || operator short-circuits, so the payments check runs only when no contacts screen
        // was opened.
        if (openContactsActivity() || openPaymentsActivity()) {
            // Another screen was opened to collect missing data; wait for its result.
            return;
        }

        // Unique ids, so a listing split across several seats is requested only once.
        final Set<String> uniqueListingIds = mBlendedManager.getUniqueListingIds();

        makeFulfillmentWindowRequest(uniqueListingIds);
    }

    /**
     * Region and country prefer the event's own fields and fall back to the venue's, with an empty
     * string counting as missing. The venue name falls back to an empty string. The result is a
     * one-element list, which callers read with get(0).
     */
    private ArrayList<OrderSuccessItem> buildOrderSuccessItem() {
        String eventRegion = mEvent.getState() != null && !mEvent.getState().isEmpty() ? mEvent.getState() : VenueUtils.getVenueState(mEvent.getVenue());
        String eventCountry = mEvent.getCountry() != null && !mEvent.getCountry().isEmpty() ? mEvent.getCountry() : VenueUtils.getVenueCountry(mEvent.getVenue());
        String venueName = mEvent.getVenueName() != null && !mEvent.getVenueName().isEmpty() ? mEvent.getVenueName() : "";

        final Venue venue = mEvent.getVenue();
        String postalCode = "";
        // The postal code stays an empty string when the venue or its address is missing.
        if(venue != null && (venue.getAddress() != null)) {
            postalCode = venue.getAddress().getPostalCode();
        }

        OrderSuccessItem orderSuccessItem = new OrderSuccessItem(
                mBlendedManager.getMainListingId(), mEvent.getId(), mEvent.getCity(),
                eventCountry, mEvent.getCurrencyCode(), getOrderSuccessEventCategories(),
                getOrderSuccessEventGroupings(), mEvent.getName(),
                mEvent.getEventDateLocal(), mEvent.getDateUtc(), postalCode,
                getOrderSuccessPerformers(), mQuantity,
                eventRegion, mEvent.getVenue().getId(), venueName);

        // Wrapped in a mutable ArrayList because the success screen intent and the tracking
        // helpers take ArrayList<OrderSuccessItem>.
        return new ArrayList<>(Collections.singleton(orderSuccessItem));
    }

    /**
     * Returns null when there is no pro seller or when config does not enable info for that seller
     * type. This is the same test init uses to show the seller row.
     */
    private SellerInformationUIModel buildSellerInformationUIModel() {
        ProSellerInfo proSellerInfo = mBlendedManager.listing().getProSellerInfo();
        boolean shouldShowSellerInfo = (proSellerInfo != null
                && SellerInfoUtilsKt.isShowSellerInfoEnabled(proSellerInfo.getSellerType(), configDataStore));
        return shouldShowSellerInfo
                ? new SellerInformationUIModel(
                proSellerInfo.getSellerName(),
                locationRulesIntlEvents.isShowSellerInfoAsTrader())
                : null;
    }

    /**
     * Google Pay transaction info for the current total, marked as final. It is null while no
     * price is known. String.valueOf keeps the BigDecimal scale, so a total of 45.50 USD gives a
     * price of "45.50" and the currency "USD".
     */
    @Nullable
    private TransactionInfo buildTransactionInfo() {
        if (mBuyerPays != null) {
            AmountCurrency cost = mBuyerPays.getTotalCost().getCost();
            // TOTAL_PRICE_STATUS_FINAL is used because the amount is the server's computed total,
            // not an estimate.
            return TransactionInfo.newBuilder()
                    .setTotalPrice(String.valueOf(cost.getAmount()))
                    .setCurrencyCode(cost.getCurrency())
                    .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                    .build();
        } else {
            return null;
        }
    }

    /**
     * A price, an instrument and a billing address must all exist. enablePlaceOrderButton uses
     * this to choose between the buy listener and mDisabledListener.
     */
    private boolean canEnableBuyButton() {
        return mBuyerPays != null &&
                mSelectedPaymentInstrument != null &&
                mBillingAddress != null;
    }

    /**
     * Test-and-set guard. The first call returns true and marks a result as pending, and later
     * calls return false until onActivityResult resets the flag. For example, a double tap on the
     * discount row opens the discount screen only once.
     */
    private boolean canRequestResult() {
        if (mResultRequested) {
            return false;
        }
        mResultRequested = true;
        return true;
    }

    /**
     * Asks the view model for alternatives to the main listing at the current quantity. With
     * alternatives, it opens the replacement screen with them and with the listing, event and
     * quantity. With none, it opens the event page in a cleared task and flags that it came from a
     * checkout error. Either way the caller gets RESULT_CODE_REPLACEMENT_LISTINGS_FLOW and this
     * screen finishes.
     */
    private void checkForReplacementListingsAndStartActivity() {
        mViewModel.getReplacementListingsItemList(mEvent.getId(), mBlendedManager.getMainListingId(),
                mQuantity).observe(this, result -> {
            // The value is treated as a plain list, since only its emptiness and its JSON form are
            // needed here.
            final List<?> alternateListings = (List<?>) result;
            Intent intent;
            // The choice between the replacement screen and the event page depends only on whether
            // any alternative came back.
            if(!alternateListings.isEmpty()) {
                intent = new Intent(VIEW_REPLACEMENT_LISTINGS_REQUEST);
                intent.putExtra(ARG_REPLACEMENT_LISTINGS, ZalneVanGson.getInstance().toJson(alternateListings));
                intent.putExtra(ARG_ID, mBlendedManager.getMainListingId());
                intent.putExtra(ARG_EVENT, ZalneVanGson.getInstance().toJson(mEvent));
                intent.putExtra(ARG_QUANTITY, mQuantity);

            } else {
                intent = new Intent(VIEW_EVENT_REQUEST);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(ARG_EVENT_ID, mEvent.getId());
                intent.putExtra(ARG_QUANTITY, mQuantity);
                intent.putExtra(ARG_FROM_CHECKOUT_ERROR, true);

            }
            // The result code is set before finish so the calling screen sees it.
            setResult(RESULT_CODE_REPLACEMENT_LISTINGS_FLOW);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Insurance is offered only when the config flag is on, a contact exists, the insured cost is
     * present and not zero, and the instrument is a credit card with a customer contact. Any
     * failed condition clears the quote at once, which also repaints the page.
     */
    private void checkInsuranceEligibility() {

        //Check the app to see if Ticket insurance feature is enabled or not
        if (configDataStore.isShowTicketInsurance() && mSelectedContact != null
                && mBuyerPays != null && mBuyerPays.getInsuredCost() != null
                && mBuyerPays.getInsuredCost().getCost() != null
                && mBuyerPays.getInsuredCost().getCost().getAmount() != null
                && mBuyerPays.getInsuredCost().getCost().getAmount().doubleValue() != 0
                && mSelectedPaymentInstrument != null
                && PaymentType.CREDIT_CARD.equals(mSelectedPaymentInstrument.getPaymentType())
                && mSelectedPaymentInstrument.getCustomerContact() != null) {

            // The card's billing country and state, together with the event country, decide
            // eligibility on the server side.
            Address ccAddress = mSelectedPaymentInstrument.getCustomerContact().getAddress();

            InsuranceServices.ticketInsuranceEligibility(
                    this,
                    mEvent.getCountry(),
                    ccAddress.getCountry(),
                    ccAddress.getState(),
                    mSelectedPaymentInstrument.getPaymentType().getValue(),
                    new TicketInsuranceEligibilityListeners());
        } else {
            setTicketInsuranceQuote(null);
        }
    }

    /**
     * Hides the soft keyboard, which the CVV field may have left open, then continues into
     * proceedWithCheckout.
     */
    private void checkout() {
        ViewUtils.hideSoftKeyboard(this);
        proceedWithCheckout();
    }

    /**
     * Used for failures while the page loads. A listing-or-quantity-unavailable error first sets
     * RESULT_CODE_INVALID_LISTING, so the caller sees it after the dialog finishes this screen.
     */
    private void displayCartApiError(final APIError error) {
        if(CheckoutErrorUtils.isListingOrQuantityUnavailableError(error)) {
            setResult(RESULT_CODE_INVALID_LISTING);
        }
        ZalneVanProgressDialog.getInstance().dismissDialog();
        AlertDialogUtils.showCustomErrorDialogAndFinish(
                this,
                CheckoutErrorUtils.createCartApiErrorMessage(this, error));
    }

    /**
     * With finishActivity true, the dialog ends the screen; loading failures use this. With false,
     * it only shows a popup, which suits steps the user can retry, such as buying.
     */
    private void displayGenericError(final boolean finishActivity) {
        ZalneVanProgressDialog.getInstance().dismissDialog();

        if (finishActivity) {
            AlertDialogUtils.showCustomErrorDialogAndFinish(
                    this,
                    getString(com.zalnevan.core.R.string.global_backend_error_try_later));
        } else {
            AlertDialogUtils.popUpDummyErrorDialog(this, getString(com.zalnevan.core.R.string.global_backend_error_try_later));
        }
    }

    /**
     * An error that carries a parameter gets a specific message built with the card's billing
     * country. A null error, or one without a parameter, falls back to the generic popup that
     * keeps the screen open.
     */
    private void displayGooglePaymentsUpdateError(APIError error, String country) {
        if (error != null && error.getErrorParam() != null) {
            final String dialogMessage = CheckoutErrorUtils
                    .googlePaymentsInternalError(this, error, country);
            AlertDialogUtils.popUpDummyErrorDialog(this, dialogMessage);
        } else {
            displayGenericError(false);
        }
    }

    /**
     * The dialog is not cancellable, so OK is the only way out. OK dismisses the progress dialog
     * and attaches the buy listener again, since it was removed at tap time.
     */
    private void displayMissingBillingAddress() {
        new ZalneVanAlertDialog.Builder(this)
                .message(R.string.checkout_order_error_add_billing_address)
                .cancellable(false)
                .positive(com.zalnevan.core.R.string.global_ok,
                        (dialog, which) -> {
                            ZalneVanProgressDialog.getInstance().dismissDialog();
                            mPlaceOrderButton.setOnClickListener(mBuyListener);
                        }
                )
                .show();

    }

    /**
     * Dismisses the progress dialog and shows the error for a failed order. A double-pay error
     * asks whether to buy again; accepting sets mAllowDoubleBuy and resends the order with any
     * stored 3-DS nonce. Other errors show a message whose OK leads to onErrorAccepted.
     */
    private void displayOrderApiError(final APIError error) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        ZalneVanAlertDialog.Builder placeOrderPurchaseErrorDialogBuilder;
        // Declining a repeat purchase only closes the dialog. The buy button was already restored
        // by handlePlaceOrderFailure.
        if (CheckoutErrorUtils.isDoublePayError(error)) {
            placeOrderPurchaseErrorDialogBuilder =
                    new ZalneVanAlertDialog.Builder(this)
                            .message(R.string.checkout_buy_again_message)
                            .positive(getResources().getQuantityString(R.plurals.checkout_accept_buy_again, mQuantity), (dialog, which) -> {
                                ZalneVanProgressDialog.getInstance().showDialog(CheckoutActivity.this);
                                // Setting the flag before placeOrder makes the retry tell the
                                // server that a duplicate order is intended.
                                mAllowDoubleBuy = true;
                                placeOrder(mbt3DSNonce);
                                mbt3DSNonce = null;
                            })
                            .negative(R.string.checkout_cancel_buy_again,
                                    (dialog, which) -> {
                                    }
                            )
                            .cancellable(false);
        } else {
            // The message text comes from CheckoutErrorUtils, based on the error returned by the
            // server.
            final String alertMessage = CheckoutErrorUtils.createOrderApiErrorMessage(this, error);
            placeOrderPurchaseErrorDialogBuilder =
                    new ZalneVanAlertDialog.Builder(this)
                            .message(alertMessage)
                            .cancellable(false)
                            .positive(com.zalnevan.core.R.string.global_ok,
                                    (dialog, which) -> onErrorAccepted(error));
        }
        placeOrderPurchaseErrorDialogBuilder.show();
    }

    private void displayPayPalError() {
        new ZalneVanAlertDialog.Builder(this)
                .message(com.zalnevan.payments.R.string.zalnevan_review_order_paypal_zero_amount_error)
                .cancellable(false)
                .positive(com.zalnevan.core.R.string.global_ok,
                        (dialog, which) -> {
                            ZalneVanProgressDialog.getInstance().dismissDialog();
                            setupBuyButton();
                            final Intent intent = PaymentsActivity.newIntent(CheckoutActivity.this,
                               PaymentsUtilsKt.mapToPayments(
                                    mEvent),
                                    mBlendedManager.getCurrencyCode(),
                                    mBlendedManager.getCommaSeparatedUniqueListingIds(),
                                    mTotalOrderAmount,
                                    mViewModel.isOneTimePaypalRequiredValue(),
                                    braintreeToken);
                            startActivityForResult(intent, CheckoutCodes.REQUEST_CODE_SELECT_PAYMENT);
                        }
                )
                .show();

    }

    /**
     * Styles the buy button for the selected payment type and attaches the matching listener. When
     * enabled, one-time PayPal gets the PayPal style and may show Pay Later, Google Pay gets its
     * own style, and everything else gets the primary style with the formatted total. When
     * disabled, it shows the primary style with a plain label, hides Pay Later and uses
     * mDisabledListener.
     */
    private void enablePlaceOrderButton(final boolean enabled) {
        if (enabled) {
            String currencyFormattedPrice;
            TextView paypalActionButtonText;
            View payPalLaterButton;
            // Callers pass canEnableBuyButton, so an instrument exists in this branch. A PayPal
            // instrument without the one-time requirement falls through to the primary style with
            // the price.
            if(mViewModel.isOneTimePaypalRequiredValue() &&
                    PaymentType.BT_PAYPAL.equals(mSelectedPaymentInstrument.getPaymentType())) {
                this.mPlaceOrderButton.setBackgroundResource(com.zalnevan.uikit.R.drawable.selector_bg_button_paypal);
                paypalActionButtonText = this.mPlaceOrderButton;
                paypalActionButtonText.
                        setText(ContentUtilsKt.buyWithPaymentMethodText(
                                this,
                                R.string.checkout_buy_with,
                                com.zalnevan.payments.R.drawable.ic_paypal_logo,
                                1.18));
                payPalLaterButton = this.payPalLaterButton;
                payPalLaterButton.setVisibility(mViewModel.isPayPalLaterAvailable()? View.VISIBLE : View.GONE);
            } else if (PaymentType.BT_GOOGLE_PAYMENTS.equals(mSelectedPaymentInstrument.getPaymentType())) {
                this.mPlaceOrderButton.setBackgroundResource(com.zalnevan.uikit.R.drawable.selector_bg_button_gp);
                paypalActionButtonText = this.mPlaceOrderButton;
                paypalActionButtonText.
                        setText(ContentUtilsKt.buyWithPaymentMethodText(
                                this,
                                R.string.checkout_buy_with,
                                com.zalnevan.payments.R.drawable.ic_gpay_logo,
                                1.25));
                payPalLaterButton = this.payPalLaterButton;
                payPalLaterButton.setVisibility(View.GONE);
            } else {
                this.mPlaceOrderButton.setBackgroundResource(com.zalnevan.uikit.R.drawable.selector_bg_button_primary);
                // The label is updated only when a total exists; otherwise the previous label
                // stays.
                if(mBuyerPays != null && mBuyerPays.getTotalCost() != null) {
                    currencyFormattedPrice = CurrencyUtils.getNativeFormattedPrice(mBuyerPays.getTotalCost().getCost());
                    this.mPlaceOrderButton.setText(getString(R.string.checkout_buy_now, currencyFormattedPrice));
                }
                payPalLaterButton = this.payPalLaterButton;
                payPalLaterButton.setVisibility(View.GONE);
            }
            // All three enabled styles share the same buy listener, which branches again by
            // payment type.
            this.mPlaceOrderButton.setOnClickListener(mBuyListener);
        } else {
            // The disabled state keeps the button tappable so mDisabledListener can explain what
            // is missing.
            this.mPlaceOrderButton.setOnClickListener(mDisabledListener);
            this.mPlaceOrderButton.setText(R.string.checkout_buy);
            this.mPlaceOrderButton.setBackgroundResource(com.zalnevan.uikit.R.drawable.selector_bg_button_primary);
            this.payPalLaterButton.setVisibility(View.GONE);
        }
    }



    /**
     * Starts whichever of the two loads has not finished. Contacts load through the contacts
     * manager. Payments first ask whether Google Pay is ready, and fetchPayments runs from that
     * callback, or directly with false if the check throws.
     */
    private void fetchBuyerData() {
        if (!mIsContactsLoaded) {
            ContactsManager.getInstance().addCallback(mContactsCallback);
            ContactsManager.getInstance().fetchContacts();
        }

        // fetchPayments runs from the readiness callback, so payments always load with a known
        // Google Pay readiness value.
        if (!mIsPaymentsLoaded) {
            try {
                mViewModel.isReadyGooglePay(this, googlePayIsReadyToPayCallback);
            } catch (Exception exception) {
                handleGooglePayIsReadyResult(false);
            }
        }

        // beginFlow is called right away, so when both loads were already done the chain restarts
        // at once, and otherwise it returns until the callbacks call it again.
        beginFlow();
    }

    /**
     * Resets the payments manager so receivables load fresh. They are loaded for the upper-cased
     * currency and event country, with the Google Pay readiness and one-time PayPal flags.
     * StringUtils.upperCase returns null for null input instead of throwing.
     */
    private void fetchPayments(boolean isReady) {
        PaymentsManager.getInstance().reset();
        PaymentsManager.getInstance().loadReceivables(this,
                mViewModel.isOneTimePaypalRequiredValue(), isReady, new PaymentsManager.ReceivablesRequest(this,
                StringUtils.upperCase(mBlendedManager.getCurrencyCode()),
                StringUtils.upperCase(mEvent.getCountry()),
                mPaymentInstrumentsCallback));
    }

    /**
     * A purchase by a past buyer on a restricted event also needs a member checkout call, and the
     * success screen follows its response. All other purchases go straight to the success screen.
     */
    private void finalizeOrderFlow() {
        if (mPastBuyerId != null) {
           RestrictedEventsServices.memberCheckout(
                    this,
                    mRestrictedMemberCheckoutListener,
                    mEvent.getId(),
                    mPastBuyerId,
                    mOrderId);
        } else {
            handlePlaceOrderSuccess(mOrderId);
        }
    }

    /**
     * Builds the price request. With several listings, each gets its own seat count; otherwise the
     * main listing gets mQuantity. Every item uses the selected fulfillment's delivery method. For
     * example, listings A (2 seats) and B (1 seat) with method D give [(A,2,D), (B,1,D)]. It needs
     * mSelectedFulfillment and mSelectedContact; the payment type and billing id go as null when
     * missing.
     */
    private void getBuyerPayCost() {
        final List<GetBuyerPaysReq.ListingItemReq> listItems = new ArrayList<>();

        final String deliveryMethodId = mSelectedFulfillment.getDeliveryMethod().getId();

        // hasMultipleListings decides whether seat counts come from each listing or from the
        // overall quantity.
        if (mBlendedManager.hasMultipleListings()) {
            for (final String listingId : mBlendedManager.getUniqueListingIds()) {
                listItems.add(new GetBuyerPaysReq.ListingItemReq(listingId, mBlendedManager.getSeatQuantityOfListing(listingId), deliveryMethodId));
            }
        } else {
            listItems.add(new GetBuyerPaysReq.ListingItemReq(mBlendedManager.getMainListingId(), mQuantity, deliveryMethodId));
        }

        // The answer arrives in mGetBuyerPaysCallback, which starts the insurance step and the Pay
        // Later setup.
        CartServices.getBuyerPays(this,
                listItems,
                mSelectedPaymentInstrument != null ? mSelectedPaymentInstrument.getPaymentType().getValue() : null,
                mSelectedContact.getId(),
                mSelectedDiscountIds,
                mBillingAddress != null? mBillingAddress.getId() : null,
                mGetBuyerPaysCallback);
    }

    /**
     * The contact picker is restricted to the event's country only when a local address is
     * required; null means no filter.
     */
    private String getCountryFilter() {
        return isLocalAddressRequired() ? mEvent.getCountry() : null;
    }

    /**
     * Picks the first failing check in the same order handleRegularPurchaseFlow tracks them:
     * expiry, then CVV, then a generic card message.
     */
    private String getCreditCardSnackBarMessageError() {
        if (!creditCardRow.isValidDate(mSelectedPaymentInstrument)){
            return getResources().getString(R.string.checkout_expired_credit_card);
        } else if (!creditCardRow.isValidCVV(cvv)) {
            return getResources().getString(R.string.checkout_listing_security_code_error);
        } else {
            return getResources().getString(R.string.checkout_generic_credit_card_error);
        }
    }

    /**
     * Copies the event categories into the success screen's own id and name model.
     */
    private ArrayList<OrderSuccessItem.Category> getOrderSuccessEventCategories() {
        ArrayList<OrderSuccessItem.Category> categories = new ArrayList<>();
        for (Category categoryItem : mEvent.getCategories()) {
            OrderSuccessItem.Category categoryItemClass = new OrderSuccessItem.Category(categoryItem.getId(), categoryItem.getName());
            categories.add(categoryItemClass);
        }
        return categories;
    }

    private ArrayList<OrderSuccessItem.Grouping> getOrderSuccessEventGroupings() {
        ArrayList<OrderSuccessItem.Grouping> groupings = new ArrayList<>();
        for (Grouping groupingItem: mEvent.getGroupings()) {
            // Grouping ids are strings on the event but are parsed to int here, so they must be
            // numeric.
            OrderSuccessItem.Grouping groupingItemClass = new OrderSuccessItem.Grouping(Integer.parseInt(groupingItem.getId()), groupingItem.getName());
            groupings.add(groupingItemClass);
        }
        return groupings;
    }

    private ArrayList<OrderSuccessItem.Performer> getOrderSuccessPerformers() {
        ArrayList<OrderSuccessItem.Performer> performers = new ArrayList<>();
        for (Performer performerItem: mEvent.getPerformers()) {
            // Performers with a null id or name are skipped, so the list can be shorter than the
            // event's.
            if(performerItem.getId() != null && performerItem.getName() != null) {
                OrderSuccessItem.Performer performerItemClass = new OrderSuccessItem.Performer(performerItem.getId(), performerItem.getName());
                performers.add(performerItemClass);
            }
        }
        return performers;
    }

    /**
     * For credit cards, the 3-D Secure check needs a nonce from the payments service. Success
     * starts verify3DSecure, while failure is treated like a failed order, which restores the buy
     * button and shows the error.
     */
    private void getPaymentInstrumentNonce() {

        PaymentsServices.getPaymentInstrumentNonce(this, mSelectedPaymentInstrument, new SHApiResponseListener<GetPayInstrNonceResp>() {
            @Override
            public void onSuccess(GetPayInstrNonceResp resp) {
                verify3DSecure(resp.nonce);
            }

            @Override
            public void onFailure(SHApiErrorResponse errorResponse) {
                super.onFailure(errorResponse);
                  handlePlaceOrderFailure(errorResponse);
            }
        }, mEvent.getCurrencyCode());


    }

    /**
     * Builds the price disclosure. It starts with the localized message for the event country,
     * adds the face-value disclaimer unless the kill switch hides it, then wraps the text in a
     * template that includes the formatted face value when the listing has one.
     */
    private String getPriceDisclosure() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(LocalizationConfigurationHelper.getCorrespondingMessage(this,
                "SHReviewOrderPagePricingDisclosure", mEvent.getCountry()));

        // A space is added before the disclaimer so it reads as a second sentence after the
        // localized message.
        if(!LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch().isKillCheckoutPageDisclosure()){
            stringBuilder.append(" " + getString(com.zalnevan.inventory.R.string.inventory_sellers_google_face_value_disclaimer));
        }

        // The inventory amount model is converted to the core model, because CurrencyUtils formats
        // the core type.
        if (mBlendedManager.listing().getFaceValue() != null) {
            AmountCurrency faceValue = parseToModel(mBlendedManager.listing().getFaceValue());
            return getString(R.string.checkout_price_disclaimer_with_face_value_text, stringBuilder.toString(), CurrencyUtils.getNativeFormattedPrice(faceValue));
        } else {
            return getString(R.string.checkout_price_disclaimer_without_face_value_text, stringBuilder.toString());
        }
    }

    /**
     * Returns the id of the last grouping, treated as the event's own grouping. It returns an
     * empty string when there are no groupings or when the last entry is null. For example,
     * groupings [g1, g2, g3] give g3's id.
     */
    @NonNull
    private String getSelfGroupingId(@NonNull Event event) {

        if (!event.getGroupings().isEmpty()) {
            final Grouping grouping = event.getGroupings().get(event.getGroupings().size() - 1);
            return grouping != null ? grouping.getId() : "";
        }

        return "";
    }

    /**
     * Terms set for the event win over terms set for its grouping. An empty string means there are
     * no terms to acknowledge.
     */
    private String getTermsMessage() {
        String termsMessage = LocalizationConfigurationHelper
                .getTermsMessageForEventId(mEvent.getId());
        if (!TextUtils.isEmpty(termsMessage)) {
            return termsMessage;
        }

        termsMessage = LocalizationConfigurationHelper
                .getTermsMessageForGroupingId(getSelfGroupingId(mEvent));

        if (!TextUtils.isEmpty(termsMessage)) {
            return termsMessage;
        }

        return "";
    }

    /**
     * Requests a quote once a contact and a price exist. Listing ids are parsed to int, so they
     * must be numeric strings. The insured amount and currency come from the price response, which
     * checkInsuranceEligibility has already checked is present and not zero.
     */
    private void getTicketInsuranceQuote() {

        if (mSelectedContact != null && mBuyerPays != null) {

            final List<ListingQuantityPair> listingQuantityPairs = new ArrayList<>();

            if (mBlendedManager.hasMultipleListings()) {
                for (final String listingId : mBlendedManager.getUniqueListingIds()) {
                    // The per-listing seat counts mirror the items built in getBuyerPayCost, so
                    // the quote covers the same seats as the price.
                    listingQuantityPairs.add(new ListingQuantityPair(Integer.parseInt(listingId), mBlendedManager.getSeatQuantityOfListing(listingId)));
                }
            } else {
                listingQuantityPairs.add(new ListingQuantityPair(Integer.parseInt(mBlendedManager.getMainListingId()), mQuantity));
            }

            // The answer goes to TicketInsuranceQuoteListeners, which always ends in
            // setTicketInsuranceQuote.
            InsuranceServices.ticketInsuranceQuote(
                    this,
                    listingQuantityPairs,
                    mSelectedContact.getId(),
                    mEvent.getId(),
                    mBuyerPays.getInsuredCost().getCost().getAmount().doubleValue(),
                    mBuyerPays.getInsuredCost().getCost().getCurrency(),
                    new TicketInsuranceQuoteListeners());
        } else {
            setTicketInsuranceQuote(null);
        }
    }

    /**
     * A status code of "Failure" (in any letter case), or any exception while reading or parsing
     * the response, clears the quote. Each path calls setTicketInsuranceQuote, so the page always
     * leaves its loading state.
     */
    private class TicketInsuranceQuoteListeners
            extends SHApiResponseListener<TicketInsuranceQuoteResp> {

        @Override
        public void onSuccess(final TicketInsuranceQuoteResp resp) {
            try {
                // Reading the status code sits inside the try, so a response without a status also
                // just clears the quote.
                TicketInsuranceQuote ticketInsuranceQuote = (resp.getStatus().getCode().equalsIgnoreCase("Failure"))
                        ? null
                        : TicketInsuranceUtils.Companion.parseTicketInsuranceQuote(resp);
                setTicketInsuranceQuote(ticketInsuranceQuote);
            } catch (Exception exception) {
                setTicketInsuranceQuote(null);
            }
        }

        @Override
        public void onFailure(final SHApiErrorResponse errorResponse) {
            setTicketInsuranceQuote(null);
        }
    }

    /**
     * Opens the add-card screen with the event currency. Its result is handled under
     * REQUEST_CODE_CREATE_CREDIT_CARD, where the new card is added to the manager and the row,
     * then selected.
     */
    private void goToCreateCreditCard() {
        startActivityForResult(AddCreditCardActivity.newIntent(
                this,
                mEvent.getCurrencyCode(),
                braintreeToken
                ),
                CheckoutCodes.REQUEST_CODE_CREATE_CREDIT_CARD);
    }

    /**
     * Passes the eligible discounts and the current selection, plus the listings, quantity,
     * delivery method, payment type and contact, so the discount screen works with the same cart
     * as the price request. It needs a price and a contact; the payment type is an empty string
     * when no instrument is selected.
     */
    private void goToDiscountList() {
        String paymentInstrumentType = mSelectedPaymentInstrument != null ?
            mSelectedPaymentInstrument.getPaymentType().getValue() : "";
        startActivityForResult(
                DiscountListActivity.Companion.newIntent(
                        this,
                        mBuyerPays.getEligibleDiscounts(),
                        mBlendedManager,
                        mQuantity,
                        mSelectedFulfillment.getDeliveryMethod().getId(),
                        paymentInstrumentType,
                        mSelectedContact.getId(),
                        mSelectedDiscountIds,
                        new DiscountLogValues(
                                mEvent.getName(),
                                mEvent.getId(),
                                mBlendedManager.getCommaSeparatedUniqueListingIds())
                ),
                CheckoutCodes.REQUEST_CODE_SELECT_DISCOUNT);
    }

    /**
     * Opens the card editor for the selected card. The result under
     * REQUEST_CODE_UPDATE_CREDIT_CARD updates the manager, selects the card again and re-requests
     * the price.
     */
    private void goToEditCreditCard() {
        startActivityForResult(
                AddCreditCardActivity.newIntent(
                        this,
                        mEvent.getCurrencyCode(),
                        mSelectedPaymentInstrument,
                        false,
                        braintreeToken),
                CheckoutCodes.REQUEST_CODE_UPDATE_CREDIT_CARD);
    }

    /**
     * Logs the 3-DS request, then gets a nonce to verify. Credit cards fetch one from the payments
     * service first, while Google Pay reuses the nonce already on its details. Other payment types
     * stop after the log.
     */
    private void handle3DSCheck() {
        mViewModel.send3DSRequestLog(
                mBlendedManager.getCommaSeparatedUniqueListingIds(),
                mSelectedPaymentInstrument.getPaymentType().getValue(),
                mBuyerPays
                        .getTotalCost()
                        .getCost()
                        .getAmount());
        // Credit cards need the extra service call because only Google Pay carries a ready nonce
        // on the instrument.
        if (PaymentType.CREDIT_CARD.equals(mSelectedPaymentInstrument.getPaymentType())) {
            getPaymentInstrumentNonce();
        } else if (PaymentType.BT_GOOGLE_PAYMENTS.equals(mSelectedPaymentInstrument.getPaymentType())) {
            verify3DSecure(mSelectedPaymentInstrument.getBrainTreeGooglePaymentDetails().getBrainTreeGooglePaymentsNonce());
        }
    }

    /**
     * Restores the buy button before showing the dialog. The dialog can be cancelled, and OK
     * dismisses the progress dialog.
     */
    private void handle3DSFailure(){
        setupBuyButton();
        new ZalneVanAlertDialog.Builder(this)
                .message(com.zalnevan.payments.R.string.payment_3ds_error_something_went_wrong)
                .cancellable(true)
                .positive(com.zalnevan.core.R.string.global_ok,
                        (dialog, which) -> ZalneVanProgressDialog.getInstance().dismissDialog()
                )
                .show();
    }

    /**
     * Clears the stored nonce so a retry cannot reuse it, logs the exception, and restores the buy
     * button and the progress dialog from the dialog's OK.
     */
    private void handle3DSecureError(Exception exception) {
        mbt3DSNonce = null;
        errorReporter.logHandledException(exception, null);
        new ZalneVanAlertDialog.Builder(this)
                .message(com.zalnevan.payments.R.string.payment_3ds_error_something_went_wrong).cancellable(true)
                .positive(com.zalnevan.core.R.string.global_ok,
                        (dialog, which) -> {
                            setupBuyButton();
                            ZalneVanProgressDialog.getInstance().dismissDialog();
                        })
                .show();
    }

    /**
     * Stores the 3-DS nonce before the update call, because mUpdate3DSResultListener reads it back
     * to place the order.
     */
    private void handle3DSecureResult(ThreeDSecureResult threeDSecureResult) {
        final String threeDSNonce = threeDSecureResult.getTokenizedCard().getString();
        mbt3DSNonce = threeDSNonce;
        PaymentsServices.updatePaymentInstrument3DSResult(
                this,
                mSelectedPaymentInstrument,
                threeDSNonce,
                PaymentsServices.ThreeDSType.BUYER_XO.getType(),
                mUpdate3DSResultListener);
    }

    /**
     * Without a token no Braintree client is created, so the 3-D Secure, PayPal and Google Pay
     * clients are never set in the view model.
     */
    private void handleBtToken(String token) {
        if (token != null) {
            braintreeClient = new BraintreeClient(this, token, mViewModel.getDeeplinkScheme(this));
            mViewModel.setBraintree3DSecureClient(this, braintreeClient, this);
            mViewModel.setBraintreePayPalClient(this, braintreeClient, this);
            mViewModel.setBraintreeGooglePayClient(this, braintreeClient, this);
        }
    }

    /**
     * Stores the processed device data, then places the order with any stored 3-DS nonce.
     */
    private void handleDataCollector(String deviceData) {
        mDeviceData = PaymentsUtils.processBTDeviceData(deviceData);
        placeOrder(mbt3DSNonce);
    }

    /**
     * Decides whether a Google Pay card needs 3-D Secure. Network-tokenized cards go straight to
     * checkout. Others go to the 3-DS check when config flag isExcluded3DSCheckForGooglePay is
     * set; otherwise the server is asked whether 3-DS is required. A failed server call shows an
     * error and restores the buy button.
     */
    private void handleGooglePayCheckout() {
        mViewModel.sendGooglePayResultLog(mBlendedManager.getCommaSeparatedUniqueListingIds(),
                mSelectedPaymentInstrument.getBrainTreeGooglePaymentDetails().isNetworkTokenized(),
                mSelectedPaymentInstrument.getBrainTreeGooglePaymentDetails().getCardType(),
                mBuyerPays.getTotalCost().getCost().getAmount());
        // The log is sent before the branch, so every Google Pay attempt is recorded with its card
        // type and tokenization state.
        if (!mSelectedPaymentInstrument.getBrainTreeGooglePaymentDetails().isNetworkTokenized()) {
            if (configDataStore.isExcluded3DSCheckForGooglePay()) {
                handle3DSCheck();
            } else {
                PaymentsServices
                        .get3DSRequiredForGooglePay(this,
                                mSelectedPaymentInstrument.getBrainTreeGooglePaymentDetails().getCountryOfIssuance(),
                                mSelectedPaymentInstrument.getBrainTreeGooglePaymentDetails().getCardType(),
                                mEvent.getCurrencyCode(),
                                PaymentsServices.ThreeDSType.BUYER_CHECKOUT.getType(),
                                mSelectedPaymentInstrument.getId(),
                                mSelectedPaymentInstrument.getBrainTreeGooglePaymentDetails().getBrainTreeGooglePaymentsNonce(),
                                new SHApiResponseListener<Get3DSRequiredResp>() {

                                    @Override
                                    public void onSuccess(Get3DSRequiredResp resp) {
                                        if (resp.is3DSRequired) {
                                            handle3DSCheck();
                                        } else {
                                            checkout();
                                        }
                                    }

                                    @Override
                                    public void onFailure(SHApiErrorResponse errorResponse) {
                                        ZalneVanProgressDialog.getInstance().dismissDialog();
                                        displayGooglePaymentsUpdateError(errorResponse.getApiError(),
                                                mSelectedPaymentInstrument.getCustomerContact().getAddress().getCountry());
                                        setupBuyButton();
                                    }
                                });
            }
        } else {
            checkout();
        }
    }

    private void handleGooglePayIsReadyResult(boolean isReady) {
        fetchPayments(isReady);
    }

    private void handleGooglePayRequestError(Exception exception) {
        errorReporter.logHandledException(exception, null);
        ZalneVanProgressDialog.getInstance().dismissDialog();
        setupBuyButton();
        AlertDialogUtils.popUpDummyErrorDialog(this, getString(R.string.checkout_bt_android_pay_failed));
    }

    /**
     * Copies the card details from the Google Pay nonce onto the selected instrument, and sets the
     * event currency, before the 3-DS decision reads them.
     */
    private void handleGooglePayRequestSuccess(GooglePayCardNonce result) {
        PaymentInstrumentExt.setBraintreeDetails(mSelectedPaymentInstrument, result);
        mSelectedPaymentInstrument.setCurrency(mEvent.getCurrencyCode());
        handleGooglePayCheckout();
    }

    /**
     * Shows the progress dialog and asks Google Pay for payment with the current total. The answer
     * arrives through onGooglePaySuccess or onGooglePayFailure, and a thrown exception takes the
     * failure path.
     */
    private void handleGooglePaymentsFlow() {
        ZalneVanProgressDialog.getInstance().showDialog(CheckoutActivity.this);
        try {
            mViewModel.requestGooglePay(this, buildTransactionInfo());
        } catch (Exception exception) {
            handleGooglePayRequestError(exception);
        }
    }

    /**
     * Logs the error and hides the progress dialog. OK on the payment-failure dialog calls
     * refresh, which disables the buy button and restarts loading.
     */
    private void handlePayPalRequestError(Exception exception) {
        errorReporter.logHandledException(exception, null);
        ZalneVanProgressDialog.getInstance().dismissDialog();
        new ZalneVanAlertDialog.Builder(this)
                .message(R.string.checkout_order_error_payment_failure)
                .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> refresh())
                .show();
    }

    /**
     * Stores the approved PayPal nonce on the instrument's PayPal details, so the purchase request
     * carries it, then continues through the regular purchase gate.
     */
    private void handlePayPalRequestNonce(PayPalAccountNonce result) {
        ZalneVanProgressDialog.getInstance().showDialog(CheckoutActivity.this, false);
        mSelectedPaymentInstrument.getBraintreePaypalDetails().setNonce(result.getString());
        handleRegularPurchaseFlow();
    }

    /**
     * Restores the buy button first. With replacement listings enabled and a matching error, the
     * user is routed to alternatives; otherwise the error dialog is shown. Both cases log the
     * error with the listing ids, payment type and total, and send an error_platform event. A null
     * response only shows the generic popup.
     */
    private void handlePlaceOrderFailure(SHApiErrorResponse errorResponse) {
        setupBuyButton();
        if(errorResponse != null) {
            // Both the feature flag and the error type are needed before leaving for replacement
            // listings.
            if(mViewModel.isReplacementListingsFeatureEnabled() && SHApiErrorResponseExtKt.isReplacementListingsError(errorResponse)) {
                checkForReplacementListingsAndStartActivity();
            } else {
                displayOrderApiError(errorResponse.getApiError());
            }
            mViewModel.sendPlaceOrderErrorLog(mBlendedManager.getCommaSeparatedUniqueListingIds(),
                    mSelectedPaymentInstrument.getPaymentType().getValue(),
                    mBuyerPays
                            .getTotalCost()
                            .getCost()
                            .getAmount(),
                    errorResponse.getApiError().getPlainText());
            trackErrorPlatform(
                    String.valueOf(errorResponse.getApiError().getStatusCode()),
                    errorResponse.getApiError().getErrorCode(),
                    errorResponse.getApiError().getPlainText());
        } else {
            displayGenericError(false);
        }

    }

    /**
     * Opens the success screen for the given order id.
     */
    private void handlePlaceOrderSuccess(final String orderId) {
        startOrderSuccess(orderId);
    }

    /**
     * Shows the seller row with the pro seller's info, using the same conditions as
     * buildSellerInformationUIModel.
     */
    private void init() {
        ProSellerInfo proSellerInfo = mBlendedManager.listing().getProSellerInfo();
        if (proSellerInfo != null && SellerInfoUtilsKt.isShowSellerInfoEnabled(proSellerInfo.getSellerType(), configDataStore)) {
            mSellerBusinessRowView.setVisibility(View.VISIBLE);
            mSellerBusinessRowView.setSellerInfo(proSellerInfo);
        }
    }

    /**
     * True only after both the contacts callback and the payments callback have succeeded.
     */
    private boolean isDataPrepared() {
        return mIsContactsLoaded && mIsPaymentsLoaded;
    }

    /**
     * True when the event or its grouping has a terms message; it is always false before an event
     * is known.
     */
    private boolean isForcedToAcknowledgeTerms() {

        if (mEvent == null) {
            return false;
        }

        final String termsMessage = getTermsMessage();

        return !TextUtils.isEmpty(termsMessage);
    }

    /**
     * A local address is required when the attendee rules ask for one and the localization config
     * does not turn the requirement off. mAttendeesTypeInfo must be set.
     */
    private boolean isLocalAddressRequired() {
        return mAttendeesTypeInfo.isLocalAddressRequired() && !LocalizationConfigurationHelper.getLocalizationConfiguration()
                .getSHReviewOrderPage().isDisableLocalAddress();
    }

    /**
     * BigDecimal.compareTo ignores scale, so a total of 0.00 counts as zero while 0.01 does not.
     * The check applies only to PayPal when one-time PayPal is required.
     */
    private boolean isPayPalAndInvalidAmount() {
        return
                PaymentType.BT_PAYPAL.equals(mSelectedPaymentInstrument.getPaymentType()) &&
                        BigDecimal.ZERO.compareTo(mBuyerPays.getTotalCost().getCost().getAmount()) == 0
                && mViewModel.isOneTimePaypalRequiredValue();
    }

    /**
     * The Pay Later button needs a PayPal instrument and a billing address, the same address
     * requestPayPal insists on.
     */
    private boolean isPayPalPayLaterButtonVisible() {
        return PaymentType.BT_PAYPAL.equals(mSelectedPaymentInstrument.getPaymentType()) &&
                mBillingAddress != null;
    }

    private boolean isValidCreditCard() {
        return creditCardRow.isValidCreditCard(mSelectedPaymentInstrument,
                cvv);
    }

    /**
     * Each value defaults to 0.0 when the listing price or the total is missing. Tracking runs
     * only when the listing has a price, and sends a screen view, a begin-checkout event and a
     * Braze event built from the first order success item.
     */
    private void logEventCheckoutPageLoaded() {
        double listingPrice = mBlendedManager != null && mBlendedManager.listing().getPrice() != null ? mBlendedManager.listing().getPrice().getAmount().doubleValue() : 0.0;
        double totalCost = 0.0;
        double deliveryFees = 0.0;
        double taxFees = 0.0;
        if (mBuyerPays != null && mBuyerPays.getTotalCost() != null && mBuyerPays.getTotalCost().getCost() != null) {
            totalCost = mBuyerPays.getTotalCost().getCost().getAmount().doubleValue();
            deliveryFees = mBuyerPays.getDeliveryFees().getAmount().doubleValue();
            taxFees = mBuyerPays.getVATCost().getAmount().doubleValue();
        }

        // This block reads mBuyerPays directly, so it relies on the price response that called
        // this method.
        if (mBlendedManager.listing().getPrice() != null) {
            // Track screen view
            CheckoutLogHelper.getInstance().trackCheckoutScreenView(User.getInstance().getUserGuid(), mEvent.getId());

            // Track Begin Checkout
            OrderSuccessItem orderSuccessItem = buildOrderSuccessItem().get(0);
            CheckoutLogHelper.getInstance().trackBeginCheckout(
                    mBuyerPays.getTotalCost().getCost().getCurrency(), totalCost, deliveryFees,
                    taxFees, User.getInstance().getUserGuid(), User.getInstance().getUserEmail(),
                    User.getInstance().getUserFirstName(), User.getInstance().getUserLastName(),
                    TrackAnalyticsExt.getGenre(orderSuccessItem.getCategoryIds()),
                    orderSuccessItem, TrackAnalyticsExt.getInventoryMarket(mEvent.getSourceId()), errorReporter);

            // Log Begin Checkout Braze Event
            CheckoutLogHelper.getInstance().logBeginCheckoutBrazeEvent(
                    mEvent.getId(), mEvent.getName(), mEvent.getCountry(),
                    orderSuccessItem.daysToEvent(), mEvent.getEventDateLocal(), mEvent.getDateOnsale(), mEvent.getImageUrl(),
                    TrackAnalyticsExt.gcpTree(mEvent, true),
                    TrackAnalyticsExt.getEventParentGeoTree(mEvent), TrackAnalyticsExt.getEventParentGeoId(mEvent),
                    TrackAnalyticsExt.getGenre(orderSuccessItem.getCategoryIds()),
                    mBlendedManager.getMainListingId(),
                    listingPrice, mBuyerPays.getTotalCost().getCost().getCurrency(),
                    orderSuccessItem.getQuantity(), totalCost,
                    User.getInstance().getUserFirstName(), User.getInstance().getUserLastName(),
                    User.getInstance().getUserEmail(),
                    Locale.getDefault().getLanguage(),
                    mBlendedManager.listing().getZoneId(),mBlendedManager.listing().getSectionId()
            );
        }
    }

    /**
     * Clears the pending set so leftovers from an earlier round cannot block merging, then
     * registers each listing before its request. Each listing asks for expectations for all of its
     * windows' delivery methods.
     */
    private void makeDeliveryExpectationRequest(final Map<String, List<FulfillmentWindow>> windowsMap) {
        mPendingDeliveryExpectationRequests.clear();
        for (final String listingId : windowsMap.keySet()) {
            final List<String> deliveryMethodIds = new ArrayList<>();
            for (final FulfillmentWindow window : windowsMap.get(listingId)) {
                deliveryMethodIds.add(window.getDeliveryMethod().getId());
            }
            mPendingDeliveryExpectationRequests.add(listingId);
            FulfillmentServices.getDeliveryExpectations(
                    this,
                    listingId,
                    deliveryMethodIds,
                    new GetListingDeliveryExpectation(listingId));
        }
    }

    /**
     * Resets all fulfillment state before issuing one request per listing, so a restarted flow
     * starts from empty maps and an empty merged list.
     */
    private void makeFulfillmentWindowRequest(final Set<String> listingIds) {
        mPendingFulfillmentRequests.clear();
        mAllFulfillmentWindows.clear();
        mFulfillmentWindows.clear();
        for (final String listingId : listingIds) {
            makeFulfillmentWindowRequestForSingleListing(listingId);
        }
    }

    /**
     * The listing joins the pending set before the request is sent, so its response always has an
     * entry to remove.
     */
    private void makeFulfillmentWindowRequestForSingleListing(final String listingId) {
        mPendingFulfillmentRequests.add(listingId);
        FulfillmentServices.getFulfillmentForListing(this,
                listingId,
                mSelectedContact.getId(),
                new GetListingFulfillmentWindowsListener(listingId));
    }

    /**
     * Reduces the windows of all listings to one per fulfillment type. A later window replaces an
     * earlier one of the same type only when both estimated dates parse and the new one is
     * strictly later. For example, shipping on listing A by day 3 and on listing B by day 5 keeps
     * B's window.
     */
    private void mergeFulfillmentWindows() {
        final Map<String, FulfillmentWindow> singleWindowsMap = new LinkedHashMap<>();

        for (final String key : mAllFulfillmentWindows.keySet()) {
            for (FulfillmentWindow window : mAllFulfillmentWindows.get(key)) {
                FulfillmentTypeMapping type = window.getFulfillmentMethod().getMapping();
                if (singleWindowsMap.containsKey(type.name())) {
                    final Date existingDate = DateTimeUtils.getDateFromFulfillmentWindow(singleWindowsMap.get(type.name()).getEstimatedDeliveryDate());
                    final Date newDate = DateTimeUtils.getDateFromFulfillmentWindow(window.getEstimatedDeliveryDate());
                    // If either date cannot be parsed, or the new date is not later, the window
                    // already in the map is kept.
                    if (newDate == null || existingDate == null || !newDate.after(existingDate)) {
                        continue;
                    }
                }
                singleWindowsMap.put(type.name(), window);
            }
        }

        mFulfillmentWindows.clear();
        mFulfillmentWindows.addAll(singleWindowsMap.values());
        onFulfillmentWindowsLoaded();
    }


    /**
     * Opens the contacts screen for choosing a billing address, unless another result screen is
     * already open.
     */
    private void navigateSelectBilling() {

        if (!canRequestResult()) {
            return;
        }

        startActivityForResult(
                ContactsActivity.newIntent(
                        CheckoutActivity.this,
                        ContactsActivity.ContactsFlow.CHECKOUT,
                        true,
                        true,
                        true),
                CheckoutCodes.REQUEST_CODE_SELECT_BILLING_ADDRESS);

    }


    /**
     * Opens the contact picker. Showing an address follows the contact row, shipping follows the
     * selected fulfillment, and the country filter and local-address flag follow the attendee
     * rules. The log values carry the event and listing ids.
     */
    private void navigateSelectContact() {

        if (!canRequestResult()) {
            return;
        }

        startActivityForResult(
                ContactsActivity.newIntent(
                        CheckoutActivity.this,
                        ContactsActivity.ContactsFlow.CHECKOUT,
                        mContactInfoRowView.isShowingAddress(),
                        true,
                        FulfillmentTypeMapping.SHIPPING.equals(mSelectedFulfillment.getFulfillmentMethod().getMapping()),
                        false,
                getCountryFilter(),
                isLocalAddressRequired(),
                new ContactsLogValues(mEvent.getName(), mEvent.getId(), mBlendedManager.getCommaSeparatedUniqueListingIds())),
                CheckoutCodes.REQUEST_CODE_SELECT_CONTACT);
    }

    /**
     * Builds the launch intent. Most objects are stored as Gson JSON strings, and the seat
     * products as a Serializable ArrayList, so the list passed in must really be an ArrayList or
     * the cast throws.
     */
    public static Intent newIntent(Context context, Event event, BlendedManager blendedManager, int quantity,
            FulfillmentWindow fulfillmentWindow, DynamicSeatTraitAttributes featureAttributes, String pastBuyerId,
            AttendeeTypeInfo attendeeTypeInfo, List<DetailedListing.Product> seatProducts, double totalOrderAmount,
            String braintreeToken) {
        final Intent intent = new Intent(context, CheckoutActivity.class);
        intent.putExtra(ARG_EVENT, ZalneVanGson.getInstance().toJson(event));
        intent.putExtra(ARG_LISTING, ZalneVanGson.getInstance().toJson(blendedManager));
        intent.putExtra(ARG_QUANTITY, quantity);
        intent.putExtra(ARG_FULFILLMENT, ZalneVanGson.getInstance().toJson(fulfillmentWindow));
        intent.putExtra(ARG_FEATURE_ATTRS, ZalneVanGson.getInstance().toJson(featureAttributes));
        intent.putExtra(ARG_PAST_BUYER_ID, pastBuyerId);
        intent.putExtra(ARG_ATTENDEES_TYPE_INFO, ZalneVanGson.getInstance().toJson(attendeeTypeInfo));
        // Seat products are stored as a Serializable list, unlike the other objects, and onCreate
        // reads them back with getSerializable.
        intent.putExtra(ARG_SEAT_PRODUCTS, (ArrayList<DetailedListing.Product>) seatProducts);
        intent.putExtra(ARG_TOTAL_ORDER_AMOUNT, totalOrderAmount);
        intent.putExtra(ARG_BRAINTREE_TOKEN, braintreeToken);
        return intent;
    }

    /**
     * A listing without any windows ends checkout with the generic error. Otherwise delivery
     * expectations are requested for all listings.
     */
    private void onAllFulfillmentWindowsLoaded(final Map<String, List<FulfillmentWindow>> windowsMap) {
        for (final String id : windowsMap.keySet()) {
            if (windowsMap.get(id).isEmpty()) {
                displayGenericError(true);
                return;
            }
        }

        makeDeliveryExpectationRequest(mAllFulfillmentWindows);
    }

    /**
     * Attaches each expectation to the first window of this listing that has the same delivery
     * method id. An empty list, as sent on failure, attaches nothing and still counts the listing
     * as done.
     */
    private void onDeliveryExpectationReceived(final String listingId,
                                               final List<DeliveryExpectation> deliveryExpectation) {
        for (final DeliveryExpectation de : deliveryExpectation) {
            if (mAllFulfillmentWindows.containsKey(listingId) &&
                    mAllFulfillmentWindows.get(listingId) != null) {
                for (final FulfillmentWindow window : mAllFulfillmentWindows.get(listingId)) {
                    if (TextUtils.equals(window.getDeliveryMethod().getId(), de.getDeliveryMethodId())) {
                        window.setDeliveryExpectation(de);
                        break;
                    }
                }
            }
        }

        // The last listing to answer triggers the merge, so merging runs once per round.
        mPendingDeliveryExpectationRequests.remove(listingId);
        if (mPendingDeliveryExpectationRequests.isEmpty()) {
            mergeFulfillmentWindows();
        }
    }


    /**
     * Follow-up after the order error dialog. Cart-recreation errors reload the page, a price
     * change re-requests the price, card errors clear the CVV, and an unavailable listing or
     * window returns RESULT_CODE_INVALID_LISTING and closes. Any other code does nothing more.
     */
    private void onErrorAccepted(final APIError error) {
        final String errorCode = error.getErrorCode();
        if (CheckoutErrorUtils.CART_RECREATION_ERRORS.contains(errorCode)) {
            refresh();
        } else if ("purchase.order.priceChangedReviewRequired".equalsIgnoreCase(errorCode)) {
            ZalneVanProgressDialog.getInstance().showDialog(this);
            getBuyerPayCost();
        } else if (CheckoutErrorUtils.requiresUserToReEnterCC(error)) {
            creditCardRow.clearCVV();
        } else if ("purchase.order.fulfillmentwindowNotFound".equalsIgnoreCase(errorCode) ||
        CheckoutErrorUtils.isListingOrQuantityUnavailableError(error)){
            setResult(RESULT_CODE_INVALID_LISTING);
            finish();
        }

    }


    /**
     * Keeps the selected fulfillment if a merged window has the same delivery method id; otherwise
     * it picks the first merged window. For example, a selected method M2 with merged windows [M1,
     * M3] switches to M1.
     */
    private void onFulfillmentWindowsLoaded() {
        // Fall back to the first available window when the selected one is not among the loaded windows.
        boolean isInFulfillmentWindowList = false;
        if (mSelectedFulfillment != null) {
            for (final FulfillmentWindow window : mFulfillmentWindows) {
                if (TextUtils.equals(window.getDeliveryMethod().getId(),
                        mSelectedFulfillment.getDeliveryMethod().getId())) {
                    isInFulfillmentWindowList = true;
                    break;
                }
            }
        }
        if (!isInFulfillmentWindowList) {
            mSelectedFulfillment = mFulfillmentWindows.isEmpty() ? null : mFulfillmentWindows.get(0);
        }

        // Shipping needs a shipping address on the contact, so the add-contact screen opens first,
        // and its result reruns beginFlow. With no window at all, checkout ends.
        if (mSelectedFulfillment != null) {
            if (FulfillmentTypeMapping.SHIPPING.equals(mSelectedFulfillment.getFulfillmentMethod().getMapping()) &&
                    !mSelectedContact.hasShippingAddress()) {
                ZalneVanProgressDialog.getInstance().dismissDialog();
                startActivityForResult(AddContactActivity.newIntent(this, true, true), CheckoutCodes.REQUEST_CODE_MISSING_CONTACT);
            } else {
                getBuyerPayCost();
            }
        } else {
            displayGenericError(true);
        }

    }

    /**
     * Uses the default contact when one exists and marks it as selected in the manager. Only when
     * there is no default does it open the add-contact screen, returning true so beginFlow waits
     * for the result.
     */
    private boolean openContactsActivity() {

        if (mSelectedContact == null) {

            if (ContactsManager.getInstance().getDefaultCustomerContact() != null) {
                mSelectedContact = ContactsManager.getInstance().getDefaultCustomerContact();
                ContactsManager.getInstance().setSelectedContact(mSelectedContact);
                return false;
            }

            ZalneVanProgressDialog.getInstance().dismissDialog();

            startActivityForResult(AddContactActivity.newIntent(this, false, false), CheckoutCodes.REQUEST_CODE_MISSING_CONTACT);

            return true;
        }
        return false;
    }

    /**
     * Always returns false, so beginFlow never waits on a payments screen.
     */
    private boolean openPaymentsActivity() {
        return false;
    }

    private AmountCurrency parseToModel(com.zalnevan.inventory.models.AmountCurrency amountCurrency) {
        return new AmountCurrency(amountCurrency.getAmount(), amountCurrency.getCurrency());
    }

    /**
     * Sends the purchase. In bypass mode it opens the success screen with BYPASS_ORDER_ID and
     * sends nothing. Otherwise it waits for a fresh reference id from the view model, logs the
     * attempt, then sends the current selections with the CVV, device data, double-buy flag,
     * insurance transaction and option, and a nonce that may be null.
     */
    private void placeOrder(@Nullable final String nonce) {
        ZalneVanProgressDialog.getInstance().showDialog(this);
        if (Switchboard.shouldBypassCheckout()) {
            startOrderSuccess(BYPASS_ORDER_ID);
        } else {
            // The insurance transaction id is read now, before the reference id arrives
            // asynchronously.
            final String transactionId = mTicketInsuranceQuote != null
                ? mTicketInsuranceQuote.getTransactionId()
                : null;

            // The purchase runs inside the observer, so nothing is sent until the view model
            // delivers a reference id.
            mViewModel.newAccertifyRefId().observe(this, refIdResult -> {
                String accertifyRefId = refIdResult;
                final OrderSuccessItem orderSuccessItem = buildOrderSuccessItem().get(0);
                double listingPrice = mBlendedManager != null && mBlendedManager.listing().getPrice() != null ? mBlendedManager.listing().getPrice().getAmount().doubleValue() : 0.0;
                double totalCost = 0.0;
                double deliveryFees = 0.0;
                double taxFees = 0.0;
                if (mBuyerPays != null && mBuyerPays.getTotalCost() != null && mBuyerPays.getTotalCost().getCost() != null) {
                    totalCost = mBuyerPays.getTotalCost().getCost().getAmount().doubleValue();
                    deliveryFees = mBuyerPays.getDeliveryFees().getAmount().doubleValue();
                    taxFees = mBuyerPays.getVATCost().getAmount().doubleValue();
                }
                // The logged subtotal is quantity times unit price; for example 3 × 40.0 gives
                // 120.0. The quantity is also sent as a double.
                CheckoutLogHelper.getInstance().trackPurchaseAttempt(
                        mEvent.getId(), mEvent.getName(), mBuyerPays.getTotalCost().getCost().getCurrency(), totalCost,
                        deliveryFees, taxFees, User.getInstance().getUserGuid(), User.getInstance().getUserEmail(),
                        User.getInstance().getUserFirstName(), User.getInstance().getUserLastName(),
                        mQuantity * listingPrice, mBuyerPays.getDiscountIdTree(),
                        TrackAnalyticsExt.getGenre(orderSuccessItem.getCategoryIds()),
                        TrackAnalyticsExtKt.parseToAnalytics(mSelectedPaymentInstrument.getPaymentType()),
                        TrackAnalyticsExt.getInventoryMarket(mEvent.getSourceId()),
                        mSelectedPaymentInstrument.getCustomerContact().getAddress().getCountry(),
                        Double.valueOf(String.valueOf(mQuantity)), orderSuccessItem, errorReporter);

                // Device id from preferences, sent alongside the Braintree device data stored in
                // mDeviceData.
                String deviceDataId = preferenceManager.getValue().getSHDeviceId();

                CartServices.purchase(
                        this,
                        deviceDataId,
                        mBlendedManager.getUniqueListingIds(),
                        mSelectedContact.getId(),
                        mSelectedFulfillment.getDeliveryMethod().getId(),
                        mEvent.getId(),
                        mQuantity,
                        mSelectedDiscounts,
                        mBuyerPays.getTotalCost().getCost(),
                        mSelectedPaymentInstrument,
                        mMarketingTerms,
                        cvv,
                        accertifyRefId,
                        mDeviceData,
                        mAllowDoubleBuy,
                        mLocalAddressProvided,
                        transactionId,
                        mTicketProtection.getInsuranceSelectedOption(),
                        mBillingAddress != null? mBillingAddress.getId() : null,
                        nonce,
                        mPlaceOrderListener);
            });
        }
    }

    /**
     * Fills the delivery row with the selected and merged windows, the listing attributes and the
     * attendee rules, then the fine print with buyer messages, the fan-protect URL for the event
     * country and the seller info. The attendees disclosure shows unless the localization config
     * hides it.
     */
    private void populateDeliveryRow() {
        final boolean showDisclosure =
                !LocalizationConfigurationHelper.getLocalizationConfiguration()
                        .getSHOrderDetailsPage()
                        .isHideAttendeesDisclosure();

        mDeliveryRowView.populateInfo(mSelectedFulfillment, mFulfillmentWindows,
                mBlendedManager.listing().getListingAttributeList(), mSeatFeatureAttributes,
                showDisclosure, mAttendeesTypeInfo);
        mDeliveryRowView.populatePrintUIModel(
                new FinePrintUIModel(
                        mEvent.getBuyerMessages(),
                        mBlendedManager.listing().getListingAttributeList(),
                        mSeatFeatureAttributes,
                        true,
                        locationRulesIntlEvents.getFanProtectURL(CountryCode.valueOfOrAll(mEvent.getCountry())),
                        buildSellerInformationUIModel(),
                        locationRulesUk
               )
        );
    }

    /**
     * Repaints every section from the current fields; onCreate calls it, and so does each
     * insurance result. Parts that depend on the price wait for mBuyerPays, and the buy button
     * state is recomputed last. setupDiscountSection may start another price request.
     */
    private void populateInfo() {

        populateDeliveryRow();

        setupContactDeliverySection();

        setupRowSection();

        setupDiscountSection();

        setupTicketInsuranceSection();

        setupBillingAddress();

        // Before any price arrives only the plain label is set, since the waiver listener, price
        // row and disclaimers all need mBuyerPays.
        if (mBuyerPays == null) {
            mPlaceOrderButton.setText(R.string.checkout_buy);
        } else {
            retrieveWaiver();
            mPriceRowView.populateInfo(mEvent.getCountry(), mEvent.getState(), mBillingAddress, mQuantity, mBuyerPays, true);

            setupOrderDisclaimer();
        }
        enablePlaceOrderButton(canEnableBuyButton());
    }

    /**
     * PayPal and Google Pay collect device data on the first attempt, and the collector callback
     * then places the order. Once device data exists, and for every other payment type, the order
     * is placed directly with any stored 3-DS nonce.
     */
    private void proceedWithCheckout() {

        final PaymentType paymentInstrumentType = mSelectedPaymentInstrument.getPaymentType();

        if (mDeviceData == null
                && (PaymentType.BT_PAYPAL.equals(paymentInstrumentType)
                || PaymentType.BT_GOOGLE_PAYMENTS.equals(paymentInstrumentType))) {
            try {
                mViewModel.collectDeviceData(this, braintreeClient, dataCollectorCallback);
            } catch (Exception exception) {
                errorReporter.logHandledException(exception, null);
                handleDataCollector(null);
            }
        } else if (PaymentType.CREDIT_CARD.equals(paymentInstrumentType)) {
            placeOrder(mbt3DSNonce);
        } else {
            placeOrder(mbt3DSNonce);
        }
    }


    /**
     * Files this listing's windows and removes it from the pending set. When the last listing
     * answers, all windows are checked together.
     */
    private void proceedWithFulfillmentWindows(final String listingId,
                                               final List<FulfillmentWindow> fulfillmentWindows) {
        mAllFulfillmentWindows.put(listingId, fulfillmentWindows);
        mPendingFulfillmentRequests.remove(listingId);

        if (mPendingFulfillmentRequests.isEmpty()) {
            onAllFulfillmentWindowsLoaded(mAllFulfillmentWindows);
        }
    }

    /**
     * Disables the buy button, shows a progress dialog and restarts loading. Contacts and payments
     * that already loaded are not fetched again, so beginFlow reruns straight away.
     */
    private void refresh() {
        enablePlaceOrderButton(false);
        ZalneVanProgressDialog.getInstance().showDialog(this, false);
        fetchBuyerData();
    }

    /**
     * Runs when the one-time PayPal flag arrives from the view model. It disables the buy button,
     * shows a progress dialog and starts the buyer data load.
     */
    private void requestCart() {
        enablePlaceOrderButton(false);
        ZalneVanProgressDialog.getInstance().showDialog(this, false);
        fetchBuyerData();
    }

    /**
     * Needs a billing address; without one it shows the missing-address popup and scrolls to the
     * add button. The total goes as the BigDecimal's string with its currency. The buy path passes
     * false and the Pay Later button passes true.
     */
    private void requestPayPal(Boolean isOneTime) {

        if (mBillingAddress == null) {
            AlertDialogUtils.popUpDummyErrorDialog(this, getString(R.string.checkout_missing_billing_address));
            scrollToView(addBillingAddressButton);
        } else {
            final AmountCurrency totalCost = mBuyerPays.getTotalCost().getCost();
            final String totalAmount = totalCost.getAmount().toString();
            final String currencyCode = totalCost.getCurrency();
            try {
                mViewModel.requestPayPal(this, totalAmount, currencyCode, isOneTime);
            } catch (Exception exception) {
                handlePayPalRequestError(exception);
            }
        }
    }
    /**
     * Registers the waiver listener for in-app messages. onDestroy removes it only if it is still
     * the registered one.
     */
    private void retrieveWaiver() {
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(brazeInAppMessageListenerWrapper);
    }

    /**
     * Scrolls so the view's top edge sits at the top. getTop is measured from the view's parent.
     */
    private void scrollToView(View view) {
        int y = view.getTop();
        this.mScroll.smoothScrollTo(0,y);
    }

    /**
     * Switches the selected instrument and derives the billing address from it, keeping the
     * address only when the view model accepts the instrument against the customer's contacts. An
     * instrument without an id is not marked in the manager or the row. The card row, billing
     * section and buy button are refreshed, but no new price is requested; callers do that.
     */
    private void selectPaymentInstrument(PaymentInstrument paymentInstrument) {
        mSelectedPaymentInstrument = paymentInstrument;
        // Keep the instrument's billing address only when the instrument is valid for the customer's contacts
        mBillingAddress = mViewModel.isValidPaymentInstrument(ContactsManager.getInstance()
                .getCustomerContacts(true), paymentInstrument)
                ? paymentInstrument.getCustomerContact()
                : null;
        if (mSelectedPaymentInstrument.getId() != null) {
            PaymentsManager.getInstance()
                .setCurrentlySelectedPaymentInstrumentId(mSelectedPaymentInstrument.getId());
            paymentMethodRowView.updateSelectedItem(
                mSelectedPaymentInstrument.getPaymentType(), mSelectedPaymentInstrument.getId());
        }
        setupCreditCardRow();
        setupBillingAddress();
        setupBuyButton();
    }

    /**
     * Ignores null and the instrument already selected (the same object), so tapping the current
     * method again does not re-price.
     */
    private void setPaymentInstrument(PaymentInstrument paymentInstrument) {
        if (paymentInstrument != null && paymentInstrument != mSelectedPaymentInstrument) {
            ZalneVanProgressDialog.getInstance().showDialog(this);
            selectPaymentInstrument(paymentInstrument);
            getBuyerPayCost();
        }
    }

    /**
     * End point of every insurance path. It stores the quote (null for none), hides the progress
     * dialog and the shimmer placeholder, and repaints the page.
     */
    private void setTicketInsuranceQuote(TicketInsuranceQuote ticketInsuranceQuote) {
        mTicketInsuranceQuote = ticketInsuranceQuote;
        ZalneVanProgressDialog.getInstance().dismissDialog();
        mLoadingPlaceholder.setVisibility(View.GONE);
        populateInfo();
    }

    /**
     * Connects the view model's LiveData streams to this screen. Every stream is observed through
     * observeUnhandled, and each handler returns Unit for the Kotlin lambda type.
     */
    private void setUpViewModel() {
        LiveDataUtils.observeUnhandled(mViewModel.isLoading(), this,
                loading -> {
                    // Loading states from the view model drive the progress dialog instance
                    // injected through Koin.
                    final ZalneVanProgressDialog progressDialog = mProgressDialog.getValue();
                    if (loading) {
                        progressDialog.showDialog(this);
                    } else {
                        progressDialog.dismissDialog();
                    }
                    return Unit.INSTANCE;
                });

        LiveDataUtils.observeUnhandled(mViewModel.getPageError(), this,
                pageError -> {
                    if (pageError instanceof CheckoutPageError.Server) {
                        final String errorMessage = getString(R.string.checkout_cart_error_internal_error);
                        AlertDialogUtils.popUpDummyErrorDialog(this, errorMessage);
                    } else if (pageError instanceof CheckoutPageError.Other) {
                        AlertDialogUtils.popUpDummyErrorDialog(
                                this,
                                getString(com.zalnevan.core.R.string.global_backend_error_try_later));
                    }
                    return Unit.INSTANCE;
                });

        // The one-time PayPal answer requested in onCreate starts the first full load here. Its
        // value is read later through isOneTimePaypalRequiredValue.
        LiveDataUtils.observeUnhandled(mViewModel.isOneTimePaypalRequired(), this,
                isOneTimePayPal -> {
                        requestCart();
                        return Unit.INSTANCE;
                });

        // A created instrument becomes the selection and is re-priced; a failure shows a popup.
        // Either way beginFlow runs again.
        LiveDataUtils.observeUnhandled(mViewModel.getCreatePaymentInstrumentResult(), this,
                createPaymentInstrumentResult -> {
                    if (createPaymentInstrumentResult instanceof CreatePaymentInstrumentResult.Success) {
                        PaymentInstrument paymentInstrument = ((CreatePaymentInstrumentResult.Success)
                                createPaymentInstrumentResult).getPaymentInstrument();
                        selectPaymentInstrument(paymentInstrument);
                        getBuyerPayCost();
                    } else {
                        // Report error
                        displayGenericError(false);
                    }
                    beginFlow();
                    return Unit.INSTANCE;
                });

        LiveDataUtils.observeUnhandled(mViewModel.getUpdateBillingAddressResult(), this,
                updateBillingAddressResult -> {
                    // A saved billing address is written to both the instrument and
                    // mBillingAddress, so later checks and the purchase request use it.
                    if (updateBillingAddressResult instanceof UpdateBillingAddressResult.Success) {
                        final CustomerContact newContact = ((UpdateBillingAddressResult.Success) updateBillingAddressResult)
                                .getBillingAddress();
                        // Update data model
                        mSelectedPaymentInstrument.setCustomerContactId(newContact.getId());
                        mSelectedPaymentInstrument.setCustomerContact(newContact);
                        mBillingAddress = newContact;
                        // Update UI
                        setupBillingAddress();
                    } else {
                        // Report error
                        displayGenericError(false);
                    }
                    beginFlow();
                    return Unit.INSTANCE;
                });

        // A Pay Later instrument is selected, the flow reruns, and PayPal is requested at once
        // with the flag set to true.
        LiveDataUtils.observeUnhandled(mViewModel.getPayPalPayLaterDialogResult(), this,
                paypalPayLaterDialogResult -> {
                    if (paypalPayLaterDialogResult instanceof PayPalPayLaterDialogResult.PaymentInstrumentReady) {
                        ZalneVanProgressDialog.getInstance().showDialog(this);
                        PaymentInstrument paymentInstrument = ((PayPalPayLaterDialogResult.PaymentInstrumentReady) paypalPayLaterDialogResult).getPaymentInstrument();
                        selectPaymentInstrument(paymentInstrument);
                        beginFlow();
                        requestPayPal(true);
                    } else {
                        // Report error
                        displayGenericError(false);
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * With no instrument, the billing section and both dividers are hidden. Without an address,
     * the add button shows. With an address the row shows, and tapping it opens the picker only
     * when the view model says the address can be edited.
     */
    private void setupBillingAddress() {
        if(mSelectedPaymentInstrument == null) {
            paymentMethodsDividerView.setVisibility(View.GONE);
            billingAddressDividerView.setVisibility(View.GONE);
            addBillingAddressButton.setVisibility(View.GONE);
            mBillingAddressInfoRowView.setVisibility(View.GONE);

        } else {
            paymentMethodsDividerView.setVisibility(View.VISIBLE);
            billingAddressDividerView.setVisibility(View.VISIBLE);
            if(mBillingAddress == null) {
                mBillingAddressInfoRowView.setVisibility(View.GONE);
                addBillingAddressButton.setVisibility(View.VISIBLE);
                addBillingAddressButton.setOnClickListener(v -> navigateSelectBilling());

            } else {
                final boolean isEditableBillingAddress = mViewModel.isBillingAddressEditable(mSelectedPaymentInstrument);
                addBillingAddressButton.setVisibility(View.GONE);
                mBillingAddressInfoRowView.setVisibility(View.VISIBLE);
                mBillingAddressInfoRowView.populateInfo(mBillingAddress, false,
                        false, true, isEditableBillingAddress);
                mBillingAddressInfoRowView.setOnClickListener(v -> {
                    if(isEditableBillingAddress) {
                        navigateSelectBilling();
                    }
                });

            }
        }
    }

    /**
     * Recomputes the enabled state of the buy button and makes sure it is visible, which also puts
     * a click listener back.
     */
    private void setupBuyButton() {
        enablePlaceOrderButton(canEnableBuyButton());
        mPlaceOrderButton.setVisibility(View.VISIBLE);
    }

    /**
     * Electronic delivery hides the contact row. Other types show it, including the address for
     * shipping and the local-address disclaimer when one is required but not yet provided. The
     * divider copies the row's visibility.
     */
    private void setupContactDeliverySection() {
        FulfillmentTypeMapping fulfillmentType = mSelectedFulfillment.getFulfillmentMethod().getMapping();
        if (!FulfillmentTypeMapping.ELECTRONIC.equals(fulfillmentType) && mSelectedContact != null) {
            mContactInfoRowView.setVisibility(View.VISIBLE);
            mContactInfoRowView.populateInfo(
                    mSelectedContact,
                    FulfillmentTypeMapping.SHIPPING.equals(fulfillmentType),
                    showLocalAddressDisclaimer(),
                    false,
                    true);
            mContactInfoRowView.setOnClickListener(view -> navigateSelectContact());
            mContactInfoRowView.setLocalAddressListener(() -> navigateSelectContact());
        } else {
            mContactInfoRowView.setVisibility(View.GONE);
        }

        findViewById(R.id.layout_contact_divider).setVisibility(mContactInfoRowView.getVisibility());
    }

    /**
     * For a credit card, a stored security code seeds cvv, the row is told whether the card has no
     * stored code, and CVV edits replace cvv. For any other type the row is hidden and cvv is
     * cleared.
     */
    private void setupCreditCardRow() {
        if(mSelectedPaymentInstrument != null
                && mSelectedPaymentInstrument.getPaymentType() == PaymentType.CREDIT_CARD) {
            cvv = mSelectedPaymentInstrument.getCardDetails().getSecurityCode();
            creditCardRow.setVisibility(View.VISIBLE);
            creditCardRow.setup(
                mSelectedPaymentInstrument,
                mSelectedPaymentInstrument.getCardDetails().getSecurityCode() == null,
                onCreditCardSectionAction -> {
                    if(onCreditCardSectionAction instanceof OnCreditCardSectionAction.EditCreditCard) {
                        goToEditCreditCard();
                    } else if(onCreditCardSectionAction instanceof OnCreditCardSectionAction.CVVEdited) {
                        cvv = ((OnCreditCardSectionAction.CVVEdited) onCreditCardSectionAction).getCvv();
                    }

                    return Unit.INSTANCE;
                });
        } else {
            creditCardRow.setVisibility(View.GONE);
            cvv = null;
        }
    }

    /**
     * The row appears only when a price exists and the event country's config allows gift codes.
     * On the first pass it auto-selects from the eligible discounts, and a non-empty selection
     * re-requests the price. Because mSelectedDiscounts is then non-null, the auto-select step
     * runs only once.
     */
    private void setupDiscountSection() {
        if (mBuyerPays != null && LocalizationConfigurationHelper
                .getLocalizationConfiguration(mEvent.getCountry())
                .getSHBuy()
                .isIsGiftCardOptionAvailable()) {
            mDiscountRow.setVisibility(View.VISIBLE);
            findViewById(R.id.discount_details_separator).setVisibility(View.VISIBLE);
            // A null list means no selection has been made yet; an empty list from auto-apply
            // still counts as decided.
            if (mSelectedDiscounts == null) {
                mSelectedDiscounts = AutoApplyDiscountUtils.selectAutoApplyDiscount(mBuyerPays
                        .getEligibleDiscounts());
                if (!mSelectedDiscounts.isEmpty()) {
                    mSelectedDiscountIds =
                            AutoApplyDiscountUtils.joinSelectedDiscountIds(mSelectedDiscounts);
                    getBuyerPayCost();
                }
            }
            mDiscountRow.setText(R.string.checkout_listing_gift_code);
            mDiscountRow.setOnClickListener(view -> {
                if (!canRequestResult()) {
                    return;
                }
                goToDiscountList();
            });
        } else {
            mDiscountRow.setVisibility(View.GONE);
            findViewById(R.id.discount_details_separator).setVisibility(View.GONE);
        }
    }

    /**
     * Adds an advisory amount in the converted currency when the view model asks for conversion of
     * the total's currency. It then sets the fan-protect text with the seller restriction flag and
     * the price disclosure.
     */
    private void setupOrderDisclaimer() {
        if(mViewModel.shouldCurrencyConversionBeApplied(
                mBuyerPays.getTotalCost().getCost().getCurrency())) {
            orderDisclaimerRowView.setupAdvisoryCurrencyText(
                mViewModel.convertToSelectedCurrency(mBuyerPays.getTotalCost().getCost()));
        }

        orderDisclaimerRowView.setupFanProtectText(
                locationRulesIntlEvents.getFanProtectURL(CountryCode.valueOfOrAll(mEvent.getCountry())),
                FanProtectUtils.hasSellerRestrictions(
                        locationRulesUk,
                        mBlendedManager.listing().getListingAttributeList()));
        orderDisclaimerRowView.setupFaceValueText(getPriceDisclosure());
        // The setupZatcaBannerIfNecessary banner shows when the ShouldShowZatca use case says so
        // or when the event country is SA.
        boolean shouldShowZatcaBanner = this.shouldShowZatca.execute() || CountryCode.valueOfOrAll(mEvent.getCountry()) == CountryCode.SA;

        orderDisclaimerRowView.setupZatcaBannerIfNecessary(shouldShowZatcaBanner);
    }

    /**
     * Non-null financing info shows the disclaimer row and styles the Pay Later button, which
     * requests PayPal with the flag set to true. The button itself shows only for PayPal with a
     * billing address. Null info hides both the row and the button.
     */
    private void setupPayPalPayLaterListener() {
        LiveDataUtils.observeUnhandled(mViewModel.getPaypalPayLaterDisclaimer(), this,
                paypalPayLaterFinancingInfo -> {
                    if (paypalPayLaterFinancingInfo != null) {
                        String disclaimerText = getString(R.string.paypal_pay_later_disclaimer,
                                PayPalPayLaterInfoUtilsKt.formatDefaultMainText(paypalPayLaterFinancingInfo),
                                paypalPayLaterFinancingInfo.getClickUrl(),
                                paypalPayLaterFinancingInfo.getDefaultDisclaimer());
                        payPalPayLaterRowView.setupDisclaimerText(disclaimerText);
                        payPalPayLaterRowView.setVisibility(View.VISIBLE);

                        payPalLaterButton.setBackgroundResource(com.zalnevan.uikit.R.drawable.selector_bg_button_paypal);
                        payPalLaterButton.setText(
                                ContentUtilsKt.buyWithPaymentMethodText(
                                        this,
                                        R.string.checkout_buy_with_paypal_later,
                                        com.zalnevan.payments.R.drawable.ic_paypal_pay_later_icon,
                                        1.18));

                        payPalLaterButton.setOnClickListener(view -> requestPayPal(true));
                        payPalLaterButton.setVisibility(
                                isPayPalPayLaterButtonVisible() ? View.VISIBLE : View.GONE);
                    } else {
                        payPalPayLaterRowView.setVisibility(View.GONE);
                        payPalLaterButton.setVisibility(View.GONE);
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * The row is hidden when no items result. It handles three actions: picking an existing
     * instrument, re-priced through setPaymentInstrument; creating one of a given type through the
     * view model, whose result is observed in setUpViewModel; and opening the add-card screen.
     */
    private void setupPaymentMethodsRow(
            final Set<String> receivablesKeys,
            final List<PaymentInstrument> paymentInstruments
    ) {
        final List<PaymentMethodItem> paymentMethodItems =
                PaymentMethodUtils.getPaymentMethodList(receivablesKeys, paymentInstruments);

        if (paymentMethodItems.isEmpty()) {
            paymentMethodRowView.setVisibility(View.GONE);
        } else {
            paymentMethodRowView.setVisibility(View.VISIBLE);
            paymentMethodRowView.setup(
                    action -> {
                        if(action instanceof OnPaymentMethodItemAction.SetPaymentInstrument) {
                            final String paymentInstrumentId = ((OnPaymentMethodItemAction.SetPaymentInstrument) action).getId();

                            setPaymentInstrument(mViewModel.getPaymentInstrument(paymentInstrumentId));
                        } else if (action instanceof OnPaymentMethodItemAction.CreatePaymentInstrument) {
                            ZalneVanProgressDialog.getInstance().showDialog(this);
                            final PaymentType paymentInstrumentType = ((OnPaymentMethodItemAction.CreatePaymentInstrument) action).getType();
                            mViewModel.createPaymentInstrument(paymentInstrumentType, mEvent.getCurrencyCode());
                        } else if (action instanceof OnPaymentMethodItemAction.NewCreditCard) {
                            goToCreateCreditCard();
                        }
                        return Unit.INSTANCE;
                    });
            paymentMethodRowView.setData(paymentMethodItems);
        }

    }

    /**
     * Fills the section row with the event, listing, quantity, general admission state and seat
     * products.
     */
    private void setupRowSection() {
        mSectionRowView.populateInfo(mEvent,
                mBlendedManager.listing(),
                mQuantity,
                mBlendedManager.isAllGeneralAdmission(),
                mSeatProducts);
    }

    /**
     * The protection view shows only when there is a quote and a total. It is set up with the
     * quote, listing currency, quantity and total only when the listing has a price, while its
     * logging values are always set.
     */
    private void setupTicketInsuranceSection() {

        if (mTicketInsuranceQuote != null && mBuyerPays.getTotalCost() != null && mBuyerPays.getTotalCost().getCost() != null) {
            final AmountCurrency totalCost = mBuyerPays.getTotalCost().getCost();
            final double insuranceCostPerItem = totalCost.getAmount().doubleValue();
            mTicketProtection.setVisibility(View.VISIBLE);
            if (mBlendedManager.listing().getPrice() != null) {
                mTicketProtection.setupTicketProtection(mTicketInsuranceQuote,
                        mBlendedManager.listing().getPrice().getCurrency(),
                        mQuantity,
                        totalCost);
            }
            mTicketProtection.setTicketProtectionLogVars(new TicketProtectionLogVar(mEvent.getId(), mEvent.getName(), mBlendedManager.getCommaSeparatedUniqueListingIds()));
        } else {
            mTicketProtection.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the views and fills the parts that depend only on intent data: the header, quantity,
     * section row, seller row behaviour and legal text. onCreate must parse the intent before
     * calling it.
     */
    private void setupViews() {
        mPlaceOrderButton = (Button) findViewById(R.id.btn_place_order);
        mDiscountRow = (TextView) findViewById(R.id.discount_details);
        mTicketProtection = (TicketProtectionView) findViewById(R.id.ticket_protection);
        mLegalTerms = (TextView) findViewById(R.id.legal_terms);
        mSectionRowView = (SectionRowView) findViewById(R.id.section_row_view);
        mContactInfoRowView = (ContactInfoRowView) findViewById(R.id.contact_row);
        mPriceRowView = (PriceRowView) findViewById(R.id.price_row);
        orderDisclaimerRowView = (OrderDisclaimerRowView) findViewById(R.id.order_disclaimer_row);
        mDeliveryRowView = (DeliveryRowView) findViewById(R.id.delivery_row);
        mSellerBusinessRowView = (SellerInfoRowView) findViewById(R.id.seller_business_row);
        mBillingAddressInfoRowView = (ContactInfoRowView) findViewById(R.id.billing_address_row);
        mBlockingOverlay = findViewById(R.id.blocking_overlay);
        mBlockingMessage = (AppCompatTextView) findViewById(R.id.blocking_message);
        mLoadingPlaceholder = (ShimmerFrameLayout) findViewById(R.id.loading_place_holder);

        final QuantityRowView quantityRowView = (QuantityRowView) findViewById(R.id.num_tickets_value);
        final EventDetailView eventDetailView = (EventDetailView) findViewById(R.id.event_header_view);
        payPalPayLaterRowView = (PayPalPayLaterRowView) findViewById(R.id.paypal_pay_later_row);
        payPalLaterButton = (Button) findViewById(R.id.btn_paypal_later);
        addBillingAddressButton = (Button) findViewById(R.id.add_billing_button);
        billingAddressDividerView = findViewById(R.id.billing_address_separator);
        paymentMethodRowView = (PaymentMethodsRowView) findViewById(R.id.payment_methods_row);
        paymentMethodsDividerView = findViewById(R.id.layout_payment_method_divider);
        creditCardRow = (CreditCardRow) findViewById(R.id.credit_card_row);
        mScroll = (ScrollView) findViewById(R.id.scroll_checkout);

        eventDetailView.setEvent(mEvent);

        quantityRowView.populateQuantityInfo(mQuantity, false);

        mSectionRowView.populateInfo(mEvent,
                mBlendedManager.listing(),
                mQuantity,
                mBlendedManager.isAllGeneralAdmission(),
                mSeatProducts);

        mSellerBusinessRowView.setOnExpandCollapseListener(isExpand -> {
            if (isExpand) {
                mScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });


        // With the disclosure kill switch off, a broker license URL for the event's country and
        // state turns the legal text into a blue link that opens the URL. When there is no URL the
        // text is hidden. With the kill switch on, the standard legal text is shown.
        if (!LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch().isKillCheckoutPageDisclosure()){
            mShowBrokerLicenseUrl = LocalizationConfigurationHelper.getLocalizationConfiguration(mEvent.getCountry(), mEvent.getState())
                    .getSHBuy()
                    .getShowBrokerLicenseUrl();

            if (mShowBrokerLicenseUrl != null) {
                final String message = getString(com.zalnevan.inventory.R.string.inventory_sellers_generic_face_value_disclaimer);
                final SpannableString spannableText = new SpannableString(message);
                // The link range comes from integer resources. If it falls outside the message,
                // setSpan throws, the exception is logged, and the text shows without color.
                try {
                    spannableText.setSpan(
                            new ForegroundColorSpan(Color.BLUE),
                            getResources().getInteger(R.integer.checkout_new_york_message_link_start),
                            getResources().getInteger(R.integer.checkout_new_york_message_link_end),
                            0);
                } catch (IndexOutOfBoundsException exception) {
                    errorReporter.logHandledException(exception, null);
                }

                mLegalTerms.setText(spannableText);

                mLegalTerms.setOnClickListener(view -> {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mShowBrokerLicenseUrl));
                    startActivity(intent);
                });
            } else {
                mLegalTerms.setVisibility(View.GONE);
            }
        } else {
            mLegalTerms.setText(R.string.checkout_listing_legal_standard);
        }
    }

    /**
     * True when a new address exists and either no address is set or its id differs. For example,
     * with the current id 7, choosing 7 gives false, choosing 9 gives true, and choosing nothing
     * gives false.
     */
    private boolean shouldBillingAddressBeUpdated(final CustomerContact newBillingAddress) {
        if(newBillingAddress != null) {
            return mBillingAddress == null || !mBillingAddress.getId().equals(newBillingAddress.getId());
        }
        return false;
    }

    /**
     * The disclaimer shows only while a local address is required and the contact picker has not
     * reported one.
     */
    private boolean showLocalAddressDisclaimer() {
        return isLocalAddressRequired() && !mLocalAddressProvided;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showOrHideBlockingOverlay(final boolean show, final String message) {
        mBlockingOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        mBlockingOverlay.setOnTouchListener(show ? (v, event) -> true : null);
        mBlockingMessage.setText(show ? message : "");
    }

    /**
     * Records the order id with the pending order service, opens the success screen and finishes.
     * The insurance total is passed only when the user chose insurance and a quote exists;
     * otherwise it is 0.0.
     */
    private void startOrderSuccess(final String orderId) {
        ZalneVanProgressDialog.getInstance().dismissDialog();

        // The id is recorded before this screen finishes.
        pendingOrderServiceLazy.getValue().appendPendingOrderId(orderId);

        startActivity(OrderSuccessActivity.newIntent(
                this,
                orderId,
                mSelectedFulfillment,
                mSelectedPaymentInstrument,
                mBuyerPays,
                mBlendedManager,
                mAttendeesTypeInfo,
                mLocalAddressProvided,
                mTicketProtection.isInsuranceSelectedForBuy()
                        ? mTicketInsuranceQuote != null ? mTicketInsuranceQuote.getTotalPrice() : 0.0
                        : 0.0,
                buildOrderSuccessItem(),
                mEvent.getSourceId(),
                mEvent.getImageUrl(),
                TrackAnalyticsExt.getEventParentGeoId(mEvent),
                TrackAnalyticsExt.gcpTree(mEvent, true)
                ));

        finish();
    }

    /**
     * Sends an error_platform event for server errors, tagged with the checkout screen name.
     */
    private void trackErrorPlatform(String code, String errorName, String details) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent()
                .logName("error_platform")
                .addProperty("code", code)
                .addProperty("error_name", errorName)
                .addProperty("details", details)
                .addProperty("screen_name", "checkout");
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * Sends an error_user event for input problems, such as a missing billing address or CVV.
     */
    private void trackErrorUser(String errorName) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent()
                .logName("error_user")
                .addProperty("error_name", errorName);
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * Runs the 3-D Secure challenge for the nonce, using the billing address, or the delivery
     * contact when there is none, and the total as a string. Results go to
     * threeDSecureResultCallback, and a thrown exception is handled the same way as a failed
     * challenge.
     */
    private void verify3DSecure(String nonce) {
        try {
            mViewModel.verify3DSecure(
                    this,
                    nonce,
                mBillingAddress == null ? mSelectedContact : mBillingAddress,
                    mBuyerPays
                            .getTotalCost()
                            .getCost()
                            .getAmount()
                            .toString(),
                    threeDSecureResultCallback);
        } catch (Exception exception) {
            handle3DSecureError(exception);
        }
    }

// ---------- Activity Lifecycle ----------//

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every result clears the pending flag set by canRequestResult, including cancelled and
        // ignored results.
        super.onActivityResult(requestCode, resultCode, data);
        mResultRequested = false;

        // Other results are only handled once contact, payment and fulfillment are known.
        if (requestCode != CheckoutCodes.REQUEST_CODE_MISSING_CONTACT && requestCode != CheckoutCodes.REQUEST_CODE_CREATE_CREDIT_CARD && requestCode != CheckoutCodes.REQUEST_CODE_UPDATE_CREDIT_CARD && requestCode != CheckoutCodes.REQUEST_CODE_SELECT_DISCOUNT
                && (mSelectedContact == null
                || mSelectedPaymentInstrument == null
                || mSelectedFulfillment == null)) {
            return;
        }

        // Everything in this branch requires RESULT_OK; other result codes only reach the finish
        // check below.
        if (resultCode == RESULT_OK) {

            if (requestCode == CheckoutCodes.REQUEST_CODE_SELECT_FULFILLMENT) {
               // Fulfillment comes back as a Serializable window, and beginFlow then reloads
               // windows and the price for it.
               mSelectedFulfillment = (FulfillmentWindow) data.getSerializableExtra("result_param_fulfillment");
               beginFlow();
            } else if (requestCode == CheckoutCodes.REQUEST_CODE_SELECT_DISCOUNT) {
                // Discounts come back as both an id string and a JSON list, and the price is
                // requested again with the new ids.
                mSelectedDiscountIds = data.getStringExtra("result_param_selected_ids");
                final String discountsJson = data.getStringExtra("result_param_selected_discounts");
                mSelectedDiscounts = ZalneVanGson.getInstance()
                    .fromJson(
                       discountsJson,
                       new TypeToken<List<Discount>>() {}.getType());
                getBuyerPayCost();
            } else if (requestCode == CheckoutCodes.REQUEST_CODE_MISSING_CONTACT) {
                final String contactJson = data.getStringExtra("result_param_contact");
                mSelectedContact = ZalneVanGson.getInstance().fromJson(contactJson, CustomerContact.class);
                beginFlow();
            } else if (requestCode == CheckoutCodes.REQUEST_CODE_SELECT_CONTACT) {
                // The contact is replaced only when the screen reports a selection, which also
                // sets mLocalAddressProvided.
                mLocalAddressProvided = data.getBooleanExtra("result_param_contact_selected", false);
                if (mLocalAddressProvided) {
                    mSelectedContact = (CustomerContact) data.getSerializableExtra("result_param_contact");
                    if (mSelectedContact != null) {
                        ContactsManager.getInstance().setSelectedContact(mSelectedContact);
                    }
                }
                beginFlow();
            } else if (requestCode == CheckoutCodes.REQUEST_CODE_SELECT_BILLING_ADDRESS) {
                final CustomerContact selectBillingAddress = (CustomerContact) data.getSerializableExtra("result_param_contact");
                // A different address is saved through the view model, and its result observer
                // reruns beginFlow. The same address, or none, reruns beginFlow directly.
                if(shouldBillingAddressBeUpdated(selectBillingAddress)) {
                    mViewModel.updateBillingAddress(mSelectedPaymentInstrument, selectBillingAddress, mEvent.getCurrencyCode());
                } else {
                    beginFlow();
                }
            } else if (requestCode == CheckoutCodes.REQUEST_CODE_SELECT_PAYMENT) {
                final PaymentInstrument paymentMethod = (PaymentInstrument) data.getSerializableExtra("result_param_payment");
                selectPaymentInstrument(paymentMethod);
                beginFlow();
            } else if (requestCode == CheckoutCodes.REQUEST_CODE_CREATE_CREDIT_CARD) {
                final PaymentInstrument newPaymentMethod = (PaymentInstrument) data.getSerializableExtra(
                        "result_payment_method");
                // The new card is added to the manager and the row before it is selected, so the
                // row can mark it.
                PaymentsManager.getInstance().addPaymentInstrument(newPaymentMethod);
                paymentMethodRowView.addItem(newPaymentMethod);
                selectPaymentInstrument(newPaymentMethod);
                getBuyerPayCost();
            } else if (requestCode == CheckoutCodes.REQUEST_CODE_UPDATE_CREDIT_CARD) {
                final PaymentInstrument selectedPaymentMethod = (PaymentInstrument) data.getSerializableExtra(
                        "result_payment_method");
                PaymentsManager.getInstance().updatePaymentInstrument(selectedPaymentMethod);
                selectPaymentInstrument(selectedPaymentMethod);
                getBuyerPayCost();
            } else {
                // Unknown request codes return before the progress dialog is shown.
                return;
            }

            // Shown for every handled result while the requests it started are running.
            ZalneVanProgressDialog.getInstance().showDialog(this);
        } else if (resultCode == AddCreditCardActivity.RESULT_CODE_USER_ACCOUNT_LOCKED || requestCode == CheckoutCodes.REQUEST_CODE_MISSING_CONTACT || requestCode == CheckoutCodes.REQUEST_CODE_MISSING_PAYMENT) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends a remove_from_cart event with the listing and current price before leaving, only
        // when a listing bundle exists.
        if (mBlendedManager != null) {
            CheckoutLogHelper.getInstance().trackCartEvent(
                    "remove_from_cart", mEvent, 1, mBlendedManager.listing(),
                    mBuyerPays, true, mBlendedManager.listing().getSeats().size(), errorReporter);
        }
        super.onBackPressed();
    }

    /**
     * Parses the intent into fields and sets up Braintree from the token. It asks the view model
     * whether one-time PayPal is needed, and the answer starts loading through requestCart. Then
     * it builds the views, observers and seller row, and paints the page in its empty state. A
     * missing intent or a VIEW action ends with the generic error.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        if (getIntent() == null || Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            displayGenericError(true);
            return;
        }
        // Missing extras become an empty bundle. Gson returns null for a null JSON string, so the
        // matching fields stay null.
        final Bundle args = (getIntent().getExtras() == null) ? new Bundle() : getIntent().getExtras();
        mEvent = ZalneVanGson.getInstance().fromJson(args.getString(ARG_EVENT), Event.class);
        mBlendedManager =
                ZalneVanGson.getInstance().fromJson(args.getString(ARG_LISTING), BlendedManager.class);
        mQuantity = args.getInt(ARG_QUANTITY);
        mSelectedFulfillment =
                ZalneVanGson.getInstance().fromJson(args.getString(ARG_FULFILLMENT), FulfillmentWindow.class);
        mSeatFeatureAttributes = ZalneVanGson.getInstance().fromJson(args.getString(ARG_FEATURE_ATTRS), DynamicSeatTraitAttributes.class);
        mPastBuyerId = args.getString(ARG_PAST_BUYER_ID, null);
        mAttendeesTypeInfo =  ZalneVanGson.getInstance().fromJson(args.getString(ARG_ATTENDEES_TYPE_INFO), AttendeeTypeInfo.class);
        mSeatProducts = (ArrayList<DetailedListing.Product>) args.getSerializable(ARG_SEAT_PRODUCTS);
        mTotalOrderAmount = args.getDouble(ARG_TOTAL_ORDER_AMOUNT);
        braintreeToken = args.getString(ARG_BRAINTREE_TOKEN);

        // Braintree clients are created before anything that could start a PayPal, Google Pay or
        // 3-D Secure request.
        handleBtToken(braintreeToken);

        // The answer arrives through the isOneTimePaypalRequired observer registered in
        // setUpViewModel.
        mViewModel.checkIfOneTimePaypalRequired(mEvent.getCurrencyCode());

        final int checkoutPageTitle = !Switchboard.shouldBypassCheckout() ?
                R.string.checkout_listing_page_title : R.string.checkout_bypass;
        setupToolbar(checkoutPageTitle);

        setupViews();

        setUpViewModel();

        init();

        populateInfo();
    }


    /**
     * Drops the 3-DS nonce, unregisters the contacts callback, removes the in-app listener only if
     * it is still this screen's, clears pending waiver updates and disposes subscriptions.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mbt3DSNonce = null;
        ContactsManager.getInstance().removeCallback(mContactsCallback);
        // The identity check keeps this screen from removing a listener that another screen has
        // registered since.
        if (BrazeInAppMessageManager.getInstance().getInAppMessageManagerListener() == brazeInAppMessageListenerWrapper) {
            BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(null);
        }
        uiHandler.removeCallbacksAndMessages(null);
        disposables.dispose();
    }

    /**
     * Google Pay listener failure; it is handled like a thrown request error.
     */
    @Override
    public void onGooglePayFailure(@NotNull Exception exception) {
        handleGooglePayRequestError(exception);
    }

    /**
     * A Google Pay result is cast to a card nonce, because its card details are copied onto the
     * instrument.
     */
    @Override
    public void onGooglePaySuccess(@NotNull PaymentMethodNonce result) {
        handleGooglePayRequestSuccess((GooglePayCardNonce) result);
    }

    /**
     * Keeps the new intent and clears the loading UI. No extras are parsed again.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ZalneVanProgressDialog.getInstance().dismissDialog();
        mLoadingPlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void onPayPalFailure(@NotNull Exception exception) {
        handlePayPalRequestError(exception);
    }

    @Override
    public void onPayPalSuccess(@NotNull PayPalAccountNonce result) {
        handlePayPalRequestNonce(result);
    }

    /**
     * The listener callbacks dismiss the progress dialog themselves, then share the same handlers
     * as the result callback.
     */
    @Override
    public void onThreeDSecureFailure(@NotNull Exception exception) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        handle3DSecureError(exception);
    }

    @Override
    public void onThreeDSecureSuccess(@NotNull ThreeDSecureResult result) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        handle3DSecureResult(result);
    }

}
