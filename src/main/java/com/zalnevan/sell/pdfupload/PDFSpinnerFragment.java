/*
 * Shows a dropdown of seat numbers that can be assigned to the PDF ticket currently shown in a
 * pager. A SetSeatsDataEvent supplies the seats and ticket ids and builds the adapter. Each
 * PagerScrolled event records the current ticket id, hides the dropdown for deleted tickets and
 * sets the hint to the seat SeatMap holds for that ticket. Picking an unmapped seat posts
 * SpinnerItemClicked with it, while picking one mapped to another ticket resets the hint.
 */
package com.zalnevan.sell.pdfupload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FileInfo;
import com.zalnevan.sell.pdfupload.eventbus.PagerScrolled;
import com.zalnevan.sell.pdfupload.eventbus.PdfDeleteTicketEvent;
import com.zalnevan.sell.pdfupload.eventbus.PdfUndoDeleteEvent;
import com.zalnevan.sell.pdfupload.eventbus.SetSeatsDataEvent;
import com.zalnevan.sell.pdfupload.eventbus.SpinnerItemClicked;
import com.zalnevan.sell.views.ZalneVanSpinnerAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * This is the fragment containing Seats dropdown.
 */
public class PDFSpinnerFragment extends ZalneVanFragment {
    private Spinner mSpinner;
    /**
     * Static, so every instance shares one list, and each SetSeatsDataEvent replaces it.
     */
    private static ArrayList<String> mSeatsArray;
    /**
     * Stays null until setupSpinner gets a non-empty seat list, and onPagerSelected skips hint
     * updates while it is null.
     */
    private ZalneVanSpinnerAdapter<String> adapter = null;

    /**
     * Ticket ids passed to the adapter, appended in the order of the parse response's FileInfos.
     */
    private ArrayList<String> fileInfoList = new ArrayList<>();
    /**
     * Id of the ticket now shown, used to tell whether a chosen seat already belongs to this page.
     */
    private String currentFileId = null;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pdfSpinnerFragment = inflater.inflate(R.layout.pdf_spinner, container, false);

        mSpinner = pdfSpinnerFragment.findViewById(R.id.seat_value_spinner);
        return pdfSpinnerFragment;
    }

    private void setupSpinner() {
        // Expects mSeatsArray to be set by setData; an empty list builds no adapter, so adapter
        // stays null.
        if (!mSeatsArray.isEmpty()) {

            adapter = new ZalneVanSpinnerAdapter.Builder<String>()
                    .setSpinner(mSpinner)
                    .setDataArray(mSeatsArray)
                    .setPdfFileList(fileInfoList)
                    .setDefaultHintTextResId(R.string.spinner_title)
                    .setHintStringResId(R.string.spinner_title)
                    .shouldShowHintWhenExpanded(true)
                    .setRowLayoutId(R.layout.spinner_row)
                    .setHintLayoutId(R.layout.spinner_hint_layout)
                    .setViewListeners(new ZalneVanSpinnerAdapter.ViewInflateListener() {
                        @Override
                        public void hintItemClickListener(int rowId, int fileInfoSize) {
                            RxBus.getInstance().post(new SpinnerItemClicked(true));
                        }

                        @Override
                        public View inflateHintView(View view, int fileSize) {

                            TextView seatNumberValue = view.findViewById(R.id.hint_text);
                            // The hint text comes from the adapter, so it shows the last selection
                            // hint set or the default; this needs an attached activity.
                            seatNumberValue.setText(adapter.getHintText(getActivity().getBaseContext()));

                            return view;
                        }

                        @Override
                        public View inflateRowItem(View view, final Object spinnerItem) {

                            TextView seatNumberValue = view.findViewById(R.id.seatNumber);
                            // Each row shows its seat value formatted into the spinner_row_seat
                            // string.
                            seatNumberValue.setText(String.format(getString(R.string.spinner_row_seat), String.valueOf(spinnerItem)));
                            return view;
                        }

                        @Override
                        public void rowItemClickListener(int rowId, int selectedPosition) {
                            // position 0 is the hint row
                            if (selectedPosition > 0) {
                                // Row 1 maps to index 0, row 2 to index 1, and so on.
                                String seatValue = mSeatsArray.get(selectedPosition - 1);

                                // A seat mapped to another ticket resets the hint to the default,
                                // a seat mapped to the current ticket changes nothing, and an
                                // unmapped seat is posted in a SpinnerItemClicked event.
                                if (SeatMap.isSeatMapped(seatValue)) {
                                    if (!SeatMap.isSeatMappedCurrentPage(seatValue, currentFileId)) {
                                        adapter.switchToDefaultHintText(getContext());
                                    }
                                } else {
                                    RxBus.getInstance().post(new SpinnerItemClicked(false).setSeat(seatValue));
                                }
                            }
                        }
                    })
                    .build();
        }
    }

    public void deleteTicketEvent(PdfDeleteTicketEvent pdfDeleteTicketEvent) {
        if (mSpinner != null) {
            // GONE rather than INVISIBLE, so the spinner gives up its layout space while the
            // ticket is deleted.
            mSpinner.setVisibility(View.GONE);
        }
    }

    public void disableListener() {
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    public void onPagerSelected(PagerScrolled pagerScrolledEvent) {
        // Recorded before the view check so that row clicks compare against the right ticket even
        // before the view exists.
        currentFileId = pagerScrolledEvent.getCurrentFileInfo().getFileInfoId();
        if (mSpinner != null) {
            if (SeatMap.getInstance().isTicketDeleted(pagerScrolledEvent.getCurrentFileInfo().getFileInfoId())) {
                mSpinner.setVisibility(View.GONE);
            } else {
                mSpinner.setVisibility(View.VISIBLE);
            }
        }
        // Skipped until an adapter exists and while detached, because resetting to the default
        // hint needs a Context.
        if (adapter != null && getContext() != null)
            SeatMap.getMapState(pagerScrolledEvent.getCurrentFileInfo(), new SeatMapListener() {
                @Override
                public void hasMapped(String seat) {
                    // Shows the seat already assigned to this ticket as the hint.
                    adapter.setHintTextSelection(seat);
                }

                @Override
                public void notMapped() {
                    adapter.switchToDefaultHintText(getContext());
                }
            });

    }

    protected void registerEvents() {

        // All subscriptions are kept in compositeDisposable, so clearing it stops them together.
        compositeDisposable.add(RxBus.getInstance().register(PdfDeleteTicketEvent.class).subscribe(o -> deleteTicketEvent((PdfDeleteTicketEvent)o)));
        compositeDisposable.add(RxBus.getInstance().register(PagerScrolled.class).subscribe(o -> onPagerSelected((PagerScrolled)o)));
        compositeDisposable.add(RxBus.getInstance().register(SetSeatsDataEvent.class). subscribe(o -> setData((SetSeatsDataEvent)o)));
        compositeDisposable.add(RxBus.getInstance().register(PdfUndoDeleteEvent.class).subscribe(o -> undoPdfDelete((PdfUndoDeleteEvent)o)));
    }

    public void setData(SetSeatsDataEvent setSeatsDataEvent) {

        mSeatsArray = setSeatsDataEvent.getSeatsArray();
        for (int counter = 0; counter < mSeatsArray.size(); counter++) {
            mSeatsArray.set(counter, mSeatsArray.get(counter));
        }

        // The parse response is optional; when present, each FileInfo's id is appended, so
        // repeated events add to the ids already collected.
        if (setSeatsDataEvent.getmParsePDFResp() != null) {
            ArrayList<FileInfo> fileInfos = setSeatsDataEvent.getmParsePDFResp().getFileInfos();

            for(int i = 0; i < fileInfos.size(); i++) {
                ArrayList<FileInfo> fileInfoList = setSeatsDataEvent.getmParsePDFResp().getFileInfos();
                this.fileInfoList.add(fileInfoList.get(i).getFileInfoId());
            }
        }
        // Runs after the ids are appended, since fileInfoList is handed to the adapter builder.
        setupSpinner();
    }

    public void undoPdfDelete(PdfUndoDeleteEvent pdfUndoDeleteEvent) {

        if (pdfUndoDeleteEvent != null && mSpinner != null) {

            // Only visibility is restored here; the hint stays as it was last set.
            mSpinner.setVisibility(View.VISIBLE);
        }
    }
}
