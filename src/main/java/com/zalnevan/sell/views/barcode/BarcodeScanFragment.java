/*
 * Shows a live camera preview, feeds its frames to a barcode detector, and for each new barcode
 * value beeps, pauses detection and asks the server to validate that value against the sale's or
 * event's id. Valid and rejected results are both appended to a shared list. The title and
 * subtitle switch to a result message, and a Timer switches them back after three seconds. When
 * the list holds eight entries at a message update, or when Done is tapped, the list is posted on
 * the RxBus. The camera source is created once the camera permission is granted, started in
 * onResume, stopped in onPause and released in onDestroy.
 */
package com.zalnevan.sell.views.barcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import org.koin.java.KoinJavaComponent;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.orders.R;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.ValidateBarcodeResp;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.util.SellPreferenceManager;
import com.zalnevan.sell.views.barcode.camera.CameraSource;
import com.zalnevan.sell.views.barcode.camera.CameraSourcePreview;
import com.zalnevan.sell.views.barcode.events.BarcodeScanEvent;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BarcodeScanFragment extends ZalneVanFragment {
    /**
     * The three argument keys are read back in onCreateView; the listing factory uses the literal
     * "LISTING_PARAM", which must stay equal to the key read there.
     */
    private static final String EVENT_PARAM_KEY = "event_param_key";
    private static final String NEW_LISTING_PARAM_KEY = "new_listing_param_key";
    private static final String SALE_PARAM = "sale_param_key";
    /**
     * Request code passed to the Play services error dialog when the services check fails.
     */
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Matched in onRequestPermissionsResult to recognise the camera permission answer.
     */
    private static final int USE_CAMERA_PERMISSIONS_REQUEST = 3;
    /**
     * Raw values already sent for validation, checked before any other gate. Entries are only
     * added here, so a value the server rejected is not retried while this fragment lives.
     */
    private final HashSet<String> scannedBarcodes = new HashSet<>();
    private AppCompatTextView mBarcodeSubtitleTextview;
    private AppCompatTextView mBarcodeTitleTextview;
    private CameraSource mCameraSource;
    private Event mEvent;
    private NewListing mNewListing;
    private CameraSourcePreview mPreview;
    /**
     * Written from the detector processor and from the validation callbacks; while true, every
     * detection is dropped, so at most one validation started here is waiting for a reply.
     */
    private volatile Boolean pauseScanning = false;
    /**
     * Results shown to the user and posted on the bus. Adds and lookups synchronize on the list
     * itself.
     */
    private final ArrayList<BarcodeWrapper> mBarcodes = new ArrayList<>();
    private BarcodeDetector barcodeDetector = null;
    private SellerListing mListing = null;
    private Sale mSale = null;
    private ToneGenerator mToneGenerator = null;

    /**
     * Resolved from Koin when the fragment is constructed.
     */
    private ErrorReporter errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Each factory stores the event as Gson JSON plus one Serializable model; onCreateView reads
     * all three model keys, so the two not set here come back null.
     */
    public static BarcodeScanFragment getInstance(Event event, NewListing mNewListing) {
        BarcodeScanFragment fragment = new BarcodeScanFragment();
        Bundle args = new Bundle();
        args.putSerializable(NEW_LISTING_PARAM_KEY, mNewListing);
        args.putString(EVENT_PARAM_KEY, ZalneVanGson.getInstance().toJson(event));
        fragment.setArguments(args);
        return fragment;
    }

    public static BarcodeScanFragment getInstance(Event event, Sale sale) {
        BarcodeScanFragment fragment = new BarcodeScanFragment();
        Bundle args = new Bundle();
        args.putSerializable(SALE_PARAM, sale);
        args.putString(EVENT_PARAM_KEY, ZalneVanGson.getInstance().toJson(event));
        fragment.setArguments(args);
        return fragment;
    }

    public static BarcodeScanFragment getInstance(Event event, SellerListing listing) {
        BarcodeScanFragment fragment = new BarcodeScanFragment();
        Bundle args = new Bundle();
        args.putSerializable("LISTING_PARAM", listing);
        args.putString(EVENT_PARAM_KEY, ZalneVanGson.getInstance().toJson(event));
        fragment.setArguments(args);
        return fragment;
    }

    private boolean barcodeAlreadyScanned(String barcodeNumber) {
        return scannedBarcodes.contains(barcodeNumber);
    }

    @SuppressLint("InlinedApi")
    private void createCameraSource() {
        // No format restriction is set on the builder, so the detector looks for any supported
        // barcode format.
        barcodeDetector = new BarcodeDetector.Builder(FacebookSdk.getApplicationContext()).build();

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Called on the detector's thread for each processed frame, not on the UI thread.
                SparseArray<Barcode> barcodes = detections.getDetectedItems();

                if (barcodes.size() > 0) {
                    // Only the first detected barcode is considered; other barcodes in the same
                    // frame are ignored until a later frame shows them first.
                    final int key = barcodes.keyAt(0);

                    if (barcodes.get(key) == null) {
                        return;
                    }
                    // The gates run in this order: already sent, already in the result list, then
                    // paused. Any of them ends the frame without a beep or a request.
                    if (barcodeAlreadyScanned(barcodes.get(key).rawValue)) {
                        return;
                    }
                    if (isBarcodeAlreadyAdded(barcodes.get(key))) {
                        return;
                    }
                    if (pauseScanning) {
                        return;
                    }
                    // Recorded before the request, so frames showing the same value stop at the
                    // first gate while validation is still running.
                    scannedBarcodes.add(barcodes.get(key).rawValue);
                    // Created lazily on the notification stream at volume 100 and reused for later
                    // beeps; onDestroy releases it.
                    if (mToneGenerator == null) {
                        mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                    }
                    final ToneGenerator toneGenerator = mToneGenerator;
                    toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);

                    // The validation call takes a list, but exactly one value is sent per
                    // detection.
                    ArrayList<String> barList = new ArrayList<>();
                    barList.add(barcodes.get(key).rawValue);

                    // Set before the request so frames arriving during it are dropped; both
                    // callbacks clear it again.
                    pauseScanning = true;
                    // A sale's event id takes precedence; mEvent's id is used only when no sale
                    // was passed in.
                    SellServices.validateBarcode(BarcodeScanFragment.this, mSale != null ? mSale.getEventId() : mEvent.getId(),
                            barList, new SHApiResponseListener<ValidateBarcodeResp>() {
                                @Override
                                public void onSuccess(ValidateBarcodeResp response) {
                                    super.onSuccess(response);
                                    ArrayList<ValidateBarcodeResp.Ticket> tickets = response.getListing().getTickets();
                                    BarcodeWrapper barcode = new BarcodeWrapper();
                                    barcode.setBarcodeValid(true);
                                    barcode.setHasBarcodeBeenSet(true);
                                    // Only the first returned ticket supplies row, seat and
                                    // section. When there is none, nothing is added but scanning
                                    // resumes.
                                    if (!tickets.isEmpty() && tickets.get(0) != null) {
                                        barcode.setRow(tickets.get(0).getRow());
                                        barcode.setSeat(tickets.get(0).getSeat());
                                        barcode.setSection(tickets.get(0).getSection());
                                        // The barcode number is filled in only when a ticket is
                                        // present; without a ticket the wrapper is discarded and
                                        // nothing is added.
                                        barcode.setBarcodeNumber(barcodes.get(key).rawValue);
                                        synchronized (mBarcodes) {
                                            mBarcodes.add(barcode);
                                        }
                                        // Restores the default title after 3000 ms. Cancelling
                                        // inside run ends the timer thread, so each scan's timer
                                        // lasts only for one message.
                                        Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                updateMessage(false);
                                                timer.cancel();
                                            }
                                        }, 3000);

                                        // Shows the success message at once; the timer above
                                        // reverts it three seconds later.
                                        updateMessage(true);
                                    }
                                    // Runs on both paths of the ticket check, so an empty ticket
                                    // list still resumes scanning.
                                    pauseScanning = false;
                                }

                                @Override
                                public void onFailure(SHApiErrorResponse errorResponse) {
                                    // The lowercased error code is used only in the logged
                                    // exception message.
                                    String errorCode = errorResponse.getApiError().getErrorCode().toLowerCase(Locale.getDefault());
                                    errorReporter.logHandledException(new RuntimeException("BarcodeManual Validate Barcode on Sale Error:: " + errorCode), null);

                                    super.onFailure(errorResponse);
                                    // Scanning resumes before the error message is shown and
                                    // before the rejected value is added.
                                    pauseScanning = false;
                                    Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            updateErrorMessage(false);
                                            timer.cancel();
                                        }
                                    }, 3000);

                                    // A rejected value is still added to the result list, so it
                                    // counts toward the eight-entry limit and appears in the
                                    // posted list as invalid.
                                    BarcodeWrapper barcode = new BarcodeWrapper();
                                    barcode.setBarcodeValid(false);
                                    barcode.setHasBarcodeBeenSet(true);
                                    barcode.setBarcodeNumber(barcodes.get(key).rawValue);
                                    synchronized (mBarcodes) {
                                        mBarcodes.add(barcode);
                                    }
                                    updateErrorMessage(true);
                                }

                            });
                }
            }

            @Override
            public void release() {
            }
        });
        // Requests a preview size equal to the screen's pixel width and height.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Requests 15 frames per second with continuous-picture focus and no flash mode.
        mCameraSource = new CameraSource.Builder(FacebookSdk.getApplicationContext(), barcodeDetector)
                .setFacing(0)
                .setRequestedPreviewSize(dm.widthPixels, dm.heightPixels)
                .setRequestedFps(15.0f)
                .setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setFlashMode(null)
                .build();

    }

    /**
     * The simple class name is used as the fragment tag.
     */
    public static String getFragmentTag() {
        return BarcodeScanFragment.class.getSimpleName();
    }

    /**
     * Linear scan of the result list under its lock; entries with a null number never match.
     */
    private Boolean isBarcodeAlreadyAdded(Barcode b) {
        synchronized (mBarcodes) {
            for (int i = 0; i < mBarcodes.size(); i++) {
                BarcodeWrapper barcode = mBarcodes.get(i);
                if (barcode.getBarcodeNumber() != null && barcode.getBarcodeNumber().equals(b.rawValue)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unlike the Done button's event, this one is marked as successfully parsed.
     */
    private void setScanEvent() {
        BarcodeScanEvent event = new BarcodeScanEvent();
        event.setSuccessfullyParsed(true);
        event.setBarcode(mBarcodes);
        RxBus.getInstance().post(event);
    }

    /**
     * The positive button opens the website, and the negative button only dismisses the dialog.
     */
    private void showPermissionRejectedDialog() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(getString(R.string.permission_storage_mytickets_deny))
                .positive(getString(R.string.permission_storage_view_website), (dialog, which) -> ApplicationUtils.openZalneVanWebsite(getFragContext()))
                .negative(getString(android.R.string.no), null)
                .show();
    }

    /**
     * A failed Play services check shows the error dialog but does not return, so starting the
     * preview is still attempted.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                FacebookSdk.getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
            dlg.show();
        }

        // Null before the permission is granted and after a failed start, in which case resuming
        // starts nothing.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource);
            } catch (IOException e) {
                // After an IOException the source is released and dropped; only createCameraSource
                // builds a new one.
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Timer tasks and network callbacks call this from other threads, so the views are touched
     * only inside the posted Runnable, and only while the fragment is added and its views exist.
     */
    private void updateErrorMessage(final Boolean toggleBarcodeMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && mBarcodeTitleTextview != null && mBarcodeSubtitleTextview != null) {
                        if (toggleBarcodeMessage) {
                            errorReporter.logHandledException(new RuntimeException("BarcodeManual Validate Barcode Scanning error"), null);

                            mBarcodeTitleTextview.setText(getResources().getString(com.zalnevan.sell.R.string.barcode_error_validation_warning));
                            mBarcodeSubtitleTextview.setText(com.zalnevan.sell.R.string.barcode_scan_error_subtitle);
                            // Reaching exactly eight entries finishes the activity even when the
                            // last result was a rejection.
                            if (mBarcodes.size() == 8) {
                                setScanEvent();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        } else {
                            mBarcodeTitleTextview.setText(getResources().getString(com.zalnevan.sell.R.string.barcode_scan_title));
                            mBarcodeSubtitleTextview.setText(getResources().getString(com.zalnevan.sell.R.string.barcode_scan_subtitle));
                        }
                    }
                }
            });
        }
    }

    /**
     * With true, the subtitle shows the current count. For example, with three entries it is
     * formatted with "3" and the plural form for three. With false, it restores the default
     * prompt.
     */
    private void updateMessage(final Boolean toggleBarcodeMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && mBarcodeTitleTextview != null && mBarcodeSubtitleTextview != null) {
                        if (toggleBarcodeMessage) {

                            mBarcodeTitleTextview.setText(getResources().getString(com.zalnevan.sell.R.string.barcode_scan_got_it_title));
                            mBarcodeSubtitleTextview.setText(
                                    String.format(
                                            getString(com.zalnevan.sell.R.string.barcode_scan_got_it_subtitle),
                                            String.valueOf(mBarcodes.size()),
                                            getResources().getQuantityString(com.zalnevan.core.R.plurals.global_barcodes, mBarcodes.size())
                                    )
                            );
                            // The same eight-entry check as in updateErrorMessage; the list is
                            // posted before the activity is finished.
                            if (mBarcodes.size() == 8) {
                                setScanEvent();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        } else {
                            mBarcodeTitleTextview.setText(getResources().getString(com.zalnevan.sell.R.string.barcode_scan_title));
                            mBarcodeSubtitleTextview.setText(getResources().getString(com.zalnevan.sell.R.string.barcode_scan_subtitle));
                        }
                    }
                }
            });
        }
    }

    public BarcodeDetector getBarcodeDetector() {
        return barcodeDetector;
    }

    /**
     * Returns the live list that the scanning callbacks keep appending to.
     */
    public ArrayList<BarcodeWrapper> getBarcodes() {
        return mBarcodes;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View barcodeView = inflater.inflate(
                com.zalnevan.sell.R.layout.fragment_barcode_scan, container, false
        );
        AppCompatButton doneButton = barcodeView.findViewById(com.zalnevan.sell.R.id.done_button);
        // getArguments() is dereferenced directly, so the fragment must be created through one of
        // the getInstance factories.
        mSale = (Sale) getArguments().getSerializable(SALE_PARAM);
        mListing = (SellerListing) getArguments().getSerializable("LISTING_PARAM");
        mNewListing = (NewListing) getArguments().getSerializable(NEW_LISTING_PARAM_KEY);
        mEvent = ZalneVanGson.getInstance().fromJson(getArguments().getString(EVENT_PARAM_KEY), Event.class);
        // Done releases the detector and posts the current list without marking it successfully
        // parsed, and it does not finish the activity.
        doneButton.setOnClickListener(
                view -> {
                    if (barcodeDetector != null) {
                        barcodeDetector.release();
                    }

                    BarcodeScanEvent event = new BarcodeScanEvent();
                    event.setBarcode(mBarcodes);
                    RxBus.getInstance().post(event);
                }
        );
        mBarcodeTitleTextview = barcodeView.findViewById(com.zalnevan.sell.R.id.top_bar_title_text_view);
        mBarcodeSubtitleTextview = barcodeView.findViewById(com.zalnevan.sell.R.id.top_bar_subtitle_text_view);
        mPreview = barcodeView.findViewById(com.zalnevan.sell.R.id.preview);


        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        // When the permission is already granted the source is built now; otherwise it is built in
        // onRequestPermissionsResult once the user grants it.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    USE_CAMERA_PERMISSIONS_REQUEST);
        }
        return barcodeView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Catching NullPointerException covers the case where the view was never created and
        // mPreview is still null.
        try {
            mPreview.release();
        } catch (NullPointerException e) {

        }
        mPreview = null;
        // Releases the lazily created tone generator so it is not held past the fragment's life.
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview while paused; onResume starts it again through startCameraSource.
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == USE_CAMERA_PERMISSIONS_REQUEST) {
            // Success requires exactly one result and that result granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                SellPreferenceManager.setCameraPermissionAlwaysDenied(false);
                createCameraSource();
            } else {
                // A denial for which no rationale should be shown is recorded as permanent in the
                // preferences; a grant clears the same flag above.
                if (!shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                    SellPreferenceManager.setCameraPermissionAlwaysDenied(true);
                }
                // The dialog is shown on every denial, whether or not it was recorded as
                // permanent.
                showPermissionRejectedDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; it does nothing beyond the Play services check while no camera
        // source exists.
        startCameraSource();
    }
}
