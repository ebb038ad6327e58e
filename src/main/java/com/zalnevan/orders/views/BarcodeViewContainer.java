/*
 * Turns a barcode string into a bitmap sized from a given width, picking PDF417 or QR dimensions,
 * for ticket views that subclass it and supply their own drawBarcode.
 */
package com.zalnevan.orders.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.zalnevan.orders.util.BarCodesUtils;

public abstract class BarcodeViewContainer extends TicketContainer {

    /**
     * Opacity for the barcode: 0.1 (faded) when the ticket has been transferred, 1 (fully opaque)
     * when it has not.
     */
    protected static final float BARCODE_ALPHA_TICKET_TRANSFERRED = 0.1f;
    protected static final float BARCODE_ALPHA_TICKET_UNTRANSFERRED = 1f;

    public BarcodeViewContainer(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * The type match is case-insensitive, so "pdf417" also selects PDF_417. Any other value,
     * including null, falls through to QR. Returns null if encoding throws WriterException.
     */
    protected static Bitmap createBarcodeBitmap(String barCodeEntry, String barCodeType, int width) {
        Bitmap barCodeImage = null;
        try {
            int barCodeWidth = 0;
            int barCodeHeight = 0;
            BarcodeFormat code;
            if("PDF417".equalsIgnoreCase(barCodeType) ){
                barCodeWidth = BarCodesUtils.getPdfBarCodeWidth(width);
                barCodeHeight = BarCodesUtils.getPDFBarCodeHeight(width);
                code = BarcodeFormat.PDF_417;
            } else {
                barCodeWidth = BarCodesUtils.getQRCodeWidth(width);
                barCodeHeight = BarCodesUtils.getQRCodeHeight(width);
                code = BarcodeFormat.QR_CODE;
            }
            barCodeImage = BarCodesUtils.encodeAsBitmap(barCodeEntry,
                    code, barCodeWidth, barCodeHeight);
        } catch (WriterException ignored) {}
        return barCodeImage;
    }

    /**
     * Intentionally empty: this container runs no timers.
     */
    @Override
    public void stopTimerTasks() {
    }

    public abstract BarcodeViewContainer drawBarcode();
}
