/*
 * Hands a ticket file name for one order seat to callbacks on the main thread, preferring a fresh
 * network download and falling back to a PDF or HTML copy already on storage. startTicketDownload
 * runs prevalidate, which records any stored file in mFileName and chooses between downloading,
 * reusing the stored file and failing when offline with nothing stored. If the download request
 * fails, its handler reuses that recorded file. mErrorMessage is never cleared, so calling
 * startTicketDownload again after an offline failure fails again.
 */
package com.zalnevan.orders.ticket;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalnevan.core.models.FileFormat;
import com.zalnevan.core.util.URLUtils;
import com.zalnevan.network.NetworkUtils;
import com.zalnevan.orders.R;
import com.zalnevan.orders.ticket.api.MobTicketServices;
import com.zalnevan.orders.util.FileUtils;

public class TicketDownloader {
    private final Context mContext;
    private final String mOrderId;
    private final String mSeatId;
    private final TicketDownloadCallbacks mCallbacks;
    /**
     * Non-null only after prevalidate found neither network nor a stored file; startTicketDownload
     * then reports it as the failure.
     */
    private String mErrorMessage = null;
    /**
     * Null until doesFileAlreadyExist finds a stored file; a successful download replaces it with
     * the downloaded name.
     */
    private String mFileName;
    private boolean mShouldDownloadTicket;

    public TicketDownloader(Context context, String orderId, String seatId, TicketDownloadCallbacks callbacks) {
        this.mContext = context;
        this.mOrderId = orderId;
        this.mSeatId = seatId;
        mCallbacks = callbacks;
    }

    /**
     * Checks for the PDF first and then the HTML, so the PDF name wins when both exist; mFileName
     * is set only on a hit and is otherwise left as it was.
     */
    private boolean doesFileAlreadyExist() {
        //Try to find the PDF file on storage first
        String fileName = URLUtils.constructOrderSeatFileName(mOrderId, mSeatId, FileFormat.PDF);
        boolean fileExists = FileUtils.doesFileExist(mOrderId, fileName);

        if (!fileExists) {
            //No PDF file is found, now let's see if there is any HTML downloaded on storage
            fileName = URLUtils.constructOrderSeatFileName(mOrderId, mSeatId, FileFormat.HTML);
            fileExists = FileUtils.doesFileExist(mOrderId, fileName);
        }

        if (fileExists) {
            mFileName = fileName;
        }

        return fileExists;
    }

    private void notifyFailure(final String message) {
        if (mCallbacks != null) {
            // Posted to the main looper so callbacks run on the UI thread even though TicketUtils
            // starts the download on a worker thread; skipped when no callbacks were given.
            new Handler(mContext.getMainLooper()).post(() -> mCallbacks.onTicketDownloadFailure(message));
        }
    }

    private void notifySuccessful(final String fileName) {
        if (mCallbacks != null) {
            new Handler(mContext.getMainLooper()).post(() -> mCallbacks.onTicketDownloadSuccessful(fileName));
        }
    }

    private void prevalidate() {
        // doesFileAlreadyExist is evaluated first on every call, so mFileName is filled even when
        // the network is up; the failure handler in requestTicketDownload relies on that.
        if (doesFileAlreadyExist() && !NetworkUtils.isNetworkAvailable(mContext)) {
            // The file already exists and there is no network to check for a newer version
            mShouldDownloadTicket = false;
            return;
        } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
            setErrorMessage();
            return;
        }

        // With a network the download is attempted even when a stored file exists.
        mShouldDownloadTicket = true;
    }

    private void requestTicketDownload() {
        MobTicketServices.downloadBFNTicket(mContext, mOrderId, mSeatId, new MobTicketServices.TicketDownloadResponseHandler() {
            @Override
            public void onFailure() {
                // If the api call failed, check whether there is a local file that we can possibly display
                if (!TextUtils.isEmpty(mFileName) && FileUtils.doesFileExist(mOrderId, mFileName)) {
                    notifySuccessful(mFileName);
                } else {
                    // no local file to display
                    notifyFailure(mContext.getString(R.string.barcodes_PDFBarcode_downloading_fail));
                }
            }

            @Override
            public void onSuccess(String fileName) {
                mFileName = fileName;
                notifySuccessful(mFileName);
            }
        });
    }

    private void setErrorMessage() {
        mErrorMessage = mContext.getString(R.string.barcodes_PDFBarcode_downloading_fail);
    }

    public void startTicketDownload() {
        prevalidate();

        // Checked before mShouldDownloadTicket because the offline, no-file path leaves that flag
        // at its default of false.
        if (mErrorMessage != null) {
            notifyFailure(mErrorMessage);
            return;
        }

        if (mShouldDownloadTicket) {
            requestTicketDownload();
        } else {
            // A valid file is found on storage, skip requesting from network
            notifySuccessful(mFileName);
        }
    }

    public interface TicketDownloadCallbacks {
        void onTicketDownloadSuccessful(String fileName);

        void onTicketDownloadFailure(String error);
    }
}
