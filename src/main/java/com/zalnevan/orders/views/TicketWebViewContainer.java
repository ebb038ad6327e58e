/*
 * Ticket container that holds a WebView from its layout and configures it once in initView. It
 * turns on JavaScript, pinch zoom without on-screen controls, a wide viewport with overview mode
 * and file access. Its client dismisses the shared progress dialog when a page finishes or fails
 * and cancels loading on SSL errors. Every link the page navigates to is sent to another app
 * through ACTION_VIEW instead of loading in place. ActionSharingClickListener declares print and
 * email callbacks that receive a WebView.
 */
package com.zalnevan.orders.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.orders.R;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

public class TicketWebViewContainer extends TicketContainer {
    private WebView mWebView;
    /**
     * Resolved from Koin when the container is constructed; used only to report failures to open
     * external links.
     */
    private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    public TicketWebViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webview);
        // Must follow findViewById, since it configures mWebView.
        initWebView();
    }

    @Override
    protected void setLayout() {
        layoutRes = R.layout.barcode_webview_item;
    }

    @Override
    public void stopTimerTasks() {
        //nothing to stop
    }

    @SuppressLint("SetJavaScriptEnabled")
    private TicketWebViewContainer initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Older error callback; the WebResourceRequest overload below covers API 23 and
                // up, so both paths close the progress dialog.
                ZalneVanProgressDialog.getInstance().dismissDialog();

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                ZalneVanProgressDialog.getInstance().dismissDialog();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ZalneVanProgressDialog.getInstance().dismissDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of a page whose certificate check failed instead of
                // proceeding.
                handler.cancel();
            }


            // So you can open external links in the user's default Android web browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any failure, such as a null url or no app able to handle the URI, is reported
                // and then swallowed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url.trim()));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    errorReporter.logHandledException(e, null);
                }
                // Returning true keeps the WebView from loading the URL itself, even when the
                // intent failed.
                return true;
            }
        });

        return TicketWebViewContainer.this;
    }

    public interface ActionSharingClickListener {
        void onPrintClickListener(WebView printerWebView);
        void onEmailClickListener(WebView emailWebView);
    }
}
