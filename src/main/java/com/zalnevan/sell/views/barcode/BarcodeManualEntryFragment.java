/*
 * Lets a seller type ticket barcodes into a list of rows, each checked through the adapter's
 * validation callbacks, and then submits them. Arguments come from the Bundle built by one of
 * three factory methods. When a Sale or SellerListing is present, the done button adds barcodes to
 * that existing item through SellServices. Otherwise it fills the NewListing with section, row,
 * seats and barcode items, then asks CatalogVenueServices for venue metadata to find a section id
 * before starting DetailsActivity. The barcode list is shared with the adapter, and both submit
 * flows check that at least one row holds a set, valid barcode.
 */
package com.zalnevan.sell.views.barcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.R;
import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.api.GetVenueConfigMetadataByIdResp;
import com.zalnevan.inventory.api.catalog.venues.CatalogVenueServices;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.inventory.models.VenueConfigurationMetadata;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.api.AddBarcodeFulfillmentResp;
import com.zalnevan.sell.api.AddBarcodeResp;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.ValidateBarcodeResp;
import com.zalnevan.sell.models.BarcodeItem;
import com.zalnevan.sell.models.FulfillmentItem;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.views.adapters.BarcodeManualEntryAdapter;
import com.zalnevan.sell.views.details.DetailsActivity;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * Screen of editable barcode rows backed by a list of BarcodeWrapper that this fragment and its
 * adapter read and change together.
 */
public class BarcodeManualEntryFragment extends ZalneVanFragment {

    /**
     * Bundle keys written by the getInstance factories and read back in onCreateView. Each factory
     * sets only one of NEW_LISTING_KEY, SALE_PARAM_KEY or SELLER_LISTING_KEY, so the other two
     * read back as null.
     */
    private static final String VENUE_KEY = "VENUE_KEY";

    private static final String NEW_LISTING_KEY = "NEW_LISTING_KEY";

    private static final String SELLER_LISTING_KEY = "SELLER_LISTING_KEY";

    private static final String SALE_PARAM_KEY = "SALE_PARAM_KEY";

    private static final String EVENT_PARAM_KEY = "EVENT_PARAM_KEY";

    private static final String BARCODE_ARRAY_KEY = "BARCODE_ARRAY_KEY";

    private static final String FULFILMENT_OPTIONS_KEY = "FULFILMENT_OPTIONS_KEY";

    private RecyclerView mRecyclerView = null;

    /**
     * The same list object is handed to each new adapter and changed here, so after every change
     * the adapter is given the list again and notified.
     */
    private ArrayList<BarcodeWrapper> mBarcodeArray = null;

    private BarcodeManualEntryAdapter mAdapter = null;

    private SellerListing mListing = null;

    /**
     * Holds the last error alert shown by an add-barcodes failure, so a back press can dismiss it.
     */
    private ZalneVanAlertDialog mDialog = null;

    private EventMetadata.VenueResp mVenue;

    private AppCompatButton mBoneButton;

    private Event mEvent;

    private NewListing mNewListing;

    private Sale mSale;

    /**
     * Set by the venue metadata response to the id of the first section found, or to an empty
     * string when there is none.
     */
    private String mSectionId;

    private FulfillmentOptions mFulfillmentOptions;

    /**
     * Resolved from the Koin container when the fragment is constructed; used to log API failures
     * together with their error code.
     */
    private ErrorReporter errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Factory for creating a new listing. With no Sale or SellerListing in the arguments, the done
     * button takes the new-listing flow.
     */
    public static BarcodeManualEntryFragment getInstance(Event event,
            ArrayList<BarcodeWrapper> barcodeWrappers, NewListing listing, EventMetadata.VenueResp venue, FulfillmentOptions fulfillmentOptions) {
        BarcodeManualEntryFragment barcodeManualEntryFragment = new BarcodeManualEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VENUE_KEY, venue);
        bundle.putSerializable(NEW_LISTING_KEY, listing);
        bundle.putSerializable(BARCODE_ARRAY_KEY, barcodeWrappers);
        bundle.putSerializable(EVENT_PARAM_KEY, event);
        bundle.putSerializable(FULFILMENT_OPTIONS_KEY, fulfillmentOptions);
        barcodeManualEntryFragment.setArguments(bundle);
        return barcodeManualEntryFragment;
    }

    /**
     * Factory for adding barcodes to an existing sale; the done button then sends them with
     * addBarcodesFromSale.
     */
    public static BarcodeManualEntryFragment getInstance(Event event,
            ArrayList<BarcodeWrapper> barcodeWrappers, Sale sale, EventMetadata.VenueResp venue, FulfillmentOptions fulfillmentOptions) {
        BarcodeManualEntryFragment barcodeManualEntryFragment = new BarcodeManualEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VENUE_KEY, venue);
        bundle.putSerializable(SALE_PARAM_KEY, sale);
        bundle.putSerializable(BARCODE_ARRAY_KEY, barcodeWrappers);
        bundle.putSerializable(EVENT_PARAM_KEY, event);
        bundle.putSerializable(FULFILMENT_OPTIONS_KEY, fulfillmentOptions);
        barcodeManualEntryFragment.setArguments(bundle);
        return barcodeManualEntryFragment;
    }

    /**
     * Factory for an existing seller listing; the done button then sends the barcodes with
     * addBarcodes.
     */
    public static BarcodeManualEntryFragment getInstance(Event event,
            ArrayList<BarcodeWrapper> barcodeWrappers, SellerListing sellerListing, EventMetadata.VenueResp venue, FulfillmentOptions fulfillmentOptions) {
        BarcodeManualEntryFragment barcodeManualEntryFragment = new BarcodeManualEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VENUE_KEY, venue);
        bundle.putSerializable(SELLER_LISTING_KEY, sellerListing);
        bundle.putSerializable(BARCODE_ARRAY_KEY, barcodeWrappers);
        bundle.putSerializable(EVENT_PARAM_KEY, event);
        bundle.putSerializable(FULFILMENT_OPTIONS_KEY, fulfillmentOptions);
        barcodeManualEntryFragment.setArguments(bundle);
        return barcodeManualEntryFragment;
    }

    public static String getFragmentTag() {
        return "BarcodeManualEntryFragment";
    }

    /**
     * Appends to the shared list without notifying the adapter, so callers refresh it themselves,
     * as onValidationSuccess does. Needs onCreateView to have read the list first, or the field is
     * still null.
     */
    public void add(BarcodeWrapper barcodeWrapper) {
        mBarcodeArray.add(barcodeWrapper);
    }

    /**
     * True when the last row failed validation; false for a null or empty list. onResume uses it
     * to avoid adding a blank row after a failed one.
     */
    private boolean isLastRowInvalid() {
        if (mBarcodeArray != null && mBarcodeArray.size() > 0) {
            if (!mBarcodeArray.get(mBarcodeArray.size() - 1).isBarcodeValid()) {
                return true;
            }
        }

        return false;
    }

    private void activateDoneButton() {
        mBoneButton.setEnabled(true);
    }

    private void deactivateDoneButton() {
        mBoneButton.setEnabled(false);
    }

    /**
     * Checks only the last row, which counts as blank when its barcode value was never set, like
     * the new BarcodeWrapper appended after each validation.
     */
    private boolean isBlankRowPresent() {
        if (mBarcodeArray != null && mBarcodeArray.size() > 0) {
            if (!mBarcodeArray.get(mBarcodeArray.size() - 1).hasBarcodeValueBeenSet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the trailing unset row before submitting, so it is neither sent nor counted; at most
     * one row is removed per call.
     */
    private void removeBlankRow() {
        if (isBlankRowPresent()) {
            mBarcodeArray.remove(mBarcodeArray.size() - 1);
        }
    }

    /**
     * True as soon as one row has a set and valid barcode. For example, rows [valid, failed,
     * blank] give true, while [failed, blank] give false. A null list gives false.
     */
    private Boolean shouldDoneButtonBeActivated() {
        if (mBarcodeArray == null) {
            return false;
        }
        for (int i = 0; i < mBarcodeArray.size(); i++) {
            if (mBarcodeArray.get(i).hasBarcodeValueBeenSet() && mBarcodeArray.get(i).isBarcodeValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flow is chosen at click time. A Sale or SellerListing argument means barcodes are added
     * to that existing item; otherwise a new listing is built.
     */
    private void setDoneButton() {
        mBoneButton.setOnClickListener(v -> {
            if (mSale != null || mListing != null) {
                handleEditListingFLow();
            } else {
                handleNewListingFLow();
            }
        });
    }

    /**
     * Reads all arguments into fields before anything uses them. The button starts disabled and is
     * enabled here only if the rows passed in already include a valid one. The adapter is created
     * later, in onResume.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mSale = (Sale) getArguments().getSerializable(SALE_PARAM_KEY);
        mEvent = (Event) getArguments().getSerializable(EVENT_PARAM_KEY);
        mNewListing = (NewListing) getArguments().getSerializable(NEW_LISTING_KEY);
        mVenue = (EventMetadata.VenueResp) getArguments().getSerializable(VENUE_KEY);
        mListing = (SellerListing) getArguments().getSerializable(SELLER_LISTING_KEY);
        mBarcodeArray = (ArrayList<BarcodeWrapper>) getArguments().getSerializable(
                BARCODE_ARRAY_KEY);
        mFulfillmentOptions = (FulfillmentOptions) getArguments().getSerializable(FULFILMENT_OPTIONS_KEY);

        View v = inflater.inflate(com.zalnevan.sell.R.layout.fragment_barcode_manual_entry, container, false);

        mRecyclerView = v.findViewById(com.zalnevan.sell.R.id.barcode_recycle_view);

        mBoneButton = v.findViewById(com.zalnevan.sell.R.id.done_button);
        mBoneButton.setEnabled(false);

        getZalneVanActivity().showToolbar();

        if (shouldDoneButtonBeActivated()) {
            activateDoneButton();
        }
        setDoneButton();

        mRecyclerView.setHasFixedSize(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getFragContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        return v;
    }

    /**
     * Hides the soft keyboard, which may still be open from typing into a row.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        ViewUtils.hideSoftKeyboard(getActivity());
    }

    /**
     * Closes any open error alert before the base back handling runs.
     */
    @Override public boolean onFragBackPressed() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        return super.onFragBackPressed();
    }

    /**
     * Builds a new adapter on each resume over the same list, so rows entered before a pause
     * remain. Both callbacks ignore positions outside the list.
     */
    @Override public void onResume() {
        super.onResume();
        mAdapter = new BarcodeManualEntryAdapter(mBarcodeArray, getFragContext(), mEvent,
                new UserInterfaceCallback() {
                    // Marks the row as set but invalid and keeps the typed number so it stays
                    // visible. No blank row is added and the done button is left as it is.
                    @Override public void onValidationFailure(int errorPosition,
                            String barcodeNumber) {
                        if (errorPosition >= 0 && errorPosition < mBarcodeArray.size()) {
                            BarcodeWrapper barcodeWrapper = mBarcodeArray.get(errorPosition);
                            barcodeWrapper.setBarcodeValid(false);
                            barcodeWrapper.setBarcodeNumber(barcodeNumber);
                            barcodeWrapper.setHasBarcodeBeenSet(true);
                            mAdapter.setBarcodeArray(mBarcodeArray);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    // A null response marks the row invalid. Otherwise the row, seat and section
                    // are copied from the first ticket of the returned listing. In both cases a
                    // blank row is appended for the next entry and the done button is enabled or
                    // disabled again from the whole list.
                    @Override
                    public void onValidationSuccess(int succcessPosition, ValidateBarcodeResp listing,
                            String barcodeNumber) {
                        ArrayList<ValidateBarcodeResp.Ticket> tickets;
                        if (succcessPosition >= 0 && succcessPosition < mBarcodeArray.size()) {
                            BarcodeWrapper barcodeWrapper = mBarcodeArray.get(succcessPosition);
                            barcodeWrapper.setBarcodeNumber(barcodeNumber);
                            barcodeWrapper.setHasBarcodeBeenSet(true);
                            if (listing == null) {
                                barcodeWrapper.setBarcodeValid(false);
                            } else {
                                tickets = listing.getListing().getTickets();
                                barcodeWrapper.setBarcodeValid(true);
                                barcodeWrapper.setRow(tickets.get(0).getRow());
                                barcodeWrapper.setSeat(tickets.get(0).getSeat());
                                barcodeWrapper.setSection(tickets.get(0).getSection());
                            }
                            // Appending after every checked entry keeps an empty row at the end
                            // for the next barcode, which isBlankRowPresent and removeBlankRow
                            // look for.
                            add(new BarcodeWrapper());
                            if (shouldDoneButtonBeActivated()) {
                                activateDoneButton();
                            } else {
                                deactivateDoneButton();
                            }
                            mAdapter.setBarcodeArray(mBarcodeArray);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

        // Adds the trailing blank row only when the last row is neither failed nor blank, so
        // repeated resumes do not stack empty rows. For example, [valid] becomes [valid, blank],
        // while [valid, blank] and [failed] stay as they are.
        if (!isLastRowInvalid() && !isBlankRowPresent()) {
            mBarcodeArray.add(new BarcodeWrapper());
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Implemented in onResume and handed to the adapter, which reports the outcome for a row
     * position along with the number the user entered.
     */
    public interface UserInterfaceCallback {
        void onValidationSuccess(int position, ValidateBarcodeResp listing, String barcodeNumber);

        void onValidationFailure(int position, String barcodeNumber);
    }

    /**
     * Needs onCreateView to have run, since mEvent is read from the arguments there.
     */
    public String getEventId() {
        return mEvent.getId();
    }

    /**
     * The section and row of the whole listing come from the first row, even if that row failed
     * validation. Rows are deduplicated by barcode number, so the first occurrence wins. Only
     * valid rows add a seat and a BarcodeItem, and both quantities equal the item count. For
     * example, rows A(valid), A(valid), B(failed) give one item and a quantity of 1.
     */
    private void handleNewListingFLow() {
        if (shouldDoneButtonBeActivated()) {
            removeBlankRow();
            ArrayList<String> seats = null;
            ArrayList<BarcodeItem> barcodeItems = null;
            if (!mBarcodeArray.isEmpty()) {
                BarcodeWrapper firstBarcode = mBarcodeArray.get(0);
                mNewListing.setSection(firstBarcode.getSection());
                mNewListing.setRow(firstBarcode.getRow());
                seats = new ArrayList<>();
                barcodeItems = new ArrayList<>();
                HashSet<String> barcodeDups = new HashSet<>();
                for (BarcodeWrapper barcodeWrapper : mBarcodeArray) {
                    if (!barcodeDups.contains(barcodeWrapper.getBarcodeNumber())) {
                        barcodeDups.add(barcodeWrapper.getBarcodeNumber());
                        // When a barcode fulfillment option exists, its first item is set on the
                        // listing. This runs once per unique row but writes the same item each
                        // time.
                        if (mFulfillmentOptions.getBarcode() != null && mFulfillmentOptions.getBarcode().getBarcode() != null && !mFulfillmentOptions.getBarcode().getBarcode().isEmpty()) {
                            FulfillmentItem fulfillmentItem = mFulfillmentOptions.getBarcode().getBarcode().get(0);
                            mNewListing.setFulfillmentItem(fulfillmentItem);
                        }
                        if (barcodeWrapper.isBarcodeValid()) {
                            seats.add(barcodeWrapper.getSeat());
                            // Section and row are read from the listing rather than from the row,
                            // so every item carries the first row's values.
                            barcodeItems.add(new BarcodeItem(mNewListing.getSection(), mNewListing.getRow(), barcodeWrapper.getSeat(), "", barcodeWrapper.getBarcodeNumber()));
                        }
                    }
                }
                mNewListing.setSeatsSelected(seats);
                mNewListing.setSeats(seats);
                mNewListing.setBarcodeItemList(barcodeItems);
                mNewListing.setQuantity(barcodeItems.size());
                mNewListing.setQuantitySelected(barcodeItems.size());
                // The listing goes to DetailsActivity only after the venue lookup responds;
                // mGetVenueConfigMetadataListener sets the section id first.
                getVenueConfigAPICall(mNewListing.getSection(), mNewListing.getRow());
            }
        }
    }

    /**
     * Sends to the sale when one was passed, otherwise to the seller listing. The progress dialog
     * shown here is dismissed in the listener's onResponse. Nothing is sent if the list is empty
     * once the blank row is gone.
     */
    private void handleEditListingFLow() {
        if (shouldDoneButtonBeActivated()) {
            removeBlankRow();
            // Every row's barcode that passed validation is sent, in the rows' order; with none
            // valid the request goes out with an empty list.
            ArrayList<String> barcodeList = new ArrayList<>();
            if (!mBarcodeArray.isEmpty()) {
                for (BarcodeWrapper barcode : mBarcodeArray) {
                    if (barcode != null && barcode.isBarcodeValid()) {
                        barcodeList.add(barcode.getBarcodeNumber());
                    }
                }
                ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
                if (mSale != null) {
                    SellServices.addBarcodesFromSale(this, barcodeList, mSale, mAddBarcodesFromSaleListener);
                } else {
                    SellServices.addBarcodes(this, barcodeList, mListing, mAddBarcodesListener);
                }
            }
        }
    }

    /**
     * On success, returns RESULT_OK to the hosting activity and closes it. On failure, logs the
     * API error code and shows a generic alert kept in mDialog, leaving the user on this screen.
     */
    private final SHApiResponseListener<AddBarcodeFulfillmentResp> mAddBarcodesFromSaleListener =
            new SHApiResponseListener<AddBarcodeFulfillmentResp>() {
                @Override
                public void onSuccess(AddBarcodeFulfillmentResp response) {
                    super.onSuccess(response);
                    Intent returnIntent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                }

                @Override
                public void onFailure(SHApiErrorResponse errorResponse) {
                    super.onFailure(errorResponse);
                    String errorCode = errorResponse.getApiError().getErrorCode();
                    errorReporter.logHandledException(new RuntimeException("BarcodeManual Add Barcode on Sale Error:: " + errorCode), null);
                    mDialog = new ZalneVanAlertDialog.Builder(getFragContext())
                            .message(R.string.global_no_result_message)
                            .positive(R.string.global_ok, null)
                            .show();
                }

                @Override
                public void onResponse() {
                    super.onResponse();
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            };

    /**
     * Handles barcodes added to a seller listing in the same way as the sale listener; only the
     * response type and the logged message differ.
     */
    private final SHApiResponseListener<AddBarcodeResp> mAddBarcodesListener =
            new SHApiResponseListener<AddBarcodeResp>() {
                @Override
                public void onSuccess(AddBarcodeResp response) {
                    super.onSuccess(response);
                    Intent returnIntent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                }

                @Override
                public void onFailure(SHApiErrorResponse errorResponse) {
                    super.onFailure(errorResponse);
                    String errorCode = errorResponse.getApiError().getErrorCode();
                    errorReporter.logHandledException(new RuntimeException("BarcodeManual Add Barcode Error:: " + errorCode), null);
                    mDialog = new ZalneVanAlertDialog.Builder(getFragContext())
                            .message(R.string.global_no_result_message)
                            .positive(R.string.global_ok, null)
                            .show();
                }

                @Override
                public void onResponse() {
                    super.onResponse();
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            };

    /**
     * This method calls the getVenueConfigMetadata API
     *
     * @param sectionId - Section of the listing
     * @param rowName - Row of the listing
     */
    private void getVenueConfigAPICall(String sectionId, String rowName) {
        // Looks up metadata by the venue's configuration id together with the section and row
        // taken from the first barcode row. The dialog shown here is dismissed in onSuccess or
        // onFailure.
        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        CatalogVenueServices.getVenueConfigurationMetadata(this, mVenue.getVenueConfigId(),
                sectionId, rowName, true, true, mGetVenueConfigMetadataListener);
    }

    /**
     * Listener for the retrofit call getVenueConfigMetadata
     */
    private final SHApiResponseListener<GetVenueConfigMetadataByIdResp>
            mGetVenueConfigMetadataListener = new SHApiResponseListener<GetVenueConfigMetadataByIdResp>() {
        // Sets the section id on the listing, then starts DetailsActivity with the event, venue
        // and listing from the hosting activity with request code 4003, so that activity receives
        // the result.
        @Override
        public void onSuccess(GetVenueConfigMetadataByIdResp getVenueConfigMetadataResp) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            if (hasASection(getVenueConfigMetadataResp)) {
                // The section id comes from the first section of the first zone, in any
                // configuration, that has one.
                findSection:
                for (VenueConfigurationMetadata venueConfig : getVenueConfigMetadataResp.getVenueConfigurations()) {
                    for (VenueConfigurationMetadata.SeatingZone zone : venueConfig.getSeatingZones()) {
                        if (!zone.getSeatingSections().isEmpty()) {
                            mSectionId = String.valueOf(zone.getSeatingSections().get(0).getId());
                            break findSection;
                        }
                    }
                }
            } else {
                // With no section in any zone, the listing carries an empty section id.
                mSectionId = "";
            }
            mNewListing.setSectionId(mSectionId);
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("EVENT_DATA_PARAM", mEvent);
            intent.putExtra("VENUE_DATA_PARAM", mVenue);
            intent.putExtra("NEW_LISTING", mNewListing);
            intent.putExtra("INITIATOR_PARAM", 3);
            getActivity().startActivityForResult(intent, 4003);
        }

        // A failed lookup does not stop the flow. The error code is lowercased for the log, and
        // the listing goes on with an empty section id, the same as when no section is found.
        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            String errorCode = errorResponse.getApiError().getErrorCode().toLowerCase(
                    Locale.getDefault());
            errorReporter.logHandledException(new RuntimeException("BarcodeManual Get Venues Error:: " + errorCode), null);
            ZalneVanProgressDialog.getInstance().dismissDialog();
            mNewListing.setSectionId("");
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("EVENT_DATA_PARAM", mEvent);
            intent.putExtra("VENUE_DATA_PARAM", mVenue);
            intent.putExtra("NEW_LISTING", mNewListing);
            intent.putExtra("INITIATOR_PARAM", 3);
            getActivity().startActivityForResult(intent, 4003);
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        }
    };

    /**
     * This method checks whether the getVenueConfigMetadata API has at least one section inside
     *
     * @param getVenueConfigMetadataResp - getVenueConfigMetadataResp
     * @return true - if it has a section
     * else - false
     */
    private boolean hasASection(GetVenueConfigMetadataByIdResp getVenueConfigMetadataResp) {
        // Walks the configurations and zones in the same order as the labelled search in
        // onSuccess, so a true result guarantees that search assigns mSectionId before it is used.
        for (VenueConfigurationMetadata venueConfigurationMetadata : getVenueConfigMetadataResp.getVenueConfigurations()) {
            for (VenueConfigurationMetadata.SeatingZone seatingZone : venueConfigurationMetadata.getSeatingZones()) {
                if (!seatingZone.getSeatingSections().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

}
