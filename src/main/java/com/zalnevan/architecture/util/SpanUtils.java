/*
 * Restyles link spans in text: one helper paints a colour over every URLSpan, and the other parses
 * HTML and swaps each URLSpan for an SHLinkSpan with underlining turned off.
 */
package com.zalnevan.architecture.util;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public class SpanUtils {

    /**
     * Adds a ForegroundColorSpan over each URLSpan's range. The original spans stay in place, so
     * the links keep working.
     */
    public static void colorURLSpans(Spannable spannable, int color)
    {
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);

        for (URLSpan span: urls) {
            spannable.setSpan(new ForegroundColorSpan(color), spannable.getSpanStart(span),
                    spannable.getSpanEnd(span), 0);
        }
    }

    public static Spannable fromHtmlNoUnderlines(Context context, String htmlText)
    {
        Spannable spannable = (Spannable) Html.fromHtml(htmlText);
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);

        for (URLSpan span: urls) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // Start and end are read before removal, because a removed span no longer reports a
            // position.
            spannable.removeSpan(span);
            spannable.setSpan(new SHLinkSpan(context, span.getURL()),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // An anonymous UnderlineSpan whose draw state clears the underline flag. It is added
            // after the SHLinkSpan over the same range.
            UnderlineSpan noUnderlineSpan = new UnderlineSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            spannable.setSpan(noUnderlineSpan, start, end, 0);
        }

        return spannable;
    }
}
