/*
 * Shows one event's ticket listings page. Static builders pack the event (as JSON or an ID) and
 * optional filter presets into intent extras, and onCreate hands the whole extras bundle to
 * EventViewModel. The activity then reacts to two LiveData streams from the view model: event
 * results set up the toolbar, listings view, seat map or general-admission notice, filter chips
 * and info drawer, and listings results feed the seat map and the listings view while adding to a
 * paging counter. Filter, sort, seat-map and currency changes write selection state into the view
 * model and then request a filtered fetch. Sell, price-alert and empty-inventory actions pass
 * through a login check, and results from child screens are handled in onActivityResult.
 */
package com.zalnevan.buy.event;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.gson.JsonObject;
import com.zalnevan.HomeTabbedActivity;
import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.NetworkDataBridge;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.util.SpanUtils;
import com.zalnevan.buy.event.domain.EventExtensionsKt;
import com.zalnevan.buy.event.domain.EventPageData;
import com.zalnevan.buy.event.domain.EventResult;
import com.zalnevan.buy.event.domain.ExtendedEvent;
import com.zalnevan.buy.event.domain.ExtendedVenueConfiguration;
import com.zalnevan.buy.event.domain.FilterAttributes;
import com.zalnevan.buy.event.domain.Performer;
import com.zalnevan.buy.event.domain.PerformerExtensionsKt;
import com.zalnevan.buy.event.domain.VenueConfigurationExtensionsKt;
import com.zalnevan.buy.event.domain.listings.ListingsResult;
import com.zalnevan.buy.event.logging.EventLogHelper;
import com.zalnevan.buy.event.models.DeliveryData;
import com.zalnevan.buy.event.ui.EventViewModel;
import com.zalnevan.buy.event.views.CheckoutEventInfoView;
import com.zalnevan.buy.event.views.EventInfoListener;
import com.zalnevan.buy.event.views.EventNotificationInfo;
import com.zalnevan.buy.event.views.ListingsView;
import com.zalnevan.buy.event.views.ToolbarEventCustomView;
import com.zalnevan.buy.filter.FilterChipContainer;
import com.zalnevan.buy.ticketdetails.TicketDetailsActivity;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.localization.models.SHBusinessLogic;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.discover.pencilbanner.view.PencilBannerView;
import com.zalnevan.feature.login.view.LoginHelper;
import com.zalnevan.feature.login.view.log.FlowType;
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData;
import com.zalnevan.features.advisorycurrency.view.AdvisoryCurrency;
import com.zalnevan.features.advisorycurrency.view.AdvisoryCurrencyDialogFragment;
import com.zalnevan.inventory.InventoryUtils;
import com.zalnevan.inventory.ListingSortOption;
import com.zalnevan.inventory.R;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.ListingAttributeCategoryPair;
import com.zalnevan.inventory.models.Listings;
import com.zalnevan.inventory.models.ListingsExtensions;
import com.zalnevan.inventory.models.SectionStatistic;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.library.config.usecase.FeatureManager;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.location.navigation.InternationalNavigator;
import com.zalnevan.pricealerts.PriceAlertActivity;
import com.zalnevan.pricealerts.models.PriceAlert;
import com.zalnevan.pricealerts.models.ZoneInfo;
import com.zalnevan.seatmap.interfaces.SeatMapViewListener;
import com.zalnevan.seatmap.views.SeatMapMapboxView;
import com.zalnevan.sell.views.main.ListingOverviewActivity;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import org.koin.java.KoinJavaComponent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.koin.android.compat.ViewModelCompat;

/**
 * Most page state, such as filters, selected sections and zones, prices and the paging counter,
 * lives in EventViewModel. The activity holds view references, listener objects and three flags of
 * its own.
 */
public class EventActivity extends ZalneVanActivity {
    /**
     * Keys for intent extras. The builders write them, and onCreate passes the whole bundle to
     * viewModel.loadEvent. Of these keys, onCreate reads only ARG_IS_REPLACEMENT_LISTINGS_FLOW and
     * ARG_FROM_CHECKOUT_ERROR itself, and none of the builders here set those two.
     */
    private static final String ARG_EVENT_JSON = "arg_event_json";
    private static final String ARG_EVENT_ID = "arg_event_id";
    private static final String ARG_CART_FLOW = "arg_cart_flow";
    private static final String ARG_PRICE_ALERT = "arg_price_alert";
    private static final String ARG_QUANTITY = "arg_quantity";
    private static final String ARG_MIN_PRICE = "arg_min_price";
    private static final String ARG_MAX_PRICE = "arg_max_price";
    private static final String ARG_ZONES = "arg_zones";
    private static final String ARG_ACTIONABLE = "arg_actionable";
    private static final String ARG_FROM_CHECKOUT_ERROR = "arg_from_checkout_error";
    private static final String ARG_COMES_FROM_SELL = "arg_comes_from_sell";
    private static final String ARG_HIDE_NUM_TICKETS_FILTER = "arg_hide_num_tickets_filter";
    private static final String ARG_IS_REPLACEMENT_LISTINGS_FLOW = "arg_is_replacement_listings_flow";
    /**
     * Throttle window in milliseconds for listing taps. With throttleFirst, the first tap in each
     * 1200 ms window opens ticket details and any further taps inside that window are dropped, so
     * a double tap cannot start two detail screens.
     */
    private static final int DELAY_OPEN_NEXT_TICKET_DETAILS = 1200;
    /**
     * Request code used when TicketDetailsActivity is started. onActivityResult pairs it with
     * result codes 1000, 2000 and 2001.
     */
    private static final int REQUEST_CODE_CHECKOUT = 100;

    /**
     * Resolved on first getValue(); it is read only to check the header-image feature flag.
     */
    private Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    /**
     * Delivery type identifiers, passed unchanged to the filter sheet.
     */
    private final List<String> mInstantDeliveryTypes = Arrays.asList("2", "8", "12", "15");

    private final Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private final Lazy<InternationalNavigator> mInternationalNavigator = KoinJavaComponent.inject(InternationalNavigator.class);
    /**
     * These three are resolved with get when the activity object is built. The Lazy fields above
     * are resolved with inject only on first use.
     */
    private final ZalneVanTrackManager zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);
    private final EventLogHelper eventLogHelper = KoinJavaComponent.get(EventLogHelper.class);
    private final ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Holds the listing-tap subscription made in startEventPage so that onDestroy can dispose it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Stays null until registerBroadcastReceivers runs; unregisterBroadcastReceiver checks for
     * that.
     */
    private BroadcastReceiver currencyChangeReceiver = null;

    private DrawerLayout mDrawerLayout;
    private View mListingsContent;
    private View mListingsPlaceHolder;
    private ListingsView mTicketListingsView;
    private CheckoutEventInfoView mEventInfo;
    private EventNotificationInfo mNotificationInfo;
    private EmptyInventoryView mEmptyInventoryView;
    private View mGoogleDisclaimer;
    private ToolbarEventCustomView mCustomToolbarView;
    private SeatMapMapboxView seatMapMapboxView;
    private TextView generalAdmissionAlertTextView;
    private PencilBannerView mPencilBanner;

    /**
     * Ensures the buyer message dialog appears at most once per activity instance, even though
     * revealFullContent runs again each time an initial listings load arrives.
     */
    private boolean mBuyerMessageRevealed = false;
    /**
     * Set in onCreate from the extras. When true, back starts HomeTabbedActivity and finishes this
     * page.
     */
    private boolean mIsReplacementListingsFlow = false;
    /**
     * Set when checkout returns result 2000-series code 2001; on back press the page then reports
     * 2000 to its caller before finishing.
     */
    private boolean mCartFlowError = false;
    private FilterChipContainer mFilterChipContainer;

    /**
     * Opens the filter sheet seeded with the view model's current filter state. Prices are
     * converted into the selected display currency for editing. The listener returns without doing
     * anything if the event or its filter attributes have not loaded yet.
     */
    private final View.OnClickListener mOnFilterClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ExtendedEvent event = getExtendedEvent();
            FilterAttributes filterAttributes = getFilterAttributes();
            if (event == null || filterAttributes == null) return;
            FilterListingsFragment.newInstance(
                    EventExtensionsKt.toFilterEvent(event),
                    filterAttributes.getQuantityFilter().getAvailableQuantities(),
                    viewModel.getQuantitySelected(),
                    viewModel.convertToSelectedCurrency(viewModel.getMinPrice()),
                    viewModel.convertToSelectedCurrency(viewModel.getMaxPrice()),
                    viewModel.getAllInPrice(),
                    viewModel.convertToSelectedCurrency(viewModel.getMinPriceSelected()),
                    viewModel.convertToSelectedCurrency(viewModel.getMaxPriceSelected()),
                    viewModel.getDeliveryFilterData(),
                    viewModel.getListingAttributeCategoryList(),
                    viewModel.getSeatMapSelectSectionByZone(),
                    mInstantDeliveryTypes,
                    viewModel.shouldCurrencyConversionBeApplied())
                    .setOnApplyFilterListener(mFilterListener)
                    .launch(getSupportFragmentManager());
        }
    };

    /**
     * Receives the sheet's choices. Before applying them it clears the seat-map section selection,
     * both in the view model and on the map, so that the next fetch is not narrowed by sections
     * picked earlier. Prices are converted back to the event currency, which reverses the
     * conversion done when the sheet was opened, so the view model always stores event-currency
     * amounts.
     */
    private final FilterListingsFragment.ListingFilterListener mFilterListener = new FilterListingsFragment.ListingFilterListener() {
        @Override
        public void onApplyFilters(int quantity, BigDecimal minPrice, BigDecimal maxPrice,
                boolean allInPrices, List<DeliveryData> deliveryData,
                List<ListingAttributeCategoryPair> listingAttributeCategoryList, boolean selectSectionByZones) {
            viewModel.getSelectedSections().clear();
            seatMapMapboxView.resetSearchSectionIds();
            onFiltersApplied(
                    quantity,
                    viewModel.convertToEventCurrency(minPrice),
                    viewModel.convertToEventCurrency(maxPrice),
                    allInPrices,
                    deliveryData,
                    listingAttributeCategoryList,
                    viewModel.getSortOption(),
                    selectSectionByZones
            );
        }

        // Reset clears only the section selection. Other filter values stay as they are until the
        // sheet is applied.
        @Override
        public void onResetClicked() {
            viewModel.getSelectedSections().clear();
            seatMapMapboxView.resetSearchSectionIds();
        }
    };

    private EventViewModel viewModel;

    /**
     * Opens the advisory currency dialog; showAdvisoryCurrencyDialog prevents a second copy from
     * stacking.
     */
    private final View.OnClickListener mOnCurrencyButtonClickedListener = view -> showAdvisoryCurrencyDialog();

    /**
     * When EventUtils reports missing data, only the ID is sent, so the page must load the event
     * itself. Otherwise the full event travels as Gson JSON under ARG_EVENT_JSON.
     */
    public static Intent newIntent(Context context, Event event){
        if (EventUtils.isSomeDataMissing(event)) {
            return newIntentDataMissing(context, event.getId());
        } else {
            return newIntent(context, ZalneVanGson.getInstance().toJson(event));
        }
    }

    /**
     * Builds an intent from event JSON with no presets: quantity 0, no prices or zones, actionable
     * true, and not coming from sell.
     */
    public static Intent newIntent(Context context, String event) {
        return newIntent(
                context,
                event,
                null,
                null,
                0,
                null,
                null,
                null,
                true,
                false,
                false);
    }

    /**
     * Turns a price alert into filter presets. Zone objects become a list of zone ids, the maximum
     * comes from the alert's max ticket price amount, and no minimum is set. The alert itself is
     * stored as JSON. For example, an alert for zones "A" and "B" with a max of 50 gives ARG_ZONES
     * ["A","B"] and ARG_MAX_PRICE 50. Null or empty zones add no ARG_ZONES extra.
     */
    public static Intent newIntent(Context context, String eventId, PriceAlert priceAlert) {
        List<String> zones = null;
        BigDecimal maxPrice = null;
        if(priceAlert.getZones()!=null && !priceAlert.getZones().isEmpty()){
            zones = new ArrayList<>();
            for (ZoneInfo zoneInfo : priceAlert.getZones()) {
                zones.add(zoneInfo.id);
            }
        }
        if(priceAlert.getMaxTicketPrice()!=null){
            maxPrice = priceAlert.getMaxTicketPrice().getAmount();
        }

        return newIntent(
                context,
                null,
                eventId,
                priceAlert,
                priceAlert.getQuantity(),
                null,
                maxPrice,
                zones,
                true,
                false,
                false);
    }

    /**
     * Builds an ID-based intent with presets; fromSell and hideNumTicketsFilter default to false.
     */
    public static Intent newIntent(Context context, String eventId, int quantity, BigDecimal minPrice, BigDecimal maxPrice, List<String> zones, boolean actionable){
        return newIntent(
                context,
                null,
                eventId,
                null,
                quantity,
                minPrice,
                maxPrice,
                zones,
                actionable,
                false,
                false);
    }

    /**
     * Same as the overload above, but the caller sets fromSell.
     */
    public static Intent newIntent(Context context, String eventId, int quantity, BigDecimal minPrice, BigDecimal maxPrice, List<String> zones, boolean actionable, boolean fromSell){
        return newIntent(
                context,
                null,
                eventId,
                null,
                quantity,
                minPrice,
                maxPrice,
                zones,
                actionable,
                fromSell,
                false);
    }

    /**
     * The widest public ID-based overload; only eventJson and priceAlert are fixed to null here.
     */
    public static Intent newIntent(Context context, String eventId, int quantity, BigDecimal minPrice, BigDecimal maxPrice, List<String> zones, boolean actionable, boolean fromSell, boolean hideNumTicketsFilter){
        return newIntent(
                context,
                null,
                eventId,
                null,
                quantity,
                minPrice,
                maxPrice,
                zones,
                actionable,
                fromSell,
                hideNumTicketsFilter);
    }

    /**
     * Central builder. Empty strings and null objects add no extra, so a missing key means "not
     * preset". Quantity and the three booleans are always written, so readers always find them.
     */
    private static Intent newIntent(Context context,
                                   String eventJson,
                                   String eventId,
                                   PriceAlert priceAlert,
                                   int quantity,
                                   BigDecimal minPrice,
                                   BigDecimal maxPrice,
                                   List<String> zones,
                                   boolean actionable,
                                   boolean fromSell,
                                   boolean hideNumTicketsFilter){
        Intent result = new Intent(context, EventActivity.class);

        if (!TextUtils.isEmpty(eventJson)) {
            result.putExtra(ARG_EVENT_JSON, eventJson);
        }

        if (!TextUtils.isEmpty(eventId)) {
            result.putExtra(ARG_EVENT_ID, eventId);
        }

        if (priceAlert != null) {
            result.putExtra(ARG_PRICE_ALERT, ZalneVanGson.getInstance().toJson(priceAlert));
        }

        // Always written. A value of 0 is what callers pass when no quantity is preset.
        result.putExtra(ARG_QUANTITY, quantity);

        // BigDecimal is Serializable, so the price is stored as a Serializable extra.
        if (minPrice != null) {
            result.putExtra(ARG_MIN_PRICE, minPrice);
        }

        if (maxPrice != null) {
            result.putExtra(ARG_MAX_PRICE, maxPrice);
        }

        // The list is copied into a String[] extra. An empty list still produces an empty array
        // extra, unlike a null list.
        if (zones != null) {
            String[] zonesArray = new String[zones.size()];
            zonesArray = zones.toArray(zonesArray);
            result.putExtra(ARG_ZONES, zonesArray);
        }

        result.putExtra(ARG_ACTIONABLE, actionable);
        result.putExtra(ARG_COMES_FROM_SELL, fromSell);
        result.putExtra(ARG_HIDE_NUM_TICKETS_FILTER, hideNumTicketsFilter);
        return result;
    }

    /**
     * Used when event data is incomplete: carries only the ID, with the same defaults as the JSON
     * entry point.
     */
    private static Intent newIntentDataMissing(Context context, String id) {
        return newIntent(
                context,
                null,
                id,
                null,
                0,
                null,
                null,
                null,
                true,
                false,
                false);
    }

    /**
     * Cart-flow entry. It writes only the event ID and the cart-flow string, so quantity,
     * actionable and the other keys are absent and their readers see their own defaults.
     */
    public static Intent newIntent(Context context, String event, String cartFlow){
        Intent result = new Intent(context, EventActivity.class);
        result.putExtra(ARG_EVENT_ID, event);
        result.putExtra(ARG_CART_FLOW, cartFlow);
        return result;
    }

    /**
     * Always sends the full JSON and skips the missing-data check done in newIntent(Context,
     * Event).
     */
    public static Intent newIntentDebug(Context context, Event event) {
        return newIntent(context, ZalneVanGson.getInstance().toJson(event));
    }

    /**
     * On tall screens the map is made square by setting its height to its current width. For
     * example, 1080x2400 px gives 2400 ≥ 2160, so the height becomes the view's width. A 1080x1920
     * screen gives 1920 < 2160 and the map keeps its layout height.
     */
    private void adjustMapHeight(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        if(isNarrowDevice(height, width)) {
            ViewGroup.LayoutParams layoutParams = seatMapMapboxView.getLayoutParams();
            layoutParams.height = seatMapMapboxView.getWidth();
            seatMapMapboxView.setLayoutParams(layoutParams);
            seatMapMapboxView.requestLayout();
        }
    }

    /**
     * Builds a section id → section name map that includes only sections with at least one listing
     * and a non-empty id. For example, stats {S1: 3 listings, S2: 0, "": 5} give {S1 → name}. If
     * the same id appears twice, the later entry wins.
     */
    private Map<String, String> buildFlatSectionStatsMap(List<SectionStatistic> sectionStatistics) {
        final Map<String, String> result = new HashMap<>();
        for(SectionStatistic sectionStatistic: sectionStatistics) {
            if(sectionStatistic.getTotalListings() <= 0 || TextUtils.isEmpty(sectionStatistic.getSectionId())) {
                continue;
            }
            result.put(sectionStatistic.getSectionId(), sectionStatistic.getSectionName());
        }

        return result;
    }

    /**
     * The info icon is tinted, then hidden when the page was opened from the sell flow. Called
     * from onPrepareOptionsMenu, so it runs again on each menu invalidation.
     */
    private void configureInfoMenuItem(Menu menu) {
        MenuItem eventInfoMenuItem = menu.findItem(com.zalnevan.zalnevan.R.id.menu_event_info);
        if (eventInfoMenuItem != null) {
            eventInfoMenuItem.setIconTintList(
                    ColorStateList.valueOf(getResources().getColor(com.zalnevan.uikit.R.color.neutral_darken)));
        }
        if ( viewModel.getComesFromSell() && eventInfoMenuItem != null ) {
            eventInfoMenuItem.setVisible(false);
        }
    }

    /**
     * Hidden in the sell flow. When the view model reports an existing price alert, the bell
     * switches to the filled icon tinted with SRC_ATOP.
     */
    private void configurePriceAlertMenuItem(Menu menu) {
        MenuItem priceAlertMenuItem = menu.findItem(com.zalnevan.zalnevan.R.id.menu_event_price_alert);
        if (viewModel.getComesFromSell() && priceAlertMenuItem != null) {
            priceAlertMenuItem.setVisible(false);
        }
        if (viewModel.getHasPriceAlert() != null && viewModel.getHasPriceAlert().getValue() && priceAlertMenuItem != null) {
            priceAlertMenuItem.setIcon(com.zalnevan.zalnevan.R.drawable.profile_alerts_filled);
            priceAlertMenuItem.setIconTintList(
                    ColorStateList.valueOf(getResources().getColor(com.zalnevan.zalnevan.R.color.medium_pink)));
            priceAlertMenuItem.setIconTintMode(PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Gives the toolbar a white card background with 16-unit rounded corners, a 1-unit grey stroke
     * and a shadow color of 128. The builder is called with no style attributes, so only these
     * explicit settings shape it.
     */
    private void configureToolbar() {
        MaterialToolbar toolbar = findViewById(com.zalnevan.zalnevan.R.id.sh_toolbar);

        ShapeAppearanceModel toolbarBackgroundShape = ShapeAppearanceModel
                .builder(this, null, 0, 0)
                .setAllCorners(CornerFamily.ROUNDED, 16f)
                .build();

        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(toolbarBackgroundShape);
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        materialShapeDrawable.setStroke(1.0f, getResources().getColor(com.zalnevan.uikit.R.color.uikit_grey3));
        materialShapeDrawable.setShadowColor(128);

        ViewCompat.setBackground(toolbar, materialShapeDrawable);
    }

    /**
     * These three getters read the view model's event page data. They can return null before the
     * extended event has loaded, so every caller checks the result.
     */
    private ExtendedEvent getExtendedEvent() {
        return viewModel.getEventPageData().getEvent();
    }

    private ExtendedVenueConfiguration getExtendedVenueConfig() {
        return viewModel.getEventPageData().getVenueConfiguration();
    }

    private FilterAttributes getFilterAttributes() {
        return viewModel.getEventPageData().getFilterAttributes();
    }

    /**
     * True only once the event has loaded and has at least one ticket. Decides whether a
     * price-alert result refreshes listings or re-sets up the empty-inventory view.
     */
    private boolean eventHasInventory() {
        ExtendedEvent event = getExtendedEvent();
        return event != null && event.getTotalTicketCount() > 0;
    }

    /**
     * Returns true only when it actually closed an open drawer; onBackPressed uses this to let the
     * first back press just close the drawer.
     */
    private boolean hideEventInfoDrawer() {
        boolean result = false;
        if(mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
            result = true;
        }
        return result;
    }

    private void hidePencilBanner() {
        mPencilBanner.setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView and after viewModel is assigned, because the chip container
     * receives the view model here. onCreate keeps that order.
     */
    private void initViews() {

        mFilterChipContainer = findViewById(com.zalnevan.zalnevan.R.id.event_page_filter_chip_container);
        mDrawerLayout = findViewById(com.zalnevan.zalnevan.R.id.drawer_layout);
        mTicketListingsView = findViewById(com.zalnevan.zalnevan.R.id.ticket_listings);
        seatMapMapboxView = findViewById(com.zalnevan.zalnevan.R.id.event_seatmap_mapbox_view);
        generalAdmissionAlertTextView = findViewById(com.zalnevan.zalnevan.R.id.general_admission_alert_textview);
        mEmptyInventoryView = findViewById(com.zalnevan.zalnevan.R.id.empty_inventory_view);
        mNotificationInfo = findViewById(com.zalnevan.zalnevan.R.id.event_notification_info);
        mGoogleDisclaimer = findViewById(com.zalnevan.zalnevan.R.id.container_event_google_disclaimer);
        mEventInfo = findViewById(com.zalnevan.zalnevan.R.id.layout_event_info);
        mListingsContent = findViewById(com.zalnevan.zalnevan.R.id.event_listings_content);
        mListingsPlaceHolder = findViewById(com.zalnevan.zalnevan.R.id.event_listings_placeholder);
        mPencilBanner = findViewById(com.zalnevan.zalnevan.R.id.urgency_message_view);
        mFilterChipContainer.setViewModel(viewModel);
    }

    /**
     * Selling needs a loaded event, a venue configuration and mobile listing allowed for the
     * event. If any is missing, a dialog sends the user to the website instead. The request code
     * 1002 reaches the callback but the lambda does not use it; the listing screen gets this
     * page's launching intent.
     */
    private void initiateSellFlow() {
        ExtendedEvent event = getExtendedEvent();
        final ExtendedVenueConfiguration venueConfig = getExtendedVenueConfig();
        if(event != null && venueConfig != null && EventExtensionsKt.isMobileListingAllowedForEvent(event)) {
            proceedWithAuthenticatedFlow(
                    1002,
                    FlowType.SELL,
                    (requestCode) -> startActivity(ListingOverviewActivity.newIntent(
                            this,
                            EventExtensionsKt.toOldEvent(event),
                            venueConfig.getGeneralAdmissionOnly(),
                            event.getSellerMessages(),
                            getIntent()))
            );
        } else {
            new ZalneVanAlertDialog.Builder(this)
                    .message(com.zalnevan.sell.R.string.listing_overview_need_to_go_to_website)
                    .cancellable(true)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .show();
        }
    }

    /**
     * A filter counts as applied when a quantity above 0, either price bound or all-in pricing is
     * set, or when the first entry of the delivery list or the attribute list is not selected. For
     * example, delivery entries [first selected, second unselected] do not by themselves count as
     * a filter.
     */
    private boolean isFilterApplied() {
        if(viewModel.getQuantitySelected() > 0 || viewModel.getMinPriceSelected() != null || viewModel.getMaxPriceSelected() != null || viewModel.getAllInPrice()) {
            return true;
        }

        if(!viewModel.getDeliveryFilterData().isEmpty() && !viewModel.getDeliveryFilterData().get(0).isSelected()) {
            return true;
        }

        return !viewModel.getListingAttributeCategoryList().isEmpty()
                && !viewModel.getListingAttributeCategoryList().get(0).isSelected();
    }

    /**
     * Narrow means the height is at least twice the width. For example, 1080x2160 gives 2160 ≥
     * 2160 → true.
     */
    private boolean isNarrowDevice(int height, int width) {
        return height >= width * 2;
    }

    /**
     * Returns false for a null banner. If any "not shown for" list is non-null but empty, it
     * returns true right away. Otherwise an event on any exclusion list, or any overlap with
     * excluded categories, performers or groups, gives false, and the banner shows only if the
     * event or one of its categories, performers or groups appears in a matching "shown for" list.
     */
    private boolean isPencilBannerShownForEvent(SHBusinessLogic.SHBusinessLogicPencilBanner pencilBanner, String event, List<String> cat, List<String> performers, List<String> groups){
        if (pencilBanner != null) {
            List<String> categoriesNotShownFor = pencilBanner.getCategoriesNotShownFor();
            List<String> performersNotShownFor = pencilBanner.getPerformersNotShownFor();
            List<String> groupsNotShownFor = pencilBanner.getGroupsNotShownFor();
            List<String> eventsNotShownFor = pencilBanner.getEventsNotShownFor();
            if ( (categoriesNotShownFor == null || categoriesNotShownFor.size() != 0)
                    && (performersNotShownFor == null || performersNotShownFor.size() != 0)
                    && (groupsNotShownFor == null || groupsNotShownFor.size() != 0)
                    && (eventsNotShownFor == null || eventsNotShownFor.size() != 0)){
                if ( ( (categoriesNotShownFor == null || Collections.disjoint(categoriesNotShownFor, cat) )
                        && (performersNotShownFor == null || Collections.disjoint(performersNotShownFor, performers) )
                        && (groupsNotShownFor == null || Collections.disjoint(groupsNotShownFor, groups) )
                        && (eventsNotShownFor == null || !eventsNotShownFor.contains(event) ) ) ){
                    List<String> categoriesShownFor = pencilBanner.getCategoriesShownFor();
                    List<String> performersShownFor = pencilBanner.getPerformersShownFor();
                    List<String> groupsShownFor = pencilBanner.getGroupsShownFor();
                    List<String> eventsShownFor = pencilBanner.getEventsShownFor();
                    return (categoriesShownFor != null && !Collections.disjoint(categoriesShownFor, cat) )
                            || (performersShownFor != null && !Collections.disjoint(performersShownFor, performers) )
                            || (groupsShownFor != null && !Collections.disjoint(groupsShownFor, groups) )
                            || (eventsShownFor != null && eventsShownFor.contains(event) );
                }
            } else{
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the drawer first, then locks it closed so swipes cannot reveal it; it can still be
     * opened in code.
     */
    private void lockEventInfoDrawer() {
        hideEventInfoDrawer();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Opens the landing page with type 0 and the performer id. The venue click in setupEventInfo
     * passes 1 instead.
     */
    private void navigateToPerformer(String performerId) {
        startActivity(LandingActivity.newIntent(this, 0, performerId));
    }

    /**
     * Handles each EventResult type in turn. Loading shows the progress dialog, which is dismissed
     * later by revealFullContent or by the empty-inventory branch.
     */
    private void observeGetEvent() {

        viewModel.getEventResult().observe(this, eventResult -> {
            if (eventResult instanceof EventResult.OnLoading) {
                ZalneVanProgressDialog.getInstance().showDialog(this);
            } else if (eventResult instanceof EventResult.OnEvent) {
                // Basic name and date arrive before the extended data, so the toolbar can show
                // them early.
                setupInitialViews(
                        ((EventResult.OnEvent) eventResult).getEventName(),
                        ((EventResult.OnEvent) eventResult).getEventDate());

            } else if (eventResult instanceof EventResult.OnEventNotFound) {
                // Retry calls loadEvent again with the original intent extras; the dialog's OK
                // button finishes the page instead.
                showRetryErrorDialog((dialog, which) -> {
                    Bundle extrasFromNavIntent = getIntent().getExtras();
                    if (extrasFromNavIntent != null) {
                        viewModel.loadEvent(extrasFromNavIntent);
                    }
                });
            } else if (eventResult instanceof EventResult.OnError) {
                // A generic error closes the page without any dialog.
                finish();
            } else if (eventResult instanceof EventResult.OnExtendedEvent) {
                EventPageData eventPageData = ((EventResult.OnExtendedEvent) eventResult).getEventPageData();
                String pencilBannerEventId = ((EventResult.OnExtendedEvent) eventResult).getEventId();
                // The page cannot be built without both the event and its filter attributes, so it
                // closes.
                if(eventPageData.getEvent() == null || eventPageData.getFilterAttributes() == null) {
                    finish();
                } else {
                    // startEventPage runs first because it sets up the listings view and the map.
                    // Later steps add the header image from the first event image, the filter chip
                    // callbacks and the info drawer. Invalidating the menu then re-runs
                    // onPrepareOptionsMenu against the loaded data.
                    startEventPage(eventPageData.getEvent(), eventPageData.getVenueConfiguration(), eventPageData.getFilterAttributes(), eventPageData.getSectionZoneMetas());
                    setupToolbarImage(eventPageData.getEvent().getImages().get(0).getUrl());
                    setupFilterViews(eventPageData.getEvent(), eventPageData.getVenueConfiguration());
                    setupEventInfo();
                    supportInvalidateOptionsMenu();
                    setUpPencilBanner(pencilBannerEventId);
                }
            } else if (eventResult instanceof EventResult.OnExtendedEventEmpty) {
                // Event has no inventory
                ZalneVanProgressDialog.getInstance().dismissDialog();
                removePlaceHolders();
                ((EventResult.OnExtendedEventEmpty) eventResult).getEventPageData();
                // With no inventory, the banner is hidden, the empty-inventory view is shown and
                // the info drawer stays locked closed.
                hidePencilBanner();
                setupEmptyInventoryContent();
                setupEventInfo();
                supportInvalidateOptionsMenu();
                lockEventInfoDrawer();


            } else if (eventResult instanceof EventResult.OnRedirectToInternationalEventDialog) {
                // Shows a dialog that offers to move the user to the international site.
                mInternationalNavigator.getValue().showRedirectToInternationalDialog(
                        this,
                        ((EventResult.OnRedirectToInternationalEventDialog) eventResult).getTitle(),
                        ((EventResult.OnRedirectToInternationalEventDialog) eventResult).getMessage(),
                        ((EventResult.OnRedirectToInternationalEventDialog) eventResult).getUrl(),
                        getString(com.zalnevan.uikit.R.string.redirect_international_go_now)
                );
            } else if (eventResult instanceof EventResult.OnRedirectToWeb) {
                // Redirects straight to the web address, then leaves this page through
                // onBackPressed, which also applies the replacement-flow and cart-error handling.
                mInternationalNavigator.getValue().redirectToInternational(this,
                        ((EventResult.OnRedirectToWeb) eventResult).getUrl(),
                        errorReporter);
                onBackPressed();
            } else if (eventResult instanceof EventResult.OnExtendedEventNotFound) {
                // Unlike the plain not-found case, retry re-fetches by event id through getData.
                showRetryErrorDialog((dialog, which) -> {
                    viewModel.getData(((EventResult.OnExtendedEventNotFound) eventResult).getEventId());
                });
            }

        });

    }

    /**
     * Three kinds of successful load either replace or append listings. Each one adds its row
     * count to the view model's next-index counter; for example, a counter of 0 plus 50 rows
     * becomes 50, and a load-more of 20 rows then makes it 70.
     */
    private void observeGetListings() {
        viewModel.getListingsResult().observe(this, listingsResult -> {

            if(listingsResult instanceof ListingsResult.OnInitialListingsLoaded) {
                Listings listings = ((ListingsResult.OnInitialListingsLoaded) listingsResult).getListings();
                ExtendedEvent event = getExtendedEvent();
                ExtendedVenueConfiguration venueConfiguration = getExtendedVenueConfig();
                viewModel.setListingsNextIndexStart(viewModel.getListingsNextIndexStart() + listings.getRows());
                Map<String, String> sectionStatsMap = buildFlatSectionStatsMap(listings.getSectionStats());
                List<String> zones = ListingsExtensions.getZoneIds(listings.getListing());
                // The map is told which sections have listings, and which zones the listings use.
                seatMapMapboxView.setSections(sectionStatsMap, zones);
                // Listings are converted into the selected display currency for showing; the
                // ticket-details launch converts a tapped listing back.
                List<Listing> newListings = viewModel.convertToSelectedCurrency(listings.getListing());
                mTicketListingsView.resetWithListings(newListings, listings.getPRankPctScoreMissing());
                // Listing, item and visit logging runs only when both the event and its venue
                // configuration have loaded.
                if(event != null && venueConfiguration != null) {
                    eventLogHelper.trackListing(event.getId(), listings.getTotalListings(), newListings, viewModel);
                    eventLogHelper.trackEventItem(event, User.getInstance().getUserGuid(), errorReporter);
                    viewModel.logBrazeVisitEvent(event);
                }
                // The first listings load closes the progress dialog, removes the placeholder,
                // shows the buyer message once and stops the page-load timer.
                revealFullContent();

                // Refreshes the chips when filters are already set at first load, for example from
                // intent presets.
                if(isFilterApplied()) {
                    updateFiltersLabel();
                }
            } else if(listingsResult instanceof ListingsResult.OnFilteredListingsLoaded) {
                Listings listings = ((ListingsResult.OnFilteredListingsLoaded) listingsResult).getListings();
                viewModel.setListingsNextIndexStart(viewModel.getListingsNextIndexStart() + listings.getRows());
                // The map's section set is replaced only when the view model asks for it;
                // otherwise the map keeps the sections it already has.
                if ( viewModel.getUpdateAvailableSections()){
                    Map<String, String> sectionStatsMap = buildFlatSectionStatsMap(listings.getSectionStats());
                    List<String> zones = ListingsExtensions.getZoneIds(listings.getListing());
                    seatMapMapboxView.setSections(sectionStatsMap, zones);
                }
                List<Listing> newListings = viewModel.convertToSelectedCurrency(listings.getListing());
                eventLogHelper.trackListing(viewModel.getEventId(), listings.getTotalListings(), newListings, viewModel);
                eventLogHelper.trackEventItem(getExtendedEvent(), User.getInstance().getUserGuid(), errorReporter);
                // A filtered load replaces the list, while a load-more load appends to it.
                mTicketListingsView.resetWithListings(newListings, listings.getPRankPctScoreMissing());
            } else if(listingsResult instanceof ListingsResult.OnLoadMoreListingsLoaded) {
                Listings listings = ((ListingsResult.OnLoadMoreListingsLoaded) listingsResult).getListings();

                viewModel.setListingsNextIndexStart(viewModel.getListingsNextIndexStart() + listings.getRows());

                List<Listing> newListings = viewModel.convertToSelectedCurrency(listings.getListing());
                mTicketListingsView.appendListings(newListings, listings.getPRankPctScoreMissing());
            } else if(listingsResult instanceof ListingsResult.OnError) {
                // Retry starts again from an initial fetch; OK closes the page.
                showRetryErrorDialog((dialog, which) -> viewModel.fetchInitialListing(viewModel.getEventId()));
            }
        });

    }
    /**
     * Only a true value rebuilds the menu. A change to false does not trigger invalidation here.
     */
    private void observeHasAlarm(){
        final Observer<Boolean> observer = hasAlarm -> {
            if (hasAlarm){
                invalidateMenu();
            }
        };
        viewModel.getHasPriceAlert().observe(this, observer);
    }

    /**
     * Compares each incoming value with the view model, stores any changes, and makes at most one
     * refetch at the end. Prices are compared with compareTo, so 10.0 and 10.00 count as equal,
     * while going from a value to null or from null to a value counts as a change.
     */
    private void onFiltersApplied(int quantity, BigDecimal minPrice, BigDecimal maxPrice, boolean allInPrices, List<DeliveryData> deliveryData, List<ListingAttributeCategoryPair> listingAttributeCategoryList, ListingSortOption sortOption, boolean selectSectionByZone) {
        boolean needsUpdateUI = false;
        if(viewModel.getQuantitySelected() != quantity) {
            viewModel.setQuantitySelected(quantity);
            needsUpdateUI = true;
        }
        if(viewModel.getMinPriceSelected() == null && minPrice!=null) {
            viewModel.setMinPriceSelected(minPrice);
            needsUpdateUI = true;
        }else if(viewModel.getMinPriceSelected() != null && (minPrice == null || viewModel.getMinPriceSelected().compareTo(minPrice)!=0 )) {
            viewModel.setMinPriceSelected(minPrice);
            needsUpdateUI = true;
        }

        if(viewModel.getMaxPriceSelected() == null && maxPrice!=null) {
            viewModel.setMaxPriceSelected(maxPrice);
            needsUpdateUI = true;
        } else if(viewModel.getMaxPriceSelected() != null && (maxPrice == null || viewModel.getMaxPriceSelected().compareTo(maxPrice)!=0)) {
            viewModel.setMaxPriceSelected(maxPrice);
            needsUpdateUI = true;
        }

        if(viewModel.getAllInPrice() != allInPrices) {
            viewModel.setAllInPrice(allInPrices);
            needsUpdateUI = true;
        }

        // Compared by index, so deliveryData must have at least as many entries as the stored list
        // or get(i) throws. The scan stops at the first difference.
        for (int i = 0; i < viewModel.getDeliveryFilterData().size(); i++) {
            if(viewModel.getDeliveryFilterData().get(i).isSelected() != deliveryData.get(i).isSelected()) {
                needsUpdateUI = true;
                break;
            }
        }

        // The stored list is replaced even when nothing differs, so the view model always holds
        // the sheet's own objects.
        viewModel.getDeliveryFilterData().clear();
        viewModel.getDeliveryFilterData().addAll(deliveryData);

        // Same index-by-index comparison; listingAttributeCategoryList must be at least as long as
        // the stored list.
        for (int i = 0; i < viewModel.getListingAttributeCategoryList().size(); i++) {
            if (viewModel.getListingAttributeCategoryList().get(i).isSelected() != listingAttributeCategoryList.get(i).isSelected()) {
                needsUpdateUI = true;
                break;
            }
        }

        viewModel.getListingAttributeCategoryList().clear();
        viewModel.getListingAttributeCategoryList().addAll(listingAttributeCategoryList);

        // Changing zone mode is stored but does not by itself mark the UI for a refetch.
        if(viewModel.getSeatMapSelectSectionByZone() != selectSectionByZone) {
            updateSelectSectionByZone(selectSectionByZone);
        }

        // A single chip refresh and a single user-action fetch cover every changed filter.
        if(needsUpdateUI) {
            updateFiltersLabel();
            refreshContent(true);
        }
    }

    /**
     * Nothing happens until the event has loaded. After login, PriceAlertActivity starts with
     * request code 1004, which onActivityResult handles; the 1003 code is not used by the lambda.
     */
    private void onPriceAlertClick() {
        final ExtendedEvent event = getExtendedEvent();
        if (event != null) {
            proceedWithAuthenticatedFlow(
                    1003,
                    FlowType.PRICE_ALERT,
                    (requestCode) -> startActivityForResult(PriceAlertActivity.newIntent(this, EventExtensionsKt.toOldEvent(event), viewModel.getPriceAlert(), viewModel.getQuantitySelected(), null, true), 1004)
            );
        }
    }

    /**
     * When the localization kill switch disables selling, a dialog offers the sell website, and it
     * can be closed only through its buttons. Otherwise the normal sell flow starts.
     */
    private void onSellClick(){
        if(LocalizationConfigurationHelper.getLocalizationConfiguration()
                .getSHKillSwitch().isKillSell()) {
            new ZalneVanAlertDialog.Builder(this)
                    .message(com.zalnevan.core.R.string.global_sell_disabled_for_region_message)
                    .positive(com.zalnevan.core.R.string.global_visit_website, (dialog, which) -> ApplicationUtils.openWebSite(this,
                            LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().getSHUtilitiesSellURL()))
                    .negative(com.zalnevan.core.R.string.global_alert_dialog_cancel, null)
                    .cancellable(false)
                    .show();
        }else{
            initiateSellFlow();
        }
    }
    /**
     * Hides the first-run info bubble before opening the right-hand drawer.
     */
    private void openEventInfo() {
        mNotificationInfo.setVisibility(View.GONE);

        mDrawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * Logged-in users get the callback at once. Others see the login dialog, and the callback runs
     * only after it reports success; the null check covers only that delayed path.
     */
    private void proceedWithAuthenticatedFlow(final int requestCode, FlowType flowType, final AuthenticationCallback authenticationCallback) {
        if (User.getInstance().isLoggedIn()) {
            authenticationCallback.onAuthenticationSucceeded(requestCode);
        } else {
            LoginHelper.showLoginDialog(getSupportFragmentManager(), errorReporter, flowType, () -> {
                if (authenticationCallback != null) {
                    authenticationCallback.onAuthenticationSucceeded(requestCode);
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Every refetch goes through here with the view model's current event id; isUserAction tells
     * the view model whether the user triggered it.
     */
    private void refreshContent(boolean isUserAction) {

        viewModel.fetchFilteredListing(viewModel.getEventId(), isUserAction);

    }

    /**
     * On a currency change broadcast, the chips are refreshed and listings re-fetched with
     * isUserAction false, so the refetch is not treated as a user filter change.
     */
    private void registerBroadcastReceivers() {
        currencyChangeReceiver = AdvisoryCurrency.registerForCurrencyChangeBroadcast(this,
                oldCurrencyCode -> {
                    updateFiltersLabel();
                    refreshContent(false);
                    return Unit.INSTANCE;
                });
    }

    private void removePlaceHolders() {
        mListingsPlaceHolder.setVisibility(View.GONE);
    }

    private void revealFullContent() {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        removePlaceHolders();
        showBuyerMessageDialog();
        // Stops the page-load timer, which measures the time until the first listings are shown.
        NetworkDataBridge.stopTimerLogData("EVENT_PAGE_LOADING_TIME");
    }

    /**
     * When the advisory currency dialog returns selection 1 or 2, the map refreshes its currency
     * display; any other selection does nothing.
     */
    private void setAdvisoryCurrencyDialogResultListener() {
        AdvisoryCurrency.setCurrencyExchangeResultListener(
                getSupportFragmentManager(),
                "ADVISORY_CURRENCY_DEFAULT_REQUEST_KEY",
                this,
                (selection, result) -> {
                    if (selection == 2 || selection == 1) {
                        seatMapMapboxView.onCurrencyChanged();
                    }
                    return null;
                }
        );
    }

    private void setUpPencilBanner(String eventId) {
        mPencilBanner.observe(eventId);
    }

    /**
     * Shows the empty-inventory view with the current price alert and the actionable flag. After a
     * price-alert result, onActivityResult sets it up again with false as the third argument.
     */
    private void setupEmptyInventoryContent() {
        mEmptyInventoryView.setVisibility(View.VISIBLE);
        mEmptyInventoryView.setup(getExtendedEvent(), viewModel.getPriceAlert(), true, viewModel.getActionable());
        mEmptyInventoryView.setActionListener(mEmptyInventoryActionListener);
    }

    /**
     * Wires the info drawer's actions to this activity, so a back or menu action from inside the
     * drawer behaves like one on the page. The drawer is locked closed, so it opens only from
     * code, through openEventInfo.
     */
    private void setupEventInfo() {
        mEventInfo.setListener(new EventInfoListener() {
            @Override
            public void checkMenu() {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onBackPressed() {
                EventActivity.this.onBackPressed();
            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                return EventActivity.this.onOptionsItemSelected(item);
            }

            @Override
            public void onPriceAlertClick() {
                EventActivity.this.onPriceAlertClick();
            }

            // Opens the full performer list using the event's main category; nothing happens
            // before the event has loaded.
            @Override
            public void onSeeAll(List<Performer> performers) {
                ExtendedEvent event = getExtendedEvent();
                if (event != null) {
                    startActivity(
                            PerformersActivity.Companion.newIntent(
                                    EventActivity.this,
                                    PerformerExtensionsKt.toOldPerformers(performers),
                                    EventExtensionsKt.getMainCategoryId(getExtendedEvent())));
                }
            }


            @Override
            public void onSelectPerformer(Performer performer) {
                EventActivity.this.navigateToPerformer(performer.getId());
            }

            @Override
            public void onSellClick() {
                EventActivity.this.onSellClick();
            }

            @Override
            public void onVenueClick() {
                ExtendedEvent event = getExtendedEvent();
                if (event != null) {
                    startActivity(LandingActivity.newIntent(EventActivity.this, 1, event.getVenue().getId()));
                }
            }
        });
        ExtendedEvent event = getExtendedEvent();
        if (event != null) {
            mEventInfo.setEvent(event);
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * The sort sheet offers a listing-score option only when the venue has ticket recommendations
     * and the view model allows scores. The sort choice goes back to the chip container. event
     * must be non-null; the only caller passes a checked event.
     */
    private void setupFilterViews(ExtendedEvent event, ExtendedVenueConfiguration config) {
        mFilterChipContainer.setCallbacks(
                mOnFilterClickedListener,
                view -> SortFragment.newInstance(
                        viewModel.getSortOption(),
                        config!=null && config.getHasTicketRecommendation() && viewModel.isShownListingScore(),
                        event.getName(),
                        event.getId(),
                        config!=null && config.getGeneralAdmissionOnly())
                        .setSortSelectedListener(mFilterChipContainer::onSortOptionsSelected)
                        .launch(getSupportFragmentManager()),
                mOnCurrencyButtonClickedListener
        );

    }

    /**
     * Clears the toolbar title so the custom event view shows name and date in its place; the
     * disclaimer's visibility follows the view model.
     */
    private void setupInitialViews(String name, String date) {

        setupToolbar("");
        setupToolbarWithEventInfo(name, date);
        mGoogleDisclaimer.setVisibility(viewModel.isShownGoogleDisclaimer() ? View.VISIBLE : View.GONE);



    }

    /**
     * Sizes the map, wires its selection callbacks and loads the venue data. Section selection and
     * zone selection exclude each other: each callback clears the other set before saving its own
     * and re-fetching.
     */
    private void setupSeatMapView(final ExtendedEvent event, final ExtendedVenueConfiguration config, JsonObject sectionsZones){

        adjustMapHeight();

        seatMapMapboxView.setListener(new SeatMapViewListener() {
            @Override
            public void filterListingsBySections(Set<String> selectedSections) {
                viewModel.getSelectedZones().clear();
                viewModel.getSelectedSections().clear();
                viewModel.getSelectedSections().addAll(selectedSections);

                // Selecting on the map re-fetches with isUserAction false and then passes the
                // map's section metadata to the listings view.
                if (getExtendedEvent() != null) {
                    viewModel.fetchFilteredListing(getExtendedEvent().getId(), false);
                }
                mTicketListingsView.updateSectionMetadata(seatMapMapboxView.getSectionMetaData());
            }

            @Override
            public void filterListingsByZones(Set<String> selectedZones) {
                viewModel.getSelectedSections().clear();
                viewModel.getSelectedZones().clear();
                viewModel.getSelectedZones().addAll(selectedZones);

                if (getExtendedEvent() != null) {
                    viewModel.fetchFilteredListing(getExtendedEvent().getId(), false);
                }
                mTicketListingsView.updateSectionMetadata(seatMapMapboxView.getSectionMetaData());
            }

            @Override
            public void handleSections(Map<String, SectionMetaData> sectionMetas) {
                mTicketListingsView.updateSectionMetadata(sectionMetas);
            }
        });
        // config must be non-null here; showMapOrMessage calls this only in its branch where
        // config is set and the map is shown.
        seatMapMapboxView.setData(event.getId(), event.getName(), config.getVenueId(), config.getId(),
                config.getVersion(), sectionsZones, config.getHasTicketRecommendation()
                && viewModel.isShownListingScore(), true);
        seatMapMapboxView.setStaticVenueUrl(config.getStaticImageUrl());
        seatMapMapboxView.initializeInteractiveMap(VenueConfigurationExtensionsKt.isViewFromSectionAvailable(config));
        // Zone selection mode is switched on after the interactive map has been set up.
        if(VenueConfigurationExtensionsKt.isZoneConfigSelected(config)){
            seatMapMapboxView.setZoneSelectionModeAtRuntime();
        }
    }

    /**
     * The header image appears only when a URL exists and the feature flag is on; the flag
     * defaults to false.
     */
    private void setupToolbarImage(String url) {
        if(url!=null && featureManager.getValue().getFeatureBooleanValue("showImageInEventPageHeader",false)) {
            mCustomToolbarView.setImage(url);
        }
    }

    /**
     * The custom view is created once and attached only if it has no parent, so repeated event
     * results update it and do not add duplicates.
     */
    private void setupToolbarWithEventInfo(String name, String date) {
        if(mCustomToolbarView == null) {
            mCustomToolbarView = new ToolbarEventCustomView(this);
        }
        if(mCustomToolbarView.getParent() == null) {
            getToolbar().addView(mCustomToolbarView);
        }

        mCustomToolbarView.setEvent(name, date);
    }

    private void showAdvisoryCurrencyDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag check stops repeated taps from stacking several currency dialogs.
        if (fm.findFragmentByTag("AdvisoryCurrencyDialogFragment") == null) {
            AdvisoryCurrencyDialogFragment.newInstance().show(fm, "AdvisoryCurrencyDialogFragment");
        }
    }

    private void showBuyerMessageDialog() {
        if(!mBuyerMessageRevealed) {
            mBuyerMessageRevealed = true;
            if ( viewModel.getBuyerMessage()!= null) {
                // <p> tags are turned into <br> before the HTML is converted to a span without
                // underlines. The dialog can be closed only with OK.
                Spannable span = SpanUtils.fromHtmlNoUnderlines(this, viewModel.getBuyerMessage().replaceAll("<p>", "<br>"));
                new ZalneVanAlertDialog.Builder(this)
                        .title(com.zalnevan.core.R.string.global_important)
                        .message(span)
                        .cancellable(false)
                        .positive(com.zalnevan.core.R.string.global_ok, null)
                        .show();
            }

        }
    }

    private void showMapOrMessage(ExtendedEvent event, ExtendedVenueConfiguration config, JsonObject sectionsZones) {
        // When the map is hidden, a general-admission notice takes its place. The map is never set
        // up in that case. Without a venue configuration there is no map either.
        if (config == null) {
            seatMapMapboxView.setVisibility(View.GONE);
            generalAdmissionAlertTextView.setVisibility(View.GONE);
        } else if (viewModel.shouldHideMap(config)) {
            generalAdmissionAlertTextView.setText(StringOperationsUtils.converToHtml(getString(com.zalnevan.checkout.R.string.general_admission_alert_message)));
            seatMapMapboxView.setVisibility(View.GONE);
            generalAdmissionAlertTextView.setVisibility(View.VISIBLE);
        } else {
            seatMapMapboxView .setVisibility(View.VISIBLE);
            generalAdmissionAlertTextView.setVisibility(View.GONE);
            setupSeatMapView(event, config, sectionsZones);
        }
    }

    /**
     * A one-time preference flag: it returns true once and then stores false, so the info bubble
     * appears only on the first qualifying menu build. In onCreateOptionsMenu it sits inside a
     * short-circuit check, so it is not consumed until data has loaded.
     */
    private boolean showMoreInfoNotification() {
        boolean result = preferenceManager.getValue().getEventShowInfoNotification();
        if(result) {
            preferenceManager.getValue().setEventShowInfoNotification(false);
        }
        return result;
    }

    /**
     * The dialog cannot be dismissed by tapping outside: OK finishes the page, and the negative
     * button runs the caller's retry.
     */
    private void showRetryErrorDialog(ZalneVanAlertDialog.OnClickListener listener){
        new ZalneVanAlertDialog.Builder(this)
                .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                .cancellable(false)
                .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> finish())
                .negative(com.zalnevan.core.R.string.global_alert_dialog_retry, listener)
                .show();
    }

    /**
     * OK and dismissal both close the progress dialog, which the event load may already have
     * opened.
     */
    private void showTicketsPurchasedErrorDialog() {
        new ZalneVanAlertDialog.Builder(this)
                .message(getString(com.zalnevan.zalnevan.R.string.tickets_purchased_error_dialog))
                .cancellable(true)
                .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> ZalneVanProgressDialog.getInstance().dismissDialog())
                .dismissListener(dialog -> ZalneVanProgressDialog.getInstance().dismissDialog())
                .show();
    }

    /**
     * Sets up the listings view with a page size of 50 and the general-admission flag, subscribes
     * to throttled listing taps, shows the map or the notice, refreshes the chips and starts the
     * first load.
     */
    private void startEventPage(ExtendedEvent event, ExtendedVenueConfiguration config, FilterAttributes filterAttributes, JsonObject sectionsZones) {
        // config may be null here.
        mTicketListingsView.setup(event, config != null && config.getGeneralAdmissionOnly(), 50, viewModel.getComesFromSell());
        mTicketListingsView.setCallback(mListingsCallback);

        // Each tap that passes the throttle opens ticket details for checkout with the current
        // quantity, all-in flag and cart flow, using request code REQUEST_CODE_CHECKOUT.
        Disposable clickSubscription = mTicketListingsView.ticketListViewClicksSubject.throttleFirst(DELAY_OPEN_NEXT_TICKET_DETAILS, TimeUnit.MILLISECONDS).subscribe(listing -> {
            startActivityForResult(
                    TicketDetailsActivity.newIntent(
                            this,
                            viewModel.convertToEventCurrency(listing), //Listings converted back to Event Currency
                            EventExtensionsKt.toOldEvent(event),
                            config != null ? VenueConfigurationExtensionsKt.toOldVenueConfiguration(config) : null,
                            config != null && config.getHasTicketRecommendation(),
                            viewModel.getQuantitySelected(),
                            viewModel.getAllInPrice(),
                            viewModel.getCartFlow()),
                    REQUEST_CODE_CHECKOUT);});

        // Kept in the composite so that onDestroy can dispose it.
        compositeDisposable.add(clickSubscription);
        mListingsContent.setVisibility(View.VISIBLE);
        showMapOrMessage(event, config, sectionsZones);
        updateFiltersLabel();
        mTicketListingsView.firstLoad();
    }

    private void unregisterBroadcastReceiver() {
        // The null check covers a destroy that happens before the receiver was ever registered.
        if(currencyChangeReceiver!=null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(currencyChangeReceiver);
        }
    }

    private void updateFilterChips() {
        mFilterChipContainer.refresh();
    }
    private void updateFiltersLabel() {
        updateFilterChips();
    }

    /**
     * Stores the zone mode; it does not trigger a fetch on its own.
     */
    private void updateSelectSectionByZone(Boolean enabled) {
        viewModel.setSeatMapSelectSectionByZone(enabled);
    }

    /**
     * After login, the empty-inventory flow reloads event data with getData; request code 1000 is
     * not used by the lambda.
     */
    private final EmptyInventoryView.ActionListener mEmptyInventoryActionListener = new EmptyInventoryView.ActionListener() {
        @Override
        public void onAuthenticationRequired() {

            proceedWithAuthenticatedFlow(
                    1000,
                    FlowType.EMPTY_INVENTORY,
                    (requestCode) -> viewModel.getData(viewModel.getEventId())
            );
        }

        @Override
        public void onPriceAlertUpdated(PriceAlert priceAlert) {
            // Only the view model's copy changes here; the view is not redrawn.
            viewModel.setPriceAlert(priceAlert);
        }

        @Override
        public void onSellTicketPressed() {

            initiateSellFlow();

        }
    };

    private final ListingsView.Callback mListingsCallback = new ListingsView.Callback() {
        @Override
        public void onPageEndReached() {
            // Reaching the end of the list asks for the next page, which arrives later as
            // OnLoadMoreListingsLoaded and is appended.
            viewModel.fetchLoadMoreListing(viewModel.getEventId());
        }

        @Override
        public void firstItemChanged(Listing listing, int position, boolean pRankingScoreMissing) {
            // Listings without a price leave the map unchanged.
            if (listing.getPrice() == null) {
                return;
            }
            String cleanPrice = CurrencyUtils.getNativeFormattedPrice(listing.getPrice().getAmount(), listing.getPrice().getCurrency());
            // A listing with no section id can only be placed by zone, so the zone is highlighted
            // and the price bubble is hidden. Otherwise the bubble shows price, zone, section,
            // value percentage and rows.
            if (TextUtils.isEmpty(listing.getSectionId())) {
                seatMapMapboxView.hidePriceBubble();
                seatMapMapboxView.highlightZone(listing.getZoneId());
            } else {
                float percentage = listing.getValuePercentage();
                seatMapMapboxView.showPriceBubble(
                        cleanPrice,
                        listing.getZoneName(),
                        listing.getZoneId(),
                        listing.getSectionName(),
                        listing.getSectionId(),
                        percentage,
                        getString(R.string.inventory_listing_row, InventoryUtils.getCommaSeparatedRows(listing)), listing.isCurrencyConversionApplied());
                seatMapMapboxView.showZoneTicketDisclaimer(listing.isZoneTicket());
            }
        }

    };

    /**
     * Sorts results from child screens. Price-alert results (request 1004) store the new alert and
     * refresh the page. Checkout results either refresh, finish, pass 2000 up to the caller, or
     * remember a cart error for the next back press. Anything not handled falls through to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new alert or a deleted alert closes the drawer and either re-fetches or rebuilds the
        // empty-inventory view. An updated alert is only stored and then falls through to super.
        if (resultCode == Activity.RESULT_OK && requestCode == 1004 && data != null) {
            if (data.hasExtra("result_price_alert")) {
                viewModel.setPriceAlert(ZalneVanGson.getInstance().fromJson(data.getStringExtra("result_price_alert"), PriceAlert.class));
                hideEventInfoDrawer();
                if (eventHasInventory()) {
                    refreshContent(true);
                } else {
                    mEmptyInventoryView.setup(getExtendedEvent(), viewModel.getPriceAlert(), false, viewModel.getActionable());
                }
                return;
            } else if (data.hasExtra("result_price_alert_delete")) {
                viewModel.setPriceAlert(null);
                hideEventInfoDrawer();
                if (eventHasInventory()) {
                    refreshContent(true);
                } else {
                    mEmptyInventoryView.setup(getExtendedEvent(), null, false, viewModel.getActionable());
                }
                return;
            } else if (data.hasExtra("result_price_alert_update")) {
                viewModel.setPriceAlert(ZalneVanGson.getInstance().fromJson(data.getStringExtra("result_price_alert_update"), PriceAlert.class));
            }
        } else if (resultCode == 1000 && requestCode == REQUEST_CODE_CHECKOUT) {
            // A refresh needs loaded event data; without it the page finishes.
            if(viewModel.isEventPageInitialized() && viewModel.getEventPageData().getEvent()!=null) {
                refreshContent(true);
            } else {
                finish();
            }
            return;
        } else if(resultCode == 300) {
            finish();
            return;
        } else if (requestCode == REQUEST_CODE_CHECKOUT && resultCode == 2000) {
            setResult(2000);
            finish();
            return;
        } else if (requestCode == REQUEST_CODE_CHECKOUT && resultCode == 2001) {
            // The error is only remembered here; onBackPressed acts on it later.
            mCartFlowError = true;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open info drawer.
        if (hideEventInfoDrawer()) {
            return;
        }

        if (mIsReplacementListingsFlow) {
            Intent intent = new Intent(this, HomeTabbedActivity.class);
            startActivity(intent);
            finish();
        }
        if (mCartFlowError) {
            setResult(2000);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created before initViews, which gives it to the chip container.
        // Observers are registered before loadEvent so every result gets handled. Map lifecycle
        // calls are forwarded right after the views are found.
        viewModel = ViewModelCompat.getViewModel(this, EventViewModel.class);
        setContentView(com.zalnevan.zalnevan.R.layout.activity_event);
        configureToolbar();
        initViews();

        seatMapMapboxView.setLifecycleOwner(this);
        seatMapMapboxView.onCreate(savedInstanceState);

        ViewUtils.hideSoftKeyboard(this);

        observeGetEvent();
        observeGetListings();
        observeHasAlarm();
        setAdvisoryCurrencyDialogResultListener();
        Bundle extrasFromNavIntent = getIntent().getExtras();
        if (extrasFromNavIntent != null) {
            // The replacement flow is on when either key is present, even if the checkout-error
            // value is false.
            mIsReplacementListingsFlow = extrasFromNavIntent.containsKey(ARG_IS_REPLACEMENT_LISTINGS_FLOW) || extrasFromNavIntent.containsKey(ARG_FROM_CHECKOUT_ERROR);

            if (extrasFromNavIntent.containsKey(ARG_FROM_CHECKOUT_ERROR) && extrasFromNavIntent.getBoolean(ARG_FROM_CHECKOUT_ERROR)) {
                showTicketsPurchasedErrorDialog();
            }
            // Without extras nothing is loaded and the page stays on its placeholder.
            viewModel.loadEvent(extrasFromNavIntent);
        }
        registerBroadcastReceivers();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.zalnevan.zalnevan.R.menu.event, menu);

        // The bubble needs loaded data, the one-time preference flag, and a closed drawer.
        if (viewModel.getDataLoadedSuccessfully() && showMoreInfoNotification() && !mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mNotificationInfo.showMoreInfo(this::openEventInfo, getString(com.zalnevan.zalnevan.R.string.event_page_bubble_info));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(seatMapMapboxView != null) {
            seatMapMapboxView.onDestroy();
        }
        // Clears the view model's data state, then disposes the tap subscription and unregisters
        // the currency receiver.
        viewModel.clearDataState();
        compositeDisposable.dispose();
        unregisterBroadcastReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button and the close item both take the back path, so drawer, replacement-flow
        // and cart-error handling apply to them too.
        if(item.getItemId() == android.R.id.home || item.getItemId() == com.zalnevan.zalnevan.R.id.menu_close) {
            onBackPressed();
            return true;
        } else if(item.getItemId() == com.zalnevan.zalnevan.R.id.menu_event_price_alert) {
            onPriceAlertClick();
            return true;
        } else if(item.getItemId() == com.zalnevan.zalnevan.R.id.menu_event_info) {
            openEventInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateMenu or supportInvalidateOptionsMenu call, so item visibility
        // and the alert icon follow the current view-model state.
        configureInfoMenuItem(menu);
        configurePriceAlertMenuItem(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A screen view is logged on every resume, including returns from child screens.
        eventLogHelper.trackEventScreenView(viewModel.getEventId(), User.getInstance().getUserGuid());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map's start and stop calls follow the activity lifecycle; onCreate and onDestroy are
        // forwarded in the same way.
        seatMapMapboxView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        seatMapMapboxView.onStop();

    }
}
