/*
 * Renders barcode text into black-and-white bitmaps with the ZXing writer and saves such bitmaps
 * as PNG files in an order's local folder. encodeAsBitmap picks a character set when the text
 * needs one, encodes it to a bit matrix and copies that matrix pixel by pixel into an ARGB bitmap.
 * The size helpers turn one available height into dimensions for QR and PDF417 codes.
 * isValidBarcode checks an order's barcode texts before display, and saveMOTBitmap builds a
 * seat-based file name and writes the image through FileUtils.
 */
package com.zalnevan.orders.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.models.FileFormat;
import com.zalnevan.core.util.URLUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

public class BarCodesUtils {

	/**
	 * Fully opaque ARGB colors used for set and unset matrix cells.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;

    public static final String BAR_CODE_PDF417 = "PDF417";

    /**
     * Resolved from Koin once, when the class loads.
     */
    private static ErrorReporter errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);

	/**
	 * Returns null for null contents, for a format the writer rejects, or when the bitmap cannot
	 * be allocated; other WriterExceptions are passed on to the caller.
	 */
	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) throws WriterException {
		if (contents == null) {
			return null;
		}
		Map<EncodeHintType,Object> hints = null;
		// A null encoding leaves hints null, so the writer uses its default character set.
		String encoding = guessAppropriateEncoding(contents);
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;
		try {
			// The matrix may be larger than requested (a format's minimum size, for example), so
			// the bitmap below follows the matrix dimensions, not the desired ones.
			result = writer.encode(contents, format, desiredWidth, desiredHeight, hints);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Pixels are row-major: in a matrix 3 wide, cell (x=1, y=1) lands at index 1*3+1 = 4.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (OutOfMemoryError e) {
            // Running out of memory on a large barcode is logged and turned into a null result,
            // not a crash.
            errorReporter.logHandledException(new Exception(e), null);
            return null;
        }
	}

	/**
	 * Returns "UTF-8" if any character is above 0xFF and null otherwise. For example, "Café" stays
	 * null, while "€" (0x20AC) gives "UTF-8".
	 */
	private static String guessAppropriateEncoding(CharSequence contents) {
		// Very crude at the moment
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}

    /**
     * For a height of 600, a QR code gets 300 by 300, while PDF417 gets 600 wide and 200 high.
     */
    public static int getQRCodeWidth(int height){
        return height / 2;
    }

    public static int getQRCodeHeight(int height){
        return height / 2;
    }

    public static int getPdfBarCodeWidth(int height){
        return height;
    }

    public static int getPDFBarCodeHeight(int height){
        return height / 3;
    }

    /**
     * Checks the first getQuantity() items. Any null item, or any item whose barcode text is empty
     * or shorter than 12 characters after trimming, makes the order invalid.
     */
    public static boolean isValidBarcode(BuyerOrder order) {
        for(int i = 0; i < order.getQuantity(); i++){
            OrderItem item = order.getOrderItems().get(i);
            if (item == null || TextUtils.isEmpty(item.getBarcodeText()) ||
                    item.getBarcodeText().trim().length() < 12){
                return false;
            }
        }
        return true;
    }

    @Nullable
    private static File saveCaptureTicketBitmap(Bitmap bitmapPrimary, String orderID, String finalFileName) {
        File folder = FileUtils.openFile(null, orderID);
        if(!folder.exists()){
            folder.mkdir();
        }

        File finalFile = FileUtils.openFileForWriting(orderID, finalFileName);
        // try-with-resources closes the stream again after the explicit close; a null file from
        // openFileForWriting makes this constructor throw, which is caught and gives null.
        try (FileOutputStream fos = new FileOutputStream(finalFile)) {
            //Fill the file
            bitmapPrimary.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            return finalFile;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Function to save the Bitmap into the File System
     * @param bitmapPrimary Primary bitmap for the file system
     * @param orderID ID of the order
     * @param seatID Seat ID of the order
     * @param isCapture Whether the file name gets the capture suffix
     * @return The file which was saved
     */
    @Nullable
    public static File saveMOTBitmap(Bitmap bitmapPrimary, String orderID, String seatID, boolean isCapture) {

        // A capture file gets a distinct seat part: seat "12" becomes "12_capture", and a null
        // seat becomes "capture", so it does not overwrite the plain seat image.
        if (isCapture) {
            if (seatID == null) {
                seatID = "capture";
            } else {
                seatID = seatID + "_capture";
            }
        }

        String finalFileName = URLUtils.constructOrderSeatFileName(orderID, seatID, FileFormat.PNG);
       return saveCaptureTicketBitmap(bitmapPrimary, orderID, finalFileName);
    }

}
