/*
 * Shows one sale from the seller's account and runs the follow-up actions it still needs:
 * barcodes, PDF upload, mobile transfer, courier shipping info, delivery labels and delivery
 * proof. onActivityCreated starts a chain of callbacks that loads attendees, then the event, then
 * the sale details, then the seller listing; each step hands off to the next before displayContent
 * renders the screen. The loaded objects are kept in fields that the display helpers read.
 * Transfer confirmation and label printing go through an observed view model. The other requests
 * use the listener objects at the end of the class.
 */
package com.zalnevan.mytickets.sell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.loader.content.CursorLoader;

import org.koin.java.KoinJavaComponent;

import com.google.android.material.snackbar.Snackbar;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.api.domains.sales.CourierOptionsResp;
import com.zalnevan.api.domains.sales.SaleDetails;
import com.zalnevan.api.domains.sales.SalesServices;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.data.Resource;
import com.zalnevan.contacts.AttendeesReviewActivity;
import com.zalnevan.contacts.api.AttendeesResp;
import com.zalnevan.contacts.api.AttendeesServices;
import com.zalnevan.contacts.models.Attendee;
import com.zalnevan.contacts.models.AttendeesInfo;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.R;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.FulfillmentType;
import com.zalnevan.core.models.Links;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.general.PicHelper;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices;
import com.zalnevan.mytickets.sell.transfer.TicketTransferActivity;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.api.GetSingleListingResp;
import com.zalnevan.sell.api.SellFulfillmentResp;
import com.zalnevan.sell.api.SellIntegratedEventResp;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.SellerConfirmationResp;
import com.zalnevan.sell.api.SellerListingServices;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.sell.models.SaleStatus;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.pdfupload.PDFUploadActivity;
import com.zalnevan.sell.views.DeliveryReceiptMenuDialog;
import com.zalnevan.sell.views.barcode.BarcodeActivity;
import com.zalnevan.sell.views.main.ListingEnterBarcodesFragment;
import com.zalnevan.sell.views.main.ListingOverviewUtils;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.views.EventInfoView;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import okhttp3.ResponseBody;

import org.koin.android.compat.ViewModelCompat;

/**
 * Implements the delivery-receipt menu callbacks so the bottom sheet opened by the
 * seller-confirmation button can report whether the seller chose a photo or takes one.
 */
public class MySalesDetailsFragment extends ZalneVanFragment implements DeliveryReceiptMenuDialog.OnDeliveryReceiptMenuClickListener {
    public static final String TAG = "MySalesDetailsFragment";
    private static final String ARG_SALE = "arg_sale";
    /**
     * Values for mShippingInfoEntryMode. Add applies while the sale has no courier name and update
     * once it has one. onStart uses the mode to pick the confirmation snackbar text.
     */
    private static final int SHIPPING_INFO_ADD_MODE = 0;
    private static final int SHIPPING_INFO_UPDATE_MODE = 1;
    /**
     * Compared exactly, case included, with the sale's section and seats in
     * createdNonGAListingWithoutSeats.
     */
    private static final String SEATS_GENERAL_ADMISSION = "General Admission";
    /**
     * Retry tags passed to showAPIErrorDialog. Each one picks the request that the Retry button
     * reruns, so the five tag values must stay distinct from one another.
     */
    private static final int ERROR_API_CONFIRM_XFER = 13;
    /**
     * Link rel values searched in the sale's links, ignoring case, to decide whether the
     * seller-confirmation button adds proof or downloads it.
     */
    private static final String SELLER_CONFIRMATION_ADD = "sale.uploadProof";
    private static final String SELLER_CONFIRMATION_VIEW = "sale.downloadProof";
    /**
     * Error code from the partner-integration request that sends the screen to the scan-button
     * path instead of the retry dialog.
     */
    private static final String NON_INTEGRATED_EVENT_RESPONSE_CODE = "INVALID_EVENTID";
    /**
     * Compared with Sale.getFulfillmentMethodId. One id shows the buyer info block, one shows the
     * shipping info button, and one enables the delivery label button.
     */
    private static final int MOBILE_TRANSFER_FULFILLMENT_METHOD_ID = 18;
    private static final int COURIER_SHIPPING_FULFILLMENT_METHOD_ID = 15;
    private static final int UPS_SHIPPING_FULFILLMENT_METHOD_ID = 10;
    private static final int ERROR_API_EVENT_METADATA = 10;
    private static final int ERROR_API_PARTNER_INTEGRATION = 11;
    private static final int ERROR_API_ATTENDEES = 12;
    private static final int ERROR_API_REFRESH_SALE_DETAILS = 14;
    /**
     * Package-visible static state shared across instances. onStart copies the three courier
     * values into the sale when the flag is set, then clears it. onCreate and a successful
     * courier-options fetch also reset the flag.
     */
    static boolean mDidSuccessfullyUploadCourierShippingInfo = false;
    static long mSuccessfullyUploadedCourierId;

    static String mSuccessfullyUploadedCourierName;
    static String mSuccessfullyUploadedTrackingNumber;
    /**
     * Resolved lazily through Koin on the first getValue. Supplies the confirm-transfer and
     * print-label LiveData observed in onActivityCreated, and it performs the fetchLabel,
     * generateLabel and confirmTransfer requests.
     */
    private final Lazy<SaleDetailsViewModel> mViewModel = ViewModelCompat.viewModel(this, SaleDetailsViewModel.class);
    /**
     * Starts true and is set true again by each partner-integration success. It goes false when
     * the enter-barcode button is tapped, so later checks keep that button hidden.
     */
    private boolean mDisplayEnterBarcodeButton = true;
    private View mCommentsHorBar;
    private ViewGroup mContainer;
    private TextView mTicketPriceFieldView;
    private TextView mTicketPriceValueView;
    private TextView mServiceFeeFieldView;
    private TextView mServiceFeeValueView;
    private TextView mCountryTaxFieldLabel;
    private TextView mCountryTaxValueView;
    private TextView mLocalTaxFieldLabel;
    private TextView mLocalTaxValueView;
    private LinearLayout mCountryAndLocalTaxView;
    private TextView mVATValueView;
    private TextView mPayoutValueView;
    private TextView mPayoutFieldView;
    private TextView mListingIdValueView;
    private TextView mStatusValueView;
    private TextView mSectionRowSeatsView;
    private TextView mTIHView;
    private TextView mSaleDateView;
    private TextView mDeliveryValueView;
    private TextView mOrderIdValueView;
    private TextView mVATMessageFieldView;
    private LinearLayout mVATView;
    /**
     * mSale comes from the arguments in onCreate and is edited in place by onStart. mSaleDetails
     * stays null until a sale-details request succeeds; while it is null, getStatus and
     * displayContent fall back to values in mSale.
     */
    private Sale mSale;
    private SaleDetails mSaleDetails;
    private TextView mCommentsValueView;
    private LinearLayout mCommentsLayout;
    private EventInfoView mEventInfoView;
    private LinearLayout mTaxIdView;
    private AppCompatButton mEnterBarcodeButton;
    private Button mConfirmXferBtn;
    private AppCompatButton mScanButton;
    /**
     * Set by the event-details success and null until then. Several button checks leave their
     * button hidden while it is null.
     */
    private Event mEvent;
    private Button uploadPDFButton;


    /**
     * Created in onCreateView. It is used for the camera and storage permission prompts, for
     * resizing pictures, and for saving and displaying confirmation files.
     */
    private PicHelper mPicHelper;
    private AppCompatButton mSellerConfirmButton;
    private DeliveryReceiptMenuDialog mBottomSheetDialogFragment;
    /**
     * File returned by the camera helper calls. The 3001 result uploads it, and a null value there
     * leads to the upload error dialog.
     */
    private File mRequestVerificationFile;

    /**
     * displaySellerConfirmationIfApplicable sets at most one of these when a matching link is
     * found. The click listener reads them to choose between opening the photo menu and
     * downloading the proof.
     */
    private boolean mIsAddSellerConfirmation;
    private boolean mIsViewSellerConfirmation;
    private TextView mTaxIdFieldValue;
    private LinearLayout mBuyerInfoView;
    private TextView mBuyerName;
    private TextView mBuyerEmail;
    private Button mShipInfoButton;
    /**
     * Holds SHIPPING_INFO_ADD_MODE or SHIPPING_INFO_UPDATE_MODE. Only showAddShippingInfoMode
     * writes it.
     */
    private int mShippingInfoEntryMode;
    /**
     * Set from the partner-integration response. The enter-barcode button is offered only while it
     * is true.
     */
    private boolean mIsSRS;
    private List<Attendee> mAttendees;
    private AppCompatButton mAttendeeButton;


    /**
     * Listing from the single-listing request. It stays null if that request failed or hasn't
     * returned, and while null the PDF upload button stays hidden.
     */
    private SellerListing sellerListing = null;

    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private Lazy<ConfigDataStore> configDataStore = KoinJavaComponent.inject(ConfigDataStore.class);
    private Button printDeliveryLabelButton;
    /**
     * Becomes true once the view model delivers a label file. Later taps then fetch the label
     * again instead of asking to generate one.
     */
    private boolean isPrintLabelGenerated = false;

    private ZalneVanTrackManager zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);

    /**
     * Serializes the sale into the arguments bundle so onCreate can read it back, including after
     * the system recreates the fragment.
     */
    public static MySalesDetailsFragment newInstance(Sale sale) {
        MySalesDetailsFragment fragment = new MySalesDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SALE, sale);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is tied to the view lifecycle owner, so it stops when the view is
        // destroyed, and a null emission is ignored. LOADING shows the progress dialog. SUCCESS
        // reloads the sale details, and their listener dismisses the dialog. ERROR shows the retry
        // dialog tagged for transfer confirmation.
        mViewModel.getValue().getConfirmTransferRes().observe(getViewLifecycleOwner(), (Resource<?> resource) -> {
            if (resource == null) {
                return;
            }

            switch (resource.getStatus()) {
                case LOADING:
                    ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
                    break;
                case SUCCESS:
                    refreshSaleDetails();
                    break;
                case ERROR:
                    showAPIErrorDialog(ERROR_API_CONFIRM_XFER);
                    break;
            }
        });

        // Every label result first dismisses the progress dialog shown by the print button or the
        // generate dialog. Success marks the label as generated, relabels the button and opens the
        // returned file. Error shows a plain alert.
        mViewModel.getValue().getPrintLabelResult().observe(getViewLifecycleOwner(), (PrintLabelResult printLabelResult) -> {
            ZalneVanProgressDialog.getInstance().dismissDialog();

            if (printLabelResult instanceof PrintLabelResult.Success) {
                updatePrintLabelButton();
                openLabelPdf(((PrintLabelResult.Success) printLabelResult).getFile());
            } else if (printLabelResult instanceof PrintLabelResult.Error) {
                showPrintLabelError();
            }
        });

        // Starts the load chain: attendees, then event details, then sale details, then the seller
        // listing, and finally displayContent.
        getAttendeeBySaleId();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, picker or launched screen leaves the
        // current state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // This case uses the file kept from the camera calls in onTakePhoto or the camera
                // permission grant. The file is resized, then uploaded.
                case 3001:
                    if (mRequestVerificationFile != null) {
                        uploadRequestVerification(reducePicSize(mRequestVerificationFile));
                    } else {
                        showRequestVerificationErrorDialog();
                    }
                    break;
                // Takes the picked image's Uri from the result intent and resolves it to a file
                // path. Any exception on the way, such as a missing column or a null path, ends in
                // a general error toast and no upload.
                case 3002:
                    try {
                        if (data != null) {
                            uploadRequestVerification(reducePicSize(getFileFromData(data)));
                        } else {
                            showRequestVerificationErrorDialog();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getFragContext(), com.zalnevan.zalnevan.R.string.error_profile_general, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The PDF upload activity is started with 4005 and the ticket transfer activity
                // with 4008. Both reload the sale details so the status and buttons reflect the
                // change. A transfer also shows a snackbar.
                case 4005:
                    refreshSaleDetails();
                    break;
                case 4008:
                    refreshSaleDetails();
                    showTransferSuccessfulMessage();
                    break;
            }
        }
    }

    @Override
    public void onChoosePhoto() {
        // Closes the menu before asking PicHelper for storage access. If the user answers a
        // permission prompt, the answer returns through onRequestPermissionsResult with code 2,
        // which opens the picker when access is granted.
        mBottomSheetDialogFragment.dismiss();
        mPicHelper.getPermissionToStorage(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance. Without them getArguments returns null and
        // this line throws.
        mSale = (Sale) getArguments().getSerializable(ARG_SALE);

        // Clears the shared static flag so a courier upload recorded earlier is not reported on
        // this new screen.
        mDidSuccessfullyUploadCourierShippingInfo = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views and creates the picture helper. Data arrives later through the load
        // chain, so no view is filled in here.
        View vw = inflater.inflate(com.zalnevan.zalnevan.R.layout.sale_details, container, false);

        mContainer = vw.findViewById(com.zalnevan.zalnevan.R.id.container);

        mTicketPriceFieldView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_price_field);
        mTicketPriceValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_price_field_value);

        mServiceFeeFieldView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_service_fee_field);
        mServiceFeeValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_service_fee_field_value);

        mCountryTaxFieldLabel = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_country_tax_field_label);
        mCountryTaxValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_country_tax_field_value);

        mLocalTaxFieldLabel = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_local_tax_field_label);
        mLocalTaxValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_local_tax_field_value);

        mCountryAndLocalTaxView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_country_local_tax_container);
        mVATView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_tax_field_view);
        mVATValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_tax_field_value);

        mPayoutValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_your_payout_value);
        mPayoutFieldView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_your_payout_field);
        mTaxIdView = vw.findViewById(com.zalnevan.zalnevan.R.id.sales_details_tax_id_container);

        mListingIdValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_listing_id_value);
        mStatusValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_status_value);

        mSectionRowSeatsView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_section_row_seats);

        mTIHView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_tih_value);
        mSaleDateView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_sale_date_value);
        mDeliveryValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_delivery_value);

        mOrderIdValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_order_id_value);

        mCommentsLayout = vw.findViewById(com.zalnevan.zalnevan.R.id.comments_layout);
        mCommentsHorBar = vw.findViewById(com.zalnevan.zalnevan.R.id.comments_hor_bar);
        mCommentsValueView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_comment_value);

        mVATMessageFieldView = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_vat_field);
        mTaxIdFieldValue = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_details_tax_id_value);

        mBuyerInfoView = vw.findViewById(com.zalnevan.zalnevan.R.id.buyer_info_container);
        mBuyerName = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_buyer_name_value);
        mBuyerEmail = vw.findViewById(com.zalnevan.zalnevan.R.id.sale_buyer_email_value);

        mEventInfoView = vw.findViewById(com.zalnevan.zalnevan.R.id.event_info_view);

        mSellerConfirmButton = vw.findViewById(com.zalnevan.zalnevan.R.id.seller_confirm_button);

        mEnterBarcodeButton = vw.findViewById(com.zalnevan.sell.R.id.enter_barcode_button);
        mScanButton = vw.findViewById(com.zalnevan.sell.R.id.scan_button);

        mAttendeeButton = vw.findViewById(com.zalnevan.zalnevan.R.id.attendees_button);

        mConfirmXferBtn = vw.findViewById(com.zalnevan.zalnevan.R.id.confirmXferBtn);

        uploadPDFButton = vw.findViewById(com.zalnevan.zalnevan.R.id.upload_pdf_button);

        printDeliveryLabelButton = vw.findViewById(com.zalnevan.zalnevan.R.id.print_delivery_label_button);

        mShipInfoButton = vw.findViewById(com.zalnevan.zalnevan.R.id.shipping_info_button);

        // A new helper is created each time the view is created. The camera, picker, upload and
        // confirmation-file paths all read it.
        mPicHelper = new PicHelper("Request Delivery Verification");

        return vw;
    }

    @Override
    public boolean onFragBackPressed() {
        // Dismisses a progress dialog that a pending request may have left open before the normal
        // back handling runs.
        ZalneVanProgressDialog.getInstance().dismissDialog();
        return super.onFragBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 handles the camera prompt and code 2 the storage prompt, matching the permissions
        // checked for rationale. A grant needs exactly one granted result. A denial with no
        // rationale left to show is stored as always denied. A denial that still allows a
        // rationale leaves the stored flag unchanged.
        if (requestCode == 1) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                preferenceManager.getValue().setCameraPermissionAlwaysDenied(false);
                // The returned file is kept so the 3001 result can upload the captured picture.
                mRequestVerificationFile = mPicHelper.startChooseCameraAppsWithFile(getActivity());
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                preferenceManager.getValue().setCameraPermissionAlwaysDenied(true);
            }
        } else if (requestCode == 2) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                preferenceManager.getValue().setStoragePermissionAlwaysDenied(false);
                mPicHelper.startChoosePicApps(getActivity());
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                preferenceManager.getValue().setStoragePermissionAlwaysDenied(true);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view on every resume, so coming back from a launched activity logs again.
        trackScreenView(User.getInstance().getUserGuid());
    }

    @Override
    public void onStart() {
        super.onStart();
        getZalneVanActivity().setupToolbar(com.zalnevan.zalnevan.R.string.ab_title_my_sales_details);

        // Runs only while the shipping button is visible. The snackbar text is chosen from the
        // mode set before the copy, so a first upload is reported as added. The values are then
        // copied into mSale and the flag is cleared. showAddShippingInfoMode then recomputes the
        // mode, which becomes update once a courier name is present.
        if (mShipInfoButton.getVisibility() == View.VISIBLE) {
            if (mDidSuccessfullyUploadCourierShippingInfo) {
                (mShippingInfoEntryMode == SHIPPING_INFO_ADD_MODE ? Snackbar.make(getView(), com.zalnevan.zalnevan.R.string.ship_tickets_shipping_info_upload_add_confirmed, Snackbar.LENGTH_LONG) :
                        Snackbar.make(getView(), com.zalnevan.zalnevan.R.string.ship_tickets_shipping_info_upload_update_confirmed, Snackbar.LENGTH_LONG)).show();
                mSale.setCourierName(mSuccessfullyUploadedCourierName);
                mSale.setCourierAccountId(mSuccessfullyUploadedCourierId);
                mSale.setTrackingNumber(mSuccessfullyUploadedTrackingNumber);
                mDidSuccessfullyUploadCourierShippingInfo = false;
            }
            showAddShippingInfoMode();
        }
    }

    @Override
    public void onTakePhoto() {
        mBottomSheetDialogFragment.dismiss();
        mRequestVerificationFile = mPicHelper.getPermissionToUseCamera(getActivity(), true);
    }

    private void displayAttendeeButtonIfApplicable() {
        // AttendeesInfo takes its order id from the first attendee in the list. A null or empty
        // list hides the button.
        if (mAttendees != null && mAttendees.size() > 0) {
            mAttendeeButton.setVisibility(View.VISIBLE);
            mAttendeeButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    AttendeesInfo attendeesInfo = new AttendeesInfo(mAttendees.get(0).getOrderId(), mAttendees);
                    startActivity(AttendeesReviewActivity.newIntent(getFragContext(), attendeesInfo, false, true));
                }
            });
        } else {
            mAttendeeButton.setVisibility(View.GONE);
        }
    }

    private void displayContent() {
        // Renders from whatever has loaded. With mSaleDetails it shows the server's price
        // breakdown; otherwise it derives prices from mSale. mEvent is dereferenced for its
        // country in both branches.
        mEventInfoView.withEvent(mEvent);

        if (mSaleDetails != null) {
            // When the event's country splits VAT, both tax amounts and percentages are shown
            // along with the tax id block. Otherwise a single VAT row is revealed only for a
            // non-zero VAT amount.
            if (LocalizationConfigurationHelper.getLocalizationConfiguration(mEvent.getCountry()).getSHBusinessLogic().isVatSplitIntoLocalAndCountry()) {
                final AmountCurrency countryTax = mSaleDetails.getCountryTax();
                final AmountCurrency localTax = mSaleDetails.getLocalTax();
                // Percentages are rounded half up to two places and printed with exactly two
                // fraction digits in the device locale. For example, 19.995 becomes 20.00, which
                // shows as 20,00 in a locale that uses a decimal comma.
                final BigDecimal countryTaxPercent = mSaleDetails.getCountryFeePercent().setScale(2, BigDecimal.ROUND_HALF_UP);
                final BigDecimal localTaxPercent = mSaleDetails.getLocalFeePercent().setScale(2, BigDecimal.ROUND_HALF_UP);
                NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
                format.setMinimumFractionDigits(2);
                format.setMaximumFractionDigits(2);
                String countryTaxMessage = String.format(getString(R.string.country_tax), format.format(countryTaxPercent));
                String localTaxMessage = String.format(getString(R.string.local_tax), format.format(localTaxPercent));

                mCountryAndLocalTaxView.setVisibility(View.VISIBLE);
                mTaxIdView.setVisibility(View.VISIBLE);

                // Builds two lines: the country tax id label and number, then the local tax id
                // label and number, each pair joined by a space.
                final StringBuilder stringBuilder = new StringBuilder()
                        .append(getString(R.string.country_tax_id))
                        .append(" ")
                        .append(getString(R.string.country_tax_id_number))
                        .append("\n")
                        .append(getString(R.string.local_tax_id))
                        .append(" ")
                        .append(getString(R.string.local_tax_id_number));

                mTaxIdFieldValue.setText(stringBuilder);
                mCountryTaxFieldLabel.setText(countryTaxMessage);
                mLocalTaxFieldLabel.setText(localTaxMessage);
                mCountryTaxValueView.setText(CurrencyUtils.getNativeFormattedPrice(countryTax));
                mLocalTaxValueView.setText(CurrencyUtils.getNativeFormattedPrice(localTax));
            } else {
                AmountCurrency vatCost = mSaleDetails.getVATCost();
                // Uses compareTo rather than equals so that amounts like 0.00 and 0 both count as
                // zero.
                if (vatCost.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                    mVATView.setVisibility(View.VISIBLE);
                    mVATValueView.setText(CurrencyUtils.getNativeFormattedPrice(vatCost));
                }
            }

            // The label shows quantity times the formatted unit price, for example "(2 x 25.00)"
            // in the currency's native format.
            mTicketPriceFieldView.setText(getString(com.zalnevan.sell.R.string.myaccount_sales_ticket_price_field) + " " + "(" + mSale.getQuantity() + " x " + CurrencyUtils.getNativeFormattedPrice(mSale.getPricePerTicket()) + ")");
            mTicketPriceValueView.setText(CurrencyUtils.getNativeFormattedPrice(mSaleDetails.getTicketPrice()));
            mServiceFeeValueView.setText(CurrencyUtils.getNativeFormattedPrice(mSaleDetails.getServiceFee()));
            AmountCurrency payout = mSaleDetails.getPayout();
            mPayoutFieldView.setText(String.format(getString(com.zalnevan.sell.R.string.myaccount_sales_your_payout_field), payout.getCurrency()));
            mPayoutValueView.setText(CurrencyUtils.getNativeFormattedPrice(payout));
        } else {
            // Without sale details, every amount is derived from per-ticket values in mSale and
            // uses the ticket price's currency.
            final String currency = mSale.getPricePerTicket().getCurrency();
            final AmountCurrency ticketPrice = new AmountCurrency(new BigDecimal(mSale.getQuantity()).multiply(mSale.getPricePerTicket().getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP), currency);
            // The fee is (price×100×qty − payout×100×qty) ÷ 100, rounded half up at the dividend's
            // scale. For price 25.00, payout 21.50 and qty 2: 5000.00 − 4300.00 = 700.00, and
            // dividing by 100 gives 7.00. The ticket price on the line above gives 50.00.
            final AmountCurrency serviceFee = new AmountCurrency(mSale.getPricePerTicket().getAmount().multiply(new BigDecimal(100)).multiply(new BigDecimal(mSale.getQuantity())).subtract(mSale.getPayoutPerTicket().getAmount().multiply(new BigDecimal(100)).multiply(new BigDecimal(mSale.getQuantity()))).divide(new BigDecimal(100), BigDecimal.ROUND_HALF_UP), currency);
            // Per-ticket payout times quantity, without rescaling. 21.50 × 2 gives 43.00.
            final AmountCurrency payoutPrice = new AmountCurrency(mSale.getPayoutPerTicket().getAmount().multiply(new BigDecimal(mSale.getQuantity())), currency);

            mTicketPriceFieldView.setText(getString(com.zalnevan.sell.R.string.myaccount_sales_ticket_price_field) + " " + "(" + mSale.getQuantity() + " * " + CurrencyUtils.getNativeFormattedPrice(mSale.getPricePerTicket()) + ")");
            mTicketPriceValueView.setText(CurrencyUtils.getNativeFormattedPrice(ticketPrice));
            mServiceFeeValueView.setText(CurrencyUtils.getNativeFormattedPrice(serviceFee));
            mPayoutFieldView.setText(String.format(getString(com.zalnevan.sell.R.string.myaccount_sales_your_payout_field), payoutPrice.getCurrency()));
            mPayoutValueView.setText(CurrencyUtils.getNativeFormattedPrice(payoutPrice));

            // When the country includes VAT in the service fee, the asterisked fee label and its
            // footnote are shown. Both texts are copied into content descriptions for screen
            // readers.
            if (LocalizationConfigurationHelper.getLocalizationConfiguration(mEvent.getCountry()).getSHBusinessLogic().isIncludeVATInServiceFee()) {
                mVATMessageFieldView.setVisibility(View.VISIBLE);
                mServiceFeeFieldView.setText(getString(com.zalnevan.sell.R.string.myaccount_sales_service_fee_asterisk));
                mVATMessageFieldView.setContentDescription(mVATMessageFieldView.getText());
                mServiceFeeFieldView.setContentDescription(mServiceFeeFieldView.getText());
            }
        }

        mListingIdValueView.setText(mSale.getListingId());
        // The status text comes from getStatus, so the detailed status wins once sale details have
        // loaded. It also takes into account pending attendee or local-address input.
        mStatusValueView.setText(Sale.getDisplayStatus(getFragContext(), mSale.getFulfillmentType(), getStatus(), mSale.isAttendeeRequiredAndNotCompleted(), mSale.isLocalAddressRequiredAndNotCompleted()));

        // A comma in the seats text selects the plural seats string, as in "4,5". A single seat
        // such as "4" uses the singular string.
        if (mSale.getSeats().contains(",")) {
            mSectionRowSeatsView.setText(String.format(getString(com.zalnevan.sell.R.string.mytickets_sales_section_row_seats), mSale.getSection(), mSale.getRows(), mSale.getSeats()));
        } else {
            mSectionRowSeatsView.setText(String.format(getString(com.zalnevan.sell.R.string.mytickets_sales_section_row_seat), mSale.getSection(), mSale.getRows(), mSale.getSeats()));
        }

        // Both dates are parsed with the given pattern and re-formatted in the event date format.
        mTIHView.setText(DateTimeUtils.formatDate(mSale.getInhandDate(), "yyyy-MM-dd'T'HH:mm:ss", DateTimeUtils.getEventDateFormat()));
        mSaleDateView.setText(DateTimeUtils.formatDate(mSale.getSaleDate(), "yyyy-MM-dd'T'HH:mm:ss", DateTimeUtils.getEventDateFormat()));
        mDeliveryValueView.setText(mSale.getDisplayDeliveryOption(getFragContext()));

        mOrderIdValueView.setText(mSale.getSaleId());

        // The comments block and its divider are revealed only when the seller left a non-empty
        // comment.
        if (mSale.getSellerComments().length() > 0) {
            mCommentsLayout.setVisibility(View.VISIBLE);
            mCommentsHorBar.setVisibility(View.VISIBLE);
            mCommentsValueView.setText(mSale.getSellerComments());
            mCommentsValueView.setContentDescription(mCommentsValueView.getText());
        }

        // These helpers run on every render, including refreshes, so each one recomputes its
        // button from the current state. The scan and enter-barcode buttons are handled later,
        // after the partner-integration step in the listing listener.
        displaySellerInfoIfApplicable();

        displayShippingInfoButtonIfApplicable();

        displaySellerConfirmationIfApplicable();

        displayMobileXferButtonsIfApplicable();

        displayPDFUploadButtonIfApplicable();

        displayPrintDeliveryLabelButtonIfApplicable();
    }

    private void displayEnterBarcodeButtonIfApplicable() {
        // Requires mIsSRS, a loaded event and barcode fulfillment. The sale must not be
        // pre-delivered or delivered, and no attendee details may be pending. Showing this button
        // hides the scan button.
        if (mIsSRS
                && mDisplayEnterBarcodeButton
                && mEvent != null
                && FulfillmentType.isBarcode(mSale.getFulfillmentType())
                && !mSale.isPreDelivered()
                && !SaleStatus.DELIVERED.equals(mSale.getStatus())
                && !mSale.isAttendeeRequiredAndNotCompleted()) {

            mEnterBarcodeButton.setVisibility(View.VISIBLE);
            mScanButton.setVisibility(View.GONE);
            // A non-general-admission section with general-admission seats goes to the website
            // alert instead. Otherwise the button hides itself and clears
            // mDisplayEnterBarcodeButton, so it stays hidden until a partner-integration success
            // sets the flag back.
            mEnterBarcodeButton.setOnClickListener(v -> {
                if (mSale != null) {
                    if (createdNonGAListingWithoutSeats()) {
                        showGoToWebsiteAlert();
                    } else {
                        mDisplayEnterBarcodeButton = false;
                        mEnterBarcodeButton.setVisibility(View.GONE);

                        ArrayList<String> seatNumbers = new ArrayList<>();
                        // Seats are split on commas without trimming: "5,6" gives ["5","6"] and
                        // "5, 6" gives ["5"," 6"]. Null seats give an empty list.
                        if (mSale.getSeats() != null) {
                            seatNumbers = mSale.getSeats().contains(",")
                                    ? new ArrayList<>(Arrays.asList(mSale.getSeats().split(",")))
                                    : new ArrayList<>(Arrays.asList(mSale.getSeats()));
                        }

                        getFragContext().openFragment(ListingEnterBarcodesFragment.newInstance(mSale.getListingId(), mSale.getEventId(), mSale.getSection(), mSale.getRows(), seatNumbers, mSale));
                    }
                }
            });
        } else {
            mEnterBarcodeButton.setVisibility(View.GONE);
        }
    }

    private void displayMobileXferButtonsIfApplicable() {
        if (mSale.isFulfilledInExtMobile()) {
            SaleStatus status = getStatus();
            // The button is hidden for these statuses. In any other status it is shown only once
            // sale details exist, because the transfer activity is started with mSaleDetails. With
            // no details and another status, the button's visibility is left as it was.
            if (status == SaleStatus.SHIPPED ||
                    status == SaleStatus.DELIVERED ||
                    status == SaleStatus.FULFILLED ||
                    status == SaleStatus.SUBSOFFERED ||
                    status == SaleStatus.ONHOLD ||
                    status == SaleStatus.CANCELLED) {
                mConfirmXferBtn.setVisibility(View.GONE);
            } else if (mSaleDetails != null) {
                mConfirmXferBtn.setVisibility(View.VISIBLE);
                mConfirmXferBtn.setOnClickListener(v -> onConfirmTransferClicked());
            }
        } else {
            mConfirmXferBtn.setVisibility(View.GONE);
        }
    }

    private void displayPDFUploadButtonIfApplicable() {
        // Requires a PDF sale in CONFIRMED status, taken from getStatus, with both the listing and
        // the event loaded, since both are passed to the upload screen.
        if (mSale.isPdf() && getStatus() == SaleStatus.CONFIRMED && sellerListing != null && mEvent != null) {
            uploadPDFButton.setVisibility(View.VISIBLE);

            uploadPDFButton.setOnClickListener(view -> {
                Intent intent = new Intent(getFragContext(), PDFUploadActivity.class);
                // Forwards the host activity's intent data, with read permission, to the upload
                // screen.
                if (getFragContext() != null && getFragContext().getIntent() != null) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setData(getFragContext().getIntent().getData());
                }
                intent.putExtra("EVENT_ID_PARAM", mSale.getEventId());
                intent.putExtra("LISTING_ID_PARAM", mSale.getListingId());
                intent.putExtra("EVENT_DATA_PARAM", mEvent);
                intent.putExtra("SELLER_LISTING_PARAM", sellerListing);
                intent.putExtra("SALE_ID_PARAM", mSale.getSaleId());
                // onActivityResult handles 4005 by reloading the sale details.
                startActivityForResult(intent, 4005);
            });
        } else {
            uploadPDFButton.setVisibility(View.GONE);
        }
    }

    private void displayPrintDeliveryLabelButtonIfApplicable() {
        if (isPrintLabelButtonEnabled()) {
            setPrintLabelText();
            printDeliveryLabelButton.setVisibility(View.VISIBLE);
            printDeliveryLabelButton.setOnClickListener((View view) -> {
                // isPrintLabelGenerated is checked first, so after one successful label this
                // screen fetches again even while the sale is still CONFIRMED. Otherwise CONFIRMED
                // asks for confirmation before generating, and PENDING or UNSHIPPED fetch the
                // existing label. Both kinds of result arrive in the observer registered in
                // onActivityCreated.
                if (isPrintLabelGenerated) {
                    ZalneVanProgressDialog.getInstance().showDialog(mContext);
                    mViewModel.getValue().fetchLabel(mSale.getSaleId());
                } else if (isPrintLabelPendingToBeGenerated()) {
                    showPrintLabelDialog();
                } else if (isPrintLabelAlreadyGenerated()) {
                    ZalneVanProgressDialog.getInstance().showDialog(mContext);
                    mViewModel.getValue().fetchLabel(mSale.getSaleId());
                }
            });
        } else {
            printDeliveryLabelButton.setVisibility(View.GONE);
        }
    }


    private void displayScanButtonIfApplicable() {


        // Unlike the enter-barcode button, this needs EventUtils to report the event as scannable
        // but does not depend on mIsSRS. Showing it hides the enter-barcode button.
        if (FulfillmentType.isBarcode(mSale.getFulfillmentType())
                && mEvent != null
                && EventUtils.isEventScannable(mEvent) && !mSale.isPreDelivered()
                && !SaleStatus.DELIVERED.equals(mSale.getStatus())
                && !mSale.isAttendeeRequiredAndNotCompleted()) {

            mScanButton.setVisibility(View.VISIBLE);
            mEnterBarcodeButton.setVisibility(View.GONE);
            mScanButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Runs the same general-admission check as the enter-barcode button before
                    // requesting fulfillment options.
                    if (createdNonGAListingWithoutSeats()) {
                        showGoToWebsiteAlert();
                    } else {
                        openScanningActivity();
                    }
                }
            });
        } else {
            mScanButton.setVisibility(View.GONE);
        }
    }

    private boolean createdNonGAListingWithoutSeats() {
        // True when the section is a named section but the seats hold the general-admission
        // placeholder, for example section "101" with seats "General Admission". A
        // general-admission section with general-admission seats gives false.
        return mSale != null && !SEATS_GENERAL_ADMISSION.equals(mSale.getSection()) && SEATS_GENERAL_ADMISSION.equals(mSale.getSeats());
    }

    private void displaySellerConfirmationIfApplicable() {
        // Both flags are cleared first so each render starts fresh. The first link whose rel
        // matches either value sets the button text and mode, and the loop stops there. Null links
        // or pending attendee details hide the button. If links exist but none match, the button
        // keeps its current visibility.
        mIsAddSellerConfirmation = false;
        mIsViewSellerConfirmation = false;

        if (mSale.getLinks() != null && !mSale.isAttendeeRequiredAndNotCompleted()) {
            for (Links link : mSale.getLinks()) {
                if (SELLER_CONFIRMATION_ADD.equalsIgnoreCase(link.getRel())) {
                    mIsAddSellerConfirmation = true;
                    mSellerConfirmButton.setText(getString(com.zalnevan.sell.R.string.sales_request_verification_cta_add));
                    mSellerConfirmButton.setVisibility(View.VISIBLE);
                    setSellerConfirmationClickListener();
                    break;
                } else if (SELLER_CONFIRMATION_VIEW.equalsIgnoreCase(link.getRel())) {
                    mIsViewSellerConfirmation = true;
                    mSellerConfirmButton.setText(getString(com.zalnevan.sell.R.string.sales_request_verification_cta_verify));
                    mSellerConfirmButton.setVisibility(View.VISIBLE);
                    setSellerConfirmationClickListener();
                    break;
                }
            }
        } else {
            mSellerConfirmButton.setVisibility(View.GONE);
        }
    }

    private void displaySellerInfoIfApplicable() {
        if (mSale.getFulfillmentMethodId() == MOBILE_TRANSFER_FULFILLMENT_METHOD_ID) {
            mBuyerInfoView.setVisibility(View.VISIBLE);
            // A null name part becomes an empty string around the single space, so a missing first
            // name leaves a leading space and missing both parts gives " ".
            mBuyerEmail.setText(mSale.getBuyerEmail() != null ? mSale.getBuyerEmail() : "");

            StringBuilder nameToDisplay = new StringBuilder()
                    .append(mSale.getBuyerFirstName() != null ? mSale.getBuyerFirstName() : "")
                    .append(" ")
                    .append(mSale.getBuyerLastName() != null ? mSale.getBuyerLastName() : "");

            mBuyerName.setText(nameToDisplay.toString());
        } else {
            mBuyerInfoView.setVisibility(View.GONE);
        }
    }

    private void displayShippingInfoButtonIfApplicable() {
        // Courier shipping with no pending attendee details shows the button, labelled according
        // to the current mode. A tap shows the progress dialog and fetches courier options; the
        // listener then opens the shipping info screen.
        if (mSale.getFulfillmentMethodId() == COURIER_SHIPPING_FULFILLMENT_METHOD_ID && !mSale.isAttendeeRequiredAndNotCompleted()) {
            showAddShippingInfoMode();

            mShipInfoButton.setVisibility(View.VISIBLE);
            mShipInfoButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
                    SalesServices.getCourierOptions(MySalesDetailsFragment.this, mSale.getSaleId(), mGetCourierOptionsListener);
                }
            });
        } else {
            mShipInfoButton.setVisibility(View.GONE);
        }
    }

    private void getAttendeeBySaleId() {
        // This progress dialog stays open through the chain. It is dismissed when the listing step
        // finishes or partner integration responds, or when an error dialog appears.
        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        AttendeesServices.getAttendeesBySaleId(this, mGetAttendeesBySaleIdListener, mSale.getSaleId());
    }
    private File getFileFromData(final Intent data) {
        // Resolves the Uri to a file path by querying the MediaStore DATA column. loadInBackground
        // runs the query synchronously on the calling thread. Only the first row is read, and the
        // finally block closes the cursor even if the column lookup throws. A null path makes the
        // File constructor throw, and the caller turns that into a toast.
        Uri uri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = new CursorLoader(getFragContext(), uri, filePathColumn, null, null, null).loadInBackground();
        final String fileString;
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            cursor.moveToFirst();
            fileString = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
        return new File(fileString);
    }

    private void getPartnerIntegrationEvent() {
        // Asks whether the event has a partner integration. The listener sets mIsSRS and then
        // chooses between the enter-barcode path and the scan-button path.
        SellServices.getPartnerIntegratedEventInfo(this, mGetPartnerIntegratedEventListener, mSale.getEventId());
    }

    private void makeGetEventDetailsAPICall() {
        // Second step of the load chain. Its success stores the event and requests the sale
        // details.
        CatalogEventServices.getEventDetails(this, mGetEventMetadataListener, mSale.getEventId());
    }

    private void makeGetListingRequestCall(String listingId) {
        // Fourth step of the load chain. Its listener continues to rendering whether the request
        // succeeds or fails.
        SellerListingServices.getSingleSellerListing(this, mGetSingleSellerListingListener, listingId);
    }

    private void getSellerConfirmationFile() {
        // Downloads the stored proof; the listener saves the file and opens it.
        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        SellServices.getSellerConfirmation(MySalesDetailsFragment.this, mSale.getSaleId(), mGetConfirmationFileListener);
    }

    private SaleStatus getStatus() {
        // Prefers the status from the detailed sale response and falls back to the Sale's own
        // status until the details load.
        return mSaleDetails == null ? mSale.getStatus() : mSaleDetails.getSaleStatus();
    }

    private boolean isPrintLabelAlreadyGenerated() {
        // Statuses in which a label already exists and can be fetched; CONFIRMED instead means one
        // must be generated first. Both checks read mSale's status, not getStatus.
        return mSale.getStatus() == SaleStatus.PENDING || mSale.getStatus() == SaleStatus.UNSHIPPED;
    }

    private boolean isPrintLabelButtonEnabled() {
        return mSale.getFulfillmentMethodId() == UPS_SHIPPING_FULFILLMENT_METHOD_ID
                && !mSale.isAttendeeRequiredAndNotCompleted()
                && !mSale.isLocalAddressRequiredAndNotCompleted()
                && (isPrintLabelPendingToBeGenerated() || isPrintLabelAlreadyGenerated());
    }

    private boolean isPrintLabelPendingToBeGenerated() {
        return mSale.getStatus() == SaleStatus.CONFIRMED;
    }

    private void onConfirmTransferClicked() {
        // Request code 4008 brings back a refresh and a success snackbar through onActivityResult.
        startActivityForResult(TicketTransferActivity.Companion.newIntent(requireContext(), mSaleDetails, mSale.getSaleId()), 4008);
    }

    private void openLabelPdf(final File file) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Shares the file through a FileProvider whose authority is the package name plus
        // ".fileprovider", and grants the viewer read access. getUriForFile throws if the file
        // lies outside the paths that provider is configured to share.
        Uri pdfUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void openScanningActivity() {
        // Fulfillment options are fetched first because the barcode screen receives them and the
        // deadline check derived from them.
        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        SellServices.getFulfillmentOptions(this, mGetFulfillmentMethodsListener, mSale.getEventId());
    }

    /**
     * Shows the progress dialog and returns the picture resized by {@link PicHelper}.
     */
    private File reducePicSize(File file) {
        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        // Shows the progress dialog before resizing, since the upload that follows has no dialog
        // until uploadRequestVerification opens one.
        return mPicHelper.setPicSize(file);
    }

    private void refreshSaleDetails() {
        // Reloads only the sale details. The listener replaces mSaleDetails and renders again, and
        // it dismisses the progress dialog that callers have shown.
        SalesServices.getSaleDetails(this, mSale.getSaleId(), mRefreshSaleDetailsListener);
    }

    private void setPrintLabelText() {
        // UNSHIPPED enables the button but matches neither branch, so the button keeps its
        // previous text in that status.
        if (mSale.getStatus() == SaleStatus.CONFIRMED) {
            printDeliveryLabelButton.setText(com.zalnevan.sell.R.string.myaccount_sales_print_delivery_label_button);
        } else if (mSale.getStatus() == SaleStatus.PENDING) {
            printDeliveryLabelButton.setText(com.zalnevan.sell.R.string.myaccount_sales_print_delivery_label_again_button);
        }
    }

    private void setSellerConfirmationClickListener() {
        mSellerConfirmButton.setOnClickListener(v -> {
            // The menu is kept in mBottomSheetDialogFragment so onChoosePhoto and onTakePhoto can
            // dismiss it.
            if (mIsAddSellerConfirmation) {
                mBottomSheetDialogFragment = DeliveryReceiptMenuDialog.newInstance();
                mBottomSheetDialogFragment.setDeliveryReceiptMenuClickListener(MySalesDetailsFragment.this);
                mBottomSheetDialogFragment.show(getFragContext().getSupportFragmentManager(), mBottomSheetDialogFragment.getTag());
            } else if (mIsViewSellerConfirmation) {
                getSellerConfirmationFile();
            }
        });
    }

    private void showAPIErrorDialog(final int stepTag) {
        // Does nothing while the activity is finishing. The dialog can't be cancelled, so the user
        // must choose. OK leaves the screen if the fragment is still attached. Retry shows the
        // progress dialog and reruns the request named by stepTag.
        if (!getFragContext().isFinishing()) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(R.string.global_backend_error_try_later)
                    .cancellable(false)
                    .positive(R.string.global_ok, (dialog, which) -> {
                        if (isActivityAttached()) {
                            getFragContext().onBackPressed();
                        }
                    })
                    .negative(R.string.global_alert_dialog_retry, (dialog, which) -> {
                        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
                        switch (stepTag) {
                            case ERROR_API_REFRESH_SALE_DETAILS:
                                refreshSaleDetails();
                                break;
                            case ERROR_API_CONFIRM_XFER:
                                mViewModel.getValue().confirmTransfer(mSale.getSaleId());
                                break;
                            case ERROR_API_EVENT_METADATA:
                                makeGetEventDetailsAPICall();
                                break;
                            case ERROR_API_PARTNER_INTEGRATION:
                                getPartnerIntegrationEvent();
                                break;
                            case ERROR_API_ATTENDEES:
                                getAttendeeBySaleId();
                                break;
                        }
                    }).show();
        }
    }

    private void showAddShippingInfoMode() {
        // A non-null courier name means shipping info already exists, so the button offers to view
        // it and the mode becomes update.
        if (mSale.getCourierName() != null) {
            mShippingInfoEntryMode = SHIPPING_INFO_UPDATE_MODE;
            mShipInfoButton.setText(com.zalnevan.zalnevan.R.string.view_shipping_button_text);
        } else {
            mShippingInfoEntryMode = SHIPPING_INFO_ADD_MODE;
            mShipInfoButton.setText(com.zalnevan.zalnevan.R.string.ab_title_shipping_info);
        }
    }

    private void showGoToWebsiteAlert() {
        // The positive button opens the profile URL from the default localization configuration.
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(com.zalnevan.sell.R.string.add_seat_info_after_listing_message)
                .positive(com.zalnevan.sell.R.string.add_seat_info_after_listing_go_to_website, (dialog, which) -> ApplicationUtils.openWebSite(getFragContext(), LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().getUrls().getProfileUrl()))
                .negative(R.string.global_alert_dialog_cancel, null)
                .show();
    }

    private void showPrintLabelDialog() {
        // The generation result arrives in the print-label observer, which dismisses the progress
        // dialog shown here.
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(com.zalnevan.sell.R.string.print_label_dialog_message)
                .positive(com.zalnevan.sell.R.string.print_label_dialog_positive_button, (dialog, which) -> {
                    ZalneVanProgressDialog.getInstance().showDialog(mContext);
                    mViewModel.getValue().generateLabel(mSale.getSaleId());
                })
                .negative(com.zalnevan.sell.R.string.print_label_dialog_negative_button, null)
                .show();
    }

    private void showPrintLabelError() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(com.zalnevan.sell.R.string.print_label_error_message)
                .positive(R.string.global_ok, null)
                .show();
    }

    private void showRequestVerificationErrorDialog() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .title(com.zalnevan.sell.R.string.sales_request_verification_upload_error_title)
                .message(com.zalnevan.sell.R.string.sales_request_verification_upload_error_message)
                .positive(R.string.global_ok, null)
                .show();
    }

    private void showTransferSuccessfulMessage() {
        // Uses the shipping-info added string as the transfer confirmation, anchored to the root
        // container.
        Snackbar.make(mContainer, com.zalnevan.zalnevan.R.string.ship_tickets_shipping_info_upload_add_confirmed, Snackbar.LENGTH_LONG).show();
    }

    private void switchSellerConfirmButton() {
        // After a successful upload, switches the button to view mode without reloading, so the
        // next tap downloads the proof. The status text shows verifying until the next render.
        mIsViewSellerConfirmation = true;
        mIsAddSellerConfirmation = false;
        mSellerConfirmButton.setText(getString(com.zalnevan.sell.R.string.sales_request_verification_cta_verify));
        mStatusValueView.setText(com.zalnevan.sell.R.string.sales_request_verification_status_verifying);
    }

    private void updatePrintLabelButton() {
        // Only the in-memory flag changes, so a new fragment instance starts with it false again.
        isPrintLabelGenerated = true;
        printDeliveryLabelButton.setText(com.zalnevan.sell.R.string.myaccount_sales_print_delivery_label_again_button);
    }

    private void uploadRequestVerification(File file) {
        // The post listener dismisses this dialog on either result.
        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        SellServices.postSellerConfirmation(this, mSale.getSaleId(), file, mPostConfirmationFileListener);
    }

    public void trackScreenView(String userGuid) {
        // Sends the same user guid as both user_id and visit_guid.
        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name", "mytix_sale_details")
                .addProperty("user_id", userGuid)
                .addProperty("visit_guid", userGuid);

        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);
    }

    /**
     * Stores the event and starts the sale-details step. A failure stops the chain with a retry
     * dialog that requests the event again.
     */
    private final SHApiResponseListener<Event> mGetEventMetadataListener = new SHApiResponseListener<Event>() {
        @Override
        public void onSuccess(Event event) {
            mEvent = event;
            SalesServices.getSaleDetails(MySalesDetailsFragment.this, mSale.getSaleId(), mGetSaleDetailsListener);
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            showAPIErrorDialog(ERROR_API_EVENT_METADATA);
        }
    };

    /**
     * A failure is tolerated here. The chain moves on to the listing with mSaleDetails still null,
     * so displayContent derives prices from mSale.
     */
    private final SHApiResponseListener<SaleDetails> mGetSaleDetailsListener = new SHApiResponseListener<SaleDetails>() {
        @Override
        public void onSuccess(SaleDetails saleDetails) {
            mSaleDetails = saleDetails;
            makeGetListingRequestCall(mSale.getListingId());
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            makeGetListingRequestCall(mSale.getListingId());
        }
    };

    /**
     * Both outcomes continue through next; after a failure sellerListing stays null. The event id
     * is copied onto the listing only when the event is loaded.
     */
    private final SHApiResponseListener<GetSingleListingResp> mGetSingleSellerListingListener = new SHApiResponseListener<GetSingleListingResp>() {
        @Override
        public void onSuccess(final GetSingleListingResp resp) {
            sellerListing = resp.getListing();
            if (mEvent != null) {
                sellerListing.setEventId(mEvent.getId());
            }
            next();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            next();
        }

        // Renders first. It then either asks about partner integration, whose onResponse dismisses
        // the dialog, or dismisses the dialog here and checks the scan button.
        private void next() {
            displayContent();
            if (ListingOverviewUtils.isNFLEvent(mEvent)) {
                getPartnerIntegrationEvent();
            } else {
                ZalneVanProgressDialog.getInstance().dismissDialog();
                displayScanButtonIfApplicable();
            }
        }
    };

    /**
     * Used after a confirmed transfer, a returned PDF upload or transfer, and the matching retry.
     * A failure offers to retry this refresh.
     */
    private final SHApiResponseListener<SaleDetails> mRefreshSaleDetailsListener = new SHApiResponseListener<SaleDetails>() {
        @Override
        public void onSuccess(SaleDetails saleDetails) {
            mSaleDetails = saleDetails;
            ZalneVanProgressDialog.getInstance().dismissDialog();
            displayContent();
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            showAPIErrorDialog(ERROR_API_REFRESH_SALE_DETAILS);
        }
    };

    private final SHApiResponseListener<AttendeesResp> mGetAttendeesBySaleIdListener = new SHApiResponseListener<AttendeesResp>() {
        @Override
        public void onSuccess(AttendeesResp resp) {
            // Attendees are stored only when the response and its results exist and aren't flagged
            // as an error. Otherwise the previous list stays, and on the first load that list is
            // null. The chain moves on to event details in both cases.
            if (resp != null && resp.getResults() != null && !resp.getResults().isError()) {
                mAttendees = resp.getResults().getAttendees();
            }
            displayAttendeeButtonIfApplicable();
            makeGetEventDetailsAPICall();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            showAPIErrorDialog(ERROR_API_ATTENDEES);
        }
    };

    /**
     * A success clears the shared flag, then opens the shipping info screen with the buyer's
     * address and the courier accounts. onResponse dismisses the progress dialog shown by the
     * button.
     */
    private final SHApiResponseListener<CourierOptionsResp> mGetCourierOptionsListener = new SHApiResponseListener<CourierOptionsResp>() {
        @Override
        public void onSuccess(CourierOptionsResp courierOptionsResp) {
            mDidSuccessfullyUploadCourierShippingInfo = false;
            HomeNavigationManager.openContent(getZalneVanActivity(),
                    ShippingInfoFragment.newInstance(mSale, courierOptionsResp.getBuyerShippingAddress(), courierOptionsResp.getAccounts()));
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            new ZalneVanAlertDialog.Builder(getFragContext()
            )
                    .message(R.string.global_backend_error_try_later)
                    .positive(R.string.global_ok, null)
                    .show();
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    /**
     * A success re-enables the enter-barcode flag before evaluating that button. The
     * non-integrated error code falls back to the scan button, and any other error shows a retry
     * dialog. onResponse dismisses the chain's progress dialog.
     */
    private final SHApiResponseListener<SellIntegratedEventResp> mGetPartnerIntegratedEventListener = new SHApiResponseListener<SellIntegratedEventResp>() {
        @Override
        public void onSuccess(SellIntegratedEventResp results) {
            mIsSRS = results.isSRSRequired();
            mDisplayEnterBarcodeButton = true;
            displayEnterBarcodeButtonIfApplicable();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            if (TextUtils.equals(NON_INTEGRATED_EVENT_RESPONSE_CODE, error.getApiError().getErrorCode())) {
                displayScanButtonIfApplicable();
            } else {
                showAPIErrorDialog(ERROR_API_PARTNER_INTEGRATION);
            }
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    private final SHApiResponseListener<SellFulfillmentResp> mGetFulfillmentMethodsListener = new SHApiResponseListener<SellFulfillmentResp>() {
        @Override
        public void onSuccess(SellFulfillmentResp results) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            final FulfillmentOptions fulfillmentOptions = results.getResults();
            // Null or empty options show the too-close message and stop here. Otherwise the
            // mandatory-fulfillment result computed from the option dates is sent to the barcode
            // screen with the sale, event and options. The host intent's data is forwarded as the
            // PDF button does.
            if (fulfillmentOptions == null || fulfillmentOptions.isEmpty()) {
                new ZalneVanAlertDialog.Builder(getFragContext()).message(com.zalnevan.sell.R.string.listing_overview_error_too_close).positive(R.string.global_ok, null).show();
            } else {
                final FulfillmentMandatory mandatory = ListingOverviewUtils.checkFulfillmentDates(fulfillmentOptions);
                Intent intent = new Intent(getFragContext(), BarcodeActivity.class);

                if (getFragContext() != null && getFragContext().getIntent() != null) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setData(getFragContext().getIntent().getData());
                }

                intent.putExtra("SALE_DATA_PARAM", mSale);
                intent.putExtra("EVENT_DATA_PARAM", mEvent);
                intent.putExtra("FULFILLMENT_MANDATORY_PARAM", mandatory);
                intent.putExtra("FULFILLMENT_OPTIONS_PARAM", fulfillmentOptions);

                startActivityForResult(intent, 4007);
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            new ZalneVanAlertDialog.Builder(getFragContext()).message(R.string.global_backend_error_try_later).positive(R.string.global_ok, null).show();
        }
    };

    private final SHApiResponseListener<ResponseBody> mGetConfirmationFileListener = new SHApiResponseListener<ResponseBody>() {
        @Override
        public void onSuccess(ResponseBody data) {
            ZalneVanProgressDialog.getInstance().dismissDialog();

            String filepath = null;
            try {
                // Saves the response bytes with their content type under the sale id. An
                // IOException leaves filepath null, and a null path is handled through
                // onFailure(null), which shows the error dialog without reading the error.
                filepath = mPicHelper.saveSellerConfirmation(data.bytes(), data.contentType(), mSale.getSaleId());
            } catch (IOException e) {
            }

            if (filepath != null) {
                mPicHelper.displayFile(getFragContext(), mSale.getSaleId(), filepath);
            } else {
                onFailure(null);
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .title(com.zalnevan.sell.R.string.sales_request_verification_upload_error_title)
                    .message(com.zalnevan.sell.R.string.sales_request_verification_upload_error_message)
                    .positive(R.string.global_ok, null)
                    .show();
        }
    };

    /**
     * Success shows a snackbar and switches the button to view mode; failure shows the upload
     * error dialog. Both outcomes dismiss the progress dialog opened for resizing and upload.
     */
    private final SHApiResponseListener<SellerConfirmationResp> mPostConfirmationFileListener = new SHApiResponseListener<SellerConfirmationResp>() {
        @Override
        public void onSuccess(SellerConfirmationResp results) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            Snackbar.make(mContainer, com.zalnevan.sell.R.string.sales_request_verification_upload_success, Snackbar.LENGTH_SHORT)
                    .show();
            switchSellerConfirmButton();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            showRequestVerificationErrorDialog();
        }
    };
}
