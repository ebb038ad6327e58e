/*
 * Shows the uploaded PDF tickets in a ViewPager with dot indicators and reports page changes and
 * deletions over RxBus. In onCreate it subscribes to PDFTicketsUpdateEvent, and each event goes to
 * setData. setData replaces the file list, clamps the remembered position, posts a PagerScrolled
 * event and rebuilds the pager. A selected page posts PagerScrolled with the current and previous
 * FileInfo. A delete from the adapter's callback records the seat in SeatMap and posts
 * PdfDeleteTicketEvent. setData relies on onCreateView having already set mRootView, because the
 * pager and tabs are looked up there.
 */
package com.zalnevan.sell.pdfupload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FileInfo;
import com.zalnevan.sell.pdfupload.eventbus.PDFTicketsUpdateEvent;
import com.zalnevan.sell.pdfupload.eventbus.PagerScrolled;
import com.zalnevan.sell.pdfupload.eventbus.PdfDeleteTicketEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * View Pager Fragment for PDF Review
 */
public class PDFPagerFragment extends ZalneVanFragment {

    /**
     * Files shown by the pager. Stays null until the first update event arrives, and is replaced
     * wholesale by each later event.
     */
    private ArrayList<FileInfo> mFileInfoIdsList = null;
    private ViewPager mViewPager;
    /**
     * Index of the selected page. It becomes the previous position on the next selection and picks
     * the file reported when a ticket is deleted.
     */
    private int mPagerPosition = 0;
    private View mRootView = null;
    /**
     * Holds the RxBus subscription made in onCreate, so it can be disposed in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * On page scrolled, posts a PagerScrolled event with the current and previous file info.
     */
    private void firePageScrolledEvent(int position, PagerScrolled pagerScrolled, int prevPosition) {

        // Nothing is posted for a null or empty list. prevPosition is range-checked because
        // setData passes mPagerPosition - 1, which is -1 on page 0, and in that case the previous
        // file stays unset.
        if (mFileInfoIdsList != null && mFileInfoIdsList.size() > 0) {
            pagerScrolled.setPosition(position);
            pagerScrolled.setCurrentFileInfo(mFileInfoIdsList.get(position));

            if (prevPosition >= 0 && prevPosition < mFileInfoIdsList.size()) {
                pagerScrolled.setPreviousFileInfo(mFileInfoIdsList.get(prevPosition));
            }
            RxBus.getInstance().post(pagerScrolled);
        }
    }

    /**
     * Setup View Pager
     */
    private void setupViewPager() {

        // With no activity attached, no adapter or listener is built.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A new adapter is built on each call, so every update event rebuilds the pages from
            // the current list.
            PDFSeatAdapter adapter = new PDFSeatAdapter(activity.getSupportFragmentManager(),
                    mFileInfoIdsList, new PDFTicketDeleteCallbackImpl());
            mViewPager = mRootView.findViewById(R.id.view_pager);
            // Up to four pages on each side of the current one stay alive instead of being torn
            // down and recreated while swiping.
            mViewPager.setOffscreenPageLimit(4);
            mViewPager.setAdapter(adapter);
            // Old listeners are removed first, so repeated setData calls do not stack listeners
            // that would post duplicate events.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    // Do nothing
                }

                @Override
                public void onPageSelected(int position) {

                    PagerScrolled pagerScrolled = new PagerScrolled();
                    pagerScrolled.setPosition(position);

                    // Last page when position + 1 equals the page count: with 3 files, selecting
                    // position 2 sets TRUE, and positions 0 and 1 set FALSE.
                    pagerScrolled.setWasLastPageReached(
                            mViewPager.getAdapter().getCount() == position + 1 ? Boolean.TRUE :
                                    Boolean.FALSE);

                    // The old position is captured before it is overwritten, so the event can
                    // carry both the previous and the current file.
                    int prev = mPagerPosition;
                    mPagerPosition = position;
                    firePageScrolledEvent(position, pagerScrolled, prev);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Do nothing
                }
            });

            TabLayout mDotsTabLayout = mRootView.findViewById(R.id.dots_tab_layout);
            // Dots follow the pager; true makes the tabs refresh when the adapter's data changes.
            mDotsTabLayout.setupWithViewPager(mViewPager, true);
        }
    }

    /**
     * Deletes the PDF Ticket item from the pager.
     */
    private class PDFTicketDeleteCallbackImpl implements PDFTicketDeleteCallback {

        @Override
        public void onTicketDelete(String seat) {
            PdfDeleteTicketEvent pdfDeleteTicketEvent = new PdfDeleteTicketEvent();
            if (mFileInfoIdsList != null && mFileInfoIdsList.size() > 0) {

                // The current file's id is reported; with two files the position then resets to 0.
                // With one file the event is flagged as leaving no tickets. With a null or empty
                // list an empty event is still posted.
                pdfDeleteTicketEvent.setFileInfoId(mFileInfoIdsList.get(mPagerPosition));
                if (mFileInfoIdsList.size() == 2) {
                    mPagerPosition = 0;
                } else if (mFileInfoIdsList.size() == 1) {
                    pdfDeleteTicketEvent.setNoTicketsLeft(Boolean.TRUE);
                }
                // The deleted seat is recorded in the shared SeatMap, alongside the event posted
                // below.
                SeatMap.getInstance().addDeletedSeat(seat);
            }
            RxBus.getInstance().post(pdfDeleteTicketEvent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each PDFTicketsUpdateEvent on the bus is routed to setData for as long as the
        // subscription lives.
        compositeDisposable.add(RxBus.getInstance().register(PDFTicketsUpdateEvent.class)
                .subscribe(x -> setData((PDFTicketsUpdateEvent) x)));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Kept so setupViewPager can find the pager and dot views when data arrives later.
        mRootView = inflater.inflate(R.layout.pdf_pager_fragment, container, false);

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops update events from reaching setData after the fragment is destroyed.
        compositeDisposable.dispose();
    }

    public void setData(PDFTicketsUpdateEvent pdfTicketsUpdateEvent) {
        mFileInfoIdsList = pdfTicketsUpdateEvent.getFileInfoIdList();
        // Keeps the old position inside the new list: 3 files with position 5 gives 2. An empty
        // list gives max(0, -1) = 0.
        mPagerPosition = Math.max(0, Math.min(mPagerPosition, mFileInfoIdsList.size() - 1));
        PagerScrolled pagerScrolled = new PagerScrolled();
        // With one file the only page is also the last. No page change will ever fire, so the flag
        // is set here.
        if (mFileInfoIdsList.size() == 1) {
            pagerScrolled.setWasLastPageReached(Boolean.TRUE);
        }
        firePageScrolledEvent(mPagerPosition, pagerScrolled, mPagerPosition - 1);
        // The pager is rebuilt only after the event for the clamped position has been posted.
        setupViewPager();
    }
}
