/*
 * Takes and prepares photos and handles downloaded order files. For photos it checks camera or
 * storage permission. When permission is missing it shows an explanation dialog that requests it,
 * or a dialog that opens app settings when a stored flag says the permission was always denied.
 * With permission it launches a gallery picker or a camera app for a result. When the camera
 * writes to a file, the File is returned to the caller, and setPicSize can then downsample it,
 * rotate it to its EXIF orientation and rewrite it as JPEG. Seller confirmations are saved as
 * files named after the order number and opened in a viewer app through a content URI.
 */
package com.zalnevan.general;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.core.models.DataType;
import com.zalnevan.core.models.FileFormat;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.orders.util.FileUtils;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;

import okhttp3.MediaType;

public class PicHelper {

    /**
     * Authority of the app's FileProvider
     */
    private static final String ZALNEVAN_FILE_PROVIDER = "com.ticketbis.zalnevan.fileprovider";

    /**
     * Request codes passed to ActivityCompat.requestPermissions, so the activity's
     * onRequestPermissionsResult can tell the camera request from the storage request.
     */
    public static final int USE_CAMERA_PERMISSIONS_REQUEST = 1;
    public static final int USE_STORAGE_PERMISSIONS_REQUEST = 2;

    public static final String FLOW_TYPE_PROFILE = "Profile";

    public static final String FLOW_TYPE_REQUEST_VERIFICATION = "Request Delivery Verification";

    /**
     * The flow this helper is used from
     */
    private final String mFlowType;

    public PicHelper(String flowType){
        mFlowType = flowType;
    }

    /**
     * Resolved lazily on the first permission check. The error reporter below is fetched when the
     * helper is constructed, so Koin must already provide ErrorReporter at that point.
     */
    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Overwrites the given photo file in place with a smaller, upright JPEG and returns the same
     * File object. A first decode reads only the dimensions. An integer sample size is derived
     * from the 1242-pixel target. The second decode reads the pixels at that size, the bitmap is
     * rotated according to the EXIF orientation tag, and the result is compressed at quality 85
     * over the original file. IO errors are only printed.
     */
    public File setPicSize(File mCurrentPhotoPath){
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With this flag set, decodeFile returns no bitmap and only fills outWidth and outHeight.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath.getAbsolutePath(), bmOptions);


        int pictureWidth = 1242;
        int pictureHeight = 1242;

        int photoWidth = bmOptions.outWidth;
        int photoHeight = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoWidth/pictureWidth, photoHeight/pictureHeight);

        // Decode the image file into a scaled-down Bitmap
        bmOptions.inJustDecodeBounds = false;
        // Example: a 3000x4000 photo gives min(3000/1242, 4000/1242) = min(2, 3) = 2, so it
        // decodes at 1500x2000. A photo under 1242 on either side gives 0, and BitmapFactory
        // treats values below 1 as 1, which means full size.
        bmOptions.inSampleSize = scaleFactor;

        Bitmap photoBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath.getAbsolutePath(), bmOptions);
        try {
            ExifInterface exifInterface = new ExifInterface(mCurrentPhotoPath.getAbsolutePath());
            // The default 0 means "undefined". It and any orientation other than the three
            // rotations, mirrored ones included, leave the bitmap unrotated.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    photoBitmap = rotateImage(photoBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    photoBitmap = rotateImage(photoBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    photoBitmap = rotateImage(photoBitmap, 270);
                    break;
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        try {
            // The stream opens the same path, replacing the original bytes with the recompressed
            // JPEG.
            FileOutputStream out = new FileOutputStream(mCurrentPhotoPath);
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException fnf){
            fnf.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mCurrentPhotoPath;
    }

    /**
     * With storage permission already granted, the gallery picker opens at once. Otherwise the
     * user sees an explanation dialog whose OK button requests the permission, or a settings
     * dialog when the stored always-denied flag is set. The actual request result comes back to
     * the activity under USE_STORAGE_PERMISSIONS_REQUEST.
     */
    public void getPermissionToStorage(final Activity activity){
        // Check permission
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (canAskStoragePermission()) {
                // No explanation needed, we can request the permission.

                String confirmationMessage = activity.getString(R.string.permission_storage_access_pics_info);
                new ZalneVanAlertDialog.Builder(activity)
                        .message(confirmationMessage)
                        .positive(R.string.permission_ok, (dialog, which) -> ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                USE_STORAGE_PERMISSIONS_REQUEST))
                        .negative(R.string.permission_no_thanks, (dialog, which) -> {
                        })
                        .show();
            } else {
                showStoragePermissionPreviouslyRejectedDialog(activity);
            }
        } else {
            // Have permission, do the thing!
            startChoosePicApps(activity);
        }
    }

    /**
     * Returns a non-null File only when camera permission is granted, isFileUploaded is true and
     * the temporary image file could be created. The camera then writes into that file, so the
     * caller must keep it. Every other path returns null, including the branch that launches the
     * camera without a file.
     */
    public File getPermissionToUseCamera(final Activity activity, boolean isFileUploaded) {
        // Check permission
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (canAskCameraPermission()) {
                String confirmationMessage = activity.getString(R.string.permission_camera_take_pic_info);
                new ZalneVanAlertDialog.Builder(activity)
                        .message(confirmationMessage)
                        .positive(R.string.permission_ok, (dialog, which) -> ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA},
                                USE_CAMERA_PERMISSIONS_REQUEST))
                        .negative(R.string.permission_no_thanks, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                showCameraPermissionPreviouslyRejectedDialog(activity);
            }
        } else {
            //Have permission, do the thing!
            if (isFileUploaded) {
                return startChooseCameraAppsWithFile(activity);
            }
            startChooseCameraApps(activity);
        }
        return null;
    }

    /**
     * Offered instead of a request once the stored always-denied flag is set; its positive button
     * opens this app's system settings page.
     */
    private void showCameraPermissionPreviouslyRejectedDialog(final Activity activity) {
        new ZalneVanAlertDialog.Builder(activity)
                .message(activity.getString(R.string.permission_camera_take_pic_always_deny))
                .positive(activity.getString(R.string.permission_go_to_settings), (dialog, which) -> ApplicationUtils.openZalneVanAppSettings(activity))
                .negative(activity.getString(R.string.permission_no_thanks), (dialog, which) -> {
                })
                .show();
    }

    private void showStoragePermissionPreviouslyRejectedDialog(final Activity activity) {
        new ZalneVanAlertDialog.Builder(activity)
                .message(activity.getString(R.string.permission_storage_access_pics_always_deny))
                .positive(activity.getString(R.string.permission_go_to_settings), (dialog, which) -> ApplicationUtils.openZalneVanAppSettings(activity))
                .negative(activity.getString(R.string.permission_no_thanks), (dialog, which) -> {
                })
                .show();
    }

    /**
     * Read from preferences on each call, so a flag written later takes effect at the next check.
     */
    private boolean canAskCameraPermission() {
        return !preferenceManager.getValue().getCameraPermissionAlwaysDenied();
    }

    private boolean canAskStoragePermission() {
        return !preferenceManager.getValue().getStoragePermissionAlwaysDenied();
    }

    /**
     * createBitmap with a rotation matrix makes a new, filtered bitmap whose bounds fit the
     * rotated image, so 90 and 270 degrees swap width and height.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Opens a chooser over apps that can pick an image from external media. The result reaches the
     * activity's onActivityResult with request code 3002, or a toast appears when no app can
     * handle the pick intent.
     */
    public void startChoosePicApps(Activity activity) {

        Intent mIntent = new Intent(Intent.ACTION_PICK, null);
        mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        final Intent finalIntent;
        if(ApplicationUtils.safeToUseImplicitIntent(activity, mIntent)){
            finalIntent = Intent.createChooser(mIntent, activity.getString(R.string.profile_pic_app_chooser_title));
            activity.startActivityForResult(finalIntent, 3002);
        } else {
            Toast.makeText(activity, R.string.no_applications_available, Toast.LENGTH_LONG).show();
        }
    }

    public void startChooseCameraApps(Activity activity) {

        // Without EXTRA_OUTPUT, a camera app returns only a small thumbnail bitmap in the result
        // intent's "data" extra. The result arrives under request code 3001.
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if(ApplicationUtils.safeToUseImplicitIntent(activity, mIntent)) {
            activity.startActivityForResult(mIntent, 3001);
        } else {
            Toast.makeText(activity, R.string.no_applications_available, Toast.LENGTH_LONG).show();
        }
    }

    public File startChooseCameraAppsWithFile(Activity activity) {
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File mCurrentPhotoPath = null;

        if (ApplicationUtils.safeToUseImplicitIntent(activity, mIntent)) {
            try {
                // An IOException is swallowed here. The file then stays null, no camera is
                // launched, no toast is shown, and null is returned.
                mCurrentPhotoPath = createImageFile(activity);
            } catch (IOException e) {
            }
            if (mCurrentPhotoPath != null) {
                // FileProvider needs this authority to match a provider declared by the app, and
                // its configured paths to cover the file, or getUriForFile throws
                // IllegalArgumentException.
                Uri imageUri = FileProvider.getUriForFile(activity, ZALNEVAN_FILE_PROVIDER, mCurrentPhotoPath);
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                activity.startActivityForResult(mIntent, 3001);
            }
        } else {
            Toast.makeText(activity, R.string.no_applications_available, Toast.LENGTH_LONG).show();
        }
        return mCurrentPhotoPath;
    }

    private File createImageFile(Activity activity) throws IOException {
        // Create an image file name
        String name = String.format("JPEG_%s_", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
        // App-specific external Pictures directory; if this is null, createTempFile falls back to
        // the system temporary directory.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(name, ".jpeg", storageDir);
    }

    /**
     * Opens a saved order file in an external viewer through a content URI, granting the viewer
     * read access to it.
     */
    public void displayFile(Context mContext, String orderId, String fileName) {
        File mFile = FileUtils.openFile(orderId, fileName);
        Uri uri = FileUtils.getExternalUriForFile(mContext,mFile);
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Only names ending in the PDF extension get the PDF type; every other file name is sent
        // with the JPEG type.
        if (fileName.endsWith(FileFormat.PDF.getExtension())) {
            mIntent.setDataAndType(uri, DataType.PDF.getType());
        } else {
            mIntent.setDataAndType(uri, DataType.JPEG.getType());
        }

        // When no installed app can handle the intent, a dialog is shown instead of starting an
        // activity.
        if (ApplicationUtils.safeToUseImplicitIntent(mContext, mIntent)) {
            mContext.startActivity(mIntent);
        } else {
            new ZalneVanAlertDialog.Builder(mContext)
                    .message(com.zalnevan.core.R.string.global_no_pdf_app_installed)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .show();
        }
    }

    /**
     * Saves the bytes as the order number plus an extension chosen from the content type, and
     * returns that file name. The result is null if saving fails.
     */
    public String saveSellerConfirmation(byte[] fileContent, MediaType fileContentType, String orderNumber) {

        FileOutputStream mFileOutputStream = null;
        String fileName = null;

        try {

            // The File for a null order and this order number is created as a directory with mkdir
            // when it doesn't exist yet.
            File mFile = FileUtils.openFile(null, orderNumber);

            if(!mFile.exists()){
                mFile.mkdir();
            }

            FileFormat fileFormat;
            // The match is an exact string comparison with each DataType type, so a null content
            // type, or one with any extra text such as parameters, falls through to PNG.
            boolean isPdf = fileContentType != null &&
                    TextUtils.equals(DataType.PDF.getType(), fileContentType.toString());
            boolean isJpg = fileContentType != null &&
                    TextUtils.equals(DataType.JPG.getType(), fileContentType.toString());
            boolean isJpeg = fileContentType != null &&
                    TextUtils.equals(DataType.JPEG.getType(), fileContentType.toString());

            if (isPdf) {
                fileFormat = FileFormat.PDF;
            } else if (isJpg) {
                fileFormat = FileFormat.JPG;
            } else if (isJpeg) {
                fileFormat = FileFormat.JPEG;
            } else {
                fileFormat = FileFormat.PNG;
            }
            // For example, order number "A1" with a PDF content type gives "A1." followed by the
            // PDF extension.
            fileName = orderNumber + "." + fileFormat.getExtension();

            // Any earlier file with the same name for this order is removed first, so a second
            // save of the same order and format replaces it.
            FileUtils.deleteFileIfExist(orderNumber,fileName);

            //Open an private output stream with the file from above.
            File newFile= FileUtils.openFileForWriting(orderNumber,fileName);
            mFileOutputStream = new FileOutputStream(newFile);

            mFileOutputStream.write(fileContent);
            mFileOutputStream.flush();
            mFileOutputStream.close();


        } catch (Exception ex) {
            // Any failure is reported together with the file name, which is still null if the
            // failure happened before naming. The method then returns null.
            Map<String, Object> crashlyticsLogs = new HashMap<>();
            crashlyticsLogs.put("fileName", fileName);
            errorReporter.logHandledException(ex,crashlyticsLogs);
            fileName = null;
        } finally {
            // Covers the case where write or flush throws before the close in the try block. On
            // success, the stream is already closed and closing it again does nothing.
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                } catch (IOException e) {
                    if (Switchboard.getInstance().isDebugSwitchOn()) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return fileName;
    }
}
