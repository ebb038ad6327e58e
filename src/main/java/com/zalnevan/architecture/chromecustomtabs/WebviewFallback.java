package com.zalnevan.architecture.chromecustomtabs;

import android.content.Context;
import android.net.Uri;

/**
 * Opens the Uri in the app's own WebViewActivity.
 */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Context context, Uri uri) {
        context.startActivity(WebViewActivity.newIntent(context, uri));
    }
}
