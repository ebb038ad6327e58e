/*
 * Decodes images from file paths or content URIs into Bitmaps reduced in memory. Each entry point
 * decodes twice. The first pass uses inJustDecodeBounds to read dimensions only. The second
 * decodes pixels with an inSampleSize, taken from getBitmapOptionsInRequestedSize or from a ratio.
 * URI paths reopen the stream, because the first pass consumes it. scaleImage also reads the
 * orientation through the content resolver, rotates the image, and round-trips it through PNG or
 * JPEG compression.
 */
package com.zalnevan.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	public static Bitmap decodeScaledBitmapFromFile(String aFilePath, int aRequiredWidth, int aRequiredHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(aFilePath, options);

		// The same Options object is mutated and returned, so outWidth and outHeight from the
		// bounds pass are still present.
		options = getBitmapOptionsInRequestedSize(options, aRequiredWidth, aRequiredHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(aFilePath, options);
	}

	/**
	 * Keeps doubling inSampleSize while both halved dimensions, divided by it, still reach the
	 * request. Example: 4000x3000 requested at 1000x1000 halves to 2000x1500; at 1 both fit, so it
	 * becomes 2; 1500/2 = 750 < 1000 stops it, giving 2 and a 2000x1500 result.
	 */
	private static BitmapFactory.Options getBitmapOptionsInRequestedSize(BitmapFactory.Options options, int aRequiredWidth, int aRequiredHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image no larger than requested on both sides keeps inSampleSize 1.
		if (height > aRequiredHeight || width > aRequiredWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= aRequiredHeight && (halfWidth / inSampleSize) >= aRequiredWidth) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		return options;
	}

	@SuppressLint ("NewApi")
	private static int getOrientation(Context context, Uri photoUri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(photoUri, new String[] { "Orientation" }, null, null, null);

			if (cursor == null || cursor.getCount() != 1) {
				return -1;
			}

			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}

	}

	public static Bitmap getScaledBitmapFromUri(Context aContext, Uri aUri, int aRequiredWidth, int aRequiredHeight) throws IOException {

		InputStream input = aContext.getContentResolver().openInputStream(aUri);

		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		onlyBoundsOptions = getBitmapOptionsInRequestedSize(onlyBoundsOptions, aRequiredWidth, aRequiredHeight);

		if (input != null) {
			input.close();
		}

		// The bounds pass consumed the first stream, so a fresh one is opened for the pixel
		// decode.
		input = aContext.getContentResolver().openInputStream(aUri);

		onlyBoundsOptions.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		if (input != null) {
			input.close();
		}
		return bmp;
	}

	public static Bitmap scaleImage(Context context, Uri photoUri, int size) throws IOException {
		InputStream is = null;
		BitmapFactory.Options dbo;
		try {
			is = context.getContentResolver().openInputStream(photoUri);
			dbo = new BitmapFactory.Options();
			dbo.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, dbo);
		} finally {
			if (is != null) {
				is.close();
			}
		}

		int rotation = getOrientation(context, photoUri);

		int srcWidth;
		int srcHeight;
		// For 90 or 270 degrees, width and height are swapped so the size check uses the image as
		// it will be displayed.
		if (rotation == 90 || rotation == 270) {
			srcWidth = dbo.outHeight;
			srcHeight = dbo.outWidth;
		} else {
			srcWidth = dbo.outWidth;
			srcHeight = dbo.outHeight;
		}

		Bitmap srcBitmap;
		try {
			is = context.getContentResolver().openInputStream(photoUri);
			if (srcWidth > size || srcHeight > size) {
				float widthRatio = ((float) srcWidth) / ((float) size);
				float heightRatio = ((float) srcHeight) / ((float) size);
				float maxRatio = Math.max(widthRatio, heightRatio);

				BitmapFactory.Options options = new BitmapFactory.Options();
				// The ratio is truncated to int. Example: 3000x2000 with size 1000 gives ratios
				// 3.0 and 2.0, so inSampleSize is 3, and the decoder may round it down to a power
				// of two.
				options.inSampleSize = (int) maxRatio;
				srcBitmap = BitmapFactory.decodeStream(is, null, options);
			} else {
				srcBitmap = BitmapFactory.decodeStream(is);
			}

		} finally {
			if (is != null) {
				is.close();
			}
		}

		// The -1 from getOrientation and 0 both skip rotation.
		if (rotation > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
		}

		String mimetype = context.getContentResolver().getType(photoUri);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Only PNG and JPEG types are compressed. For any other mime type nothing is written, so
		// byteArray is empty.
		if ("image/png".equals(mimetype)) {
			srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

		} else if ("image/jpg".equals(mimetype) || "image/jpeg".equals(mimetype)) {
			srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		}
		byte[] byteArray = stream.toByteArray();
		stream.close();
		Bitmap decodedByte = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

		return decodedByte;
	}
}
