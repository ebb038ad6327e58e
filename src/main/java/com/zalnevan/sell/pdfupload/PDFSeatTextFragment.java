/*
 * Lets the user type a seat number for the PDF ticket shown in a pager and records it in SeatMap.
 * Text is saved against the current FileInfo on the keyboard's Done action or on back. On a
 * PagerScrolled event it is saved against the previous FileInfo, then the box is refilled for the
 * new page. Subscriptions are made in onCreate, before onCreateView, so handlers may run while the
 * view is still null.
 */
package com.zalnevan.sell.pdfupload;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FileInfo;
import com.zalnevan.sell.pdfupload.eventbus.PDFSeatEnteredEvent;
import com.zalnevan.sell.pdfupload.eventbus.PagerScrolled;
import com.zalnevan.sell.pdfupload.eventbus.PdfDeleteTicketEvent;
import com.zalnevan.sell.pdfupload.eventbus.PdfUndoDeleteEvent;
import com.zalnevan.sell.pdfupload.eventbus.SetSeatsDataEvent;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.BackAwareEditText;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * This is the fragment containing the editText box
 */
public class PDFSeatTextFragment extends ZalneVanFragment {

    /**
     * Stays null until onCreateView, which is why most handlers check it.
     */
    private BackAwareEditText pdfTextView;
    /**
     * Set only from PagerScrolled events and null until the first one arrives; deleteTicketEvent
     * and updateSeatMap use it without a check.
     */
    private FileInfo fileInfo;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View pdfTextViewFragment = inflater.inflate(R.layout.pdf_text_view, container, false);
        pdfTextView = pdfTextViewFragment.findViewById(R.id.pdf_ticket_text_view);
        // Done saves the seat, and returning true consumes the action; other actions fall through
        // to default handling.
        pdfTextView.setOnEditorActionListener(
                (v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        updateSeatMap();
                        return true;
                    }
                    return false;
                });

        // Leaving the field with back also saves, so dismissing the keyboard doesn't drop the
        // typed seat.
        pdfTextView.setBackPressedListener(text -> updateSeatMap());

        return pdfTextViewFragment;
    }

    private void updateSeatMap() {

        // Empty text is ignored, so clearing the box never removes a seat already mapped to this
        // ticket.
        if (pdfTextView != null && !pdfTextView.getText().toString().equals("")) {
            final String seatNumber = pdfTextView.getText().toString();
            SeatMap.getInstance().addSeat(seatNumber, fileInfo);
            RxBus.getInstance().post(new PDFSeatEnteredEvent());

            ViewUtils.hideSoftKeyboard(getActivity());
        }
    }

    private void updateSeatMapWithPreviousFileInfo(FileInfo previousFileInfo) {

        // Runs during a page change before the box is refilled, so the text still holds the
        // previous page's entry: typing 12 on page A and swiping to B stores 12 against A, then
        // shows B's seat or an empty box.
        if (previousFileInfo != null && pdfTextView != null && !TextUtils.isEmpty(pdfTextView.getText().toString())) {

            final String seatNumber = pdfTextView.getText().toString();
            SeatMap.getInstance().addSeat(seatNumber, previousFileInfo);
            RxBus.getInstance().post(new PDFSeatEnteredEvent());

            ViewUtils.hideSoftKeyboard(getActivity());
        }
    }

    public void deleteTicketEvent(PdfDeleteTicketEvent pdfDeleteTicketEvent) {

        // Expects the view to exist and fileInfo to have been set by an earlier PagerScrolled.
        pdfTextView.setVisibility(View.INVISIBLE);
        SeatMap.addDeletedSeat(fileInfo.getFileInfoId());
    }

    public void disableListener() {
        // Only onCreate calls registerEvents, so after this the fragment receives no further
        // events.
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    public void setData(SetSeatsDataEvent setSeatsDataEvent) {
        ArrayList<String> mSeatsArray = setSeatsDataEvent.getSeatsArray();
        if (mSeatsArray != null) {
            if (mSeatsArray.size() > 0) {
                for (int counter = 0; counter < mSeatsArray.size(); counter++) {
                    mSeatsArray.set(counter, mSeatsArray.get(counter));
                }
            }
        }
    }

    public void onPagerScrolled(PagerScrolled pagerScrolledEvent) {
        fileInfo = pagerScrolledEvent.getCurrentFileInfo();

        ViewUtils.hideSoftKeyboard(getActivity());
        // Must run before the setText calls below, or the previous page's typed seat would be
        // overwritten and lost.
        updateSeatMapWithPreviousFileInfo(pagerScrolledEvent.getPreviousFileInfo());
        if (pdfTextView == null) {
            return;
        }
        // Deleted tickets keep their box hidden when revisited.
        if (SeatMap.getInstance().isTicketDeleted(pagerScrolledEvent.getCurrentFileInfo().getFileInfoId())) {
            pdfTextView.setVisibility(View.INVISIBLE);
        } else {
            pdfTextView.setVisibility(View.VISIBLE);
        }
        if (pdfTextView != null)
            SeatMap.getMapState(fileInfo, new SeatMapListener() {
                @Override
                public void hasMapped(String seat) {
                    pdfTextView.setText(seat);
                }

                @Override
                public void notMapped() {
                    pdfTextView.setText("");
                }
            });
    }

    //Event Registration
    protected void registerEvents() {

        // Each event type gets its own subscription, and all of them are held together so one
        // clear stops them all.
        compositeDisposable.add(RxBus.getInstance().register(SetSeatsDataEvent.class).subscribe(o -> setData((SetSeatsDataEvent)o)));
        compositeDisposable.add(RxBus.getInstance().register(PdfDeleteTicketEvent.class).subscribe(o -> deleteTicketEvent((PdfDeleteTicketEvent)o)));
        compositeDisposable.add(RxBus.getInstance().register(PdfUndoDeleteEvent.class).subscribe(o -> undoPdfDelete((PdfUndoDeleteEvent)o)));
        compositeDisposable.add(RxBus.getInstance().register(PagerScrolled.class).subscribe(o -> onPagerScrolled((PagerScrolled)o)));
    }

    public void undoPdfDelete(PdfUndoDeleteEvent pdfUndoDeleteEvent) {

        if (pdfUndoDeleteEvent != null && pdfTextView != null) {

            // Shows the box again and reloads its text from SeatMap for the current ticket.
            pdfTextView.setVisibility(View.VISIBLE);
            SeatMap.getMapState(fileInfo, new SeatMapListener() {
                @Override
                public void hasMapped(String seat) {
                    pdfTextView.setText(seat);
                }

                @Override
                public void notMapped() {
                    pdfTextView.setText("");
                }
            });
        }
    }
}
