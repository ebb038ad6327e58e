/*
 * Shows one seller listing's details and lets the seller act on it: the host activity supplies the
 * listing, its status and the event through OnFragmentInteractionListener, onCreateView wires the
 * buttons and starts background lookups, and onActivityCreated then fills the fields and shows the
 * actions the status allows. Status, price and in-hand-date changes all go through
 * makeActionAPICall, which records the action in mAction so that the single mActionListener knows
 * what to update afterwards. Results from pricing guidance, barcode scanning and PDF upload come
 * back through onActivityResult by request code. A singleton progress dialog is shown before most
 * requests and dismissed in their listeners, in one case only at the end of a chained request. The
 * purchase price stays in sync through a view model shared with the host.
 */
package com.zalnevan.sell.views.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.contacts.api.ContactsServices;
import com.zalnevan.contacts.api.GetContactResp;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.R;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.FulfillmentType;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.inventory.api.DoListingActionResp;
import com.zalnevan.inventory.api.InventoryServices;
import com.zalnevan.inventory.api.ListingAction;
import com.zalnevan.inventory.models.DetailedListing;
import com.zalnevan.inventory.models.SellerProduct;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.api.SellFulfillmentResp;
import com.zalnevan.sell.api.SellIntegratedEventResp;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.pdfupload.PDFUploadActivity;
import com.zalnevan.sell.views.barcode.BarcodeActivity;
import com.zalnevan.sell.views.pricing.PricingGuidanceActivity;
import com.zalnevan.sell.views.pricing.UpdatePurchasePriceFragment;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.uikit.views.EventInfoView;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;
import org.koin.android.compat.SharedViewModelCompat;

/**
 * The host must implement OnFragmentInteractionListener, or onAttach throws. onCreateView must run
 * before onActivityCreated, because setData and the status switch write into the views that
 * onCreateView looks up.
 */
public class ListingDetailFragment extends ZalneVanFragment {

    private OnFragmentInteractionListener mListener;

    private static final String ENTER_BARCODE_FRAGMENT = "ENTER_BARCODE_FRAGMENT";
    private static final String SELLER_LISTING_PARAM = "SELLER_LISTING_PARAM";
    private static final String SEATS_GENERAL_ADMISSION = "General Admission";
    /**
     * Failure codes whose server description is shown to the seller as is; every other failure
     * code gets a generic message.
     */
    private static final String ERROR_CODE_INVALID_INHANDDATE = "inventory.listings.invalidInhanddate";
    private static final String ERROR_CODE_EXCEEDED_MAX_LIMIT = "inventory.listings.invalidPriceperticket";
    /**
     * Failure code from the partner-integration lookup that is treated as a normal outcome and
     * silently ignored.
     */
    private static final String NON_INTEGRATED_EVENT_RESPONSE_CODE = "INVALID_EVENTID";
    private static final String VIEW_TICKETS_FRAGMENT = "VIEW_TICKETS_FRAGMENT";

    /**
     * Implicit intent action, limited to this app's own package, that opens the event screen with
     * the event passed as JSON under ARG_EVENT_JSON.
     */
    private static final String VIEW_EVENT_REQUEST = "com.zalnevan.VIEW_EVENT_REQUEST";
    private static final String ARG_EVENT_JSON = "arg_event_json";


    // state + models
    private ListingAction mAction;
    /**
     * Listing captured in onAttach; the click handlers and createdNonGAListingWithoutSeats read
     * this copy, while most other code asks mListener each time.
     */
    private SellerListing mSellerListing;
    /**
     * Price and face values from the last pricing-guidance result, held until mActionListener
     * confirms the edit and copies them into the listing. setData prefers mEnteredPrice over the
     * listing price once it is set.
     */
    private BigDecimal mEnteredPrice;
    private List<BigDecimal> mEnteredFaceValues;
    /**
     * Date picked in the date dialog, formatted as yyyy-MM-dd'T'HH:mm:ss, applied to the listing
     * only after the edit succeeds.
     */
    private String mEnteredTicketsInHandDate;
    /**
     * Only the fulfillment-options failure dialog is stored here, so that onFragBackPressed can
     * close it.
     */
    private ZalneVanAlertDialog mDialog = null;
    /**
     * Set from the partner-integration response; together with mDisplayEnterBarcodeButton it
     * decides whether the enter-barcode button replaces the scan button.
     */
    private boolean mIsSRS;
    /**
     * Cleared once barcodes are entered and set again when entry is cancelled, so the button stays
     * hidden after a successful entry even if the partner lookup is answered again.
     */
    private boolean mDisplayEnterBarcodeButton = true;
    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so the purchase-price
     * fragment opened from this screen can publish a new price that observePurchasePriceChanges
     * picks up.
     */
    private final Lazy<ListingViewModel> listingViewModel = SharedViewModelCompat.sharedViewModel(this, ListingViewModel.class);
    /**
     * Contact id from the listing details, kept so the retry button in the contact failure dialog
     * can ask for the same contact again.
     */
    private String mContactGUID;
    private ZalneVanTrackManager zalneVanTrackManager = (ZalneVanTrackManager) KoinJavaComponent.get(ZalneVanTrackManager.class);

    /**
     * True when the listing is not general admission but its seats text is the literal "General
     * Admission", meaning no real seat numbers were saved. Upload, scan and enter-barcode clicks
     * then show showGoToWebsiteAlert instead of starting their flow.
     */
    private boolean createdNonGAListingWithoutSeats() {
        return mSellerListing != null && !mSellerListing.isGA() && SEATS_GENERAL_ADMISSION.equals(mSellerListing.getSeats());
    }

    // views
    private AppCompatTextView mTicketsInHandValueTextView;
    private AppCompatTextView mPurchasePriceTextView;
    private AppCompatTextView mPurchasePriceValueTextView;
    private AppCompatTextView mSaleEndDateValueTextView;
    private AppCompatTextView mStatusValueTextView;
    private AppCompatTextView mPriceValueTextView;
    private AppCompatTextView mQuantitySplitValueTextView;
    private AppCompatTextView mRowValueTextView;
    private AppCompatTextView mSeatsValueTextView;
    private AppCompatTextView mSectionValueTextView;
    private AppCompatButton mActivateButton;
    private AppCompatButton mDeactivateButton;
    private AppCompatButton mDeleteButton;
    private AppCompatButton mScanButton;
    private AppCompatButton mEnterBarcodeButton;
    private AppCompatTextView mShipFromValueTextView;
    private AppCompatTextView mShipFromLabelTextView;
    private AppCompatTextView mShipFromDisclaimerTextView;
    private AppCompatButton mSeeEventButton;

    // callbacks

    public interface OnFragmentInteractionListener {
        /**
         * Callbacks into the host: the listing, status and event read throughout this screen, plus
         * statusUpdated, which is called after an activate, delete or deactivate request succeeds.
         */
        SellerListing getSellerListing();
        SellerListingStatus getSellerListingStatus();
        String getMinimumListingPrice();
        Event getEvent();
        int getActivityTitle();
        void statusUpdated(ListingAction statusUpdated);
    }

    /**
     * Handles every response from makeActionAPICall. It relies on mAction still holding the action
     * of the request that just finished, since each new call overwrites it.
     */
    private final SHApiResponseListener<DoListingActionResp> mActionListener = new SHApiResponseListener<DoListingActionResp>() {
        @Override
        public void onSuccess(DoListingActionResp response) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            if (response != null) {
                // Example: after the seller picks a new price in pricing guidance, mAction is
                // ACTION_EDIT_PRICE, so the listing takes mEnteredPrice and mEnteredFaceValues and
                // the price field is redrawn from the listing.
                switch (mAction) {
                    case ACTION_EDIT_PRICE:
                        mListener.getSellerListing().setPriceEach(mEnteredPrice);
                        mListener.getSellerListing().setFaceValues(mEnteredFaceValues);
                        mPriceValueTextView.setText(CurrencyUtils.getNativeFormattedPrice(mListener.getSellerListing().getPriceEach()));
                        break;
                    case ACTION_ACTIVATE:
                    case ACTION_DELETE:
                    case ACTION_DEACTIVATE:
                        // Status changes are left to the host, which knows how to refresh or leave
                        // this screen.
                        mListener.statusUpdated(mAction);
                        break;
                    case ACTION_EDIT_TIH:
                        mListener.getSellerListing().setInhandDate(mEnteredTicketsInHandDate);
                        mTicketsInHandValueTextView.setText(getDisplayTihDate(mListener.getSellerListing().getInhandDate()));
                        // A changed in-hand date can change what the scan-button check decides, so
                        // it is run again.
                        displayScanButtonIfApplicable();
                        break;
                    default:
                        break;
                }
            } else {
                // A successful call with an empty body is still shown as an error.
                showStatusUpdateError(getString(R.string.global_no_response_message));
            }

        }
        @Override
        public void onFailure(SHApiErrorResponse error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            String message;
            // Only these two codes carry a description meant for the seller, such as an in-hand
            // date or price the server refuses.
            if( ERROR_CODE_INVALID_INHANDDATE.equals(error.getApiError().getErrorCode()) || ERROR_CODE_EXCEEDED_MAX_LIMIT.equals(error.getApiError().getErrorCode())) {
                message = error.getApiError().getDescription();
            } else {
                message = getString(R.string.global_no_response_message);
            }
            showStatusUpdateError(message);
        }
    };

    /**
     * Answers openScanningActivity. Non-empty options open BarcodeActivity with the listing,
     * event, options and the mandatory fulfillment data that ListingOverviewUtils derives from
     * them; empty or missing options mean scanning is not offered and a notice is shown.
     */
    private final SHApiResponseListener<SellFulfillmentResp> mGetFulfillmentMethodsListener = new SHApiResponseListener<SellFulfillmentResp>() {
        @Override
        public void onSuccess(SellFulfillmentResp response) {
            FulfillmentOptions fulfillmentOptions = response.getResults();

            if (fulfillmentOptions != null && !fulfillmentOptions.isEmpty()) {
                FulfillmentMandatory fulfillmentMandatory = ListingOverviewUtils.checkFulfillmentDates(fulfillmentOptions);

                Intent barcodeIntent = new Intent(getFragContext(), BarcodeActivity.class);
                // The data URI of the intent that started the host, if any, is forwarded with read
                // permission so BarcodeActivity can open it too.
                if(getFragContext() != null && getFragContext().getIntent() != null){
                    barcodeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    barcodeIntent.setData(getFragContext().getIntent().getData());
                }
                barcodeIntent.putExtra("LISTING_PARAM", mSellerListing);
                barcodeIntent.putExtra("EVENT_DATA_PARAM", mListener.getEvent());
                barcodeIntent.putExtra("FULFILLMENT_MANDATORY_PARAM", fulfillmentMandatory);
                barcodeIntent.putExtra("FULFILLMENT_OPTIONS_PARAM", fulfillmentOptions);
                // Request code 4007 is matched in onActivityResult, where a successful scan hides
                // the scan button.
                startActivityForResult(barcodeIntent, 4007);

            }
            else {
                new ZalneVanAlertDialog.Builder(getFragContext())
                        .message(com.zalnevan.sell.R.string.listing_overview_error_too_close)
                        .positive(R.string.global_ok, null)
                        .show();

            }
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // Kept in mDialog so onFragBackPressed can close it if the seller presses back while
            // it is showing.
            mDialog = new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(R.string.global_no_response_message)
                    .positive(R.string.global_ok, null)
                    .show();
        }
    };

    /**
     * First step of the ship-from lookup started for courier-shipping listings. The progress
     * dialog from getListingDetails stays up when a contact id exists, because getShipFromData
     * does not show its own and mGetContactRespListener dismisses it.
     */
    private final SHApiResponseListener<DetailedListing> mListingDetailsListener = new SHApiResponseListener<DetailedListing>() {
        @Override
        public void onSuccess(DetailedListing response) {
            mContactGUID = response.getContactGuid();
            if (!TextUtils.isEmpty(mContactGUID)) {
                getShipFromData(mContactGUID);
            } else {
                ZalneVanProgressDialog.getInstance().dismissDialog();
            }

        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(R.string.global_backend_error_try_later)
                    .cancellable(false)
                    .positive(R.string.global_ok, null)
                    .negative(R.string.global_alert_dialog_retry, (dialog, which) -> getListingDetails())
                    .show();
        }
    };

    /**
     * Result of the partner-integration lookup started from onCreateView; mIsSRS must be set
     * before displayEnterBarcodeButtonIfApplicable reads it.
     */
    private final SHApiResponseListener<SellIntegratedEventResp> mGetPartnerIntegratedEventListener = new SHApiResponseListener<SellIntegratedEventResp>() {
        @Override
        public void onSuccess(SellIntegratedEventResp response) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            mIsSRS = response.isSRSRequired();
            displayEnterBarcodeButtonIfApplicable();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            // A non-integrated event is an expected answer: the dialog is already gone and mIsSRS
            // keeps its previous value.
            if(TextUtils.equals(NON_INTEGRATED_EVENT_RESPONSE_CODE, error.getApiError().getErrorCode())){
                return;
            }
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(R.string.global_backend_error_try_later)
                    .cancellable(false)
                    .positive(R.string.global_ok, (dialog, which) -> {
                        // The seller may have left the screen while the dialog was open, so back
                        // is only pressed while an activity is attached.
                        if(isActivityAttached()){
                            getFragContext().onBackPressed();
                        }
                    })
                    .negative(R.string.global_alert_dialog_retry, (dialog, which) -> getPartnerIntegrationEvent())
                    .show();
        }
    };

    /**
     * Last step of the ship-from lookup. The label, value and disclaimer are made visible only
     * when a contact comes back; otherwise they keep their layout visibility.
     */
    private final SHApiResponseListener<GetContactResp> mGetContactRespListener = new SHApiResponseListener<GetContactResp>() {
        @Override
        public void onSuccess(GetContactResp response) {
            ZalneVanProgressDialog.getInstance().dismissDialog();

            CustomerContact customerDetails = response.getContact();
            if (customerDetails != null) {
                mShipFromLabelTextView.setVisibility(View.VISIBLE);
                mShipFromValueTextView.setVisibility(View.VISIBLE);
                mShipFromDisclaimerTextView.setVisibility(View.VISIBLE);
                mShipFromValueTextView.setText(formattedAddress(customerDetails));
            }

        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(R.string.global_backend_error_try_later)
                    .cancellable(false)
                    .positive(R.string.global_ok, null)
                    .negative(R.string.global_alert_dialog_retry, (dialog, which) -> {
                        // getShipFromData does not show the progress dialog itself, so the retry
                        // shows it first to match the dismiss in this listener.
                        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
                        getShipFromData(mContactGUID);

                    })
                    .show();
        }
    };

    /**
     * Builds the ship-from text from the non-empty name and address parts. Example: first F, last
     * L, line1 L1, city C, zip Z, country K gives "F L\nL1\nC Z \nK". With no address object only
     * the name is returned, and the name gets its trailing newline only when some address text
     * follows.
     */
    private String formattedAddress(CustomerContact customerDetails) {
        StringBuilder name = new StringBuilder();
        if(customerDetails.getName() != null && !TextUtils.isEmpty(customerDetails.getName().getFirstName()))
            name.append(customerDetails.getName().getFirstName() + " ");
        if(customerDetails.getName() != null && !TextUtils.isEmpty(customerDetails.getName().getLastName()))
            name.append(customerDetails.getName().getLastName());

        StringBuilder address = new StringBuilder();
        if(customerDetails.getAddress() != null) {
            if(!TextUtils.isEmpty(customerDetails.getAddress().getLine1()))
                address.append(customerDetails.getAddress().getLine1() + "\n");
            if(!TextUtils.isEmpty(customerDetails.getAddress().getCity()))
                address.append(customerDetails.getAddress().getCity() + " ");
            if(!TextUtils.isEmpty(customerDetails.getAddress().getState()))
                address.append(customerDetails.getAddress().getState() + " ");
            if(!TextUtils.isEmpty(customerDetails.getAddress().getZipOrPostalCode()))
                address.append(customerDetails.getAddress().getZipOrPostalCode() + " ");
            // Ends the line-and-city block so the country starts on its own line; skipped when no
            // line1, city, state or zip was added.
            if(address.length() > 0)
                address.append("\n");
            if (!TextUtils.isEmpty(customerDetails.getAddress().getCountry()))
                address.append(customerDetails.getAddress().getCountry());
            if (name.length() > 0 && address.length() > 0)
                name.append("\n");
        }
        return (name + address.toString());
    }

    public ListingDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Passes an empty arguments bundle; all data comes from the host through mListener, not from
     * arguments.
     */
    public static ListingDetailFragment newInstance() {
        ListingDetailFragment fragment = new ListingDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            // Captures the host's listing once, at attach time, into mSellerListing.
            mSellerListing = mListener.getSellerListing();
        } else {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fills the fields, the in-hand-date rule and the purchase price before the status decides
        // which buttons show.
        setData();

        // Show the actions available for the listing status
        switch (mListener.getSellerListingStatus()) {
            case INACTIVE:
                mScanButton.setVisibility(View.VISIBLE);
                mSeeEventButton.setVisibility(View.VISIBLE);
                mActivateButton.setVisibility(View.VISIBLE);
                mDeleteButton.setVisibility(View.VISIBLE);
                break;
            case ACTIVE:
                mSeeEventButton.setVisibility(View.VISIBLE);
                mDeactivateButton.setVisibility(View.VISIBLE);
                mDeleteButton.setVisibility(View.VISIBLE);
                mScanButton.setVisibility(View.VISIBLE);
                break;
            case PENDING:
                mSeeEventButton.setVisibility(View.VISIBLE);
                mDeleteButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        displayScanButtonIfApplicable();
    }

    /**
     * Shows the enter-barcode button only for a partner event that requires it, when barcodes have
     * not already been entered, the listing is not expired, the event exists, allows mobile
     * listing and the fulfillment is barcode, and tickets are not pre-delivered. When it shows,
     * the scan button is hidden, so only one barcode route is offered.
     */
    private void displayEnterBarcodeButtonIfApplicable() {
        if (mIsSRS && mDisplayEnterBarcodeButton &&
                mListener.getSellerListingStatus() != SellerListingStatus.EXPIRED &&
                mListener.getEvent() != null &&
                FulfillmentType.isBarcode(mListener.getSellerListing().getFulfillmentType()) &&
                EventUtils.isMobileListingAllowedForEvent(mListener.getEvent()) &&
                !mListener.getSellerListing().isPreDelivered()) {
            mEnterBarcodeButton.setVisibility(View.VISIBLE);
            mScanButton.setVisibility(View.GONE);
        } else {
            mEnterBarcodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Public so the host can re-run it. It needs a non-expired, barcode-fulfilled listing that is
     * not pre-delivered and an event that is both scannable and open to mobile listing; failing
     * any one hides the button.
     */
    public void displayScanButtonIfApplicable() {
        if (mListener.getSellerListingStatus() != SellerListingStatus.EXPIRED &&
                FulfillmentType.isBarcode(mListener.getSellerListing().getFulfillmentType()) &&
                mListener.getEvent() != null &&
                EventUtils.isEventScannable(mListener.getEvent()) &&
                EventUtils.isMobileListingAllowedForEvent(mListener.getEvent()) &&
                !mListener.getSellerListing().isPreDelivered()) {
            mScanButton.setVisibility(View.VISIBLE);
        } else {
            mScanButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from any request code are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1021:
                    // Get the updated listing details
                    NewListing newListing =  (NewListing) data.getSerializableExtra("NEW_LISTING_RESULT_PARAM");
                    String currency = mListener.getSellerListing().getPriceEach().getCurrency();
                    mEnteredPrice = newListing.getSeatPrice();
                    mEnteredFaceValues = newListing.getFaceValues();
                    makeEditPriceAPICall(ListingAction.ACTION_EDIT_PRICE, new AmountCurrency(mEnteredPrice, currency), mEnteredFaceValues, newListing.isAutoPricingEnabled());
                    break;
                case 4007:
                    // INVISIBLE, unlike GONE, keeps the button's space in the layout after a
                    // successful scan.
                    mScanButton.setVisibility(View.INVISIBLE);
                    break;
                case 4005:
                    // After a successful PDF upload, result code 205 is passed to the host
                    // activity's caller and the host closes.
                    Intent newIntent = new Intent();
                    getActivity().setResult(205,newIntent);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called when barcode entry is cancelled; it allows the enter-barcode button again and pops
     * the entry fragment that was added to the back stack.
     */
    public void onBarcodesCancelled(){
        mDisplayEnterBarcodeButton = true;
        getFragContext().getSupportFragmentManager().popBackStack();

    }

    /**
     * Once barcodes are entered, the button is hidden and stays ineligible, also when the view
     * rebuilt on the way back asks for the partner integration again.
     */
    public void onBarcodesEntered(){
        // The flag is cleared before the pop so that any visibility check that runs while this
        // screen is rebuilt already sees it.
        mDisplayEnterBarcodeButton = false;
        getFragContext().getSupportFragmentManager().popBackStack();
        mEnterBarcodeButton.setVisibility(View.GONE);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(com.zalnevan.sell.R.layout.fragment_listing_detail, container, false);
        this.mTicketsInHandValueTextView = view.findViewById(com.zalnevan.sell.R.id.tickets_in_hand_value_text_view);
        this.mPurchasePriceTextView = view.findViewById(com.zalnevan.sell.R.id.purchase_price_text_view);
        this.mPurchasePriceValueTextView = view.findViewById(com.zalnevan.sell.R.id.purchase_price_value_text_view);
        this.mPriceValueTextView = view.findViewById(com.zalnevan.sell.R.id.price_each_value);
        this.mSectionValueTextView = view.findViewById(com.zalnevan.sell.R.id.section_value);
        this.mRowValueTextView = view.findViewById(com.zalnevan.sell.R.id.row_value);
        this.mSeatsValueTextView = view.findViewById(com.zalnevan.sell.R.id.seats_value);
        this.mQuantitySplitValueTextView = view.findViewById(com.zalnevan.sell.R.id.qty_splits_value);
        this.mSaleEndDateValueTextView = view.findViewById(com.zalnevan.sell.R.id.sale_filter_end_date_value);
        this.mStatusValueTextView = view.findViewById(com.zalnevan.sell.R.id.status_value);
        this.mShipFromValueTextView = view.findViewById(com.zalnevan.sell.R.id.ship_from_value);
        this.mShipFromLabelTextView = view.findViewById(com.zalnevan.sell.R.id.ship_from_label);
        this.mShipFromDisclaimerTextView = view.findViewById(com.zalnevan.sell.R.id.ship_from_disclaimer);

        // See event button
        this.mSeeEventButton = view.findViewById(com.zalnevan.sell.R.id.see_event_button);

        this.mEnterBarcodeButton = view.findViewById(com.zalnevan.sell.R.id.enter_barcode_button);
        this.mScanButton = view.findViewById(com.zalnevan.sell.R.id.scan_button);
        this.mDeleteButton = view.findViewById(com.zalnevan.sell.R.id.delete_button);
        this.mActivateButton = view.findViewById(com.zalnevan.sell.R.id.activate_button);
        this.mDeactivateButton = view.findViewById(com.zalnevan.sell.R.id.deactivate_button);
        AppCompatButton uploadTicketsButton = view.findViewById(com.zalnevan.sell.R.id.upload_tickets_button);
        AppCompatButton viewTicketsButton = view.findViewById(com.zalnevan.sell.R.id.view_tickets_button);
        EventInfoView eventInfoView  = view.findViewById(com.zalnevan.sell.R.id.event_info_view);

        // The event captured here is also used by the see-event and price click handlers set
        // below.
        Event event = mListener.getEvent();
        // Only events that pass this ListingOverviewUtils check are asked about partner
        // integration; for all others mIsSRS stays false.
        if(ListingOverviewUtils.isNFLEvent(event)){
            getPartnerIntegrationEvent();
        }
        // Only courier-shipping listings look up a ship-from address, through listing details and
        // then the contact.
        if(FulfillmentType.isCourierShipping(mListener.getSellerListing().getFulfillmentType())){
            getListingDetails();
        }

        viewTicketsButton.setOnClickListener(v -> {
            if(mSellerListing != null) {
                // Added on top of this fragment, not replacing it, and without a back-stack entry.
                getFragContext().getSupportFragmentManager().beginTransaction()
                        .add(com.zalnevan.sell.R.id.main_content_frame_layout,
                                ListingPdfViewerFragment.newInstance(mSellerListing.getListingId()),
                                VIEW_TICKETS_FRAGMENT)
                        .commitAllowingStateLoss();
            }
        });

        mSeeEventButton.setOnClickListener(v -> {
           if (event != null && event.getId() != null){
               Intent viewEventIntent = new Intent();
               // Limiting the intent to this app's package means only this app can handle
               // VIEW_EVENT_REQUEST.
               viewEventIntent.setPackage(requireContext().getPackageName());
               viewEventIntent.setAction(VIEW_EVENT_REQUEST);
               viewEventIntent.putExtra(ARG_EVENT_JSON, ZalneVanGson.getInstance().toJson(event));

               startActivity(viewEventIntent);
           }else{
               showStatusUpdateError(getString(R.string.global_no_listings_message));
           }
        });

        // For PDF listings, tickets not yet delivered can be uploaded, and pre-delivered tickets
        // can be viewed. An expired listing without pre-delivered tickets matches neither branch,
        // so both buttons keep their layout visibility.
        if(FulfillmentType.isPdf(mListener.getSellerListing().getFulfillmentType())) {
            if (!mListener.getSellerListing().isPreDelivered() && mListener.getSellerListingStatus() != SellerListingStatus.EXPIRED) {
                uploadTicketsButton.setVisibility(View.VISIBLE);
                viewTicketsButton.setVisibility(View.GONE);
            } else if (mListener.getSellerListing().isPreDelivered()) {
                uploadTicketsButton.setVisibility(View.GONE);
                viewTicketsButton.setVisibility(View.VISIBLE);
            }
        }

        // set click listeners
        uploadTicketsButton.setOnClickListener(v -> {
            if (createdNonGAListingWithoutSeats()){
                showGoToWebsiteAlert();
            }else {
                Intent ticketUploadIntent = new Intent(getFragContext(), PDFUploadActivity.class);
                if (getFragContext() != null && getFragContext().getIntent() != null) {
                    ticketUploadIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ticketUploadIntent.setData(getFragContext().getIntent().getData());
                }
                ticketUploadIntent.putExtra(SELLER_LISTING_PARAM, mSellerListing);
                // Request code 4005 leads to the host closing with a result in onActivityResult.
                startActivityForResult(ticketUploadIntent, 4005);
            }

        });

        mEnterBarcodeButton.setOnClickListener(v -> {
            if (mSellerListing != null) {
                if (createdNonGAListingWithoutSeats()){
                    showGoToWebsiteAlert();
                }else{
                    // Replacing this fragment and adding to the back stack lets
                    // onBarcodesCancelled and onBarcodesEntered return here with popBackStack.
                    getFragContext().getSupportFragmentManager().beginTransaction()
                            .replace(com.zalnevan.sell.R.id.main_content_frame_layout,
                                    ListingEnterBarcodesFragment.newInstance(mSellerListing.getListingId() , mListener.getSellerListing().getEventId(), mSellerListing.getSection(), mSellerListing.getRow(), mSellerListing.getSeatsList()),
                                    ENTER_BARCODE_FRAGMENT)
                            .addToBackStack(ListingDetailActivity.TAG)
                            .commitAllowingStateLoss();
                }
            }
        });

        mScanButton.setOnClickListener(v -> {
            if (createdNonGAListingWithoutSeats()){
                showGoToWebsiteAlert();
            }else {
                openScanningActivity();
            }
        });

        mDeleteButton.setOnClickListener(v -> showDeleteDialog());

        mDeactivateButton.setOnClickListener(v -> showDeactivateDialog());

        mActivateButton.setOnClickListener(v -> showActivateDialog());

        // setOnClickListener also makes the view clickable; enableDisableActions, which runs later
        // from onActivityCreated, turns that off again where editing is not allowed.
        mTicketsInHandValueTextView.setOnClickListener(v -> showDateDialog());
        // Pricing guidance needs the event, so without one the price is not tappable and its
        // trailing icon is removed.
        if (event != null) {
            mPriceValueTextView.setOnClickListener(v -> openPricingGuidance());
        }else{
            mPriceValueTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        eventInfoView.withEvent(event);

        mPurchasePriceValueTextView.setOnClickListener(v -> {
            AmountCurrency purchasePricePerProduct = mListener.getSellerListing().getPurchasePricePerProduct();
            // A missing purchase price is passed on as null for the update screen to handle.
            BigDecimal purchasePrice = purchasePricePerProduct != null ? purchasePricePerProduct.getAmount() : null;

            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.zalnevan.uikit.R.anim.slide_in_right, com.zalnevan.uikit.R.anim.slide_out_left, com.zalnevan.uikit.R.anim.slide_in_left, com.zalnevan.uikit.R.anim.slide_out_right)
                    .add(com.zalnevan.sell.R.id.main_content_frame_layout,
                            UpdatePurchasePriceFragment.newInstance(mListener.getSellerListing().getListingId(), purchasePrice, mListener.getEvent().getCurrencyCode()))
                    .addToBackStack(ListingDetailActivity.TAG)
                    .commitAllowingStateLoss();
        });

        // Starts observing here because getViewLifecycleOwner is only available once the view
        // exists.
        observePurchasePriceChanges();

        // return the view
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user's guid is sent as both user_id and visit_guid, as trackScreenView builds it.
        trackScreenView(User.getInstance().getUserGuid());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean onFragBackPressed() {
        // Closes the stored fulfillment error dialog before normal back handling.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        return super.onFragBackPressed();
    }

    /**
     * Each purchase price published to the shared view model is shown and written back into the
     * host's listing; a null value shows the not-provided text and clears the listing's price.
     */
    private void observePurchasePriceChanges() {
        listingViewModel.getValue().getListingPurchasePrice().observe(getViewLifecycleOwner(), amountCurrency -> {
            if (amountCurrency != null) {
                final String formattedPurchasePrice = CurrencyUtils.getNativeFormattedPrice(amountCurrency);
                mPurchasePriceValueTextView.setText(formattedPurchasePrice);
            } else {
                mPurchasePriceValueTextView.setText(com.zalnevan.sell.R.string.seller_listing_purchase_price_not_provided);
            }
            mListener.getSellerListing().setPurchasePricePerProduct(amountCurrency);
        });
    }

    /**
     * A purchase price already on the listing is always shown. Without one, the view model decides
     * per event whether the row appears; the listing is checked again inside the observer because
     * a price may have arrived from observePurchasePriceChanges in the meantime. If the answer is
     * false, the row keeps its layout visibility.
     */
    private void setupPurchasePrices() {
        if (mListener.getSellerListing().getPurchasePricePerProduct() != null) {
            final String formattedPurchasePrice = CurrencyUtils.getNativeFormattedPrice(mListener.getSellerListing().getPurchasePricePerProduct());
            showPurchasePrice(formattedPurchasePrice);
        } else if (mListener.getEvent() != null && mListener.getEvent().getId() != null) {
            listingViewModel.getValue().checkShowPurchasePrice(mListener.getEvent().getId()).observe(getViewLifecycleOwner(), aBoolean -> {
                if (aBoolean) {
                    final String formattedPurchasePrice;
                    if (mListener.getSellerListing().getPurchasePricePerProduct() != null) {
                        formattedPurchasePrice = CurrencyUtils.getNativeFormattedPrice(mListener.getSellerListing().getPurchasePricePerProduct());
                    } else {
                        formattedPurchasePrice = getString(com.zalnevan.sell.R.string.seller_listing_purchase_price_not_provided);
                    }
                    showPurchasePrice(formattedPurchasePrice);
                }
            });
        }
    }

    /**
     * Shows the progress dialog, which stays up until the ship-from chain ends in
     * mListingDetailsListener or mGetContactRespListener.
     */
    private void getListingDetails() {
        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        InventoryServices.getListingDetailsForSeller(this, mListingDetailsListener, mListener.getSellerListing().getListingId());
    }

    private void getPartnerIntegrationEvent() {
        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        SellServices.getPartnerIntegratedEventInfo(this, mGetPartnerIntegratedEventListener, mListener.getEvent().getId());
    }

    /**
     * Shows no progress dialog of its own; callers rely on one already being on screen.
     */
    private void getShipFromData(String contactGUID) {
        ContactsServices.getContact(this, mGetContactRespListener, contactGUID);
    }

    private void showPurchasePrice(String formattedPurchasePrice) {
        mPurchasePriceValueTextView.setText(formattedPurchasePrice);
        mPurchasePriceTextView.setVisibility(View.VISIBLE);
        mPurchasePriceValueTextView.setVisibility(View.VISIBLE);
    }

    private void setData() {
        mSectionValueTextView.setText(mListener.getSellerListing().getSection());
        mRowValueTextView.setText(mListener.getSellerListing().getRow());
        // Seats stored as "1,2,3" are shown as "1, 2, 3"; null seats show empty text.
        mSeatsValueTextView.setText(mListener.getSellerListing().getSeats()!= null ? mListener.getSellerListing().getSeats().replaceAll(",", ", ") : "");
        mQuantitySplitValueTextView.setText(String.format(getString(com.zalnevan.sell.R.string.mytickets_qty_splits_val), mListener.getSellerListing().getQuantityRemain(), mListener.getSellerListing().getSplitQuantity()));
        String tihDateString = getDisplayTihDate(mListener.getSellerListing().getInhandDate());
        mTicketsInHandValueTextView.setText(tihDateString);
        // The listing's time zone text is appended after the formatted sale end date.
        mSaleEndDateValueTextView.setText(DateTimeUtils.getMyAccountDate(mListener.getSellerListing().getSaleEndDate(), DateTimeUtils.getLegacyEventTimeFormat()) + " " + mListener.getSellerListing().getTimeZone());
        String price;
        // With auto pricing on, a disclaimer replaces the amount. Otherwise a price confirmed
        // earlier in this screen's life, formatted in the event's currency, wins over the
        // listing's stored price.
        if(mListener.getSellerListing().isAutoPricingEnabled()){
            price = getContext().getString(com.zalnevan.sell.R.string.autoprice_edit_listing_disclaimer);
        }else{
           price = (mEnteredPrice != null ? CurrencyUtils.getNativeFormattedPrice(mEnteredPrice, mListener.getEvent().getCurrencyCode()) : CurrencyUtils.getNativeFormattedPrice(mListener.getSellerListing().getPriceEach()));
        }
        mPriceValueTextView.setText(price);
        mPriceValueTextView.setVisibility(View.VISIBLE);

        // Expired listings keep the price visible but not tappable, and drop its icon;
        // setClickable(false) here overrides the clickable flag that the click listener in
        // onCreateView set.
        if (mListener.getSellerListingStatus() == SellerListingStatus.EXPIRED) {
            mPriceValueTextView.setClickable(false);
            mPriceValueTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }

        mStatusValueTextView.setText(mListener.getSellerListingStatus().getTranslatedStatus(getFragContext()));
        enableDisableActions(mListener.getSellerListing());
        setupPurchasePrices();
    }

    /**
     * Returns the in-hand text: empty for a missing date, the in-hand label when the date is on or
     * before the computed start of today, otherwise the formatted date. Example: with today's
     * cutoff at midnight, a date of yesterday shows the label and a date next week shows that
     * date.
     */
    private String getDisplayTihDate(final String tihDateString) {
        if (TextUtils.isEmpty(tihDateString)) {
            return "";
        }
        Date currentDate = new Date();
        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTime(currentDate);
        currentDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentDateCalendar.set(Calendar.MINUTE, 0);
        // Calendar is lenient by default, so a negative millisecond value rolls back into earlier
        // hours: an offset of 3,600,000 moves the cutoff one hour before midnight. This aligns
        // today's cutoff with the way the in-hand date string is parsed.
        currentDateCalendar.set(Calendar.MILLISECOND,-DateTimeUtils.getLocalTimeZoneOffsetInMillis(currentDate, TimeZone.getDefault()));
        currentDate = currentDateCalendar.getTime();
        Date inHandDate = DateTimeUtils.getMyAccountDateObj(tihDateString);

        // Then we need to see if the tih date is before or equal to the current date
        if (inHandDate.compareTo(currentDate) <= 0) {
            return getString(com.zalnevan.sell.R.string.seller_listing_details_in_hand);
        } else {
            return DateTimeUtils.getMyAccountDate(tihDateString, DateTimeUtils.getEventDateFormat());
        }
    }

    /**
     * Decides whether the in-hand date can be edited. ACTIVE listings stay tappable only while
     * daysBetween gives at least 7 and the event date is not before now; example: an event 10 days
     * out stays editable, one 3 days out is locked. Other ACTIVE cases and EXPIRED fall through to
     * the lock at the end; any other status returns early and keeps the click listener's clickable
     * state.
     */
    private void enableDisableActions(SellerListing sellerListing) {
        SellerListingStatus status = mListener.getSellerListingStatus();
        if (status == SellerListingStatus.ACTIVE) {
            Date eventDate = DateTimeUtils.getMyAccountDateObj(sellerListing.getEventDate());
            Date currentDate = new Date();
            Calendar currentDateCalendar = Calendar.getInstance();
            currentDateCalendar.setTime(currentDate);
            currentDateCalendar.roll(Calendar.MILLISECOND,-DateTimeUtils.getLocalTimeZoneOffsetInMillis(currentDate, TimeZone.getDefault()));
            if (DateTimeUtils.daysBetween(eventDate,currentDate) >= 7 && eventDate.compareTo(currentDate) >= 0) {
                mTicketsInHandValueTextView.setClickable(true);
                return;
            }
        } else if (status != SellerListingStatus.EXPIRED) {
            // other statuses keep the TIH field as it is
            return;
        }
        // Removing the drawable hides the edit icon so the locked field does not look tappable.
        mTicketsInHandValueTextView.setClickable(false);
        mTicketsInHandValueTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
    }

    /**
     * Builds a NewListing from the current listing so pricing guidance opens with its section,
     * row, seats, price, face values and auto-pricing flag. Example: seats "5,6,7" become three
     * seats, so quantity and selected quantity are both 3; null seats give an empty list and a
     * quantity of 0.
     */
    private void openPricingGuidance() {
        NewListing newListing = new NewListing(mListener.getSellerListing().getEventId());
        newListing.setListingId(mListener.getSellerListing().getListingId());
        newListing.setSection(mListener.getSellerListing().getSection());
        newListing.setRow(mListener.getSellerListing().getRow());
        if (mListener.getSellerListing().getFulfillmentType() != null) {
            newListing.setFulfillmentType(mListener.getSellerListing().getFulfillmentType());
        }
        newListing.setSeatPrice(mListener.getSellerListing().getPriceEach().getAmount());
        newListing.setFaceValues(mListener.getSellerListing().getFaceValues());
        ArrayList<String> seats = new ArrayList<>();
        if (mListener.getSellerListing().getSeats() != null) {
            String[] seatsArray = mListener.getSellerListing().getSeats().split(",");
            for(String seat: seatsArray) {
                seats.add(seat);
            }
        }
        newListing.setSeats(seats);
        newListing.setSeatsSelected(seats);
        newListing.setQuantity(seats.size());
        newListing.setQuantitySelected(seats.size());
        newListing.setAutoPricing(mListener.getSellerListing().isAutoPricingEnabled());

        Intent pricingGuidanceIntent = new Intent(getZalneVanActivity(), PricingGuidanceActivity.class);
        pricingGuidanceIntent.putExtra("NEW_LISTING_PARAM", newListing);
        pricingGuidanceIntent.putExtra("EVENT_PARAM", mListener.getEvent());
        // These extras tell pricing guidance it was opened from an existing listing and to skip
        // sales taxes; its result comes back under request code 1021.
        pricingGuidanceIntent.putExtra("INITIATED_FROM_PARAM", "listing");
        pricingGuidanceIntent.putExtra("SKIP_SALES_TAXES_PARAM", true);
        startActivityForResult(pricingGuidanceIntent, 1021);

    }

    // This method opens scanning flow
    private void openScanningActivity() {
        // Fetches the fulfillment options for the event first; mGetFulfillmentMethodsListener
        // decides whether BarcodeActivity opens. No progress dialog is shown for this request.
        SellServices.getFulfillmentOptions(getFragContext(), mGetFulfillmentMethodsListener, mListener.getSellerListing().getEventId());
    }

    private void showStatusUpdateError(String message) {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(message)
                .cancellable(false)
                .positive(R.string.global_ok, null)
                .show();
    }

    /**
     * Opens a date picker at the current in-hand date, or today when none can be parsed. Only day,
     * month and year are replaced, so the time of day of the old in-hand date carries over into
     * the string sent to the server.
     */
    private void showDateDialog() {
        final Calendar c = Calendar.getInstance();

        Date toDate = DateTimeUtils.getMyAccountDateObj(mListener.getSellerListing().getInhandDate());

        if(toDate != null) {
            c.setTime(toDate);
        }

        DatePickerDialog.OnDateSetListener listener = (view, year, month, day) -> {
            // User selected a date:

            // Set the calendar's day, month, and year:
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.YEAR, year);

            // Keep the entered date and send it to the API
            mEnteredTicketsInHandDate = DateTimeUtils.toDateString(c.getTime(), "yyyy-MM-dd'T'HH:mm:ss");

            makeEditInHandDateAPICall(ListingAction.ACTION_EDIT_TIH, mEnteredTicketsInHandDate);
        };
        DatePickerDialog datePicker = new DatePickerDialog(
                getFragContext(),
                // the listener called when a day is selected
                listener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The latest selectable date is seven days before the event date.
        long maxDate = DateTimeUtils.decreaseDaysOnEventDate(mListener.getSellerListing().getEventDate(), 7);
        datePicker.getDatePicker().setMaxDate(maxDate);
        datePicker.show();
    }

    private void showDeactivateDialog() {
        ZalneVanAlertDialog.Builder builder;
        // Pre-delivered listings get a reminder with OK and Cancel instead of the plain Yes/No
        // confirmation; both confirm paths send ACTION_DEACTIVATE.
        if (mListener.getSellerListing().isPreDelivered()) {
            builder = new ZalneVanAlertDialog.Builder(getFragContext())
                    .title(com.zalnevan.sell.R.string.seller_listing_details_deactivate)
                    .message(com.zalnevan.sell.R.string.seller_listing_details_deactivate_reminder)
                    .cancellable(false)
                    .positive(R.string.global_ok, (dialog, which) -> makeUpdateStatusAPICall(ListingAction.ACTION_DEACTIVATE))
                    .negative(R.string.global_alert_dialog_cancel, null);
        } else {
            builder = new ZalneVanAlertDialog.Builder(getFragContext())
                    .title(com.zalnevan.sell.R.string.seller_listing_details_deactivate)
                    .message(com.zalnevan.sell.R.string.seller_listing_details_deactivate_confirm)
                    .cancellable(false)
                    .positive(R.string.global_yes, (dialog, which) -> makeUpdateStatusAPICall(ListingAction.ACTION_DEACTIVATE))
                    .negative(R.string.global_no, null);
        }
        builder.show();
    }

    private void showActivateDialog() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .title(com.zalnevan.sell.R.string.seller_listing_details_activate)
                .message(com.zalnevan.sell.R.string.seller_listing_details_activate_confirm)
                .cancellable(false)
                .positive(R.string.global_yes, (dialog, which) -> makeUpdateStatusAPICall(ListingAction.ACTION_ACTIVATE))
                .negative(R.string.global_no, null)
                .show();
    }

    private void showDeleteDialog() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .title(com.zalnevan.sell.R.string.seller_listing_details_delete)
                .message(com.zalnevan.sell.R.string.seller_listing_details_delete_confirm)
                .cancellable(false)
                .positive(R.string.global_yes, (dialog, which) -> makeUpdateStatusAPICall(ListingAction.ACTION_DELETE))
                .negative(R.string.global_no, null)
                .show();
    }

    /**
     * The three wrappers pass only what each action needs: status changes send nothing extra, the
     * in-hand edit sends the date, and the price edit sends price, face values and the
     * auto-pricing flag.
     */
    private void makeUpdateStatusAPICall(ListingAction action) {
        makeActionAPICall(action, null, null, null, null, null);
    }

    private void makeEditInHandDateAPICall(ListingAction action, String inhandDate) {
        makeActionAPICall(action, inhandDate, null, null, null, null);
    }

    private void makeEditPriceAPICall(ListingAction action, AmountCurrency seatPrice, List<BigDecimal> faceValues, Boolean autoPricingEnabled) {
        makeActionAPICall(action, null, seatPrice, faceValues, autoPricingEnabled, null);
    }

    /**
     * Records the action for mActionListener, shows the progress dialog, then turns face values
     * into the request shape. One value is sent as a per-listing face value; several are sent as
     * one UPDATE SellerProduct per seat, pairing seat i with value i. Example: seats 10 and 11
     * with values 50 and 60 give two products. seatPrice must be non-null whenever face values are
     * given, because its currency is read, and the value list must hold an entry for each seat.
     */
    private void makeActionAPICall(ListingAction action, String inhandDate, AmountCurrency seatPrice, List<BigDecimal> faceValues, Boolean autoPricingEnabled, AmountCurrency buyerFee) {
        this.mAction = action;
        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        List<SellerProduct> seatPriceRequestList = null;
        AmountCurrency perListingFaceValue = null;
        if (faceValues != null && !faceValues.isEmpty()) {
            if (faceValues.size() == 1) {
                // Per Listing Face Value
                perListingFaceValue = new AmountCurrency(faceValues.get(0), seatPrice.getCurrency());
            } else {
                // Per Ticket Face Value
                seatPriceRequestList = new ArrayList<>();
                String row = mListener.getSellerListing().getRow();
                List<String> seats = mListener.getSellerListing().getSeatsList();
                for (int i = 0; i < seats.size(); i++) {
                    SellerProduct seatPriceRequest = new SellerProduct();
                    seatPriceRequest.setRow(row);
                    seatPriceRequest.setOperation("UPDATE");
                    seatPriceRequest.setSeat(seats.get(i));
                    seatPriceRequest.setFaceValue(new AmountCurrency(faceValues.get(i), seatPrice.getCurrency()));
                    seatPriceRequestList.add(seatPriceRequest);
                }
            }
        }

        // The response and any failure go to mActionListener, which also dismisses the progress
        // dialog.
        InventoryServices.applyActionToListing(
                this,                                       // caller
                action,                                     // action
                mListener.getSellerListing().getListingId(),// listing id
                inhandDate,                                 // in hand date
                seatPrice,                                  // price each
                seatPriceRequestList,                       // seat price info
                perListingFaceValue,                        // per listing face value
                mActionListener,
                autoPricingEnabled
        );


    }


    /**
     * Shown instead of upload, scan or barcode entry when createdNonGAListingWithoutSeats is true;
     * the positive button opens the profile page from the localization configuration so seat
     * details can be added there.
     */
    private void showGoToWebsiteAlert() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(com.zalnevan.sell.R.string.add_seat_info_after_listing_message)
                .positive(com.zalnevan.sell.R.string.add_seat_info_after_listing_go_to_website, (dialog, which) -> {
                    ApplicationUtils.openWebSite(getFragContext(),
                            LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().getUrls().getProfileUrl());
                })
                .negative(R.string.global_alert_dialog_cancel, null)
                .show();
    }

    /**
     * Logs a screen_view for this screen through the injected track manager, using the given guid
     * for both user_id and visit_guid.
     */
    public void trackScreenView(String visitGuid) {
        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name", "mytix_listing_details")
                .addProperty("user_id", visitGuid)
                .addProperty("visit_guid", visitGuid);
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);
    }
}
