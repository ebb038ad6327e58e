/*
 * Lets a seller attach one image per ticket of a listing, uploading each image as soon as it is
 * picked, and then hands the updated listing back to the calling activity. onCreate builds one
 * MobileTicketItem per ticket of the listing's quantity and carries over fulfillment artifacts
 * from items already on it; the grid adapter shows these items and calls back here on select, edit
 * and upload-complete. A pick runs from onMobileTicketImageSelect through the image picker,
 * onActivityResult, an optional storage-permission step and uploadMobileTicket, and the shared
 * callback then writes the result into the item at mPositionOfTicketToUpdate. mUriToUpload is
 * shared state across these steps: while it is non-null, a new selection is ignored.
 */
package com.zalnevan.sell.views.details;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.BitmapUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.UploadPDFResp;
import com.zalnevan.sell.models.MobileTicketItem;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.util.DocumentUtil;
import org.apache.commons.io.FileUtils;
import com.zalnevan.sell.util.SellPreferenceManager;
import com.zalnevan.sell.views.adapters.MobileTicketsAdapter;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadMobileTicketsFragment extends ZalneVanFragment implements
        MobileTicketsAdapter.OnMobileTicketInteractionListener, MobileTicketViewDialogFragment.OnMobileTicketImageDeletedListener {

    /**
     * Key under which newInstance stores the listing and onCreate reads it back.
     */
    private static final String NEW_LISTING_PARAM = "new_listing_param";

    /**
     * Request code that onRequestPermissionsResult matches; it is distinct from PICK_IMAGE_REQUEST
     * (1), which onActivityResult matches.
     */
    private static final int USE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST = 2;



    /**
     * Used by both the grid layout manager and the spacing decoration, so the decoration's column
     * arithmetic matches the real column count.
     */
    private static final int MOBILE_SCREENSHOTS_ADAPTER_COLUMN_COUNT = 2;
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * uploadMobileTicket compares the file length against 5 * 1024 * 1024 = 5,242,880 bytes, and a
     * larger file is rejected with a dialog before any request is sent.
     */
    private static final int MAX_IMAGE_FILE_SIZE_TO_UPLOAD_IN_MB = 5;
    private static final String MOBILE_TICKET_VIEW_DIALOG_TAG = "mobile_ticket_view";
    /**
     * A failed upload with this status code shows the file-format message instead of the generic
     * backend error.
     */
    private static final int PDF_CONTENT_CHECK_FAILED = 400;
    /**
     * Filled once in onCreate and handed to the adapter in onCreateView; the upload callbacks
     * change these same item objects in place.
     */
    private final List<MobileTicketItem> mMobileTicketItems = new ArrayList<>();

    private AppCompatButton mNextButton;
    private NewListing mNewListing;
    private MobileTicketsAdapter mMobileTicketsAdapter;
    /**
     * Index of the ticket that the current pick and upload belong to; the upload callback and the
     * permission-denial paths read it, so only one upload can be tracked at a time.
     */
    private int mPositionOfTicketToUpdate;
    /**
     * URI of the picked image waiting for or under upload. It is reset to null after a successful
     * response, when an error dialog's OK button is pressed and when permission is denied.
     */
    private Uri mUriToUpload;

    private SellLogHelper sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);
    private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    private final SHApiResponseListener<UploadPDFResp> mUploadMobileTicketCallback = new SHApiResponseListener<UploadPDFResp>() {

        @Override
        public void onSuccess(UploadPDFResp response) {
            // The item is looked up by the stored position when the response arrives, not captured
            // when the request was sent.
            final MobileTicketItem mobileTicketItem = mMobileTicketsAdapter.getItemAtPosition(mPositionOfTicketToUpdate);
            if (mobileTicketItem != null && response != null && response.getFiles() != null &&
                    response.getFiles().getFileInfo() != null && !response.getFiles().getFileInfo().isEmpty()) {
                // Only the first file info id becomes the artifact; if the response has no file
                // list, the item is left unchanged but the URI is still cleared below.
                mobileTicketItem.setFulfillmentArtifact(response.getFiles().getFileInfo().get(0).getFileInfoId());

                try {
                    // The thumbnail is decoded at half the screen width (one of two columns) by
                    // the card height. A decode failure is swallowed, so the item keeps its
                    // artifact without an image.
                    mobileTicketItem.setImageBitmap(BitmapUtils.getScaledBitmapFromUri(getFragContext(), mUriToUpload,
                            ViewUtils.getScreenWidth(getFragContext()) / 2, getResources().getDimensionPixelSize(R.dimen.mobile_screenshot_cards_height)));
                } catch (IOException | NullPointerException e) {
                    //Do nothing
                }
                mMobileTicketsAdapter.onMobileTicketImageUploaded();
            }
            // Cleared on every success, even when no file came back, so the next selection is no
            // longer blocked.
            mUriToUpload = null;

        }

        @Override
        public void onFailure(SHApiErrorResponse response) {
            final MobileTicketItem mobileTicketItem = mMobileTicketsAdapter.getItemAtPosition(mPositionOfTicketToUpdate);
            if (mobileTicketItem != null) {
                // Marks the item as failed and redraws the whole grid so the error shows on its
                // card.
                mobileTicketItem.setHadErrorUploading(true);
                mMobileTicketsAdapter.notifyDataSetChanged();
            }
            String errorMessageReceived = getString(com.zalnevan.core.R.string.global_backend_error_try_later);

            // Example: a status of 400 swaps the generic "try later" text for the screenshot
            // file-format message.
            if(PDF_CONTENT_CHECK_FAILED == response.getApiError().getStatusCode()){
                errorMessageReceived = getString(R.string.sell_mobile_tickets_screenshot_upload_file_format_error);
            }

        // The dialog cannot be cancelled: OK drops the URI and unblocks selection, while Retry
        // uploads the same URI again and keeps it set.
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(errorMessageReceived)
                .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> mUriToUpload = null)
                .negative(com.zalnevan.core.R.string.global_alert_dialog_retry, (dialog, which) -> uploadMobileTicket(mUriToUpload))
                .cancellable(false)
                .show();
        }

        @Override
        public void onResponse() {
            super.onResponse();
            // The progress dialog opened just before the request is dismissed here rather than in
            // onSuccess or onFailure.
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNewListing = (NewListing) getArguments().getSerializable(NEW_LISTING_PARAM);
        }
        if (mNewListing != null) {
            final List<MobileTicketItem> existingTickets = mNewListing.getMobileTicketItems();
            final int quantity = mNewListing.getQuantity();
            // The list is rebuilt from the quantity rather than copied, so its size always equals
            // the listing's quantity.
            if (!existingTickets.isEmpty()) {
                for (int i = 0; i < quantity; i++) {
                    // GA listings have no seat numbers, so tickets are labelled "1" to quantity;
                    // otherwise seat i is used, which needs at least quantity entries in getSeats.
                    MobileTicketItem newTicket = new MobileTicketItem(mNewListing.getSection(), mNewListing.getRow(), mNewListing.isListingGA() ? String.valueOf(i + 1) : mNewListing.getSeats().get(i));
                    // indexOf matches through MobileTicketItem.equals. For example, with quantity
                    // 3 and earlier items for the first two seats, those two get their old
                    // artifacts back and the third starts empty.
                    final int rowIndex = existingTickets.indexOf(newTicket);
                    if (rowIndex != -1) {
                        newTicket.setFulfillmentArtifact(existingTickets.get(rowIndex).getFulFillmentArtifact());
                    }
                    mMobileTicketItems.add(newTicket);
                }
            } else {
                // With no earlier items, every ticket starts without an artifact.
                for (int i = 0; i < quantity; i++) {
                    mMobileTicketItems.add(new MobileTicketItem(mNewListing.getSection(), mNewListing.getRow(), mNewListing.isListingGA() ? String.valueOf(i + 1) : mNewListing.getSeats().get(i)));
                }
            }
        }
    }

    public static UploadMobileTicketsFragment newInstance(NewListing newListing) {
        final UploadMobileTicketsFragment fragment = new UploadMobileTicketsFragment();
        final Bundle args = new Bundle();
        // The listing travels as a Serializable argument, so it is restored from the arguments
        // when the fragment is recreated.
        args.putSerializable(NEW_LISTING_PARAM, newListing);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_upload_mobile_tickets, container, false);
        RecyclerView mobileTicketsRecycler = root.findViewById(R.id.mobile_tickets_recycler);
        mNextButton = root.findViewById(R.id.next_button);
        mNextButton.setOnClickListener(v -> onTicketsUploaded());
        mobileTicketsRecycler.setLayoutManager(new GridLayoutManager(getFragContext(), MOBILE_SCREENSHOTS_ADAPTER_COLUMN_COUNT));
        mMobileTicketsAdapter = new MobileTicketsAdapter(getFragContext(), mMobileTicketItems);
        mMobileTicketsAdapter.setMobileTicketInteractionListener(this);
        mobileTicketsRecycler.setAdapter(mMobileTicketsAdapter);
        // 24 pixels of spacing with outer edges included; see GridSpacingItemDecoration for how it
        // is split between columns.
        mobileTicketsRecycler.addItemDecoration(new GridSpacingItemDecoration(MOBILE_SCREENSHOTS_ADAPTER_COLUMN_COUNT,
                24, true));
        return root;
    }


    /**
     * Does nothing unless the fragment is attached to its activity, because it sets the result on
     * that activity and finishes it.
     */
    private void onTicketsUploaded() {
        if (isActivityAttached()) {
            // The adapter's list is written back to the listing before the bitmaps are released on
            // the next line.
            mNewListing.setMobileTicketItems(mMobileTicketsAdapter.getMobileTicketsList());//set the mobileTicketList on the newListing object.
            mMobileTicketsAdapter.clearBitmapsAndRecycle();
            Intent result = new Intent();
            // The caller reads the updated listing from this extra key.
            result.putExtra("NEW_LISTING_RESULT_PARAM", mNewListing);
            getFragContext().setResult(AppCompatActivity.RESULT_OK, result);
            getFragContext().finish();
        }
    }

    @Override
    public void onMobileTicketImageSelect(int position) {
        //Block more than one activity at a time.
        if(mUriToUpload != null){
            return;
        }
        // The position is stored only after the in-progress check, so a blocked tap cannot
        // redirect an upload that is already running.
        mPositionOfTicketToUpdate = position;
        // The picker is opened only if some app can handle the intent; otherwise the tap does
        // nothing and mUriToUpload stays null.
        if (ApplicationUtils.safeToUseImplicitIntent(getFragContext(), getFileExplorerIntent())) {
            startActivityForResult(getFileExplorerIntent(), PICK_IMAGE_REQUEST);
        }
    }

    private boolean isMediaPermissionGranted() {
        // S_V2 is API 32, so on API 33 and above this returns true without checking
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            return true;
        }

        return ContextCompat.checkSelfPermission(getFragContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void askForMediaPermission(){
        // The flag is set in onRequestPermissionsResult after a permanent denial; once it is set,
        // the user gets the settings dialog instead of the system prompt.
        if (canAskMediaPermission()) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, USE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST);
        } else {
            showMediaPermissionPreviouslyRejectedDialog();
        }
    }

    private boolean canAskMediaPermission() {
        return !SellPreferenceManager.getSDCardPermissionAlwaysDenied();
    }

    private Intent getFileExplorerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * Every ticket image has its upload artifact, so the seller may go on.
     */
    @Override
    public void onMobileTicketImagesUploadComplete() {
        mNextButton.setEnabled(true);
    }

    @Override
    public void onMobileTicketImageDeleted(MobileTicketItem mobileTicketItem) {
        //No backend communication; only the local data is cleared
        mNextButton.setEnabled(false);
        mobileTicketItem.clearFulfillment();
        mMobileTicketsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMobileTicketImageEdit(int position) {
        final FragmentManager fragmentManager = getFragmentManager();
        final MobileTicketItem mobileTicketItem = mMobileTicketsAdapter.getItemAtPosition(position);
        // The tag lookup stops a second tap from stacking another view dialog on top of the first.
        if (fragmentManager != null && fragmentManager.findFragmentByTag(MOBILE_TICKET_VIEW_DIALOG_TAG) == null
                && mobileTicketItem != null) { // Dialog not already shown.
            final MobileTicketViewDialogFragment mobileTicketViewDialogFragment = MobileTicketViewDialogFragment.newInstance(mobileTicketItem, mNewListing);
            // Deleting in the dialog calls back into onMobileTicketImageDeleted here.
            mobileTicketViewDialogFragment.setOnMobileTicketImageDeletedListener(this);
            mobileTicketViewDialogFragment.show(fragmentManager, MOBILE_TICKET_VIEW_DIALOG_TAG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves mUriToUpload null, so the next selection is not blocked.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == AppCompatActivity.RESULT_OK) {
            mUriToUpload = data.getData();

            startUploadProcess();
        }
    }

    private void startUploadProcess(){
        // The permission request finishes asynchronously; the URI stays stored so
        // onRequestPermissionsResult can upload it.
        if (!isMediaPermissionGranted()) {
            askForMediaPermission();
        } else {
            uploadMobileTicket(mUriToUpload);
        }
    }

    private void showMediaPermissionPreviouslyRejectedDialog() {
        // This pick will not be uploaded, so selection is unblocked before the dialog appears.
        mUriToUpload = null;

        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(getFragContext().getString(R.string.permission_media_always_denied_message))
                .cancellable(false)
                .positive(getFragContext().getString(R.string.permission_media_message_grant), (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", "com.ticketbis.zalnevan", null);
                    intent.setData(uri);
                    getFragContext().startActivity(intent);
                })
                .negative(getFragContext().getString(R.string.onboarding_location_permission_skip), (dialog, which) -> {
                    // Skip clears the pending ticket through the same path as a deletion, which
                    // also disables Next.
                    final MobileTicketItem mobileTicketItem = mMobileTicketsAdapter.getItemAtPosition(mPositionOfTicketToUpdate);
                    if (mobileTicketItem != null) {
                        onMobileTicketImageDeleted(mobileTicketItem);
                    }
                })
                .show();
    }

    private void showStoragePermissionRejectedDialog() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(getString(R.string.permission_media_always_denied_message))
                .positive(com.zalnevan.core.R.string.global_ok, null)
                .cancellable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == USE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST) {
            // Only one permission is requested, so exactly one result is expected; an empty result
            // array is treated as a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission granted, can add screenshot now
                uploadMobileTicket(mUriToUpload);

                //Permission is no longer considered permanently denied.
                SellPreferenceManager.setSDCardPermissionAlwaysDenied(false);
            } else {
                // After a denial, a false rationale flag means the system will no longer show the
                // prompt, so the next attempt goes to the settings dialog instead.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //Save permission has been permanently denied
                    SellPreferenceManager.setSDCardPermissionAlwaysDenied(true);
                } else {
                    SellPreferenceManager.setSDCardPermissionAlwaysDenied(false);
                }
                showStoragePermissionRejectedDialog();
                //Clear the ticket that was waiting for this upload
                final MobileTicketItem mobileTicketItem = mMobileTicketsAdapter.getItemAtPosition(mPositionOfTicketToUpdate);
                if (mobileTicketItem != null) {
                    onMobileTicketImageDeleted(mobileTicketItem);
                }

                mUriToUpload = null;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void uploadMobileTicket(Uri mobileTicketUri) {
        // A null URI returns quietly, with no dialog and no request.
        if(mobileTicketUri == null){
            return;
        }
        // First tries a real filesystem path; if that gives no regular file, it falls back to
        // resolveVirtualFile for the same URI.
        final String filePath = DocumentUtil.getPath(getFragContext(), mobileTicketUri, errorReporter);
        File fileToUpload = null;
        if (filePath != null) {
            fileToUpload = FileUtils.getFile(filePath);
        }
        if (fileToUpload == null || !fileToUpload.isFile()) {
            fileToUpload = DocumentUtil.resolveVirtualFile(getFragContext(), mobileTicketUri);
        }
        final String eventID = mNewListing.getEventId();
        if (fileToUpload != null && fileToUpload.isFile() && fileToUpload.getName() != null) {
            // The limit is computed in int (5,242,880) and widened to compare with the long
            // length; a 6 MB file shows the size error and returns.
            if (fileToUpload.length() > MAX_IMAGE_FILE_SIZE_TO_UPLOAD_IN_MB * 1024 * 1024) {
                new ZalneVanAlertDialog.Builder(getFragContext())
                        .message(R.string.sell_mobile_tickets_screenshot_upload_tickets_page_upload_error_message)
                        .cancellable(false)
                        .positive(com.zalnevan.core.R.string.global_ok,
                                (dialog, which) -> mUriToUpload = null)
                        .show();

                return;
            }
            // The MIME type comes from the content resolver for the original URI, not from the
            // resolved file.
            String mimeType = getFragContext().getContentResolver().getType(mobileTicketUri);
            // The dialog shown here is dismissed by the callback's onResponse.
            ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
            SellServices.uploadMobileTicket(this, eventID, fileToUpload, mimeType, mUploadMobileTicketCallback);
        } else {
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                    .cancellable(false)
                    .positive(com.zalnevan.core.R.string.global_ok,
                            (dialog, which) -> mUriToUpload = null)
                    .show();
        }
    }

    /**
     * Splits a fixed spacing among the columns so that every gap between columns equals the
     * spacing. With includeEdge, the outer edges also get the full spacing; without it, the outer
     * edges get none.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spanCount;
        private final int spacing;
        private final boolean includeEdge;

        GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is derived from the adapter position, which holds because every item
            // spans exactly one column.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With 2 columns and spacing 24, column 0 gets left 24 and right 12, and column 1
                // gets left 12 and right 24, so the inner gap is 12 + 12 = 24 and each outer edge
                // is 24.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; every item gets bottom spacing, so vertical
                // gaps stay at one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With 2 columns and spacing 24, column 0 gets left 0 and right 12, and column 1
                // gets left 12 and right 0: the inner gap is 24 and the outer edges are 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get top spacing, so the first row sits flush with the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
