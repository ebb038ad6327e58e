/*
 * Shows a ticket file in a WebView, downloading it first when only an order is supplied, and can
 * print it. onCreate reads the navigation arguments. onActivityCreated then either opens the named
 * file or starts a download. The download callbacks write mFileName and call openFile, which loads
 * the file from the order's folder. The refresh menu re-downloads the current seat's ticket
 * through a shared callback object. While the fragment is started, screen brightness is forced to
 * full and then restored from the value captured in onAttach.
 */
package com.zalnevan.orders.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.R;
import com.zalnevan.core.architecture.ResultUnaware;
import com.zalnevan.core.models.DataType;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.FileFormat;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.orders.extensions.FragmentUtils;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.orders.ticket.TicketDownloader;
import com.zalnevan.orders.ticket.TicketUtils;
import com.zalnevan.orders.util.FileUtils;
import com.zalnevan.orders.util.OrderUtils;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.io.File;
import java.util.List;

public class BarcodeWebViewFragment extends Fragment implements ResultUnaware {

    private WebView mWebView;
    private LinearLayout mSharingActionContainer;
    private Button mActionButton;
    private Event mEvent;
    private String mOrderId;
    private String mFileName;
    /**
     * Brightness read in onAttach, before onStart raises it, so onStop can put it back.
     */
    private float mNormalScreenBrightness;
    private BuyerOrder mOrder;
    private boolean mShouldPrint;

    private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Set in onCreate and cleared in onDestroy; openFile does nothing while it is false, so late
     * download callbacks cannot load into a destroyed fragment.
     */
    private boolean mAttached = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mNormalScreenBrightness = ViewUtils.getScreenBrightness(requireActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAttached = true;
        if (getArguments() != null) {
            BarcodeWebViewFragmentArgs argsBundle = BarcodeWebViewFragmentArgs.fromBundle(getArguments());
            mEvent = argsBundle.getArgEvent();
            mOrderId = argsBundle.getArgOrderId();
            mFileName = argsBundle.getArgFileName();
            mShouldPrint = argsBundle.getArgShouldPrint();
            mOrder = argsBundle.getArgBuyerOrder();
        }
        // Must run before any WebView is created so the WebView renders the whole document rather
        // than only the visible part, which the print adapter relies on.
        WebView.enableSlowWholeDocumentDraw();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zalnevan.orders.R.layout.barcode_webview_item, container, false);
        mWebView = view.findViewById(com.zalnevan.orders.R.id.webview);
        mSharingActionContainer = view.findViewById(com.zalnevan.orders.R.id.button_share_container);
        mActionButton = view.findViewById(com.zalnevan.orders.R.id.action_button);
        initRecyclerView();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.zalnevan.orders.R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAttached = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.zalnevan.orders.R.id.refresh) {
            refreshTicket();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewUtils.setScreenBrightness(requireActivity(), 1f);
    }

    @Override
    public void onStop() {
        // Restore the original screen brightness
        ViewUtils.setScreenBrightness(requireActivity(), mNormalScreenBrightness);
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A file name in the arguments means the ticket is already on disk; otherwise the order's
        // tickets are fetched. With neither, the WebView stays empty.
        if (!TextUtils.isEmpty(mFileName)) {
            openFile();
            shouldShare(mShouldPrint);
        } else if (mOrder != null){
            downloadTickets();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentUtils.setupToolBar(this, getString(com.zalnevan.orders.R.string.my_tickets_view_ticket_title), "");
    }

    private void createPrintJob(WebView webView) {
        // Get a print manager instance PrintManager
        PrintManager printManager =
                (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        // Create a print job with name and adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        // The job name is formatted from the app name and the order id.
        String jobName = getString(com.zalnevan.orders.R.string.ticket_print_job_name,
                getString(R.string.global_app_name),
                mOrderId);
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    /**
     * Requests the tickets for all seats of mOrder's items. A result ending in the PDF extension
     * goes to an external viewer; any other file is stored as mFileName and rendered in the
     * WebView.
     */
    private void downloadTickets() {
        List<OrderItem> ticketData = mOrder.getOrderItems();
        TicketDownloader.TicketDownloadCallbacks callbacks = new TicketDownloader.TicketDownloadCallbacks() {
            @Override
            public void onTicketDownloadSuccessful(String fileLoc) {
                // Bails out if the fragment lost its activity or the activity is finishing,
                // because requireActivity and the dialog need a live activity.
                if(!FragmentUtils.isActivityAttached(BarcodeWebViewFragment.this) || requireActivity().isFinishing()){
                    return;
                }
                ZalneVanProgressDialog.getInstance().dismissDialog();
                if (fileLoc.endsWith(FileFormat.PDF.getExtension())) {
                    launchPdfTicket(fileLoc);
                } else {
                    mFileName = fileLoc;
                    openFile();
                }
            }

            @Override
            public void onTicketDownloadFailure(String error) {
                if(FragmentUtils.isActivityAttached(BarcodeWebViewFragment.this) && !requireActivity().isFinishing() && !requireActivity().isDestroyed()){
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            }
        };
        TicketUtils.downloadOrderTickets(requireContext(), mOrder.getOrderId(), OrderUtils.createListSeatIds(ticketData), callbacks);
    }

    /**
     * Takes the text between the first underscore and the first dot, e.g. "ticket_4711.html" gives
     * "4711". Without an underscore, start is -1, so the substring begins at 0. A dot must follow
     * the underscore, or substring throws.
     */
    private String getSeatId(String filename) {
        int start = filename.indexOf("_");
        int end = filename.indexOf(".");
        return filename.substring(start+1, end);
    }

    /**
     * Sets up the WebView, despite the method name: JavaScript, pinch zoom without on-screen
     * controls, fit-to-width overview, and file access so local ticket files can load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initRecyclerView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAllowFileAccess(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ZalneVanProgressDialog.getInstance().dismissDialog();
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                ZalneVanProgressDialog.getInstance().dismissDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ZalneVanProgressDialog.getInstance().dismissDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels loading on any SSL error instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String urlText = s.trim();
                    intent.setData(Uri.parse(urlText));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    errorReporter.logHandledException(e, null);
                }
                return true;
            }
        });
    }

    /**
     * Used only by refreshTicket. UI work is posted with runOnUiThread so the dialog and the
     * WebView load run on the main thread.
     */
    private final TicketDownloader.TicketDownloadCallbacks mTicketDownloadCallbacks = new TicketDownloader.TicketDownloadCallbacks() {
        @Override public void onTicketDownloadFailure(String error) {
            if (!FragmentUtils.isActivityAttached(BarcodeWebViewFragment.this)) return;

            ZalneVanProgressDialog.getInstance().dismissDialog();
            // Not cancellable. OK just closes; Retry calls refreshTicket again, which re-shows the
            // progress dialog.
            requireActivity().runOnUiThread(() -> new ZalneVanAlertDialog.Builder(requireContext())
                    .message(com.zalnevan.orders.R.string.barcodes_PDFBarcode_downloading_fail)
                    .cancellable(false)
                    .positive(R.string.global_ok, null)
                    .negative(R.string.global_alert_dialog_retry, (dialogInterface, i) -> BarcodeWebViewFragment.this.refreshTicket())
                    .show());
        }

        @Override public void onTicketDownloadSuccessful(String fileLoc) {
            if (!FragmentUtils.isActivityAttached(BarcodeWebViewFragment.this)) return;

            mFileName = fileLoc;
            requireActivity().runOnUiThread(() -> BarcodeWebViewFragment.this.openFile());
        }
    };

    /**
     * Wraps the file in a content URI with a read grant so the external PDF app can open it. If no
     * app resolves the intent, an alert is shown instead.
     */
    private void launchPdfTicket(String fileName) {
        File file = FileUtils.openFile(mOrder.getOrderId(), fileName);
        Uri contentUri = FileUtils.getExternalUriForFile(requireContext(), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, DataType.PDF.getType());
        boolean safe = ApplicationUtils.safeToUseImplicitIntent(requireContext(), intent);
        if (safe) {
            startActivity(intent);
        } else {
            new ZalneVanAlertDialog.Builder(requireContext())
                    .message(R.string.global_no_pdf_app_installed)
                    .positive(R.string.global_ok, null)
                    .show();
        }
    }

    private void onPrintClickListener(WebView webView) {
        createPrintJob(webView);
    }

    private void openFile() {
        // The URL is built from the file's path, so mOrderId and mFileName must point at a file
        // already in the order folder.
        if (!mAttached) return;
        File file = FileUtils.openFile(mOrderId, mFileName);
        Uri uri = Uri.fromFile(file);
        mWebView.loadUrl("file://" + uri.getPath());
    }

    private void refreshTicket() {
        // Nothing to refresh until a file name is known, since the seat id comes from it.
        if (TextUtils.isEmpty(mFileName)) return;
        ZalneVanProgressDialog.getInstance().showDialog(requireContext(), false);
        TicketUtils.downloadOrderTickets(requireContext(), mOrderId, getSeatId(mFileName), mTicketDownloadCallbacks);
    }

    private void shouldShare(boolean shouldShare) {
        String text = "";
        if (shouldShare) {
            mSharingActionContainer.setVisibility(View.VISIBLE);

            // A comma in the name is taken as several tickets, so the plural form (quantity 2) is
            // used; otherwise the singular.
            if (mFileName.contains(",")){
                text = getContext().getResources().getQuantityString(com.zalnevan.orders.R.plurals.mytickets_actions_print, 2);
            } else {
                text = getContext().getResources().getQuantityString(com.zalnevan.orders.R.plurals.mytickets_actions_print, 1);
            }

            mActionButton.setOnClickListener(v -> onPrintClickListener(mWebView));
        }
        // When sharing is off, text stays empty and the button shows no label.
        mActionButton.setText(text);
    }
}
