/*
 * Hosts the seat-entry step for tickets read from an uploaded PDF. onCreate reads the parsed PDF
 * response, listing or event data, venue, GA-only flag and sale id from intent extras. It then
 * broadcasts the ticket file infos and seat data over the RxBus for the fragments to use. After
 * that, bus events drive the screen: pager changes and deletions toggle the seat disclaimer using
 * the shared SeatMap singleton, and a KillActivityEvent opens a review screen for result. An OK
 * reply from that screen is passed back to this activity's caller, and this activity then
 * finishes.
 */
package com.zalnevan.sell.pdfupload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.ParsePDFResp;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.pdfupload.eventbus.KillActivityEvent;
import com.zalnevan.sell.pdfupload.eventbus.PDFTicketsUpdateEvent;
import com.zalnevan.sell.pdfupload.eventbus.PagerScrolled;
import com.zalnevan.sell.pdfupload.eventbus.PdfDeleteTicketEvent;
import com.zalnevan.sell.pdfupload.eventbus.SetSeatsDataEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class PDFSeatActivity extends ZalneVanActivity implements PDFSeatFragment.OnFragmentInteractionListener {
    public static final String PARSE_PDF_PARAM = "PARSE_PDF_PARAM";
    public static final String NEW_LISTING_PARAM = "NEW_LISTING_PARAM";
    public static final String LISTING_PARAM = "LISTING_PARAM";
    public static final String EVENT_DATA_PARAM = "EVENT_DATA_PARAM";

    private Event mEvent;
    private EventMetadata.VenueResp mVenue;
    private String currentFileInfoId;
    private ParsePDFResp mParsePDFResp = null;
    private NewListing mNewListing;
    private SellerListing mListing = null;
    private CompositeDisposable compositeDisposable;
    private TextView mSeatDisclaimerTextView;
    private boolean mIsGAOnly = false;
    private String saleId=null;

    /**
     * Subscriptions are gathered in one CompositeDisposable so that onDestroy can drop them
     * together. The disposable is created lazily here and is reset to null on destroy.
     */
    private void registerRxBusEvents () {
        if (null == compositeDisposable) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(RxBus.getInstance().register(KillActivityEvent.class).subscribe((Object o) -> killActivity((KillActivityEvent) o)));
        compositeDisposable.add(RxBus.getInstance().register(PdfDeleteTicketEvent.class).subscribe((Object o) -> deleteTicketEvent((PdfDeleteTicketEvent) o)));
        compositeDisposable.add(RxBus.getInstance().register(PagerScrolled.class).subscribe((Object o) -> onPagerSelected((PagerScrolled) o)));
    }

    /**
     * Any ticket deletion hides the disclaimer, whichever page was deleted.
     */
    public void deleteTicketEvent(PdfDeleteTicketEvent event) {
        mSeatDisclaimerTextView.setVisibility(View.GONE);
    }

    /**
     * Does not finish this activity itself; it starts a review screen only when the event asks for
     * review. With no existing listing, PDFReviewActivity gets the new listing, venue and event
     * under request 4004. With a listing, PDFReviewListingActivity gets the listing and sale id
     * under 4005. Otherwise nothing happens.
     */
    public void killActivity(KillActivityEvent event) {
        if (event.shouldGoToPDFReviewActivity() && mListing ==  null) {
            ParsePDFResp parsePDFResp = event.getParsePDFResp();

            Intent listingIntent = new Intent(this, PDFReviewActivity.class);
            listingIntent.putExtra("NEW_LISTING", mNewListing);
            listingIntent.putExtra("PARSE_PDF_PARAM", parsePDFResp);
            listingIntent.putExtra("LISTING_PARAM", mListing);
            listingIntent.putExtra("VENUE_DATA_PARAM", mVenue);
            listingIntent.putExtra("EVENT_DATA_PARAM", mEvent);
            listingIntent.putExtra("IS_GA_ONLY_PARAM", mIsGAOnly);
            startActivityForResult(listingIntent, 4004);
        } else if (event.shouldGoToPDFReviewActivity() && mListing !=  null) {
            ParsePDFResp parsePDFResp = event.getParsePDFResp();

            Intent listingIntent = new Intent(this, PDFReviewListingActivity.class);
            listingIntent.putExtra("PARSE_PDF_PARAM", parsePDFResp);
            listingIntent.putExtra("LISTING_PARAM", mListing);
            listingIntent.putExtra("IS_GA_ONLY_PARAM",mIsGAOnly);
            listingIntent.putExtra("SALE_ID_PARAM",saleId);
            startActivityForResult(listingIntent,4005);
        }
    }

    /**
     * Only RESULT_OK replies are handled here. Request 4004 copies the new listing result and then
     * falls through to 4005, so both end by returning RESULT_OK and finishing. An OK reply with
     * any other code is dropped without reaching super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ( resultCode == RESULT_OK ) {
            Intent callingActivityIntent = new Intent();
            switch ( requestCode ) {
                case 4004:
                    callingActivityIntent.putExtra( "NEW_LISTING_RESULT", data.getSerializableExtra( "NEW_LISTING_RESULT" ) );
                case 4005:
                    setResult( RESULT_OK, callingActivityIntent);
                    finish();
                    break;
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus listeners are attached only once the application reports it is initialized;
        // otherwise this screen reacts to no bus events.
        if (ZalneVanApplication.isInitialized() ) {
            registerRxBusEvents();
        }
        mParsePDFResp = (ParsePDFResp) getIntent().getSerializableExtra(PARSE_PDF_PARAM);
        mNewListing = (NewListing) getIntent().getSerializableExtra(NEW_LISTING_PARAM);
        mListing = (SellerListing) getIntent().getSerializableExtra(LISTING_PARAM);
        mEvent = (Event) getIntent().getSerializableExtra(EVENT_DATA_PARAM);
        mVenue = (EventMetadata.VenueResp) getIntent().getSerializableExtra("VENUE_DATA_PARAM");
        mIsGAOnly = getIntent().getBooleanExtra("IS_GA_ONLY_PARAM",false);
        saleId = getIntent().getStringExtra("SALE_ID_PARAM");
        // The layout must be set before the disclaimer view is looked up, because the pager and
        // delete handlers change that view's visibility.
        setContentView(R.layout.activity_pdf_seat);

        mSeatDisclaimerTextView = findViewById(R.id.seat_disclaimer_text_view);

        // Publishes the list of ticket files for listeners; this is skipped when no parsed
        // response was passed in.
        if( mParsePDFResp != null ) {
            PDFTicketsUpdateEvent event = new PDFTicketsUpdateEvent();
            event.setFileInfoIdList(mParsePDFResp.getFileInfos());
            RxBus.getInstance().post(event);
        }
        setupToolbar(R.string.ab_title_enter_seats);
        getToolbar().setBackgroundColor(ContextCompat.getColor(this, com.zalnevan.uikit.R.color.uikit_grey6));
        setSeats();
    }

    @Override
    protected void onDestroy() {
        if ( compositeDisposable != null ) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }

        super.onDestroy();
    }

    /**
     * Tracks the page in view and shows the disclaimer only for tickets not marked deleted in
     * SeatMap. For example, scrolling onto a deleted ticket hides it, and scrolling back to a live
     * one shows it again.
     */
    public void onPagerSelected ( PagerScrolled event ) {
        this.currentFileInfoId = event.getCurrentFileInfo().getFileInfoId();
        if ( SeatMap.getInstance().isTicketDeleted( event.getCurrentFileInfo().getFileInfoId() ) ) {
            mSeatDisclaimerTextView.setVisibility(View.GONE);
        }
        else {
            mSeatDisclaimerTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the seat source by precedence: an existing listing's seats, else a copy of the new
     * listing's seats, else an empty list for an event-only sale. The parsed response is attached
     * in each of these cases, the event is posted, and SeatMap.build() runs after the post.
     */
    protected void setSeats () {
        SetSeatsDataEvent event = null;
        if ( mListing != null ) {
            ArrayList<String> seatsList = mListing.getSeatsList();
            event = new SetSeatsDataEvent(seatsList);
            event.setmListing(mListing);
        }
        else if ( mNewListing != null ) {
            ArrayList<String> seatsList = new ArrayList<>(mNewListing.getSeats());
            event = new SetSeatsDataEvent(seatsList);
            event.setmNewListing(mNewListing);
        }
        else if ( mEvent != null ) {
            event = new SetSeatsDataEvent(mEvent);
            ArrayList<String> seatsList = new ArrayList<>();
            event.setSeatsArray(seatsList);
        }
        event.setmParsePDFResp(mParsePDFResp);
        RxBus.getInstance().post(event);
        SeatMap.build();
    }
}
