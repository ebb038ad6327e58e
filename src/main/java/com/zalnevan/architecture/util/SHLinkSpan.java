package com.zalnevan.architecture.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.zalnevan.architecture.chromecustomtabs.WebViewActivity;

/**
 *  URLSpan that handles link within app.
 *
 *  If it's an in-app deep link, pass along intent via activity context.
 *
 *    The code snippet to use this within a TextView:
 *       final SpannableString ss = new SpannableString(mContent);
 *       Linkify.addLinks(ss, Linkify.WEB_URLS);
 *       URLSpan[] spans = ss.getSpans(0, mContent.length(), URLSpan.class);
 *       for (URLSpan span: spans) {
 *         int start = ss.getSpanStart(span);
 *         int end = ss.getSpanEnd(span);
 *         ss.setSpan(new SHLinkSpan(mContext, span.getURL()), start, end, 0);
 *       }
 */

public class SHLinkSpan extends URLSpan{

    /**
     * Both intents are started with this context. The class doc expects an activity context.
     */
    private final Context mContext;

    public SHLinkSpan(Context context, String url) {
        super(url);
        mContext = context;
    }

    @Override
    public void onClick(View widget) {
        if (this.getURL().startsWith("ticketapp://")) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getURL())));
        } else {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("extra.url", this.getURL());
            mContext.startActivity(intent);
        }
    }
}
