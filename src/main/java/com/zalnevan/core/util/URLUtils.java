package com.zalnevan.core.util;

import android.content.ContentValues;
import android.util.Log;
import android.webkit.URLUtil;

import com.zalnevan.core.models.FileFormat;

import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Common URL utils
 */
public class URLUtils {

    private static final String TAG = URLUtils.class.getSimpleName();

    private static final String AND = "&";
    private static final String EQUAL = "=";

    /**
     * Constructs file name used to store downloaded order seat card
     *
     * @param orderId Order ID
     * @param seatNumber Unique seat number for order
     * @param format file format providing the extension
     * @return file name
     */
    public static String constructOrderSeatFileName(String orderId, String seatNumber, FileFormat format) {

        // sample file name: 11_4ky6v7uc.jpg
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append(orderId);

        // Without a seat number the underscore is omitted too, giving e.g. "11.jpg"; format must
        // not be null.
        if (seatNumber != null && !seatNumber.equals("")) {
            fileNameBuilder.append("_");
            fileNameBuilder.append(seatNumber);
        }

        fileNameBuilder.append("." + format.getExtension());

        return fileNameBuilder.toString();
    }

    /**
     * Builds URL encoded parameters from a {@link ContentValues}.
     *
     * @param values the parameters to encode
     * @return URL encoded parameters
     */
    public static String encodeParams(final ContentValues values) {

        // The leading '?' makes the result ready to append to a base URL.
        StringBuilder buffer = new StringBuilder().append('?');
        for (String key : values.keySet()) {
            String value = values.getAsString(key);
            // Null values are skipped entirely; their key is not written.
            if (value != null) {
                try {
                    // Keys are appended unencoded; only values are URL encoded, using the platform
                    // default charset.
                    buffer.append(key).append(EQUAL)
                            .append(URLEncoder.encode(value, Charset.defaultCharset().name()))
                            .append(AND);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Improper parameter format: " + key + ":" + values.toString());
                    e.printStackTrace();
                }
            }
        }

        // Drops the trailing '&'; with no parameters written it drops the '?' and returns "".
        buffer.deleteCharAt(buffer.length() - 1);

        return buffer.toString();
    }

    /**
     * Determines if a URL matches the URL pattern and is valid.
     *
     * @param url the URL to check
     * @return true if the URL is valid
     */
    public static Boolean isValidUrl(String url) {
        // The URL must pass both the pattern and URLUtil.
        return Patterns.WEB_URL.matcher(url).matches() && URLUtil.isValidUrl(url);
    }
}
