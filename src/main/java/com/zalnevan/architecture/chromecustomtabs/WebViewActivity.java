/*
 * newIntent packs a Uri into the EXTRA_URL string extra. onCreate reads it back, makes a WebView
 * the whole content view, titles the screen with the URL and loads it.
 */
package com.zalnevan.architecture.chromecustomtabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page given in EXTRA_URL in a WebView inside the app; links open in the same WebView.
 */
public class WebViewActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "extra.url";

    public static Intent newIntent(Context context, Uri uri) {
        return new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, uri.toString());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(url);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // A missing extra leaves the WebView blank rather than loading anything.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
