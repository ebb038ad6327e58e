/*
 * Coordinates seat entry across the PDF ticket pages and decides when the seller may finish. Its
 * data arrives in a SetSeatsDataEvent on the RxBus, and further bus events report the current page
 * and spinner choices. Each seat-to-ticket choice is recorded in the shared SeatMap singleton.
 * When the done button passes its completeness check, SeatMap's selections become a fresh FileInfo
 * list, which is posted in a KillActivityEvent that the host activity answers by opening a review
 * screen. Subscriptions are made in onCreate and disposed in onDestroy.
 */
package com.zalnevan.sell.pdfupload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.ParsePDFResp;
import com.zalnevan.sell.models.FileInfo;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.ParsedData;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.pdfupload.eventbus.KillActivityEvent;
import com.zalnevan.sell.pdfupload.eventbus.PDFDoneButtonClickedEvent;
import com.zalnevan.sell.pdfupload.eventbus.PDFSeatEnteredEvent;
import com.zalnevan.sell.pdfupload.eventbus.PagerItemClicked;
import com.zalnevan.sell.pdfupload.eventbus.PagerScrolled;
import com.zalnevan.sell.pdfupload.eventbus.SetSeatsDataEvent;
import com.zalnevan.sell.pdfupload.eventbus.SpinnerItemClicked;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class PDFSeatMediatorFragment extends ZalneVanFragment {

    public static final String PARSE_PDF_PARAM = "PARSE_PDF_PARAM";
    public static final String NEW_LISTING_PARAM = "NEW_LISTING_PARAM";
    public static final String LISTING_PARAM = "LISTING_PARAM";
    public static final String EVENT_DATA_PARAM = "EVENT_DATA_PARAM";

    private ParsePDFResp mParsePDFResp;
    private NewListing mNewListing;
    private SellerListing mListing;
    private CompositeDisposable compositeDisposable;
    private AppCompatButton mDoneButton;
    private String section = null, row = null;
    private ArrayList<FileInfo> mFileInfoIdList;
    private ArrayList<String> mSeatsArray;
    private FileInfo mCurrentFileInfo;
    /**
     * Set while the pager sits on the last ticket, so that later seat entries re-run the button
     * flow for that page.
     */
    private boolean wasLastPageReached = false;

    public PDFSeatMediatorFragment () {
        compositeDisposable = new CompositeDisposable();
    }

//region SH override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mediatorView = inflater.inflate(R.layout.pdf_mediator_fragment, container, false);
        mDoneButton = mediatorView.findViewById(R.id.done_button);
        // Two completeness rules apply. A plain upload with no listing needs every ticket file
        // mapped to a seat, while a flow with an existing or new listing needs every listing seat
        // saved. A failed check shows the error dialog instead.
        mDoneButton.setOnClickListener((v) -> {
                    if (mListing == null && mNewListing == null) {
                        if (SeatMap.areAllTicketsMapped(mFileInfoIdList)) {
                            completeSeats();
                            return;
                        }
                    }else if(SeatMap.areAllSeatsSaved(mSeatsArray)) {
                        completeSeats();
                        return;
                    }

                    showErrorDialog();
        });
        // Calls SeatMap.build() each time the view is created, besides the call the activity makes
        // after posting seat data.
        SeatMap.build();
        return mediatorView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }
//endregion

//region Event Bus internal methods
    protected void registerEvents () {
        // Every handler below runs from these subscriptions; the disposable is created in the
        // constructor, so it already exists when onCreate registers them.
        compositeDisposable.add(RxBus.getInstance().register(PagerScrolled.class).subscribe((Object o) -> onPagerSelected((PagerScrolled) o)));
        compositeDisposable.add(RxBus.getInstance().register(PagerItemClicked.class).subscribe((Object o) -> pagerItemClicked((PagerItemClicked) o)));
        compositeDisposable.add(RxBus.getInstance().register(SpinnerItemClicked.class).subscribe((Object o) -> spinnerItemClicked((SpinnerItemClicked) o)));
        compositeDisposable.add(RxBus.getInstance().register(PDFSeatEnteredEvent.class).subscribe((Object o) -> seatEnteredEvent((PDFSeatEnteredEvent) o)));
        compositeDisposable.add(RxBus.getInstance().register(SetSeatsDataEvent.class).subscribe((Object o) -> setData((SetSeatsDataEvent) o)));
    }

    public void pagerItemClicked(PagerItemClicked event) {

    }
//endregion

//region Spinner Events
    public void spinnerItemClicked(SpinnerItemClicked event) {
        // Choosing the hint item clears a mapping, but only if the current ticket already has one;
        // choosing a real seat maps it to the current ticket. Both need a page to have been
        // selected first, since mCurrentFileInfo is set only by pager events.
        if ( event.getWasHintItemClicked() ) {
            SeatMap.getMapState(mCurrentFileInfo, new SeatMapListener() {
                @Override
                public void hasMapped(String seat) {
                    SeatMap.removeMapping(mCurrentFileInfo.getFileInfoId());
                }

                @Override
                public void notMapped() {

                }
            });
        }
        else {
            String seat = event.getSeat();
            SeatMap.addSeat(seat, mCurrentFileInfo);
        }
    }
//endregion

//region Page Events
    public void onPagerSelected ( PagerScrolled event ) {
        // On reaching the last page, the button handler for the listing or sell flow runs,
        // depending on whether an existing listing is present. Leaving the last page clears the
        // flag.
        mCurrentFileInfo = event.getCurrentFileInfo();
        if ( event.wasLastPageReached() ) {
            wasLastPageReached  = true;
            if ( mListing != null ) {
                handleButtonListingFlow();
            }else {
                handleButtonSellFlow();
            }
        }
        else {
            wasLastPageReached = false;
        }
    }
//endregion

//region Seat Events
    public void seatEnteredEvent ( PDFSeatEnteredEvent event ) {
        // Seat entries trigger the button flow only while the last page is in view.
        if ( wasLastPageReached ) {
            if ( mListing != null ) {
                handleButtonListingFlow();
            }else {
                handleButtonSellFlow();
            }
        }
    }

    /**
     * Replaces all data at once. The file info list is read from the parsed response, so that
     * response must be present in the event.
     */
    public void setData ( SetSeatsDataEvent event ) {
        mSeatsArray = event.getSeatsArray();
        mListing = event.getmListing();
        mNewListing = event.getmNewListing();
        mParsePDFResp = event.getmParsePDFResp();
        mFileInfoIdList = mParsePDFResp.getFileInfos();
    }
//endregion

//region Flow logic
    private void handleButtonListingFlow () {

    }

    private void handleButtonSellFlow () {

    }
//endregion

//region Error Dialog
    private void showErrorDialog () {
        new ZalneVanAlertDialog.Builder(getContext())
                .title(R.string.pdf_upload_error_title)
                .message(R.string.pdf_upload_error_message)
                .positive(R.string.pdf_upload_button, (dialog, which) -> dialog.dismiss())
                .show();
    }
//endregion

//region complete seats
    public void completeSeats () {
        // Posts the done-click event first, then builds file infos by flow. An existing listing
        // supplies its section and row, a new listing supplies its own, and with neither only
        // seats are filled. If the parsed response or its file list is missing, the
        // KillActivityEvent is still posted, carrying a response with a null file list.
        RxBus.getInstance().post(new PDFDoneButtonClickedEvent());
        ArrayList<FileInfo> fileinfos = null;
        if ( mParsePDFResp != null && mParsePDFResp.getFileInfos() != null ) {
            if ( mListing != null ) {
                final String section = mListing.getSection();
                final String row = mListing.getRow();
                fileinfos = updateListingFlow ( section, row );
            }
            else if ( mNewListing == null ) {
                fileinfos  = updateSellFlow();
            }
            else {
                final String section = mNewListing.getSection();
                final String row = mNewListing.getRow();
                fileinfos = updateListingFlow ( section, row );
            }
        }

        ParsePDFResp parsePDFResp = new ParsePDFResp();
        parsePDFResp.setFileInfos(fileinfos);

        KillActivityEvent event = new KillActivityEvent();
        event.setGoToPDFReviewActivity( true );
        event.setParsePDFResp(parsePDFResp);
        RxBus.getInstance().post( event );
    }
//endregion

//region update flows
    private ArrayList<FileInfo> updateListingFlow ( String section, String row ) {
        // Emits one FileInfo per parsed file, in the same order, including deleted ones; a deleted
        // ticket keeps its id but gets an empty ParsedData. For example, three files with the
        // second deleted yield three entries, and the middle one has no seat, row or section.
        ArrayList<FileInfo> fileinfos = new ArrayList<>();
        for ( int i = 0; i < mParsePDFResp.getFileInfos().size(); i++ ) {
            String fileInfoId = mParsePDFResp.getFileInfos().get( i ).getFileInfoId();
            ParsedData parsedData = new ParsedData();
            if ( !SeatMap.isTicketDeleted( fileInfoId ) ) {
                String seat = SeatMap.getInstance().getmSelectedSeatsMap().get( fileInfoId );
                parsedData.setSeat( seat );
                parsedData.setRow( row );
                parsedData.setSection( section );
            }
            FileInfo fileInfo = new FileInfo();
            fileInfo.setParsedData( parsedData );
            fileInfo.setFileInfoId( fileInfoId );
            fileinfos.add( fileInfo );
        }
        return fileinfos;
    }

    /**
     * Same shape as the listing flow, but only the seat is filled, since no listing supplies a
     * section or row. The seat is looked up for every file but applied only to tickets not
     * deleted.
     */
    private ArrayList<FileInfo> updateSellFlow () {
        ArrayList<FileInfo> fileinfos = new ArrayList<>(  );
        for ( int i = 0; i < mParsePDFResp.getFileInfos().size(); i++ ) {
            String fileInfoId = mParsePDFResp.getFileInfos().get(i).getFileInfoId();
            String seat = SeatMap.getInstance().getmSelectedSeatsMap().get( fileInfoId );

            ParsedData parsedData = new ParsedData();
            if ( !SeatMap.isTicketDeleted( fileInfoId ) ) {
                parsedData.setSeat( seat );
            }
            FileInfo fileInfo = new FileInfo();
            fileInfo.setParsedData( parsedData );
            fileInfo.setFileInfoId( fileInfoId );
            fileinfos.add( fileInfo );
        }
        return fileinfos;
    }
//endregion
}
