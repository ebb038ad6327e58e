/*
 * Reviews parsed PDF tickets while a new listing is being created. It reads the parse response,
 * the new listing, the event, the venue and a GA flag from the intent. It hosts PDFReviewFragment,
 * which reads the parse response through getParseResponse. Confirm copies every file with a
 * non-empty parsed seat onto the NewListing, clears ListingCache and opens DetailsActivity for a
 * result. When that screen returns RESULT_OK, the listing it sent back, or the one built here, is
 * returned as NEW_LISTING_RESULT and this activity finishes.
 */
package com.zalnevan.sell.pdfupload;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.ParsePDFResp;
import com.zalnevan.sell.models.FileInfo;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.PDFItem;
import com.zalnevan.sell.views.details.DetailsActivity;

import java.util.ArrayList;

/**
 * PDF Review ACTIVITY for Seller
 */
public class PDFReviewActivity extends ZalneVanActivity
        implements PDFReviewFragment.OnFragmentInteractionListener {

    private static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";

    public static final String LISTING_PARAM = "LISTING_PARAM";
    private static final String EVENT_DATA_PARAM = "EVENT_DATA_PARAM";
    public static final String NEW_LISTING = "NEW_LISTING";
    public static final String PARSE_PDF_PARAM = "PARSE_PDF_PARAM";

    private AppCompatButton mConfirmButton;

    private NewListing mNewListing;
    private boolean mIsGAOnly;
    private ParsePDFResp mParsePDFResp;
    private Event mEvent;
    private EventMetadata.VenueResp mVenue;

    /**
     * Does nothing when no event came in the intent. Otherwise it uses mNewListing and
     * mParsePDFResp, which must both be present.
     */
    private void fulfillListing() {

        if (mEvent != null) {
            ArrayList<PDFItem> pdfitems = new ArrayList<>();
            ArrayList<String> listingSeats = new ArrayList<>();
            // Section and row come from the listing itself, not from the parsed PDFs. Only the
            // seat is taken from each file.
            String section = mNewListing.getSection();
            String row = mNewListing.getRow();

            // Files with a null parsed seat or an empty one are skipped, so the quantity counts
            // only those files: 4 files with one unparsed give a quantity of 3.
            for (FileInfo fileInfo : mParsePDFResp.getFileInfos()) {
                if (fileInfo != null && fileInfo.getParsedData() != null && fileInfo.getParsedData()
                        .getSeat() != null && !fileInfo.getParsedData().getSeat().equals("")) {
                    pdfitems.add(new PDFItem(section, row, fileInfo.getParsedData().getSeat(), "",
                            fileInfo.getFileInfoId()));
                    listingSeats.add(fileInfo.getParsedData().getSeat());
                }
            }

            // Seats and selected seats are set to the same list instance.
            mNewListing.setSeats(listingSeats);
            mNewListing.setSeatsSelected(listingSeats);
            mNewListing.setQuantitySelected(listingSeats.size());
            mNewListing.setQuantity(listingSeats.size());
            mNewListing.setPdfItems(pdfitems);
            // The cache is cleared before moving on, so the next screen starts with empty cached
            // data.
            ListingCache.clear();

            Intent intent = new Intent(this, DetailsActivity.class);

            intent.putExtra(EVENT_DATA_PARAM, mEvent);
            intent.putExtra("VENUE_DATA_PARAM", mVenue);
            intent.putExtra(NEW_LISTING, mNewListing);
            intent.putExtra("INITIATOR_PARAM", 3);
            // The request code 4004 must match the check in onActivityResult, or the result is
            // ignored.
            startActivityForResult(intent, 4004);
        }
    }

    @Override
    public ParsePDFResp getParseResponse() {
        return mParsePDFResp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the details screen is handled; any other result leaves this
        // screen open.
        if (requestCode == 4004 && resultCode == RESULT_OK) {

            Intent intent = new Intent();
            // When no result extra comes back, the listing built in fulfillListing is returned
            // unchanged.
            if (data != null && data.hasExtra("NEW_LISTING_RESULT_PARAM")) {
                mNewListing =
                        (NewListing) data.getSerializableExtra("NEW_LISTING_RESULT_PARAM");
            }
            intent.putExtra("NEW_LISTING_RESULT", mNewListing);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_review);

        mParsePDFResp = (ParsePDFResp) getIntent().getSerializableExtra(PARSE_PDF_PARAM);

        mNewListing = (NewListing) getIntent().getSerializableExtra(NEW_LISTING);
        mEvent = (Event) getIntent().getSerializableExtra(EVENT_DATA_PARAM);
        mVenue = (EventMetadata.VenueResp) getIntent().getSerializableExtra("VENUE_DATA_PARAM");
        mIsGAOnly = getIntent().getBooleanExtra("IS_GA_ONLY_PARAM", false);

        mConfirmButton = findViewById(R.id.confirm_button);
        mConfirmButton.setEnabled(false);
        mConfirmButton.setOnClickListener(view -> fulfillListing());
        mConfirmButton.setEnabled(true);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding again would duplicate it.
        if (savedInstanceState == null) {
            // GA mode is on when either the intent flag or the listing itself says GA.
            PDFReviewFragment mainFragment =
                    PDFReviewFragment.newInstance(mIsGAOnly || mNewListing.isListingGA());

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content_frame_layout, mainFragment, MAIN_FRAGMENT).commit();
        }

        setupToolbar(R.string.ab_title_pdf_review);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
