/*
 * Uploads a chosen ticket PDF and hands the returned file list back to the hosting activity. After
 * the activity is created, the fragment checks read-storage permission and either asks for it or
 * goes straight to uploadPDF. uploadPDF starts the scan animations, resolves the content Uri to a
 * local File and sends it with an event id through SellServices. The upload callback reads the
 * shared mListener and mProgressAnimation fields, so it relies on onAttach having set the
 * listener; onDetach clears the listener so late responses are dropped. A permission denial and a
 * missing file both end in a dialog whose OK goes back.
 */
package com.zalnevan.sell.pdfupload;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import org.koin.java.KoinJavaComponent;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.R;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.inventory.api.ListingAction;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.api.ParsePDFResp;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.UploadPDFResp;
import com.zalnevan.sell.models.FileInfo;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.util.DocumentUtil;
import org.apache.commons.io.FileUtils;
import com.zalnevan.sell.util.SellPreferenceManager;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.io.File;
import java.util.ArrayList;

public class PDFUploadFragment extends ZalneVanFragment {

    private static final String LOG_PAGE_NAME = "upload pdf instructions page";
    private static final String ARG_FILE_URI = "arg_file_uri";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only this code
     * itself and hands any other to the superclass.
     */
    private static final int USE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST = 3;

    /**
     * Fade-in length for both the scan ring and the progress text.
     */
    private static final int ONBOARDING_DEFAULT_ANIMATION_DURATION = 500; //ms => .5s
    /**
     * Duration of the ring's fill from 0 to 80; nothing in this class animates it further.
     */
    private static final int ONBOARDING_PROGRESS_ANIMATION_MIN_DURATION = 4000; //ms => 4s

    /**
     * Content Uri of the chosen PDF, read from the arguments in onCreate and resolved to a File in
     * getFile.
     */
    private Uri mFileUri = null;
    private boolean mIsGAOnly = false;

    private ViewStub mViewStubProgress;
    /**
     * Frame animation taken from the scan ring's background once its fade-in ends; it stays null
     * until then, so both upload callbacks check it before stopping it.
     */
    private AnimationDrawable mProgressAnimation;
    private ImageView mScanCircleAnimation;
    private ProgressBar mScanCircleProgress;
    private TextView mScanProgressText;
    private OnFragmentInteractionListener mListener;
    private String saleId;
    /**
     * Replaced with a fresh object on each successful upload before being passed to the listener.
     */
    private ParsePDFResp normalizedResponse = new ParsePDFResp();
    /**
     * Resolved from Koin when the fragment object is constructed.
     */
    private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Contract the hosting activity must implement, enforced by the cast in onAttach. Of its
     * methods, this fragment calls only onPDFFileUploaded, getSellerListing and getEvent.
     */
    public interface OnFragmentInteractionListener {
        void statusUpdated(ListingAction status);
        void onPDFFileUploaded(ParsePDFResp resp);

        Event getEvent();

        NewListing getNewListing();

        String getMinimumListingPrice();

        SellerListing getSellerListing();

        SellerListingStatus getSellerListingStatus();

        int getActivityTitle();

        EventMetadata.VenueResp getVenue();
    }

    /**
     * The upload may finish after the fragment has detached, so success and failure stop early
     * once the listener is gone.
     */
    private final SHApiResponseListener<UploadPDFResp> mUploadPDFCallback = new SHApiResponseListener<UploadPDFResp>() {
        @Override
        public void onSuccess(UploadPDFResp response) {
            if (mListener == null) {
                return;
            }

            final ArrayList<String> fileInfoIdList = new ArrayList<>();
            for (FileInfo fileInfo : response.getFiles().getFileInfo()) {
                fileInfoIdList.add(fileInfo.getFileInfoId());
                fileInfo.getFileInfoId();
            }

            if (mProgressAnimation != null) {
                mProgressAnimation.stop();
            }

            // Only the file info list is carried into the ParsePDFResp; no other field of the
            // upload response reaches the listener.
            normalizedResponse = new ParsePDFResp();
            normalizedResponse.setFileInfos(response.getFiles().getFileInfo());
            mListener.onPDFFileUploaded(normalizedResponse);
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            if (mListener == null) {
                return;
            }

            if (mProgressAnimation != null) {
                mProgressAnimation.stop();
            }

            // The dialog's OK triggers the activity's back press, leaving the upload screen; the
            // API error text is read and logged after the dialog is shown, as a handled exception
            // with no extra data.
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(getString(R.string.global_backend_error_try_later))
                    .positive(android.R.string.ok, (dialog, which) -> getFragContext().onBackPressed())
                    .show();

            final String errorMsg = error.getApiError().getPlainText();
            errorReporter.logHandledException(new RuntimeException("Upload PDF Error:: " + errorMsg),null);
        }
    };

    public PDFUploadFragment() {
    }

    /**
     * Packs the Uri, the GA-only flag and the sale id into the arguments Bundle; the string keys
     * must match the ones onCreate reads back.
     */
    public static PDFUploadFragment newInstance(Uri fileUri, boolean isGAOnly, String saleId) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_FILE_URI, fileUri);
        bundle.putBoolean("IS_GA_ONLY_PARAM", isGAOnly);
        bundle.putString("SALE_ID_PARAM", saleId);

        final PDFUploadFragment fragment = new PDFUploadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isMediaPermissionGranted() {
        // On API levels above S_V2 (32) the READ_EXTERNAL_STORAGE check is skipped and treated as
        // granted, so those devices go straight to the upload.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) return true;

        return ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void askForMediaPermission() {
        // Once the stored always-denied flag is set, the system prompt is not shown again and the
        // user gets the settings dialog instead.
        if (canAskMediaPermission()) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, USE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST);
        } else {
            showMediaPermissionPreviouslyRejectedDialog();
        }
    }

    /**
     * Shown after a denial in onRequestPermissionsResult; its only button backs out of the screen.
     */
    private void showStoragePermissionRejectedDialog() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(getString(com.zalnevan.sell.R.string.permission_media_always_denied_message))
                .positive(android.R.string.ok, (dialog, which) -> getFragContext().onBackPressed())
                .show();
    }

    private void showMediaPermissionPreviouslyRejectedDialog() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(getFragContext().getString(com.zalnevan.sell.R.string.permission_media_always_denied_message))
                .positive(getFragContext().getString(com.zalnevan.sell.R.string.permission_media_message_grant), (dialog, which) -> {
                    // Builds an app-details settings intent for this package so the user can grant
                    // storage access by hand; this button does not leave the screen, while the
                    // skip button backs out.
                    final Intent appSettingsIntent = new Intent();
                    appSettingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");

                    final Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                    appSettingsIntent.setData(uri);

                    getFragContext().startActivity(appSettingsIntent);
                })
                .negative(getFragContext().getString(com.zalnevan.sell.R.string.onboarding_location_permission_skip), (dialog, which) -> getFragContext().onBackPressed())
                .show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mViewStubProgress is already set when uploadPDF inflates it.
        if (!isMediaPermissionGranted()) askForMediaPermission();
        else uploadPDF();
    }

    private boolean canAskMediaPermission() {
        // Reads the flag that onRequestPermissionsResult stores when a denial came without a
        // rationale being offered.
        return !SellPreferenceManager.getSDCardPermissionAlwaysDenied();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Intent returnIntent = new Intent();

        // Only request codes 4004 and 4005 are acted on; any other code is ignored.
        switch (requestCode) {
            case 4004:

                // A non-OK result pops this fragment off the back stack instead of finishing the
                // activity.
                if (resultCode != Activity.RESULT_OK) {
                    getFragmentManager().popBackStack();
                    return;
                }

                // Copies the NEW_LISTING_RESULT extra from the returned intent into the activity's
                // own result before finishing; data is read only after RESULT_OK.
                returnIntent.putExtra("NEW_LISTING_RESULT", data.getSerializableExtra("NEW_LISTING_RESULT"));
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
                break;

            case 4005:

                // Unlike 4004, a non-OK result here finishes the whole activity; on OK the
                // activity finishes with an empty result intent.
                if (resultCode != Activity.RESULT_OK) {
                    getFragContext().finish();
                    return;
                }

                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    private void uploadPDF() {
        // Animations start first so the scan screen shows while the file is resolved and sent.
        doScanLayoutAnimations();
        getFile();
    }

    private void doScanLayoutAnimations() {
        // A ViewStub has a parent only until it is inflated, so the first call inflates it and
        // binds the ring and text views; later calls only make it visible again.
        if (mViewStubProgress.getParent() != null) {
            initViewStubProgressViews(mViewStubProgress.inflate());
        } else {
            mViewStubProgress.setVisibility(View.VISIBLE);
        }

        YoYo.with(Techniques.FadeIn)
                .duration(ONBOARDING_DEFAULT_ANIMATION_DURATION)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mScanCircleAnimation.setVisibility(View.VISIBLE);
                        mScanCircleProgress.setVisibility(View.VISIBLE);
                        // The ring fills from 0 to 80 over 4 s, slowing toward the end, then stays
                        // at 80.
                        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mScanCircleProgress, "progress", 0, 80);
                        progressAnimator.setDuration(ONBOARDING_PROGRESS_ANIMATION_MIN_DURATION); //in milliseconds
                        progressAnimator.setInterpolator(new DecelerateInterpolator());
                        progressAnimator.start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Expects the ring's background to be an AnimationDrawable;
                        // setOneShot(false) makes it loop until an upload callback stops it.
                        mProgressAnimation = (AnimationDrawable) mScanCircleAnimation.getBackground();
                        mProgressAnimation.setOneShot(false);
                        mProgressAnimation.start();
                    }
                })
                .playOn(mScanCircleAnimation);

        // The text slides up in parallel with the ring's fade, both over 500 ms.
        YoYo.with(Techniques.FadeInUp)
                .duration(ONBOARDING_DEFAULT_ANIMATION_DURATION)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mScanProgressText.setVisibility(View.VISIBLE);
                    }
                })
                .playOn(mScanProgressText);
    }

    private void initViewStubProgressViews(View view) {
        mScanCircleAnimation = view.findViewById(com.zalnevan.sell.R.id.onboarding_scan_animation);
        mScanCircleProgress = view.findViewById(com.zalnevan.sell.R.id.onboarding_scan_progress);
        mScanProgressText = view.findViewById(com.zalnevan.sell.R.id.onboarding_scan_progress_text);
    }

    private void getFile() {
        // First tries a file system path for the Uri; when there is none, or it is not a regular
        // file, DocumentUtil.resolveVirtualFile is asked for a File instead.
        String filePath = DocumentUtil.getPath(getFragContext(), mFileUri, errorReporter);
        File file = null;

        if(filePath != null){
            file = FileUtils.getFile(filePath);
        }

        if (file == null || !file.isFile()) {
            file = DocumentUtil.resolveVirtualFile(getFragContext(), mFileUri);
        }

        // The event id comes from the seller listing when there is one, otherwise from the event,
        // otherwise it stays empty and is sent that way.
        String eventId = "";
        if (mListener.getSellerListing() != null) {
            eventId = mListener.getSellerListing().getEventId();
        } else if (mListener.getEvent() != null) {
            eventId = mListener.getEvent().getId();
        }

        // The upload runs only for an existing regular file; otherwise the user gets a
        // non-cancellable failure dialog whose OK backs out, and the missing file is logged.
        if (file != null && file.isFile() && file.getName() != null) {
            SellServices.uploadPDF(this, eventId, file, mUploadPDFCallback);
        } else {
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(com.zalnevan.sell.R.string.pdf_upload_failed)
                    .cancellable(false)
                    .positive(R.string.global_ok, (dialog, which) -> getFragContext().onBackPressed()).show();
            ListingCache.clear();
            errorReporter.logHandledException(new RuntimeException("Upload PDF Error:: PDF no longer available"), null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at attach time with a
            // ClassCastException naming the context.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; without them getArguments() returns null and this
        // line throws.
        mFileUri = getArguments().getParcelable(ARG_FILE_URI);
        mIsGAOnly = getArguments().getBoolean("IS_GA_ONLY_PARAM");
        saleId = getArguments().getString("SALE_ID_PARAM");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.zalnevan.sell.R.layout.fragment_pdf_upload, container, false);
        // Only the stub is looked up here; its child views are bound after inflation in
        // initViewStubProgressViews.
        mViewStubProgress = rootView.findViewById(com.zalnevan.sell.R.id.scan_stub_progress);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that upload callbacks arriving after detach return without touching the
        // activity.
        mListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == USE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST) {
            // Granted means exactly one result equal to PERMISSION_GRANTED, so an empty array
            // takes the denied branch. Granting starts the upload and clears the always-denied
            // flag.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //External Storage permission granted
                uploadPDF();

                //Cleanup preferences
                SellPreferenceManager.setSDCardPermissionAlwaysDenied(false);
            } else {
                //Permission denied
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //always denied
                    SellPreferenceManager.setSDCardPermissionAlwaysDenied(true);
                } else {
                    //Save shown request
                    SellPreferenceManager.setSDCardPermissionAlwaysDenied(false);
                }
                // Both denial branches end here and leave the screen once OK is tapped. The flag
                // set just above decides whether the next visit shows the system prompt or the
                // settings dialog: it is set when no rationale would be shown.
                showStoragePermissionRejectedDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
