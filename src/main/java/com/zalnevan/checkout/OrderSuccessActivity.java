/*
 * Shows the order confirmation screen once checkout has completed. newIntent packs the order data
 * into extras: most models go in as JSON through ZalneVanGson, and the items go in as parcelables.
 * onCreate reads them back into fields that the rest of the class shares. It then builds the item
 * list, schedules a ticket download alarm for each item, logs the purchase, and fills in the
 * delivery, attendee and local-address sections. Each exit path (back, view order, find more
 * events, back to cart) starts a deep link and finishes, and a scroll listener slides the toolbar
 * in as the header scrolls away.
 */
package com.zalnevan.checkout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.data.Resource;
import com.zalnevan.architecture.util.ShareSheetUtils;
import com.zalnevan.architecture.util.SharingUtils;
import com.zalnevan.checkout.databinding.ActivityOrderSuccessBinding;
import com.zalnevan.checkout.delivery.PickupInfoActivity;
import com.zalnevan.checkout.logging.CheckoutLogHelper;
import com.zalnevan.checkout.logging.TrackAnalyticsExtKt;
import com.zalnevan.checkout.models.BuyerPays;
import com.zalnevan.checkout.models.OrderSuccessItem;
import com.zalnevan.checkout.utils.PermissionUtils;
import com.zalnevan.checkout.utils.TicketFulfillmentType;
import com.zalnevan.checkout.utils.TicketFulfillmentTypeHelper;
import com.zalnevan.contacts.AttendeesActivity;
import com.zalnevan.contacts.models.AttendeeTypeInfo;
import com.zalnevan.contacts.view.LocalAddressDisclosureView;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.inventory.BlendedManager;
import com.zalnevan.checkout.replacementlistings.usecase.model.FulfillmentTypeMapping;
import com.zalnevan.inventory.models.FulfillmentWindow;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.orders.ticket.TicketUtils;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.tracking.utils.TrackAnalyticsExt;
import com.zalnevan.trafficrouter.DeepLinkHelper;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.koin.java.KoinJavaComponent;
import org.koin.android.compat.ViewModelCompat;

public class OrderSuccessActivity extends ZalneVanActivity {

    /**
     * Extra keys shared by newIntent and onCreate. A key written in one place must be read back
     * with the same constant in the other.
     */
    public static final String ARG_ORDER_ID = "arg_order_id";
    private static final String ARG_FULFILLMENT = "arg_fulfillment";
    private static final String ARG_PAYMENT_INSTRUMENT = "arg_payment_instrument";
    private static final String ARG_BUYER_PAYS = "arg_buyer_pays";
    private static final String ARG_ATTENDEES_TYPE_INFO = "arg_attendees_type_info";
    private static final String ARG_LOCAL_ADDRESS_PROVIDED = "arg_local_address_provided";
    private static final String ARG_TOTAL_TICKET_INSURANCE = "arg_total_ticket_insurance";
    private static final String ARG_ORDER_SUCCESS_ITEMS = "arg_order_success_items";
    private static final String ARG_LISTING = "arg_listing";
    private static final String ARG_ORDER_SOURCE_ID = "arg_order_source_id";
    private static final String ARG_PICTURE_URL = "arg_picture_url_id";
    private static final String ARG_GEO_ID = "arg_geo_id";
    private static final String ARG_GCP_TREE = "arg_gcp_tree";
    private static final String ARG_IS_CART_FLOW = "arg_is_cart_flow";
    /**
     * Header height in unscaled units. The scroll listener converts it with
     * ViewUtils.getScaledPixels before comparing it with scrollY.
     */
    private static final int HEIGHT_HEADER_BG = 170;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int CALENDAR_PERMISSIONS_REQUEST = 17;

    /**
     * Error codes that showAddToCalendarErrorDialog compares with Resource.getCode() to pick a
     * specific message.
     */
    private static final String ADD_TO_CALENDARS_EVENT_ALREADY_ADDED = "ADD_TO_CALENDARS_EVENT_ALREADY_ADDED";
    private static final String ADD_TO_CALENDARS_CALENDAR_NOT_SETUP = "ADD_TO_CALENDARS_CALENDAR_NOT_SETUP";
    /**
     * Request code for the attendee flow; onActivityResult acts only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_ATTENDEES = 5001;
    private OrderSuccessViewModel mViewModel;
    private FulfillmentWindow mFulfillmentWindow;
    private PaymentInstrument mPaymentInstrument;
    private BuyerPays mBuyerPays;
    private BlendedManager mBlendedManager;

    private final ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);
    private String geoId;
    private String gcpTree;
    private List<OrderSuccessItem> orderSuccessItems;
    private String mOrderId;
    private boolean isCartFlow;
    private String sourceId;
    private String pictureUrl;
    private boolean mLocalAddressProvided;
    private double mTotalTicketInsurance;
    private AttendeeTypeInfo mAttendeeTypeInfo;
    private ScrollView mScrollView;
    /**
     * Holds the item whose calendar add is waiting on the permission prompt. Only the most recent
     * tap is kept, so an earlier pending item is overwritten.
     */
    private OrderSuccessItem storedItemForRequestPermissionsCallback;
    private final ConfigDataStore configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    private final TicketFulfillmentTypeHelper ticketFulfillmentTypeHelper = KoinJavaComponent.get(TicketFulfillmentTypeHelper.class);

    /**
     * Shifts scrollY by the scaled header height. At or above the header the toolbar is hidden.
     * While the offset is smaller than the toolbar height, the toolbar slides down as the offset
     * grows. Beyond that it sits fully shown. For example, with a scaled header of 340 px and a
     * 112 px toolbar, scrollY 400 gives delta 60 and translationY -52, so the toolbar is partly
     * visible. ScrollY 500 gives delta 160, which is at least 112, so translationY is 0.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // mScrollView is assigned in setupViews, so this check covers scroll events that
            // arrive before that point.
            View view = mScrollView;
            if (view != null) {
                int delta = view.getScrollY();
                delta = delta - (int) ViewUtils.getScaledPixels(HEIGHT_HEADER_BG, OrderSuccessActivity.this);

                if (delta <= 0)  {
                    hideToolbar();
                    return;
                }
                if (delta < getToolbar().getHeight()) {
                    showToolbar();
                    getToolbar().setTranslationY(delta - getToolbar().getHeight());
                    return;
                }
                // Once the first two branches have returned, this condition always holds here. It
                // pins the toolbar at its resting position.
                if(delta >= getToolbar().getHeight()) {
                    showToolbar();
                    getToolbar().setTranslationY(0f);
                }
            }
        }
    };

    /**
     * Shorter variant with no listing, source id, picture URL, geo id or GCP tree. onCreate reads
     * those missing string extras back as null, and every reader of mBlendedManager checks it for
     * null first.
     */
    public static Intent newIntent(Context context,
                                   String orderId,
                                   FulfillmentWindow fulfillmentWindow,
                                   PaymentInstrument paymentInstrument,
                                   BuyerPays buyerPays,
                                   AttendeeTypeInfo attendeeTypeInfo,
                                   boolean localAddressProvided,
                                   double totalTicketInsurance,
                                   ArrayList<OrderSuccessItem> orderSuccessItems) {

        Intent intent = new Intent(context, OrderSuccessActivity.class);
        intent.putExtra(ARG_ORDER_ID, orderId);
        // Models are passed as JSON strings, so onCreate must deserialize each one with the same
        // class it was written from.
        intent.putExtra(ARG_FULFILLMENT, ZalneVanGson.getInstance().toJson(fulfillmentWindow));
        intent.putExtra(ARG_PAYMENT_INSTRUMENT, ZalneVanGson.getInstance().toJson(paymentInstrument));
        intent.putExtra(ARG_BUYER_PAYS, ZalneVanGson.getInstance().toJson(buyerPays));
        intent.putExtra(ARG_ATTENDEES_TYPE_INFO, ZalneVanGson.getInstance().toJson(attendeeTypeInfo));
        intent.putExtra(ARG_LOCAL_ADDRESS_PROVIDED, localAddressProvided);
        intent.putExtra(ARG_TOTAL_TICKET_INSURANCE, totalTicketInsurance);
        intent.putParcelableArrayListExtra(ARG_ORDER_SUCCESS_ITEMS, orderSuccessItems);
        return intent;
    }

    /**
     * Full variant used when listing and tracking data is available. The extra values feed seller
     * info in setupViews and the analytics calls in logEventPurchaseComplete.
     */
    public static Intent newIntent(Context context,
                                   String orderId,
                                   FulfillmentWindow fulfillmentWindow,
                                   PaymentInstrument paymentInstrument,
                                   BuyerPays buyerPays,
                                   BlendedManager blendedManager,
                                   AttendeeTypeInfo attendeeTypeInfo,
                                   boolean localAddressProvided,
                                   double totalTicketInsurance,
                                   ArrayList<OrderSuccessItem> orderSuccessItems,
                                   String sourceId,
                                   String pictureUrl,
                                   String geoId,
                                   String gcpTree) {

        Intent intent = new Intent(context, OrderSuccessActivity.class);
        intent.putExtra(ARG_ORDER_ID, orderId);
        intent.putExtra(ARG_FULFILLMENT, ZalneVanGson.getInstance().toJson(fulfillmentWindow));
        intent.putExtra(ARG_PAYMENT_INSTRUMENT, ZalneVanGson.getInstance().toJson(paymentInstrument));
        intent.putExtra(ARG_BUYER_PAYS, ZalneVanGson.getInstance().toJson(buyerPays));
        intent.putExtra(ARG_LISTING, ZalneVanGson.getInstance().toJson(blendedManager));
        intent.putExtra(ARG_ATTENDEES_TYPE_INFO, ZalneVanGson.getInstance().toJson(attendeeTypeInfo));
        intent.putExtra(ARG_LOCAL_ADDRESS_PROVIDED, localAddressProvided);
        intent.putExtra(ARG_TOTAL_TICKET_INSURANCE, totalTicketInsurance);
        intent.putParcelableArrayListExtra(ARG_ORDER_SUCCESS_ITEMS, orderSuccessItems);
        intent.putExtra(ARG_ORDER_SOURCE_ID, sourceId);
        intent.putExtra(ARG_PICTURE_URL, pictureUrl);
        intent.putExtra(ARG_GEO_ID, geoId);
        intent.putExtra(ARG_GCP_TREE, gcpTree);
        return intent;
    }

    /**
     * Formats the estimated delivery date from mFulfillmentWindow and inserts it into the given
     * string resource. It then colors the first occurrence of that date text pink. For example, if
     * the date string is 10 characters long and starts at index 25 of the message, the span covers
     * indexes 25 to 35. mFulfillmentWindow must be set before this runs.
     */
    @NonNull
    private SpannableString getFormattedEstimatedDeliveryDate(@StringRes int messageString) {
        String dateString = DateTimeUtils.getFormattedEstimatedDeliveryDate(
                DateTimeUtils.getDateFromFulfillmentWindow(
                        mFulfillmentWindow.getEstimatedDeliveryDate()
                )
        );
        String message = getString(messageString, dateString);
        int startIndex = message.indexOf(dateString);
        int endIndex = startIndex + dateString.length();
        SpannableString typeFaceSpan = new SpannableString(message);
        typeFaceSpan.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, com.zalnevan.uikit.R.color.uikit_pink)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return typeFaceSpan;
    }

    /**
     * Local address is required only when the attendee info asks for it and the localization
     * config has not turned the feature off. mAttendeeTypeInfo must be non-null here.
     */
    private boolean isLocalAddressRequired() {
        return mAttendeeTypeInfo.isLocalAddressRequired() && !LocalizationConfigurationHelper.getLocalizationConfiguration()
                .getSHReviewOrderPage()
                .isDisableLocalAddress();
    }

    /**
     * Starts the calendar insert through the view model, passing the purple UI color, and observes
     * the result for as long as this activity's lifecycle allows. ERROR opens an error dialog
     * chosen by the result code, and SUCCESS opens a confirmation. Any other status, such as an
     * in-progress state, is ignored. Callers must already hold both calendar permissions;
     * addToCalendarClick checks this.
     */
    public void addToCalendar(final OrderSuccessItem eventItem) {
        LiveData<Resource<String>> resourceLiveData = mViewModel.addOrderToCalendars(mOrderId, eventItem,
                ContextCompat.getColor(this, com.zalnevan.uikit.R.color.uikit_purple));
        resourceLiveData.observe(this, res -> {
            switch (res.getStatus()) {

                case ERROR:
                    showAddToCalendarErrorDialog(res.getCode());
                    break;
                case SUCCESS:
                    confirmAddToCalendar(res.getData(), eventItem);
                    break;
            }
        });
    }

    /**
     * The confirmation text uses the event name and its local date and time. The global TBD string
     * is passed to EventUtils for the time part. The dialog cannot be cancelled and closes only
     * through OK.
     */
    private void confirmAddToCalendar(String orderId, OrderSuccessItem eventItem) {
        new ZalneVanAlertDialog.Builder(this).message(
                getString(com.zalnevan.orders.R.string.order_info_drawer_dialog_message, eventItem.getEventName(),
                        EventUtils.getEventDateAndTime(eventItem.getEventDateLocal(),
                                false, getString(com.zalnevan.core.R.string.global_time_tbd)))).cancellable(false)
                .positive(com.zalnevan.core.R.string.global_ok, null).show();
    }

    /**
     * Maps the two known codes to specific messages. Any other code falls back to the generic
     * error text.
     */
    private void showAddToCalendarErrorDialog(String errorCode){
        int stringRid;
        if (errorCode.equals(ADD_TO_CALENDARS_EVENT_ALREADY_ADDED)) {
            stringRid = com.zalnevan.orders.R.string.order_info_drawer_already_add_to_calendar;
        } else if (errorCode.equals(ADD_TO_CALENDARS_CALENDAR_NOT_SETUP)) {
            stringRid = com.zalnevan.orders.R.string.order_info_drawer_title_error_added_dialog;
        } else {
            stringRid= com.zalnevan.orders.R.string.order_info_drawer_message_generic_error;
        }
        showAddToCalendarErrorDialog(stringRid);
    }
    /**
     * Shared dialog for every calendar error. It cannot be cancelled and has only an OK button
     * that does nothing beyond closing it.
     */
    private void showAddToCalendarErrorDialog(int messageId) {
        new ZalneVanAlertDialog.Builder(this).message(messageId)
                .cancellable(false)
                .positive(com.zalnevan.core.R.string.global_ok, null).show();
    }

    /**
     * Converts the attendee scope into a count. "one" gives 1, "all" gives the first item's
     * quantity, and any other scope gives 0. The scope is lowercased with the default locale
     * before the match. The result is awaited in onActivityResult through REQUEST_ATTENDEES.
     */
    private void navigateToAttendeesFlow() {
        String quantityScope = mAttendeeTypeInfo.getAttendeeScope().toLowerCase(Locale.getDefault());

        int quantity;
        switch (quantityScope) {
            case "one":
                quantity = 1;
                break;
            case "all":
                quantity = orderSuccessItems.get(0).getQuantity();
                break;
            default:
                quantity = 0;
                break;
        }

        startActivityForResult(AttendeesActivity.newIntent(this, mOrderId, mAttendeeTypeInfo.getAttendeeType(), quantity), REQUEST_ATTENDEES);
    }

    /**
     * The disclaimer is needed only when a local address is required and the buyer did not provide
     * one during checkout.
     */
    private boolean showLocalAddressDisclaimer() {
        return isLocalAddressRequired() && !mLocalAddressProvided;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before inflation, because the binding is given it straight
        // away.
        mViewModel = ViewModelCompat.getViewModel(this, OrderSuccessViewModel.class);

        ActivityOrderSuccessBinding binding = ActivityOrderSuccessBinding.inflate(getLayoutInflater());
        binding.setOrderSuccessViewModel(mViewModel);
        setContentView(binding.getRoot());
        setupToolbar(R.string.checkout_thankyou_your_order);
        ViewUtils.hideSoftKeyboard(this);

        // Every field is read from the intent before setupViews and populateInfo run, since both
        // read orderSuccessItems, mBlendedManager, isCartFlow and the attendee data.
        mOrderId = getIntent().getStringExtra(ARG_ORDER_ID);
        mFulfillmentWindow = ZalneVanGson.getInstance().fromJson(getIntent().getStringExtra(ARG_FULFILLMENT), FulfillmentWindow.class);
        mPaymentInstrument = ZalneVanGson.getInstance().fromJson(getIntent().getStringExtra(ARG_PAYMENT_INSTRUMENT), PaymentInstrument.class);
        mBuyerPays = ZalneVanGson.getInstance().fromJson(getIntent().getStringExtra(ARG_BUYER_PAYS), BuyerPays.class);
        mBlendedManager = ZalneVanGson.getInstance().fromJson(getIntent().getStringExtra(ARG_LISTING), BlendedManager.class);
        mAttendeeTypeInfo = ZalneVanGson.getInstance().fromJson(getIntent().getStringExtra(ARG_ATTENDEES_TYPE_INFO), AttendeeTypeInfo.class);
        // Missing primitive extras fall back to false and 0. A zero insurance total hides the
        // insurance section further down.
        mLocalAddressProvided = getIntent().getBooleanExtra(ARG_LOCAL_ADDRESS_PROVIDED, false);
        mTotalTicketInsurance = getIntent().getDoubleExtra(ARG_TOTAL_TICKET_INSURANCE, 0d);
        orderSuccessItems = getIntent().getParcelableArrayListExtra(ARG_ORDER_SUCCESS_ITEMS);
        isCartFlow = getIntent().getBooleanExtra(ARG_IS_CART_FLOW, false);
        sourceId = getIntent().getStringExtra(ARG_ORDER_SOURCE_ID);
        geoId = getIntent().getStringExtra(ARG_GEO_ID);
        pictureUrl = getIntent().getStringExtra(ARG_PICTURE_URL);
        gcpTree = getIntent().getStringExtra(ARG_GCP_TREE);

        // setupViews also registers the scroll listener, which onDestroy removes again.
        setupViews(binding);
        // Each item schedules its own download alarm from its UTC event date, all under the same
        // order id.
        for (OrderSuccessItem item : orderSuccessItems) {
            TicketUtils.setDownloadAlarm(this, item.getEventDateUtc(), mOrderId, errorReporter);
        }

        logEventPurchaseComplete(mBuyerPays, mPaymentInstrument);
        // Dismisses the shared progress dialog singleton, which may still be showing from the step
        // that placed the order.
        ZalneVanProgressDialog.getInstance().dismissDialog();
        populateInfo(binding);

        // The fan-protect decision uses only the first item's country, even for multi-item orders.
        String country = orderSuccessItems.get(0).getCountry();
        boolean shouldShowFanProtect = LocalizationConfigurationHelper.getLocalizationConfiguration(country).getSHOrderStatusPage()
                .isShowFanProtectGuaranteeImage();

        if (!shouldShowFanProtect) {
            binding.fanProtectContainer.setVisibility(View.GONE);
        }
        // Exact comparison with zero. Any non-zero total, including a negative one, shows the
        // section and sets up its content.
        if (mTotalTicketInsurance == 0d) {
            binding.ticketInsurance.setVisibility(View.GONE);
        } else {
            binding.ticketInsurance.setVisibility(View.VISIBLE);
            binding.ticketInsurance.setupTicketProtection();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the scroll listener added in setupListeners, so the view tree observer stops
        // calling back into this activity after it is destroyed.
        if(mScrollView != null) {
            mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful attendee flow sends the user to the tickets page. Every other result is
        // passed to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ATTENDEES) {
            startActivity(DeepLinkHelper.newDeepLinkIntent("ticketapp://ticketapp.example?tickets_page"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen-view event on every resume, keyed by the first item's event id. The empty
        // check avoids indexing an empty list.
        if (!orderSuccessItems.isEmpty()) {
            CheckoutLogHelper.getInstance().trackPurchaseScreenView(User.getInstance().getUserGuid(),
                    orderSuccessItems.get(0).getEventId());
        }
    }

    /**
     * Back does not return into checkout. It opens the home deep link and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(DeepLinkHelper.newDeepLinkIntent("ticketapp://ticketapp.example?home"));
        finish();
    }

    /**
     * Passed to OrderSuccessItemAdapter as a method reference. It returns Unit.INSTANCE so it fits
     * the Kotlin function type the adapter expects. Both read and write calendar permission are
     * needed, and if either is missing the item is stored and both are requested together.
     */
    public Unit addToCalendarClick(OrderSuccessItem orderSuccessItem) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
        ) {
            storedItemForRequestPermissionsCallback = orderSuccessItem;
            ActivityCompat.requestPermissions(
                    this,
                    new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    CALENDAR_PERMISSIONS_REQUEST
            );
        } else {
            addToCalendar(orderSuccessItem);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CALENDAR_PERMISSIONS_REQUEST:
                if (PermissionUtils.areAllPermissionsGranted(grantResults)) {
                    // Continues with the stored item only when every requested permission was
                    // granted. A denial leaves the tap unanswered.
                    addToCalendar(storedItemForRequestPermissionsCallback);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds purchase analytics from the first item only. Price comes from the listing when one
     * was passed in. Total amount, currency, delivery fee and VAT come from buyerPays when its
     * total cost is present. Otherwise each value stays at 0 or an empty string.
     */
    private void logEventPurchaseComplete(BuyerPays buyerPays, PaymentInstrument paymentInstrument) {
        OrderSuccessItem orderSuccessItem = orderSuccessItems.get(0);
        if (orderSuccessItem == null) return;

        double price = 0;
        if (mBlendedManager != null && mBlendedManager.listing().getPrice() != null) {
            price = mBlendedManager.listing().getPrice().getAmount().doubleValue();
        }
        double amount = 0;
        String currency = "";
        double deliveryFee = 0;
        double vatFee = 0;
        if (buyerPays != null && buyerPays.getTotalCost() != null && buyerPays.getTotalCost().getCost() != null) {
            amount = buyerPays.getTotalCost().getCost().getAmount().doubleValue();
            currency = buyerPays.getTotalCost().getCost().getCurrency();
            deliveryFee = buyerPays.getDeliveryFees().getAmount().doubleValue();
            vatFee = buyerPays.getVATCost().getAmount().doubleValue();
        }
        // No analytics are sent when the order id equals this fixed literal.
        if (!mOrderId.equals("bypass_code_12345678")) {
            CheckoutLogHelper.getInstance().logPurchaseBrazeEvent(orderSuccessItem.getEventId(),
                    orderSuccessItem.getCountry(),
                    TrackAnalyticsExt.daysToEventToDouble(orderSuccessItem.getEventDateUtc(), errorReporter, new Date()),
                    orderSuccessItem.getEventDateLocal(),
                    pictureUrl,
                    gcpTree, geoId,
                    TrackAnalyticsExt.getGenre(orderSuccessItem.getCategoryIds()),
                    orderSuccessItem.getListingId(),
                    price,
                    currency,
                    orderSuccessItem.getQuantity(),
                    amount,
                    mOrderId,
                    User.getInstance().getUserFirstName(),
                    User.getInstance().getUserLastName(),
                    User.getInstance().getUserEmail(),
                    configDataStore.getLanguage(),
                    paymentInstrument.getCustomerContact().getAddress().getCountry(),
                    mBlendedManager != null ? mBlendedManager.listing().getZoneId() : null,
                    mBlendedManager != null ? mBlendedManager.listing().getSectionId() : null);

            // Receives the listing price multiplied by the quantity. For example, a price of 25.0
            // with quantity 4 sends 100.0.
            CheckoutLogHelper.getInstance().trackPurchaseSuccess(
                    mOrderId,
                    currency,
                    amount,
                    deliveryFee,
                    vatFee,
                    User.getInstance().getUserGuid(),
                    User.getInstance().getUserEmail(),
                    User.getInstance().getUserFirstName(),
                    User.getInstance().getUserLastName(),
                    price * orderSuccessItem.getQuantity(),
                    buyerPays.getDiscountIdTree(),
                    TrackAnalyticsExt.getGenre(orderSuccessItem.getCategoryIds()),
                    TrackAnalyticsExtKt.parseToAnalytics(paymentInstrument.getPaymentType()),
                    orderSuccessItem,
                    TrackAnalyticsExt.getInventoryMarket(sourceId),
                    paymentInstrument.getCustomerContact().getAddress().getCountry(),
                    errorReporter
            );
        }
    }

    private void populateDeliveryMethodInfo(final ActivityOrderSuccessBinding binding) {
        // Multi-event purchase should not have these view show up
        if (orderSuccessItems.size() == 1) {
            // Picks the message for the fulfillment type. Instant download uses a fixed string.
            // E-ticket, physical and season card embed the highlighted delivery date. Any other
            // type leaves the text view as it was.
            TicketFulfillmentType fulfillmentType = ticketFulfillmentTypeHelper.fulfillmentTypeToDisplay(mFulfillmentWindow);
            switch (fulfillmentType) {

                case E_TICKET: {
                    binding.successEventCheckoutListingDeliveryMethodMoreInfo.setText(getFormattedEstimatedDeliveryDate(R.string.thank_you_page_electronic_message));
                    break;
                }
                case INSTANT_DOWNLOAD: {
                    binding.successEventCheckoutListingDeliveryMethodMoreInfo.setText(R.string.thank_you_page_electronic_instant_message);
                    break;
                }
                case PHYSICAL: {
                    binding.successEventCheckoutListingDeliveryMethodMoreInfo.setText(getFormattedEstimatedDeliveryDate(R.string.thank_you_page_physical_message));
                    break;
                }
                case SEASON_CARD: {
                    binding.successEventCheckoutListingDeliveryMethodMoreInfo.setText(getFormattedEstimatedDeliveryDate(R.string.thank_you_page_season_card_message));
                    break;
                }
            }
            // The pickup info link appears only for pickup fulfillment that also has a location to
            // show. The click passes that location to PickupInfoActivity.
            if (FulfillmentTypeMapping.PICKUP.equals(mFulfillmentWindow.getFulfillmentMethod().getMapping())) {
                if (mFulfillmentWindow.getLmsLocation() != null) {
                    binding.successEventCheckoutPickupMoreInfo.setVisibility(View.VISIBLE);
                    binding.successEventCheckoutPickupMoreInfo.setOnClickListener((view) -> {
                        startActivity(PickupInfoActivity.newIntent(this, mFulfillmentWindow.getLmsLocation()));
                    });
                }
            }
        }
    }

    private void populateAttendeesDisclaimer(ActivityOrderSuccessBinding binding) {
        // Null-safe check: attendee info and its type must both exist, and the type must be marked
        // active.
        boolean isActive = (mAttendeeTypeInfo != null && mAttendeeTypeInfo.getAttendeeType() != null) && mAttendeeTypeInfo.getAttendeeType().getActive();
        if (isActive) {
            // When the attendee field is shown, the view order button switches to the secondary
            // style with black text. Tapping add-info starts navigateToAttendeesFlow.
            binding.viewOrderButton.setBackground(ContextCompat.getDrawable(this,
                    com.zalnevan.uikit.R.drawable.selector_bg_button_secondary));
            binding.viewOrderButton.setTextColor(Color.BLACK);
            binding.successAttendeesField.setVisibility(View.VISIBLE);
            binding.successAttendeesField.activeAddInfoListener(this::navigateToAttendeesFlow);
        }
    }

    /**
     * Writes the order number, then fills the delivery, attendee and local-address sections. Each
     * section reads fields that onCreate has already set.
     */
    private void populateInfo(ActivityOrderSuccessBinding binding) {
        binding.successOrderNumber.setText(mOrderId);
        populateDeliveryMethodInfo(binding);
        populateAttendeesDisclaimer(binding);
        populateLocalAddressDisclaimer(binding);
    }

    private void populateLocalAddressDisclaimer(ActivityOrderSuccessBinding binding) {
        // Hidden in the cart flow. Otherwise it follows showLocalAddressDisclaimer, and the else
        // branch sets GONE explicitly so the layout's default visibility does not decide it.
        if (!isCartFlow &&  showLocalAddressDisclaimer()) {
            binding.successLocalAddress.setVisibility(View.VISIBLE);
            binding.successLocalAddress.setLabel(LocalAddressDisclosureView.LABEL_LOCAL_ADDRESS_SUCCESS);
        } else {
            binding.successLocalAddress.setVisibility(View.GONE);
        }
    }

    private void setupViews(ActivityOrderSuccessBinding binding) {
        // mScrollView must be assigned before setupListeners registers the scroll listener on it.
        mScrollView = binding.mainScrollView;
        RecyclerView orderSuccessItemsRecyclerView = binding.orderSuccessItemsRecyclerView;
        OrderSuccessItemAdapter orderSuccessItemAdapter = new OrderSuccessItemAdapter(mViewModel.getGetConfigDataStore(),
                this::addToCalendarClick);
        orderSuccessItemsRecyclerView.setAdapter(orderSuccessItemAdapter);
        orderSuccessItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the item list as passed in the intent. Each row's calendar action goes
        // back through addToCalendarClick.
        orderSuccessItemAdapter.submitList(orderSuccessItems);
        String country = orderSuccessItems.get(0).getCountry();
        // Seller info shows only outside the cart flow, when a listing with a non-empty business
        // GUID exists, and when the first item's country config enables it.
        if (!isCartFlow && mBlendedManager != null && !TextUtils.isEmpty(mBlendedManager.listing().getBusinessGuid())
                && LocalizationConfigurationHelper.getLocalizationConfiguration(country)
                .getSHBusinessLogic()
                .isShowSellerInfoOrderPlaced()) {
            binding.sellerInfoDivider.setVisibility(View.VISIBLE);
            binding.sellerInfoTitle.setVisibility(View.VISIBLE);
            binding.sellerInfoSubtitle.setVisibility(View.VISIBLE);
        }
        // Every share option shares the first item's event, with an empty string in the second
        // text slot.
        ShareSheetUtils.setupShareGrid(this, shareItemId -> {
            OrderSuccessItem orderSuccessItem = orderSuccessItems.get(0);
            SharingUtils.onShareItemClickListener(this, binding.parentLayout,
                    orderSuccessItem.getEventName(), "", orderSuccessItem.getEventId(),
                    orderSuccessItem.getEventDateLocal(), orderSuccessItem.getCountry(), shareItemId);
        });
        // Listeners are attached last, after mScrollView and the list are in place.
        setupListeners(binding);
    }

    private void setupListeners(ActivityOrderSuccessBinding binding) {
        setViewOrderListener(binding);
        setFindMoreEventsListener(binding);
        setBackToCartListener(binding);
        // Paired with the removal in onDestroy.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    /**
     * Opens the tickets page deep link and finishes, so back cannot return to this screen.
     */
    private void setViewOrderListener(ActivityOrderSuccessBinding binding) {
        binding.viewOrderButton.setOnClickListener(view -> {
            startActivity(DeepLinkHelper.newDeepLinkIntent("ticketapp://ticketapp.example?tickets_page"));
            finish();
        });
    }

    /**
     * Opens the home deep link and finishes this screen.
     */
    private void setFindMoreEventsListener(ActivityOrderSuccessBinding binding) {
        binding.findMoreEventsButton.setOnClickListener(view -> {
            startActivity(DeepLinkHelper.newDeepLinkIntent("ticketapp://ticketapp.example?home"));
            finish();
        });
    }

    /**
     * Opens the cart page deep link and finishes this screen.
     */
    private void setBackToCartListener(ActivityOrderSuccessBinding binding) {
        binding.backToCartButton.setOnClickListener(view -> {
            startActivity(DeepLinkHelper.newDeepLinkIntent("ticketapp://ticketapp.example?cart_page"));
            finish();
        });
    }
}
