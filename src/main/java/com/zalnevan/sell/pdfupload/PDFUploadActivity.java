/*
 * Runs a seller's PDF ticket upload. It reads listing, event and venue data from the launching
 * intent, or from ListingCache when none is given, and shows either a message fragment or the
 * upload fragment in one content frame. When the upload fragment reports a parsed PDF, an existing
 * listing goes straight to PDFSeatActivity. A new listing first steps through seat count, seat
 * definition, optional unique ticket numbers and split option fragments, each of which reports
 * back through fragment result listeners registered in onCreate. The fields mNewListing,
 * seatsNumber and normalizedResponse carry state between these steps, and the final
 * PDFSeatActivity result is passed back to the caller.
 */
package com.zalnevan.sell.pdfupload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.inventory.api.ListingAction;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.ParsePDFResp;
import com.zalnevan.sell.defineseats.SellDefineSeatsFragment;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.models.SplitOption;
import com.zalnevan.sell.seatsnumber.SellSeatsNumberFragment;
import com.zalnevan.sell.split.SellSplitFragment;
import com.zalnevan.sell.views.details.UniqueTicketNumbersFragment;

import java.util.List;

public class PDFUploadActivity extends ZalneVanActivity implements PDFUploadFragment.OnFragmentInteractionListener, UniqueTicketNumbersFragment.OnFragmentInteractionListener {

    /**
     * Intent extra keys; SALE_ID_PARAM, EVENT_DATA_PARAM and NEW_LISTING_PARAM are also reused
     * when forwarding data to PDFSeatActivity.
     */
    public static final String LISTING_ID_PARAM = "LISTING_ID_PARAM";
    public static final String EVENT_ID_PARAM = "EVENT_ID_PARAM";
    public static final String SELLER_LISTING_PARAM = "SELLER_LISTING_PARAM";
    public static final String NEW_LISTING_PARAM = "NEW_LISTING_PARAM";
    public static final String EVENT_DATA_PARAM = "EVENT_DATA_PARAM";
    private static final String FULFILLMENT_MANDATORY_PARAM = "FULFILLMENT_MANDATORY_PARAM";
    public static final String SALE_ID_PARAM = "SALE_ID_PARAM";
    private SellerListing mListing;
    private NewListing mNewListing;
    private Event mEvent;
    private EventMetadata.VenueResp mVenue;
    private Uri mUri;
    /**
     * GA-only flag from the intent, passed on to the upload fragment, the define seats fragment
     * and PDFSeatActivity.
     */
    private boolean mIsGAOnly;
    private String saleId;
    private static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";

    /**
     * Seat count used until a parsed PDF response or the seats number fragment replaces it.
     */
    public static final int DEFAULT_SEATS_NUMBER = 2;

    /**
     * Starts as an empty response so it is never null, is replaced in onPDFFileUploaded, and is
     * forwarded whole to PDFSeatActivity.
     */
    private ParsePDFResp normalizedResponse = new ParsePDFResp();
    private int seatsNumber = DEFAULT_SEATS_NUMBER;
    /**
     * Seeded from the new listing in onCreate and overwritten by the split fragment's result.
     */
    private SplitOption splitOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_upload);
        setupToolbar(R.string.ab_title_upload_pdf);

        String eventId = getIntent().getStringExtra(EVENT_ID_PARAM);
        String listingId = getIntent().getStringExtra(LISTING_ID_PARAM);
        mListing =(SellerListing) getIntent().getSerializableExtra(SELLER_LISTING_PARAM);
        mNewListing = (NewListing) getIntent().getSerializableExtra(NEW_LISTING_PARAM);
        mEvent = (Event) getIntent().getSerializableExtra(EVENT_DATA_PARAM);
        FulfillmentOptions fulfillmentOptions = (FulfillmentOptions) getIntent().getSerializableExtra("FULFILLMENT_OPTIONS_PARAM");
        mVenue = (EventMetadata.VenueResp) getIntent().getSerializableExtra("VENUE_DATA_PARAM");
        FulfillmentMandatory fulfillmentMandatory = (FulfillmentMandatory) getIntent().getSerializableExtra(FULFILLMENT_MANDATORY_PARAM);
        mIsGAOnly = getIntent().getBooleanExtra("IS_GA_ONLY_PARAM",false);
        saleId = getIntent().getStringExtra(SALE_ID_PARAM);
        // A data URI means a PDF is already chosen, so the upload fragment is shown at once
        // instead of the message fragment.
        mUri = getIntent().getData();
        splitOption = SplitOption.Companion.parseFromListing(mNewListing);


        // With both ids present on first creation, the screen is built from the ids alone and the
        // method returns early, so ListingCache is left as it is and the three result listeners at
        // the end of onCreate are not registered in this path.
        if(eventId!=null && listingId!=null && savedInstanceState == null) {

            if(mUri != null){
                uploadPdf();
            }else {
                PDFUploadMessageFragment pdfUploadMessageFragment = PDFUploadMessageFragment.newInstance(eventId, listingId);
                setupToolbar(R.string.ab_title_upload_pdf);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame_layout, pdfUploadMessageFragment, MAIN_FRAGMENT).addToBackStack(null).commit();
            }
            return;
        }else{
            // An existing listing clears the cached event, new listing and venue; a new listing
            // with an event fills them and clears the cached listing; with neither extra the
            // fields are read back from the cache.
            if(mListing!=null){
                ListingCache.getInstance().setListing(mListing).setEvent(null).setNewListing(null).setVenue(null);
            }else if(mEvent!=null){
                ListingCache.getInstance().setEvent(mEvent).setNewListing(mNewListing).setVenue(mVenue).setFulfillmentOptions(fulfillmentOptions).setFulfillmentMandatory(fulfillmentMandatory).setListing(null);
            }else{
                mListing = ListingCache.getInstance().getListing();
                mNewListing = ListingCache.getInstance().getNewListing();
                mEvent = ListingCache.getInstance().getEvent();
                mVenue = ListingCache.getInstance().getsVenue();
            }

            // Only on first creation; after recreation the fragment manager restores the back
            // stack, so adding a fragment again would stack a duplicate.
            if(savedInstanceState == null) {
                if(mUri != null){
                    uploadPdf();
                }else {
                    PDFUploadMessageFragment mainFragment = PDFUploadMessageFragment.newInstance(mNewListing , mListing);
                    setupToolbar(R.string.ab_title_upload_pdf);
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame_layout, mainFragment, MAIN_FRAGMENT).addToBackStack(null).commit();
                }

            }

        }

            // Listeners are tied to this activity's lifecycle, so they are registered again on
            // each creation that reaches this point.
            setSplitListener();
            setSeatsNumberListener();
            setDefineSeatsListener();

    }


    @Override
    public int getActivityTitle() {
        return 0;
    }

    @Override
    public void statusUpdated(ListingAction status) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4005 forwards the NEW_LISTING_RESULT extra to this activity's caller and
        // closes the flow; 4006 carries a newly picked file.
        if (resultCode == RESULT_OK) {
            // 4005: result of PDFSeatActivity
            if(requestCode == 4005) {
                Intent output = new Intent();
                output.putExtra("NEW_LISTING_RESULT", data.getSerializableExtra("NEW_LISTING_RESULT"));
                setResult(RESULT_OK, output);
                finish();
            }else if (requestCode == 4006){

                getIntent().setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The returned URI replaces mUri, and the upload fragment is shown again for the
                // new file.
                mUri = data.getData();
                uploadPdf();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel for any request code closes this activity as well.
            finish();
        }
    }

    @Override
    public void onPDFFileUploaded(ParsePDFResp parsePDFResp) {
        normalizedResponse = parsePDFResp;

        // A null mListing marks the new-listing flow. Examples: 12 parsed files give 8 seats; 1
        // file gives 1 seat and opens define seats automatically; 3 files with a new listing
        // quantity of 4 give 4 seats and open the seats number screen.
        if (mListing == null) {

            // one seat per parsed file, at most 8
            seatsNumber = Math.min(normalizedResponse.getFileInfos().size(), 8);
            if (seatsNumber == 1) {
                goToDefineSeats(true);
            } else {
                if (mNewListing != null && mNewListing.getQuantity() != 0) {
                    seatsNumber = mNewListing.getQuantity();
                }

                goToSeatsNumber();
            }

        } else {
            // An existing listing skips the seat steps and sends the parsed files straight to
            // assignment.
            goToAssignPDFFiles(false);
        }
    }

    /**
     * The flag picks which listing object is sent (a new listing under NEW_LISTING_PARAM, an
     * existing one under LISTING_PARAM), while the parsed response, GA flag, sale id, event and
     * venue are always sent; the result returns to onActivityResult as 4005.
     */
    void goToAssignPDFFiles(boolean newListing) {

        Intent mIntent = new Intent(this, PDFSeatActivity.class);

        if(newListing){
            mIntent.putExtra( NEW_LISTING_PARAM, mNewListing);
        }else{
            mIntent.putExtra( "LISTING_PARAM", mListing);
        }

        mIntent.putExtra( "PARSE_PDF_PARAM", normalizedResponse);
        mIntent.putExtra( "IS_GA_ONLY_PARAM", mIsGAOnly);
        mIntent.putExtra( SALE_ID_PARAM, saleId);
        mIntent.putExtra(EVENT_DATA_PARAM, mEvent);
        mIntent.putExtra("VENUE_DATA_PARAM", mVenue);

        startActivityForResult(mIntent, 4005);
    }



    @Override
    public SellerListing getSellerListing() {
        // Null in the new-listing flow, which is what onPDFFileUploaded uses to choose its path.
        return mListing;
    }

    @Override
    public SellerListingStatus getSellerListingStatus() {
        return null;
    }


    @Override
    public NewListing getNewListing() {
        return mNewListing;
    }

    @Override
    public Event getEvent() {
        return mEvent;
    }

    @Override
    public EventMetadata.VenueResp getVenue() {
        return mVenue;
    }

    @Override
    public String getMinimumListingPrice() {
        return null;
    }

    private void goToSeatsNumber(){
        // commitAllowingStateLoss lets the transaction run even after state has been saved, where
        // commit would throw; the chosen count comes back through sell_seats_number_result_key.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(com.zalnevan.uikit.R.anim.slide_in_right, com.zalnevan.uikit.R.anim.slide_out_left, com.zalnevan.uikit.R.anim.slide_in_left, com.zalnevan.uikit.R.anim.slide_out_right)
                .replace(R.id.main_content_frame_layout, SellSeatsNumberFragment.newInstance( seatsNumber, true),
                        "fragment_sell_define")
                .addToBackStack(null).commitAllowingStateLoss();

    }


    private void goToSplitOptionFragment() {

        // Example: quantity 3 adds the split fragment on top of the current one, with its answer
        // arriving via sell_split_result_key; quantity 1 cannot be split, so the split option is
        // set to None and PDFSeatActivity opens directly.
        if (mNewListing.getQuantity() > 1) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(com.zalnevan.uikit.R.anim.slide_in_right, com.zalnevan.uikit.R.anim.slide_out_left, com.zalnevan.uikit.R.anim.slide_in_left, com.zalnevan.uikit.R.anim.slide_out_right)
                    .add(R.id.main_content_frame_layout, SellSplitFragment.newInstance(mNewListing.getQuantity(), null, false),
                            "fragment_sell_define")
                    .addToBackStack(null).commitAllowingStateLoss();
        } else {
            mNewListing.setSplitOption(SplitOption.None.INSTANCE.parseSplitOption());
            goToAssignPDFFiles(true);
        }
    }

    /**
     * isAutomatic is true when a single parsed file fixed the seat count, and false when the user
     * chose the count on the seats number screen.
     */
    private void goToDefineSeats(boolean isAutomatic){

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.zalnevan.uikit.R.anim.slide_in_right, com.zalnevan.uikit.R.anim.slide_out_left, com.zalnevan.uikit.R.anim.slide_in_left, com.zalnevan.uikit.R.anim.slide_out_right)
                .add(R.id.main_content_frame_layout, SellDefineSeatsFragment.newInstance(mNewListing, mEvent, mVenue, mIsGAOnly, seatsNumber, isAutomatic),
                        "fragment_sell_define")
                .addToBackStack(null).commitAllowingStateLoss();
    }

    private void setSplitListener() {

        getSupportFragmentManager().setFragmentResultListener("sell_split_result_key", this, (requestKey, result) -> {
            // The chosen option fills both the split type and the split quantity of the new
            // listing before the files are assigned, so PDFSeatActivity receives a complete
            // listing.
            splitOption = (SplitOption) result.getSerializable("split_option_param");
            mNewListing.setSplitOption(splitOption.parseSplitOption());
            mNewListing.setSplitQuantity(splitOption.parseSplitOptionQuantity());
            goToAssignPDFFiles(true);
        });


    }

    private void setSeatsNumberListener() {

        getSupportFragmentManager().setFragmentResultListener("sell_seats_number_result_key", this, (requestKey, result) -> {

            // The chosen count overrides the value derived from the parsed files and becomes the
            // seat count passed to the define seats fragment.
            seatsNumber = result.getInt("seats_number_param");
            goToDefineSeats(false);
        });


    }

    private void setDefineSeatsListener(){

        getSupportFragmentManager().setFragmentResultListener("sell_define_seats_result_key", this, (requestKey, result) -> {
            String sectionId = result.getString("section_id_param");
            String sectionName = result.getString("section_name_param");
            String rowName = result.getString("row_name_param");
            List<String> seats = result.getStringArrayList("seat_list_param");
            int quantity = result.getInt("quantity_param");
            boolean isGa = result.getBoolean("is_ga_param");
            boolean isUniqueTicketNumberPara = result.getBoolean("is_unique_ticket_number_para,");

            // For GA the quantity comes from the result's quantity; otherwise it equals the number
            // of seats listed, e.g. seats 4, 5 and 6 give a quantity of 3.
            if(isGa) {
                mNewListing.setQuantity(quantity);
                mNewListing.setQuantitySelected(quantity);
                mNewListing.setListingGA(true);
            }else {
                mNewListing.setListingGA(false);
                mNewListing.setQuantity(seats.size());
                mNewListing.setQuantitySelected(seats.size());
            }

            // Seats, row and section are stored whichever branch ran, so a GA listing keeps
            // whatever seat list the fragment returned.
            mNewListing.setSeats(seats);
            mNewListing.setSeatsSelected(seats);
            mNewListing.setRow(rowName);
            mNewListing.setSectionId(sectionId);
            mNewListing.setSection(sectionName);

            // When unique ticket numbers are required, that step runs first and continues to the
            // split step through onUniqueTicketNumbersEntered.
            if (isUniqueTicketNumberPara) {
                goToUniqueTicketsNumber();
            } else {
                goToSplitOptionFragment();
            }
        });
    }



    private void goToUniqueTicketsNumber() {

        // Added without a back stack entry and committed with plain commit; its answer arrives
        // through the listener callback rather than a fragment result.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content_frame_layout, UniqueTicketNumbersFragment.newInstance(), "fragment_unique_tickets")
                .commit();

    }

    @Override
    public void onUniqueTicketNumbersEntered(List<String> uniqueTicketNumbers) {
        // Numbers are stored before the split step because goToSplitOptionFragment may immediately
        // launch PDFSeatActivity with this listing.
        mNewListing.setUniqueTicketNumbers(uniqueTicketNumbers);
        goToSplitOptionFragment();
    }

    private void uploadPdf(){
        // show the upload fragment for the selected PDF
        PDFUploadFragment mainFragment = PDFUploadFragment.newInstance(mUri, mIsGAOnly, saleId);
        // Replacing under the MAIN_FRAGMENT tag swaps out whatever fills the frame, such as the
        // message fragment, for the upload fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame_layout, mainFragment, MAIN_FRAGMENT).addToBackStack(null).commitAllowingStateLoss();
    }

}
