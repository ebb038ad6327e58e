/*
 * Offers three ways to supply a ticket barcode (scan it, type it in, or upload it later) and
 * reports the user's choice by posting events on the shared RxBus instead of navigating itself. A
 * getInstance factory packs the event as Gson JSON together with the fulfillment options,
 * mandatory flags and one of two listing types into the arguments. onCreate unpacks them, and
 * onCreateView uses them to title, wire or hide the tiles. It also listens for back-button events
 * on the bus and turns an up-menu press into a request to close the barcode activity.
 */
package com.zalnevan.sell.views.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.FulfillmentItem;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.views.OptionTile;
import com.zalnevan.sell.views.barcode.events.BarcodeBackButtonEvent;
import com.zalnevan.sell.views.barcode.events.BarcodeNavigationEvent;
import com.zalnevan.sell.views.barcode.events.BarcodeUploadLaterEvent;
import com.zalnevan.sell.views.barcode.events.KillBarcodeActivityEvent;

import org.koin.java.KoinJavaComponent;
import io.reactivex.disposables.CompositeDisposable;

public class BarcodeSelectorFragment extends ZalneVanFragment {

    private static final String ARG_EVENT = "arg_event";
    private static final String ARG_FULFILLMENT_OPTIONS = "arg_fulfillment_options";
    private static final String ARG_FULFILLMENT_MANDATORY = "arg_fulfillment_mandatory";
    /**
     * The seller listing uses the literal key "LISTING_PARAM" instead of a constant; each factory
     * fills only one of the two listing keys, so the other reads back as null in onCreate.
     */
    private static final String ARG_NEW_LISTING = "arg_new_listing";

    private View viewRoot;
    private Event mEvent;
    private FulfillmentOptions mFulfillmentOptions;
    private FulfillmentItem mFulfillmentItem;
    private FulfillmentMandatory mFulfillmentMandatory;
    private String mLatestDate;
    private NewListing mNewListing;
    private SellerListing mListing = null;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private SellLogHelper sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);

    /**
     * The event travels as JSON while the other three values go in as Serializable, so those model
     * classes must stay serializable. No "LISTING_PARAM" entry is written, so mListing stays null
     * and the upload-later tile stays clickable unless the mandatory flag hides it.
     */
    public static BarcodeSelectorFragment getInstance(Event event,
                                              FulfillmentOptions fulfillmentOptions,
                                              FulfillmentMandatory fulfillmentMandatory,
                                              com.zalnevan.sell.models.NewListing listing) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EVENT, ZalneVanGson.getInstance().toJson(event));
        bundle.putSerializable(ARG_FULFILLMENT_OPTIONS, fulfillmentOptions);
        bundle.putSerializable(ARG_FULFILLMENT_MANDATORY, fulfillmentMandatory);
        bundle.putSerializable(ARG_NEW_LISTING, listing);
        BarcodeSelectorFragment fragment = new BarcodeSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used for an existing seller listing: a non-null listing makes onCreateView hide the
     * upload-later tile, and ARG_NEW_LISTING is left unset, so mNewListing ends up null.
     */
    public static BarcodeSelectorFragment getInstance(Event event,
                                                      FulfillmentOptions fulfillmentOptions,
                                                      FulfillmentMandatory fulfillmentMandatory,
                                                      SellerListing listing) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EVENT, ZalneVanGson.getInstance().toJson(event));
        bundle.putSerializable(ARG_FULFILLMENT_OPTIONS, fulfillmentOptions);
        bundle.putSerializable(ARG_FULFILLMENT_MANDATORY, fulfillmentMandatory);
        bundle.putSerializable("LISTING_PARAM", listing);
        BarcodeSelectorFragment fragment = new BarcodeSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only UP_MENU_EVENT leads to a post; any other selected event is ignored, though the kill
     * event object is built on every call.
     */
    private void barcodeNavigationEvent(BarcodeBackButtonEvent event) {
        KillBarcodeActivityEvent killEventActivityBus = new KillBarcodeActivityEvent();
        switch (event.getSelectedEvent()) {
            case UP_MENU_EVENT:
                RxBus.getInstance().post(killEventActivityBus);
                break;
        }
    }

    public static String getFragmentTag() {
        return "BarcodeSelectorFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Requires arguments set by one of the getInstance factories, because args is dereferenced
        // without a null check; the Gson read mirrors the toJson call there.
        mEvent = ZalneVanGson.getInstance().fromJson(args.getString(ARG_EVENT), Event.class);
        mFulfillmentOptions = (FulfillmentOptions) args.getSerializable(ARG_FULFILLMENT_OPTIONS);
        mFulfillmentMandatory = (FulfillmentMandatory) args.getSerializable(ARG_FULFILLMENT_MANDATORY);
        mNewListing = (NewListing) args.getSerializable(ARG_NEW_LISTING);
        mListing = (SellerListing) args.getSerializable("LISTING_PARAM");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_barcode_selector, container, false);

        OptionTile uploadLater = viewRoot.findViewById(R.id.barcode_enter_later);
        // Only the first barcode fulfillment item is used. Its in-hand date is parsed with the ISO
        // offset pattern and rewritten as full month name, day and year, then inserted into the
        // tile title. If the options, the barcode list or the date is missing, the tile keeps its
        // layout title and mLatestDate stays null.
        if(mFulfillmentOptions != null && mFulfillmentOptions.getBarcode() != null) {
            if(!mFulfillmentOptions.getBarcode().getBarcode().isEmpty()) {
                mFulfillmentItem = mFulfillmentOptions.getBarcode().getBarcode().get(0);
                String latestDate = mFulfillmentItem.getInHandDate();
                if(latestDate != null) {
                    mLatestDate = DateTimeUtils.formatDate(latestDate, "yyyy-MM-dd'T'HH:mm:ssXXX", "MMMM dd, yyyy");
                    uploadLater.setTitle(
                            String.format(
                                    getResources().getString(R.string.barcode_select_scan_later_title),
                                    mLatestDate));
                }
            }
        }

        //remove upload later if mListing is not null
        if (null == mListing) {
            // The posted event carries the formatted date and the first item, and either may be
            // null when the data above was absent.
            viewRoot.findViewById(R.id.barcode_enter_later).setOnClickListener(v -> {
                BarcodeUploadLaterEvent event = new BarcodeUploadLaterEvent();
                event.setDate(mLatestDate);
                event.setFulfillmentItem(mFulfillmentItem);
                RxBus.getInstance().post(event);
            });
        } else {
            viewRoot.findViewById(R.id.barcode_enter_later).setVisibility(View.GONE);
        }

        // The scan and manual tiles post the same event type and differ only in which flag is set
        // to true; the bus subscriber decides where to go.
        viewRoot.findViewById(R.id.barcode_scan_entry).setOnClickListener(v -> {
            BarcodeNavigationEvent barcodeNavigationEvent = new BarcodeNavigationEvent();
            barcodeNavigationEvent.setEvent(mEvent);
            barcodeNavigationEvent.setGoToScanpage(Boolean.TRUE);
            RxBus.getInstance().post(barcodeNavigationEvent);
        });

        viewRoot.findViewById(R.id.barcode_manual_entry).setOnClickListener(v -> {
            BarcodeNavigationEvent barcodeNavigationEvent = new BarcodeNavigationEvent();
            barcodeNavigationEvent.setEvent(mEvent);
            barcodeNavigationEvent.setGoToManualEntrypage(Boolean.TRUE);
            RxBus.getInstance().post(barcodeNavigationEvent);
        });

        // Runs after the listing check, so a mandatory upload hides the tile for new listings too;
        // mFulfillmentMandatory must be non-null here.
        if(mFulfillmentMandatory.isCheckHasToUploadBarcode()){
            viewRoot.findViewById(R.id.barcode_enter_later).setVisibility(View.GONE);
        }


        // Setting up the Back button.

        compositeDisposable.clear();
        // Clearing first disposes any subscription from an earlier onCreateView, so re-creating
        // the view keeps a single back-button listener instead of stacking them.
        compositeDisposable
                .add(
                        RxBus.getInstance()
                                .register(BarcodeBackButtonEvent.class)
                                .subscribe(eventBus -> barcodeNavigationEvent((BarcodeBackButtonEvent) eventBus))
                );



        return viewRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike clear, dispose leaves the container unusable; anything added afterwards is
        // disposed at once.
        compositeDisposable.dispose();
    }

}
