/*
 * Shows a paged list of events for one entity, fetched through a PageLoader passed in the
 * launching intent. onCreate reads the extras, sets up the toolbar and recycler, shows a progress
 * dialog and calls load(); the adapter's pagination callback calls load() again for each further
 * page. mNextIndexStart and mLastItemReached carry the paging state between those calls. A tap on
 * an event does one of three things: in sell mode it fetches extended event details and may open
 * the listing flow, an event with tickets opens the event page, and otherwise a sold-out dialog is
 * shown.
 */
package com.zalnevan.landings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.buy.event.EventActivity;
import com.zalnevan.buy.event.views.SoldOutSmallDialogFragment;
import com.zalnevan.core.R;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion;
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency;
import com.zalnevan.home.ext.AdvisoryCurrencyUtils;
import com.zalnevan.inventory.InventoryUtils;
import com.zalnevan.inventory.api.GetExtendedEventDetailsResp;
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices;
import com.zalnevan.landings.loader.PageLoader;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.views.main.ListingOverviewActivity;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.List;

import org.koin.java.KoinJavaComponent;

public class EventListActivity extends ZalneVanActivity {
    private static final String ARG_BRANDING_COLOR = "arg_branding_color";
    private static final String ARG_ENTITY_ID = "arg_entity_id";
    private static final String ARG_EVENT_PAGE_LOADER = "arg_event_page_loader";
    private static final String ARG_SELL_REDIRECT = "redirect_sell";
    /**
     * Page size requested on each load; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_COUNT = 20;
    private int mBrandingColor;
    private String mEntityId;
    private EventListAdapter mEventsAdapter;
    private RecyclerView mEventsRecycler;
    private PageLoader mPageLoader;
    private float mRadius;
    private boolean mRedirectToSell;
    private Event mSelectedEvent;
    /**
     * Offset of the next page to request; it grows by the size of each page received and stays put
     * after a failure.
     */
    private int mNextIndexStart = 0;
    /**
     * Once set, load() returns at once, so scrolling to the end triggers no more requests.
     */
    private boolean mLastItemReached = false;
    private LocationRulesIntlEvents mLocationRulesIntlEvents = (LocationRulesIntlEvents) KoinJavaComponent.get(LocationRulesIntlEvents.class);
    private ConfigDataStore configDataStore = (ConfigDataStore) KoinJavaComponent.get(ConfigDataStore.class);

    private GetCurrencyConversion getCurrencyConversion = (GetCurrencyConversion) KoinJavaComponent.get(GetCurrencyConversion.class);
    private GetDefaultCurrency getDefaultCurrency = (GetDefaultCurrency) KoinJavaComponent.get(GetDefaultCurrency.class);

    private void initializeViews() {
        mEventsRecycler = findViewById(com.zalnevan.zalnevan.R.id.event_list_recycler);
    }

    /**
     * Requests the page starting at mNextIndexStart and either stores it in the adapter or offers
     * a retry.
     */
    private void load() {
        if (mLastItemReached)
            return;
        // The source-id filter depends on sell mode, so the same entity can yield different events
        // when opened for selling.
        mPageLoader.loadMore(
                this,
                mEntityId,
                mNextIndexStart,
                PAGE_COUNT,
                mRadius,
                mLocationRulesIntlEvents.getShowEventsWithSourceIds(mRedirectToSell),
                new PageLoader.Callback() {
            @Override
            public void onEventsLoaded(List<Event> result) {
                ZalneVanProgressDialog.getInstance().dismissDialog();
                // An empty page means nothing is left to fetch.
                if (result.isEmpty()) {
                    mLastItemReached = true;
                } else {
                    // A short page is the last one: 20 results keep paging going, 7 results stop
                    // it.
                    mLastItemReached = result.size() < PAGE_COUNT;
                    // Prices are converted before the events reach the adapter, so the list never
                    // shows unconverted values in this mode.
                    if (shouldApplyCurrencyConversion()) {
                        AdvisoryCurrencyUtils.applyCurrencyConversion(result,  getCurrencyConversion, getDefaultCurrency);
                    }
                    // Checked before the offset grows below: the first page replaces the list and
                    // later pages append to it.
                    if (mNextIndexStart == 0) {
                        mEventsAdapter.setEvents(result);
                    } else {
                        mEventsAdapter.appendEvents(result);
                    }
                }

                // For example, pages of 20 and then 7 move the offset 0 → 20 → 27.
                mNextIndexStart += result.size();
            }

            @Override
            public void onLoadFailure() {
                ZalneVanProgressDialog.getInstance().dismissDialog();
                // Retry calls load() with the unchanged offset. Cancel closes the screen only when
                // nothing has loaded yet, so a partly filled list stays visible.
                new ZalneVanAlertDialog.Builder(EventListActivity.this)
                        .positive(R.string.global_alert_dialog_retry, (dialog, which) -> load())
                        .negative(R.string.global_alert_dialog_cancel, (dialog, which) -> {
                            if (mNextIndexStart == 0) {
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The progress dialog shown here is dismissed in the listener's onResponse.
     */
    private void makeExtendedEventDataRequest(String eventId) {
        ZalneVanProgressDialog.getInstance().showDialog(this);
        CatalogEventServices.getExtendedEventDetails(
                this,
                mExtendedEventListener,
                eventId
        );
    }

    /**
     * The loader goes into the intent as a Serializable extra, and onCreate reads it back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, String entityId, PageLoader loader, int brandingColor, boolean redirectToSell) {
        Intent i = new Intent(context, EventListActivity.class);
        i.putExtra(ARG_ENTITY_ID, entityId);
        i.putExtra(ARG_EVENT_PAGE_LOADER, loader);
        i.putExtra(ARG_BRANDING_COLOR, brandingColor);
        i.putExtra(ARG_SELL_REDIRECT, redirectToSell);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEntityId = getIntent().getStringExtra(ARG_ENTITY_ID);
        // Used straight away for the toolbar title and by load(), so the launching intent must
        // include it.
        mPageLoader = (PageLoader) getIntent().getSerializableExtra(ARG_EVENT_PAGE_LOADER);
        // -1 is the "no branding" value that setupViews and the adapter both receive.
        mBrandingColor = getIntent().getIntExtra(ARG_BRANDING_COLOR, -1);
        mRedirectToSell = getIntent().getBooleanExtra(ARG_SELL_REDIRECT, false);
        // The search radius comes from the saved location preference and is sent with every page
        // request.
        mRadius = LocationPreferenceManager.getLocationPreference().getRadiusPreference().getRadius();

        setContentView(com.zalnevan.zalnevan.R.layout.activity_event_list);
        setupToolbar(mPageLoader.getLoaderNameRes());
        initializeViews();
        setupViews();

        // Shown before the first request; the load callbacks dismiss it on success or failure.
        ZalneVanProgressDialog.getInstance().showDialog(this);
        load();
    }

    private void setupViews() {
        // With a branding color, the toolbar and status bar take that color, and the back arrow
        // and title are tinted with the theme's primary color.
        if (mBrandingColor != -1) {
            getToolbar().setBackgroundColor(mBrandingColor);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mBrandingColor);

            int themeAttributeColor = ViewUtils.getThemedPrimaryColor(this);
            Drawable icon = ContextCompat.getDrawable(this, com.zalnevan.uikit.R.drawable.ic_arrow_back);
            // Wrapping and mutating gives this screen its own copy of the drawable, so the tint
            // does not change the arrow elsewhere.
            icon = DrawableCompat.wrap(icon).mutate();
            icon.setTint(themeAttributeColor);
            getToolbar().setTitleTextColor(themeAttributeColor);
            getSupportActionBar().setHomeAsUpIndicator(icon);
        }

        mEventsRecycler.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ResourcesCompat.getDrawable(getResources(), com.zalnevan.zalnevan.R.drawable.bg_event_list_divider, null));
        mEventsRecycler.addItemDecoration(decoration);

        mEventsAdapter = new EventListAdapter(mEventsRecycler, mBrandingColor);
        // The adapter calls this to ask for the next page; load() ignores it once the last page is
        // reached.
        mEventsAdapter.setPaginationCallback(() -> load());
        mEventsAdapter.setOnEventSelectedListener(event -> {
            if (mRedirectToSell) {
                // Stored so the details listener can pass the tapped event on and retry with its
                // id.
                mSelectedEvent = event;
                makeExtendedEventDataRequest(event.getId());
            } else if (EventUtils.isEventWithTickets(event)) {
                startActivity(EventActivity.newIntent(EventListActivity.this, event));
            } else {
                showSoldOutDialog(event);
            }
        });
        mEventsRecycler.setAdapter(mEventsAdapter);
    }

    private void showSoldOutDialog(Event event) {
        SoldOutSmallDialogFragment dialog = SoldOutSmallDialogFragment.newInstance(event);
        dialog.show(getSupportFragmentManager(), "SoldOutSmallDialogFragment.TAG");
    }

    /**
     * Handles the extended-details reply for mSelectedEvent. A missing event or a failure offers a
     * retry, an event not allowed for mobile listing shows a message, and otherwise the listing
     * flow opens.
     */
    private final SHApiResponseListener<GetExtendedEventDetailsResp> mExtendedEventListener =
            new SHApiResponseListener<GetExtendedEventDetailsResp>() {
                @Override
                public void onSuccess(GetExtendedEventDetailsResp response) {
                    if (response.getEvent() == null) { // no event returned: offer a retry
                        showRetryErrorDialog((dialog, i) -> makeExtendedEventDataRequest(mSelectedEvent.getId()));
                    } else {
                        // An event not allowed for mobile listing only gets a dismissible message
                        // pointing to the website.
                        if (!EventUtils.isMobileListingAllowedForEvent(response.getEvent())) {
                            new ZalneVanAlertDialog.Builder(EventListActivity.this)
                                    .message(com.zalnevan.sell.R.string.listing_overview_need_to_go_to_website)
                                    .cancellable(true)
                                    .positive(R.string.global_ok, null)
                                    .show();
                        } else {
                            // Passes the event tapped in the list, the general-admission flag
                            // taken from the venue configuration, the seller messages, and this
                            // screen's own intent.
                            startActivity(ListingOverviewActivity.newIntent(
                                    EventListActivity.this,
                                    mSelectedEvent,
                                    InventoryUtils.isGeneralAdmissionOnlyEvent(response.getVenueConfiguration()),
                                    response.getEvent().getSellerMessages(),
                                    getIntent()));
                        }
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse failureResponse) {
                    // A failed request offers the same retry as an empty reply, using the stored
                    // event's id.
                    showRetryErrorDialog((dialog, i) -> makeExtendedEventDataRequest(mSelectedEvent.getId()));
                }

                @Override
                public void onResponse() {
                    // Dismisses the progress dialog that makeExtendedEventDataRequest showed.
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            };

    /**
     * Retry is wired to the negative button while OK simply closes. The dialog cannot be
     * cancelled, so the user must pick one.
     */
    private void showRetryErrorDialog(ZalneVanAlertDialog.OnClickListener onPositiveClickListener) {
        new ZalneVanAlertDialog.Builder(this)
                .message(R.string.global_backend_error_try_later)
                .cancellable(false)
                .positive(R.string.global_ok, null)
                .negative(R.string.global_alert_dialog_retry, onPositiveClickListener)
                .show();
    }

    private boolean shouldApplyCurrencyConversion() {
        // Conversion needs all three: the advisory-currency setting on, a non-empty default
        // currency, and the screen not in sell mode.
        return configDataStore.isShownAdvisoryCurrency() &&
                !TextUtils.isEmpty(getDefaultCurrency.invoke()) &&
                !mRedirectToSell;
    }
}
