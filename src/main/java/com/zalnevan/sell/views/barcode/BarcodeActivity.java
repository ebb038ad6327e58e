/*
 * Hosts the barcode step of a sale or listing flow. onCreate reads the sale, event, fulfillment,
 * listing and venue extras from the launching intent and hands them to the manager fragment in the
 * layout. It then posts a navigation event on RxBus asking for the selector screen. When the
 * application is initialized, it also listens on RxBus for an upload-later event, which returns a
 * barcode fulfillment selection to the caller, and for a kill event, which simply closes it. A
 * successful result for request 4003 returns the new listing instead. The subscriptions live in a
 * composite disposable that onDestroy clears.
 */
package com.zalnevan.sell.views.barcode;

import android.content.Intent;
import android.os.Bundle;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.FulfillmentSelection;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.views.barcode.events.BarcodeBackButtonEvent;
import com.zalnevan.sell.views.barcode.events.BarcodeNavigationEvent;
import com.zalnevan.sell.views.barcode.events.BarcodeUploadLaterEvent;
import com.zalnevan.sell.views.barcode.events.KillBarcodeActivityEvent;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

public class BarcodeActivity extends ZalneVanActivity {
    /**
     * Keys for the intent extras read in onCreate and for the result extras set in
     * uploadBarcodeLaterEvent.
     */
    public static final String SALE_DATA_PARAM = "SALE_DATA_PARAM";
    public static final String EVENT_DATA_PARAM = "EVENT_DATA_PARAM";
    public static final String FULFILLMENT_OPTIONS_PARAM = "FULFILLMENT_OPTIONS_PARAM";
    public static final String NEW_LISTING_PARAM = "NEW_LISTING_PARAM";
    public static final String LISTING_PARAM = "LISTING_PARAM";
    public static final String VENUE_DATA_PARAM = "VENUE_DATA_PARAM";
    public static final String FULFILLMENT_SELECTION_RESULT_PARAM = "FULFILLMENT_SELECTION_RESULT_PARAM";
    public static final String FULFILLMENT_ITEM_RESULT_PARAM = "FULFILLMENT_ITEM_RESULT_PARAM";
    public static final String BARCODE_SCAN_LATER_RESULT_PARAM = "BARCODE_SCAN_LATER_RESULT_PARAM";
    public static final String FULFILLMENT_MANDATORY_PARAM = "FULFILLMENT_MANDATORY_PARAM";
    public static final String SALE_PARAM = "SALE_PARAM";
    private Sale mSale;
    private Event mEvent;
    private FulfillmentOptions mFulfillmentOptions;
    private NewListing mNewListing;
    private SellerListing mListing = null ;
    private EventMetadata.VenueResp mVenue;
    private FulfillmentMandatory mFulfillmentMandatory;
    /**
     * Holds the RxBus subscriptions so they can be dropped together. It is null before
     * registration and again after onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * Creates the container lazily, so a repeated call adds its subscriptions to the same
     * container. Each subscriber casts the bus object to the event type it registered for.
     */
    private void registerRxBusEvents() {
        if (compositeDisposable == null) {
            compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        compositeDisposable.add(RxBus.getInstance().register(BarcodeUploadLaterEvent.class).subscribe(o -> uploadBarcodeLaterEvent((BarcodeUploadLaterEvent) o)));
        compositeDisposable.add(RxBus.getInstance().register(KillBarcodeActivityEvent.class).subscribe(o -> killActivityEvent((KillBarcodeActivityEvent) o)));
    }

    public void killActivityEvent(KillBarcodeActivityEvent killActivityEvent) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // 4003: request code of the listing review screen
        if (requestCode == 4003  && resultCode == RESULT_OK){
            // The result carries the listing read from the launching intent; the returned data
            // intent is not read.
            Intent mIntent = new Intent();
            mIntent.putExtra("NEW_LISTING_RESULT",mNewListing);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the progress dialog is dismissed and a DEFAULT
        // back-navigation event is posted so RxBus subscribers can react.
        super.onBackPressed();
        ZalneVanProgressDialog.getInstance().dismissDialog();
        BarcodeBackButtonEvent barcodeBackButtonEvent = new BarcodeBackButtonEvent();
        barcodeBackButtonEvent.setSelectedEvent(BarcodeBackButtonEvent.NavigationEvent.DEFAULT);
        RxBus.getInstance().post(barcodeBackButtonEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_activity);
        setupToolbar("");
        // Subscriptions are made only when the application reports it is initialized. Otherwise
        // this instance never receives upload-later or kill events.
        if (ZalneVanApplication.isInitialized()) {
            registerRxBusEvents();
        }
        // An extra the caller did not supply comes back as null and is passed on to the fragment
        // unchanged.
        mSale = (Sale) getIntent().getSerializableExtra(SALE_DATA_PARAM);
        mEvent = (Event) getIntent().getSerializableExtra(EVENT_DATA_PARAM);
        mFulfillmentOptions = (FulfillmentOptions) getIntent().getSerializableExtra(FULFILLMENT_OPTIONS_PARAM);
        mNewListing = (NewListing) getIntent().getSerializableExtra(NEW_LISTING_PARAM);
        mListing = (SellerListing) getIntent().getSerializableExtra(LISTING_PARAM);
        mVenue = (EventMetadata.VenueResp) getIntent().getSerializableExtra(VENUE_DATA_PARAM);
        mFulfillmentMandatory = (FulfillmentMandatory) getIntent().getSerializableExtra(FULFILLMENT_MANDATORY_PARAM);

        // The fragment is looked up by id in the layout just inflated. If it is absent, the extras
        // are not delivered anywhere.
        BarcodeManagerFragment fragment = (BarcodeManagerFragment) getSupportFragmentManager().findFragmentById(R.id.manager_fragment);
        if (fragment != null) {
            fragment.setData(mSale, mEvent, mFulfillmentOptions, mListing, mNewListing, mVenue, mFulfillmentMandatory);
        }

        // Posted after the fragment has its data, asking subscribers to open the selector for the
        // current event.
        BarcodeNavigationEvent barcodeNavigationEvent = new BarcodeNavigationEvent();
        barcodeNavigationEvent.setEvent(mEvent);
        barcodeNavigationEvent.setGoToSelectorFragment(true);
        RxBus.getInstance().post(barcodeNavigationEvent);
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every subscription, so the bus no longer calls into this finished
        // activity.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            // we set it to null, so the next time we register events we know we need to instantiate it
            compositeDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Returns RESULT_OK with a "Barcode" fulfillment selection carrying the event's date, the
     * event's fulfillment item and a true scan-later flag, then closes. The new listing is not
     * part of this result.
     */
    public void uploadBarcodeLaterEvent(BarcodeUploadLaterEvent barcodeUploadLaterEvent) {
        Intent intent = new Intent();
        intent.putExtra(FULFILLMENT_SELECTION_RESULT_PARAM, new FulfillmentSelection("Barcode", barcodeUploadLaterEvent.getDate()));
        intent.putExtra(FULFILLMENT_ITEM_RESULT_PARAM, barcodeUploadLaterEvent.getFulfillmentItem());
        intent.putExtra(BARCODE_SCAN_LATER_RESULT_PARAM, true);
        setResult(RESULT_OK,intent);
        finish();
    }
}
