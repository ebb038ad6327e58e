/*
 * Screen where a seller enters one barcode per seat, for either a listing or a sale, and then
 * submits them. onCreateView reads the arguments and starts two chained requests. The event
 * metadata supplies a venue configuration id. The venue configuration supplies the section id, and
 * that response triggers prefillFields. prefillFields builds one BarcodeInput row and one
 * SellerProduct per seat, sharing the seat order through mSeatsLayout and mProducts. Validation
 * callbacks copy each barcode into its product and show Done only when every row is valid. Done
 * submits mProducts by the sale path or the listing path, and any failure offers a retry that
 * resends the same mProducts.
 */
package com.zalnevan.sell.views.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.R;
import com.zalnevan.inventory.api.DoListingActionResp;
import com.zalnevan.inventory.api.GetVenueConfigMetadataByIdResp;
import com.zalnevan.inventory.api.InventoryServices;
import com.zalnevan.inventory.api.ListingAction;
import com.zalnevan.inventory.api.catalog.venues.CatalogVenueServices;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.inventory.models.SellerProduct;
import com.zalnevan.inventory.models.VenueConfigurationMetadata;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.api.AddBarcodeFulfillmentResp;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.sell.views.BarcodeInput;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ListingEnterBarcodesFragment extends ZalneVanFragment {
    /**
     * Argument keys, written by newInstance and read back in onCreateView.
     */
    private static final String KEY_EVENT_ID = "KEY_EVENT_ID";
    private static final String KEY_LISTING_ID = "KEY_LISTING_ID";
    private static final String KEY_LISTING_SEATS = "KEY_LISTING_SEATS";
    private static final String KEY_LISTING_SECTION = "KEY_LISTING_SECTION";
    private static final String KEY_LISTING_ROW = "KEY_LISTING_ROW";
    private static final String KEY_SALE = "KEY_SALE";
    private ScrollView mScrollView;
    private AppCompatEditText mSectionEditText;
    private AppCompatEditText mRowEditText;
    private LinearLayout mSeatsLayout;
    private AppCompatButton mDoneButton;
    private String mPreviousToolbarTitle;
    /**
     * Holds one product per seat, appended by prefillFields in seat order and filled in by
     * updateProductArtifact; makeActionAPICall sends this same list, including on retry.
     */
    private final List<SellerProduct> mProducts = new ArrayList<>();
    private String mListingId;
    /**
     * Set from the event metadata and kept so that the venue configuration retry can reuse it.
     */
    private String mVenueConfigId;
    /**
     * Id of the first section found in the venue configuration, handed to every BarcodeInput for
     * validation.
     */
    private String mSectionId;
    private String mEventId;
    private String mSection;
    private String mRow;
    private List<String> mSeats;
    /**
     * Stays null when the host activity does not implement OnBarcodesEnteredListener, and each use
     * checks for that.
     */
    private OnBarcodesEnteredListener mCallback;
    /**
     * A non-null sale switches submission to the sale path and changes what the retry dialog's OK
     * button does.
     */
    private Sale mSale;

    /**
     * Passes a null sale, so this fragment submits through the listing action path.
     */
    public static ListingEnterBarcodesFragment newInstance(String listingId, String eventId, String section, String row, List<String> seats) {
        return newInstance(listingId, eventId, section, row, seats, null);
    }

    public static ListingEnterBarcodesFragment newInstance(String listingId, String eventId, String section, String row, List<String> seats, Sale sale) {
        ListingEnterBarcodesFragment fragment = new ListingEnterBarcodesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LISTING_ID, listingId);
        bundle.putString(KEY_EVENT_ID, eventId);
        bundle.putString(KEY_LISTING_SECTION, section);
        bundle.putString(KEY_LISTING_ROW, row);
        // The cast needs the runtime list to be an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putStringArrayList(KEY_LISTING_SEATS, (ArrayList<String>) seats);
        bundle.putSerializable(KEY_SALE, sale);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sale path: a non-null response pops this fragment off the back stack, while a null response
     * or a failure offers a retry.
     */
    private final SHApiResponseListener<AddBarcodeFulfillmentResp> mAddBarcodesFromSaleListener =
            new SHApiResponseListener<AddBarcodeFulfillmentResp>() {
                @Override
                public void onSuccess(AddBarcodeFulfillmentResp resp) {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                    if (resp != null) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        // The retry reads mProducts when clicked, so barcodes validated since the
                        // first attempt are included.
                        showRetryDialog((dialog, which) -> ListingEnterBarcodesFragment.this.makeActionAPICall(mProducts));
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse resp) {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                    showRetryDialog((dialog, which) -> ListingEnterBarcodesFragment.this.makeActionAPICall(mProducts));
                }
            };
    /**
     * Listing path: success is reported only when there is both a response and a host callback,
     * and every other outcome shows the retry dialog.
     */
    private final SHApiResponseListener<DoListingActionResp> mActionListener =
            new SHApiResponseListener<DoListingActionResp>() {
                @Override
                public void onSuccess(DoListingActionResp resp) {
                    // The progress dialog is closed before branching, so it is gone whichever
                    // dialog or callback follows.
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                    if (resp != null && mCallback != null) {
                        mCallback.onBarcodesEntered();
                    } else {
                        showRetryDialog((dialog, which) -> ListingEnterBarcodesFragment.this.makeActionAPICall(mProducts));
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse resp) {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                    showRetryDialog((dialog, which) -> ListingEnterBarcodesFragment.this.makeActionAPICall(mProducts));
                }
            };
    /**
     * First step of the loading chain: a venue is needed for its configuration id before the
     * sections can be fetched.
     */
    private final SHApiResponseListener<EventMetadata> mGetEventMetadataListener =
            new SHApiResponseListener<EventMetadata>() {
                @Override
                public void onSuccess(EventMetadata eventMetadata) {
                    // The progress dialog opened by getEventMetadataAPICall stays up through the
                    // next request, because only the venue configuration listener closes it on
                    // success.
                    if (eventMetadata != null && eventMetadata.getVenue() != null) {
                        mVenueConfigId = eventMetadata.getVenue().getVenueConfigId();
                        getVenueConfigAPICall(mSection, mRow, mVenueConfigId);
                    } else {
                        // Missing metadata or a missing venue goes to the same error dialog as a
                        // network failure.
                        onFailure(null);
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse resp) {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                    // OK leaves the screen, and Retry restarts the chain from event metadata with
                    // the stored event id.
                    new ZalneVanAlertDialog.Builder(getFragContext())
                            .message(R.string.global_backend_error_try_later)
                            .cancellable(false)
                            .positive(R.string.global_ok, (dialog, which) -> getActivity().getSupportFragmentManager().popBackStack())
                            .negative(R.string.global_alert_dialog_retry, (dialog, which) -> ListingEnterBarcodesFragment.this.getEventMetadataAPICall(mEventId))
                            .show();
                }
            };
    /**
     * Second step of the loading chain; its success is the only caller of prefillFields.
     */
    private final SHApiResponseListener<GetVenueConfigMetadataByIdResp> mGetVenueConfigMetadataListener =
            new SHApiResponseListener<GetVenueConfigMetadataByIdResp>() {
                @Override
                public void onSuccess(GetVenueConfigMetadataByIdResp metaDataVenueConfigDetail) {
                    // When no zone has a section, nothing is prefilled: no seat rows are built and
                    // mProducts stays empty.
                    if (hasASection(metaDataVenueConfigDetail)) {
                        // hasASection only proves that some zone in some configuration has a
                        // section. The section id is read from the first section of the first
                        // zone, in any configuration, that has one.
                        for (VenueConfigurationMetadata venueConfig : metaDataVenueConfigDetail.getVenueConfigurations()) {
                            for (VenueConfigurationMetadata.SeatingZone zone : venueConfig.getSeatingZones()) {
                                if (!zone.getSeatingSections().isEmpty()) {
                                    mSectionId = String.valueOf(zone.getSeatingSections().get(0).getId());
                                    prefillFields();
                                    return;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse resp) {
                    super.onFailure(resp);
                    // Retry repeats only this second request, reusing the section, row and
                    // configuration id already stored.
                    new ZalneVanAlertDialog.Builder(getFragContext())
                            .message(R.string.global_backend_error_try_later)
                            .cancellable(false)
                            .positive(R.string.global_ok, (dialog, which) -> getActivity().getSupportFragmentManager().popBackStack())
                            .negative(R.string.global_alert_dialog_retry, (dialog, which) -> ListingEnterBarcodesFragment.this.getVenueConfigAPICall(mSection, mRow, mVenueConfigId))
                            .show();
                }

                @Override
                public void onResponse() {
                    super.onResponse();
                    // The progress dialog from the first request is dismissed here, covering both
                    // the success and failure outcomes of this listener.
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity doubles as the result callback.
            mCallback = (OnBarcodesEnteredListener) context;
        } catch (ClassCastException e) {
            // The host does not implement the listener; callbacks are skipped
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zalnevan.sell.R.layout.fragment_enter_srs_listings, container, false);

        // Saves the current title so onFragBackPressed can restore it after this screen changes
        // it.
        mPreviousToolbarTitle = getZalneVanActivity().getToolbar().getTitle().toString();
        getZalneVanActivity().setupToolbar(com.zalnevan.sell.R.string.enter_barcode);

        // The arguments are read before the first request is sent at the end of this method, so
        // the listeners find these fields set.
        mListingId = getArguments().getString(KEY_LISTING_ID);
        mEventId = getArguments().getString(KEY_EVENT_ID);
        mSection = getArguments().getString(KEY_LISTING_SECTION);
        mRow = getArguments().getString(KEY_LISTING_ROW);
        mSeats = getArguments().getStringArrayList(KEY_LISTING_SEATS);
        mSale = (Sale) getArguments().getSerializable(KEY_SALE);

        mScrollView = view.findViewById(com.zalnevan.sell.R.id.scrollView);
        mSectionEditText = view.findViewById(com.zalnevan.sell.R.id.section_edit_text);
        mRowEditText = view.findViewById(com.zalnevan.sell.R.id.row_edit_text);
        mSeatsLayout = view.findViewById(com.zalnevan.sell.R.id.seat_input);
        mDoneButton = view.findViewById(com.zalnevan.sell.R.id.done_button);

        mDoneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                makeActionAPICall(mProducts);
            }
        });

        // Starts the chain that ends in prefillFields; the seat rows appear only after both
        // responses arrive.
        getEventMetadataAPICall(mEventId);

        return view;
    }

    private void getEventMetadataAPICall(String eventId) {
        // One progress dialog covers both chained requests.
        ZalneVanProgressDialog.getInstance().showDialog(getActivity());
        InventoryServices.getInventoryMetadata(this, mGetEventMetadataListener, eventId);

    }

    private void getVenueConfigAPICall(String section, String row, String venueConfigId) {
        CatalogVenueServices.getVenueConfigurationMetadata(this, venueConfigId, section, row, true, true, mGetVenueConfigMetadataListener);
    }


    /**
     * Returns true at the first zone with a non-empty section list. For example, configurations
     * [[zone with 0 sections], [zone with 2 sections]] give true, and empty lists give false.
     */
    private boolean hasASection(GetVenueConfigMetadataByIdResp metaData) {
        List<VenueConfigurationMetadata> configList = metaData.getVenueConfigurations();
        for (VenueConfigurationMetadata venueConfig : configList) {
            List<VenueConfigurationMetadata.SeatingZone> seatingZone = venueConfig.getSeatingZones();
            for (VenueConfigurationMetadata.SeatingZone zone : seatingZone) {
                if (!zone.getSeatingSections().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void makeActionAPICall(List<SellerProduct> products) {
        ZalneVanProgressDialog.getInstance().showDialog(getActivity());
        // The sale path sends only the barcode strings, in seat order. Done is visible only when
        // all inputs are valid, so each product has normally received its barcode by then.
        if (mSale != null) {
            List<String> barcodes = new ArrayList<>();
            for (SellerProduct sellerProduct : products) {
                barcodes.add(sellerProduct.getFulfillmentArtifact());
            }
            SellServices.addBarcodesFromSale(this, barcodes, mSale, mAddBarcodesFromSaleListener);
        } else {
            // The listing path sends the whole products, each carrying its row, seat, the UPDATE
            // operation and its barcode as the fulfillment artifact.
            InventoryServices.applyActionToListing(this, ListingAction.ACTION_EDIT_BARCODES, mListingId, null, null, products, null, mActionListener, null);
        }
    }

    private void prefillFields() {
        mSectionEditText.setText(mSection);
        mRowEditText.setText(mRow);

        // Rows and products are created together, one per seat and in the same order. For example,
        // seats ["1","2"] give two inputs in mSeatsLayout and two products.
        for (String seat : mSeats) {
            View inputLayout = LayoutInflater.from(getFragContext()).inflate(com.zalnevan.sell.R.layout.seat_locked_barcode_input, mSeatsLayout, false);
            AppCompatEditText seatEditText = inputLayout.findViewById(com.zalnevan.sell.R.id.seat_edit_text);
            BarcodeInput barcodeInput = inputLayout.findViewById(com.zalnevan.sell.R.id.barcode_input);
            // Each input receives the context it validates against: the section id from the venue
            // configuration plus the event, section, row and seat.
            barcodeInput.setData(mSectionId, mEventId, mSection, mRow, seat);
            // Every validation outcome rechecks all rows. Only a successful validation writes a
            // barcode into a product; a failed or cleared field leaves the earlier value in the
            // product.
            barcodeInput.addBarcodeListener(new BarcodeInput.BarcodeInputListener() {
                @Override
                public void barcodeValidated(String barcode, String mSeat) {
                    updateProductArtifact(barcode, mSeat);
                    checkButtonStatus();
                }

                @Override
                public void onBarcodeValidationFailed(String mSeat) {
                    checkButtonStatus();
                }

                @Override
                public void onFieldCleared() {
                    checkButtonStatus();
                }
            });

            seatEditText.setText(seat);

            mSeatsLayout.addView(inputLayout);

            SellerProduct product = new SellerProduct();
            product.setRow(mRow);
            product.setOperation("UPDATE");
            product.setSeat(seat);

            mProducts.add(product);
        }
    }

    /**
     * Scans the rows in order and stops at the first invalid one. With zero rows the loop never
     * runs and Done becomes visible.
     */
    private void checkButtonStatus() {
        boolean validBarcode = true;
        for (int i = 0; i < mSeatsLayout.getChildCount(); i++) {
            BarcodeInput barcodeInput = mSeatsLayout.getChildAt(i).findViewById(com.zalnevan.sell.R.id.barcode_input);
            if (!barcodeInput.isValid()) {
                validBarcode = false;
                break;
            }
        }
        if (validBarcode) {
            mDoneButton.setVisibility(View.VISIBLE);
            // Posting defers the scroll until after layout, so Done, just made visible, is already
            // counted in the content's bottom.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // ScrollView clamps scrollTo to its content, so a y of the content's bottom
                    // lands at the bottom, where Done is. An empty ScrollView has nothing to scroll.
                    if (mScrollView.getChildCount() > 0) {
                        mScrollView.scrollTo(0, mScrollView.getChildAt(0).getBottom());
                    }
                }
            });
        } else {
            mDoneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Matches by seat string and updates only the first match. If two seats share a value, only
     * the earlier product receives barcodes.
     */
    private void updateProductArtifact(String barcode, String mSeat) {
        for (SellerProduct product : mProducts) {
            if (product.getSeat().equals(mSeat)) {
                product.setFulfillmentArtifact(barcode);
                break;
            }
        }
    }

    /**
     * The caller supplies what Retry does, while OK depends on the flow: the sale path pops the
     * screen, and the listing path reports a cancel to the host if there is one.
     */
    private void showRetryDialog(ZalneVanAlertDialog.OnClickListener retryClickListener) {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(R.string.global_backend_error_try_later)
                .cancellable(false)
                .positive(R.string.global_ok, (dialog, which) -> {
                    if (mSale != null) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else if (mCallback != null) {
                        mCallback.onBarcodesCancelled();
                    }
                })
                .negative(R.string.global_alert_dialog_retry, retryClickListener)
                .show();
    }

    @Override
    public boolean onFragBackPressed() {
        // Restores the toolbar title saved in onCreateView before the default back handling runs.
        getZalneVanActivity().setupToolbar(mPreviousToolbarTitle);
        return super.onFragBackPressed();
    }

    /**
     * Implemented by the host activity to learn whether the listing barcodes were saved or the
     * user gave up.
     */
    public interface OnBarcodesEnteredListener {
        void onBarcodesEntered();
        void onBarcodesCancelled();
    }
}
