/*
 * Reviews parsed PDF tickets for an existing listing or a sale and submits them as fulfillment.
 * The intent supplies the parse response, the listing, a GA flag and an optional sale id. Confirm
 * builds an UPDATE SellerProduct for each file whose id is a key in SeatMap's selected-seats map.
 * With a sale id it sends them to the sale endpoint, otherwise to the listing fulfillment
 * endpoint, and shows a progress dialog. Each callback dismisses the dialog on response and shows
 * an alert on failure. On success it swaps in the success fragment, hides the confirm bar and sets
 * RESULT_OK.
 */
package com.zalnevan.sell.pdfupload;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.inventory.api.InventoryServices;
import com.zalnevan.inventory.models.SellerProduct;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.AddPdfFulfillmentResp;
import com.zalnevan.sell.api.ParsePDFResp;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.models.FileInfo;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.views.PDFUploadSuccessFragment;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;

/**
 * PDFReviewActivity for a listing
 */
public class PDFReviewListingActivity extends ZalneVanActivity
        implements PDFReviewFragment.OnFragmentInteractionListener {

    private static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";
    private static final String PDF_UPLOAD_SUCCESS = "PDF_UPLOAD_SUCCESS";
    public static final String EVENT_DATA_PARAM = "EVENT_DATA_PARAM";
    public static final String SALE_ID_PARAM = "SALE_ID_PARAM";

    private static final String LISTING_PARAM = "LISTING_PARAM";
    private static final String PARSE_PDF_PARAM = "PARSE_PDF_PARAM";

    private AppCompatButton mConfirmButton;

    private ParsePDFResp mParsePDFResp;
    private boolean mIsGAOnly;
    private SellerListing mListing;
    private String saleId;

    private void fulfillListing() {

        ArrayList<SellerProduct> arrayList = new ArrayList<>();

        // Nothing is sent without a listing. Otherwise mParsePDFResp must be present, because its
        // files are iterated.
        if (mListing != null) {
            // The counter advances only for selected GA files with parsed data: three such files
            // become "GA 1", "GA 2" and "GA 3".
            int gaNumberToDisplay = 1;

            for (FileInfo fileInfo : mParsePDFResp.getFileInfos()) {

                // Only files whose id is a key in the selected-seats map are sent; every other
                // file is left out of the request.
                if (SeatMap.getInstance().getmSelectedSeatsMap()
                        .containsKey(fileInfo.getFileInfoId())) {
                    SellerProduct sellerProduct = new SellerProduct();
                    sellerProduct.setOperation("UPDATE");

                    // For GA, the parsed row and seat are replaced by "N/A" and a running GA
                    // number. When the parsed data is null, row and seat stay unset, but the file
                    // is still attached below.
                    if (mIsGAOnly || mListing.isGA()) {
                        if (fileInfo.getParsedData() != null) {
                            sellerProduct.setRow("N/A");
                            sellerProduct.setSeat("GA " + gaNumberToDisplay++);
                        }
                    } else {
                        if (fileInfo.getParsedData() != null) {
                            sellerProduct.setRow(fileInfo.getParsedData().getRow());
                            sellerProduct.setSeat(fileInfo.getParsedData().getSeat());
                        }
                    }
                    // The file id ties each product to its uploaded PDF.
                    sellerProduct.setFulfillmentArtifact(fileInfo.getFileInfoId());
                    arrayList.add(sellerProduct);
                }
            }

            // The presence of a sale id alone decides which endpoint is used.
            if (saleId != null) {
                SellServices.addPDFFromSale(PDFReviewListingActivity.this, arrayList, saleId,
                        mFulfillSaleCallback);
            } else {
                InventoryServices
                        .fulfillListing(this, mListing.getListingId(), arrayList,
                                mFulfillListingCallback);
            }
            // The dialog is shown once the call is started. It is dismissed in onResponse or when
            // the activity stops.
            ZalneVanProgressDialog.getInstance().showDialog(this);
        }

    }

    /**
     * Handles the listing fulfillment call; its response has no body.
     */
    private final SHApiResponseListener<Void> mFulfillListingCallback =
            new SHApiResponseListener<Void>() {
                @Override
                public void onFailure(SHApiErrorResponse error) {
                    new ZalneVanAlertDialog.Builder(PDFReviewListingActivity.this)
                            .message(com.zalnevan.core.R.string.global_backend_error_try_later).positive(
                            com.zalnevan.core.R.string.global_ok, null).show();
                }

                @Override
                public void onResponse() {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }

                @Override
                public void onSuccess(Void resp) {
                    PDFUploadSuccessFragment successFragment =
                            PDFUploadSuccessFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_content_frame_layout, successFragment,
                                    PDF_UPLOAD_SUCCESS).commitAllowingStateLoss();
                    // The confirm bar is hidden so the same files cannot be submitted again from
                    // this screen.
                    findViewById(R.id.confirm_button_view).setVisibility(View.GONE);
                    // Success is reported without data; the caller sees it when this activity
                    // finishes.
                    setResult(RESULT_OK);
                }
            };

    /**
     * Handles the sale call the same way as the listing call; the response body is not read.
     */
    private final SHApiResponseListener<AddPdfFulfillmentResp> mFulfillSaleCallback =
            new SHApiResponseListener<AddPdfFulfillmentResp>() {
                @Override
                public void onFailure(SHApiErrorResponse error) {
                    new ZalneVanAlertDialog.Builder(PDFReviewListingActivity.this)
                            .message(com.zalnevan.core.R.string.global_backend_error_try_later).positive(
                            com.zalnevan.core.R.string.global_ok, null).show();
                }

                @Override
                public void onResponse() {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }

                @Override
                public void onSuccess(AddPdfFulfillmentResp resp) {
                    PDFUploadSuccessFragment successFragment =
                            PDFUploadSuccessFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_content_frame_layout, successFragment,
                                    PDF_UPLOAD_SUCCESS).commitAllowingStateLoss();
                    findViewById(R.id.confirm_button_view).setVisibility(View.GONE);
                    setResult(RESULT_OK);
                }
            };

    @Override
    public ParsePDFResp getParseResponse() {
        return mParsePDFResp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_review_listing);

        mParsePDFResp = (ParsePDFResp) getIntent().getSerializableExtra(PARSE_PDF_PARAM);
        mListing = (SellerListing) getIntent().getSerializableExtra(LISTING_PARAM);
        mIsGAOnly = getIntent().getBooleanExtra("IS_GA_ONLY_PARAM", false);
        // Null when the screen was not opened for a sale, which sends confirm to the listing
        // endpoint.
        saleId = getIntent().getStringExtra(SALE_ID_PARAM);

        mConfirmButton = findViewById(R.id.confirm_button);
        mConfirmButton.setOnClickListener(view -> fulfillListing());

        if (savedInstanceState == null) {
            // Add the review fragment on first creation only
            PDFReviewFragment mainFragment = PDFReviewFragment.newInstance(mIsGAOnly);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content_frame_layout, mainFragment, MAIN_FRAGMENT).commit();
        }
        setupToolbar(R.string.ab_title_pdf_review);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing the dialog here keeps it from outliving the visible activity.
        ZalneVanProgressDialog.getInstance().dismissDialog();
    }
}
