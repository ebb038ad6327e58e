/*
 * Shows a ticket barcode as a bitmap drawn at the view's laid-out width, together with its text
 * and an optional transferred notice. drawBarcode inflates the barcode layout from a stub and
 * looks up the image and text views, so it has to run before showBarcode, which uses those views
 * directly. showBarcode sets the text and the transferred state at once, but waits for the next
 * global layout, when the width is known, before encoding. buildBitmap then picks PDF417 or QR
 * sizes from that width and logs encoding failures instead of throwing.
 */
package com.zalnevan.orders.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.orders.R;
import com.zalnevan.orders.util.BarCodesUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

/**
 * {@link TicketBitmapViewContainer} extends {@link BarcodeViewContainer}
 * and shows a ticket's barcode rendered as a bitmap.
 */

public class TicketBitmapViewContainer extends BarcodeViewContainer {
    private AppCompatTextView mBarcodeText;
    private Bitmap mBitmap;
    private ImageView mBarcodeImageView;
    private ViewStub mViewStubBitmapContainer;
    private TextView mTransferredInfoTv;
    /**
     * Taken from Koin in the constructor; it receives any WriterException from encoding, so a
     * failed barcode leaves the image unchanged instead of crashing.
     */
    private ErrorReporter errorReporter;

    public TicketBitmapViewContainer(Context context) {
        this(context, null);
    }

    public TicketBitmapViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketBitmapViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        errorReporter = KoinJavaComponent.get(ErrorReporter.class);
    }

    /**
     * Returns this for chaining. On a second call the stub no longer has a parent, so nothing
     * happens and the views are looked up only once.
     */
    @Override
    public TicketBitmapViewContainer drawBarcode() {
        // The stub only has a parent until it has been inflated once
        if (mViewStubBitmapContainer.getParent() != null) {
            mViewStubBitmapContainer.setLayoutResource(R.layout.barcode_view);
            mViewStubBitmapContainer.inflate();
            initBarcodeLayout();
        }
        return this;
    }

    /**
     * Static entry point used by the layout listener in showBarcode; it forwards to the private
     * buildBitmap of the given container.
     */
    static void buildBarcodeBitmap(TicketBitmapViewContainer bitmapContainer, String value, String format, int width) {
        bitmapContainer.buildBitmap(value, format, width);
    }

    private void buildBitmap(String value, String format, int width) {
        BarcodeFormat barcodeFormatPDF417;
        int barcodeWidth;
        int height;
        //We need to define the size of the bitmap
        try {
            // Only "PDF417", in any letter case, selects PDF417. A null or any other format string
            // falls through to QR code, and each format derives its own width and height from the
            // same view width.
            if (format != null && format.equalsIgnoreCase("PDF417")) {
                barcodeWidth = BarCodesUtils.getPdfBarCodeWidth(width);
                height = BarCodesUtils.getPDFBarCodeHeight(width);
                barcodeFormatPDF417 = BarcodeFormat.PDF_417;
            } else {
                barcodeWidth = BarCodesUtils.getQRCodeWidth(width);
                height = BarCodesUtils.getQRCodeHeight(width);
                barcodeFormatPDF417 = BarcodeFormat.QR_CODE;
            }
            mBitmap = BarCodesUtils.encodeAsBitmap(value, barcodeFormatPDF417, barcodeWidth, height);
            mBarcodeImageView.setImageBitmap(mBitmap);
        } catch (WriterException verificationApiServiceException) {
            errorReporter.logHandledException(verificationApiServiceException, null);
        }
    }

    private void initBarcodeLayout() {
        mBarcodeImageView = (ImageView) findViewById(R.id.barcode_imageview);
        mBarcodeText = (AppCompatTextView)findViewById(R.id.barcode_text);
    }

    @Override
    public void initView() {
        mHeaderSectionTextView = (TextView) findViewById(R.id.section_order_detail);
        mRowSeatsTextView = (TextView) findViewById(R.id.row_seats_order_detail);
        mViewStubBitmapContainer = (ViewStub) findViewById(R.id.viewstub_barcode_container);
    }

    @Override
    public void setLayout() {
        layoutRes = R.layout.ticket_detail_bitmap_view;
    }

    /**
     * Method to display the barcode in QR code or PDF417 format.
     *
     * @param imageBarcode Value to encode in the barcode.
     * @param barcodeText Barcode text.
     * @param barcodeFormatString Barcode format.
     * @param isTransferred isTransferred flag.
     */
    public void showBarcode(final String imageBarcode, final String barcodeText, final String  barcodeFormatString, boolean isTransferred) {

        invalidate();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the bitmap is built once per showBarcode
                // call; otherwise every later layout pass would encode the barcode again.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // getWidth is read here because after layout it holds the measured width, not the
                // zero it can report before the view is laid out.
                buildBarcodeBitmap(TicketBitmapViewContainer.this, imageBarcode, barcodeFormatString, getWidth());
            }
        });

        if(isTransferred) {
            // A stub can be inflated only once, because inflating replaces it in the hierarchy, so
            // the inflated TextView is cached and reused on later calls.
            if(mTransferredInfoTv == null) {
                ViewStub transferredSubtitleStub = (ViewStub) findViewById(R.id.barcode_transferred_ticket_info_stub);
                transferredSubtitleStub.setLayoutResource(R.layout.transferred_ticket_view);
                mTransferredInfoTv = (TextView) transferredSubtitleStub.inflate();
                mTransferredInfoTv.setText(R.string.mytickets_transferred_info_without_seat_info);
            }
            mTransferredInfoTv.setVisibility(View.VISIBLE);
            // A transferred ticket shows the notice and dims the barcode to 10% opacity; the else
            // branch restores full opacity so that a reused view does not stay dimmed.
            mBarcodeImageView.setAlpha(0.1F);
        } else {
            if(mTransferredInfoTv != null) {
                mTransferredInfoTv.setVisibility(View.GONE);
            }
            mBarcodeImageView.setAlpha(1.0F);
        }
        mBarcodeText.setText(barcodeText);
    }
}
