/*
 * Shows one URL inside a WebView, with JavaScript enabled and a caller-given activity title.
 * newInstance stores the URL and title as arguments, onCreate reads them, onCreateView inflates
 * the layout, and onActivityCreated sets up the WebView and starts the load. A shared progress
 * dialog is shown when a page starts loading and dismissed when it finishes. onResume sets the
 * title again each time the fragment comes back into view.
 */
package com.zalnevan.general;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

public class CommonWebViewFragment extends ZalneVanFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String KEY_URL_TO_LOAD = "KEY_URL_TO_LOAD";
    private static final String KEY_TITLE = "KEY_TITLE";

    private String mUrlToLoad;
    private String mTitle;

    public static CommonWebViewFragment newInstance(String urlToLoad, String title) {
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL_TO_LOAD, urlToLoad);
        args.putString(KEY_TITLE, title);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView, so getView() already holds the inflated layout that contains the
     * webview.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (WebViewDatabase.getInstance(getActivity()) != null) {
            WebView mWebview = getView().findViewById(R.id.webview);
            WebSettings webSettings = mWebview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            mWebview.setWebViewClient(new WebViewClient() {
                // Set when shouldOverrideUrlLoading loads a link itself. The next onPageStarted
                // then skips the progress dialog and clears the flag, so links followed inside the
                // page load without the dialog, while the first load shows it.
                boolean isRedirected = false;

                @Override
                public void onPageFinished(WebView view, String url) {
                    if(!isRedirected) {
                        ZalneVanProgressDialog.getInstance().dismissDialog();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if(!isRedirected) {
                        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
                    }
                    // Cleared on every page start, so the flag affects only the one page start
                    // that follows a handled link.
                    isRedirected = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads web links in this same WebView and returns true; other schemes
                    // (such as email or phone links) are handed to the app that handles them.
                    String scheme = Uri.parse(url).getScheme();
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        try {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            // No app can handle this link; stay on the current page.
                        }
                        return true;
                    }
                    view.loadUrl(url);
                    // Marks the load just started here so that its onPageStarted does not show the
                    // progress dialog.
                    isRedirected = true;
                    return true;
                }
            });
            mWebview.loadUrl(mUrlToLoad);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments created by newInstance; without them getArguments() returns null.
        mUrlToLoad = getArguments().getString(KEY_URL_TO_LOAD);
        mTitle = getArguments().getString(KEY_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_webview, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title on every resume brings it back after another screen has changed the
        // activity title.
        getActivity().setTitle(mTitle);
    }

}
