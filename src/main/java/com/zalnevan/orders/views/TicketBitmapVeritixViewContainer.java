/*
 * Shows a barcode image that is rebuilt off the main thread and refreshed on a 60-second
 * countdown, with the seconds left highlighted in the message. drawBarcode calls prepareBarcode,
 * which inflates the barcode layout once, creates the Handler and has createBitmap wait for a
 * layout pass. initCreateBitmap then builds the bitmap on a new thread and posts the result back
 * to the image view, where the first VeritixTimerTask is scheduled. Each tick lowers the countdown
 * and starts a rebuild at zero; stopTimerTasks cancels the ticks and restores the placeholder.
 */
package com.zalnevan.orders.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.orders.R;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.util.OrderUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("ViewConstructor") public class TicketBitmapVeritixViewContainer extends BarcodeViewContainer {
    private TextView mTransferredInfoTv;
    private View mCircularProgressBar;
    private AppCompatTextView mBarcodeInvalid;
    private AppCompatTextView mBarCodeRefreshText;
    private ImageView mBarcodeImageView;
    private ViewStub mViewStubBitmapContainer;
    private View mVeritixContainer;
    private Spannable mCountdownMessage;
    private int mSpanStart;
    private Bitmap mBitmap;
    private long mVeritixTimeLeftTillRefresh;
    /**
     * Non-null only between prepareBarcode and resetRefreshTimer; both VeritixTimerTask and the
     * first-tick scheduling check it, so setting it to null stops the countdown.
     */
    private Handler mVeritixRefreshTimer;
    private VeritixTimerTask mTimerTask;
    private final BuyerOrder mOrder;
    private ErrorReporter errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);
    /**
     * Set by prepareBarcode and cleared when the first tick is scheduled, so bitmaps rebuilt later
     * by the timer do not schedule a second task.
     */
    private boolean loading;

    private TicketBitmapVeritixViewContainer(Context context, AttributeSet attrs,
                                             int defStyleAttr, BuyerOrder order) {
        super(context, attrs, defStyleAttr);
        mOrder = order;
    }

    private TicketBitmapVeritixViewContainer(Context context, AttributeSet attrs,
                                             BuyerOrder order) {
        this(context, attrs, 0, order);
    }

    public TicketBitmapVeritixViewContainer(Context context, BuyerOrder order) {
        this(context, null, order);
    }

    /**
     * Defers the build until the container has been laid out and its size is known. The smaller of
     * width and height becomes the barcode side, so 600 by 400 gives 400. The listener removes
     * itself, so it runs once per call.
     */
    private void createBitmap() {
        mVeritixContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVeritixContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int barcodeWidth = Math.min(mVeritixContainer.getWidth(), mVeritixContainer.getHeight());
                initCreateBitmap(barcodeWidth);
            }
        });
    }

    private String getTransferredInfo() {
        List<String> transferredSeats = OrderUtils.getTransferredSeats(mOrder);
        if (transferredSeats.isEmpty()) return "";
        return this.getResources().getQuantityString(R.plurals.mytickets_transferred_info_with_seat_info,
                transferredSeats.size(), OrderUtils.joinSeatsToString(getContext(), transferredSeats));
    }

    /**
     * updateVeritixBitmap runs on a new background thread, and all view work runs in the Runnable
     * posted to the image view, on the main thread. Every finished build, first or refresh,
     * restarts the countdown at 60.
     */
    private void initCreateBitmap(final int barcodeWidth) {
        new Thread(() -> {
            updateVeritixBitmap(getContext(), mOrder, barcodeWidth);

            mBarcodeImageView.post(() -> {
                mBarcodeImageView.setImageBitmap(mBitmap);
                // refresh after certain time
                mVeritixTimeLeftTillRefresh = 60L;
                updateVeritixMessage();
                updateBarcodeAndText();
                mCircularProgressBar.setVisibility(GONE);
                if (isLoading() && mVeritixRefreshTimer != null) {
                    mTimerTask = new VeritixTimerTask();
                    mVeritixRefreshTimer.postDelayed(mTimerTask, 1000L);
                    loading = false;
                }
            });
        }).start();
    }

    private void initVeritixLayout() {
        mVeritixContainer = findViewById(R.id.veritix_container);
        mBarCodeRefreshText = findViewById(R.id.barcode_refresh_text);
        mBarcodeImageView = findViewById(R.id.barcode_imageview);
        mBarcodeImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.barcode_placeholder));
        mBarcodeInvalid = findViewById(R.id.barcode_invalid_text);
        mCircularProgressBar = findViewById(R.id.card_progress_bar);
    }

    private boolean isLoading() {
        return loading;
    }

    /**
     * A ViewStub can be inflated only once, so the layout is inflated and looked up only while the
     * container has not been found. The no-argument Handler uses the calling thread's Looper, so
     * this must run on a thread that has one.
     */
    private TicketBitmapVeritixViewContainer prepareBarcode() {
        loading = true;
        if (mVeritixContainer == null) {
            mViewStubBitmapContainer.setLayoutResource(R.layout.veritix_bitmap_view);
            mViewStubBitmapContainer.inflate();
            initVeritixLayout();
        }

        mVeritixRefreshTimer = new Handler();
        mVeritixTimeLeftTillRefresh = 1L;
        createBitmap();
        return this;
    }

    /**
     * Does nothing unless a timer is active. It removes the pending tick and returns the views to
     * their look before any barcode: placeholder image, empty countdown, hidden transferred note
     * and full opacity. Nulling the Handler makes the task and the first-tick check in
     * initCreateBitmap do nothing afterwards.
     */
    private void resetRefreshTimer() {
        if (mVeritixRefreshTimer != null) {
            mVeritixRefreshTimer.removeCallbacks(mTimerTask);
            // Clear the bitmap image currently being shown
            mBitmap = null;
            mCountdownMessage = new SpannableString("");
            mBarCodeRefreshText.setText(mCountdownMessage);
            mBarcodeImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.barcode_placeholder));
            if (mTransferredInfoTv != null) {
                mTransferredInfoTv.setVisibility(GONE);
            }
            mBarcodeImageView.setAlpha(1.0f);
            mVeritixRefreshTimer = null;
        }
    }

    private void updateVeritixBitmap(Context context, BuyerOrder buyerOrder, int barcodeWidth) {
        mBitmap = null;
    }

    /**
     * Rebuilds the countdown text for the current seconds left, with the plural form chosen by
     * that count, and colours the digits.
     */
    private void updateVeritixMessage() {
        String refreshString = String.format(getResources().getQuantityString(R.plurals.veritix_ticket_refresh_message,
                (int) mVeritixTimeLeftTillRefresh, (int) mVeritixTimeLeftTillRefresh));
        mCountdownMessage = new SpannableString(refreshString);
        // the start of the highlighted countdown is only calculated once: the first digit in the message
        if (mSpanStart <= 0) {
            for (int i = 0; i < mCountdownMessage.length(); i++) {
                if (Character.isDigit(mCountdownMessage.charAt(i))) {
                    mSpanStart = i;
                    break;
                }
            }
        }
        // a countdown above 9 has two digits, so the highlighted span is one character longer
        int spanEnd = mVeritixTimeLeftTillRefresh > 9 ? mSpanStart + 3 : mSpanStart + 2;
        // With the first digit at index 13, a count of 60 colours indices 13 to 15 and a count of
        // 5 colours 13 to 14, since the end is exclusive.
        try {
            mCountdownMessage.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(getContext(), com.zalnevan.uikit.R.color.uikit_pink)), mSpanStart, spanEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException ex) {
            // An end past the message length throws; the error is logged and the message is shown
            // without colour.
            errorReporter.logHandledException(ex, null);
        }
    }

    @Override
    protected void initView() {
        mHeaderSectionTextView = findViewById(R.id.section_header_order_detail);
        mRowSeatsTextView = findViewById(R.id.seat_row_header_order_detail);
        mViewStubBitmapContainer = findViewById(R.id.viewstub_barcode_container);
    }

    @Override
    protected void setLayout() {
        layoutRes = R.layout.ticket_detail_bitmap_veritix_view;
    }

    /**
     * Starts the barcode build. When every ticket in the order has been transferred and there is
     * seat text to show, it overlays the transferred note and dims the barcode to 10% opacity.
     */
    @Override
    public TicketBitmapVeritixViewContainer drawBarcode() {
        prepareBarcode();


        if (OrderUtils.hasTransferredAllTickets(mOrder)) {
            String transferredInfo = getTransferredInfo();
            if (StringUtils.isNotEmpty(transferredInfo)) {
                // The note's stub is inflated on first use only, and the same view is reused
                // afterwards.
                if (mTransferredInfoTv == null) {
                    ViewStub stub = findViewById(R.id.barcode_transferred_ticket_info_stub);
                    stub.setLayoutResource(R.layout.transferred_ticket_view);
                    mTransferredInfoTv = (TextView) stub.inflate();
                }
                mTransferredInfoTv.setText(transferredInfo);
                mTransferredInfoTv.setVisibility(View.VISIBLE);
                mBarcodeImageView.setAlpha(0.1f);
            }
        }
        return this;
    }

    @Override
    public void stopTimerTasks() {
        resetRefreshTimer();
    }

    /**
     * Does nothing until the barcode layout has been inflated; after that it shows the current
     * bitmap and countdown and hides the invalid-barcode text.
     */
    public TicketBitmapVeritixViewContainer updateBarcodeAndText() {
        if (mBarcodeImageView != null) {
            mBarcodeInvalid.setVisibility(View.GONE);
            mBarcodeImageView.setImageBitmap(mBitmap);
            mBarCodeRefreshText.setText(mCountdownMessage);
        }
        return this;
    }

    /**
     * Runs once a second on the Handler. Each run lowers the count by one. Going from 1 to 0
     * resets it to 60 and starts a rebuild, which waits for the next layout pass and sets 60 again
     * when it finishes.
     */
    private final class VeritixTimerTask implements Runnable {

        @Override
        public void run() {
            if (mVeritixRefreshTimer != null) {
                mVeritixTimeLeftTillRefresh--;
                if (mVeritixTimeLeftTillRefresh <= 0) {
                    mVeritixTimeLeftTillRefresh = 60L;
                    createBitmap();
                }
                updateVeritixMessage();
                updateBarcodeAndText();
                // Re-register
                mVeritixRefreshTimer.postDelayed(this, 1000L);
            }
        }
    }

}
