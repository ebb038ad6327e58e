/*
 * Downloads the ticket file for one order, or for chosen seats of it, from the ticket fulfillment
 * endpoint and stores it under the app's local ticket folder. A Retrofit interface describes the
 * GET call, and downloadBFNTicket sends it asynchronously with generated headers and query
 * parameters. On success the body is written to a file named from the order, seat and detected
 * format, and the caller's handler gets that file name. HTML files are also opened once in a
 * hidden WebView on the main thread. Any failure, whether from the network or from local file
 * work, ends in the handler's onFailure.
 */
package com.zalnevan.orders.ticket.api;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.core.models.DataType;
import com.zalnevan.core.models.FileFormat;
import com.zalnevan.core.util.URLUtils;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;
import com.zalnevan.orders.api.request.TicketsDownloadRequest;
import com.zalnevan.orders.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Service class to make MoB specific Ticket API calls
 */
public class MobTicketServices {

    /**
     * These pieces are joined in the GET annotation below into
     * "/bfn/v1.4/AND/mytickets/fulfillment/orders/{orderId}/file/".
     */
    private static final String ORDERS_PATH_FULFILLMENT_SUFFIX = "fulfillment/";
    private static final String API_MY_TICKETS_BASE = "mytickets/";
    private static final String ORDERS_PATH_SUFFIX_1 = "orders/";
    private static final String FILE_SUFFIX = "/file/";
    /**
     * new parameter to download allowed seats.
     */
    private static final String NEW_PARAM_SEAT_IDS = "seatIds";

    /**
     * new parameter to distinguish between web and ticket download.
     */

    private static final String PARAM_MOBILE_DEVICE = "mobileDevice";

    private static final String TAG = MobTicketServices.class.getSimpleName();

    /**
     * Looks up the Retrofit implementation on every call instead of keeping one in a field.
     */
    private static DownloadTicketApi getApi() { return RetrofitServices.getApi(DownloadTicketApi.class);}

    /**
     * Callback for downloadBFNTicket: onSuccess receives the saved file's name inside the order's
     * folder, and onFailure carries no error detail.
     */
    public interface TicketDownloadResponseHandler{

        void onSuccess(String filePath);

        void onFailure();
    }

    /**
     * The orderId serves twice, as the URL path segment and as the name of the local sub-folder.
     * The seatId may be null or empty to fetch the whole order.
     */
    public static void downloadBFNTicket(Object requester, String orderId, final String seatId,
                                         final TicketDownloadResponseHandler handler ){
        Map<String, String> params = new HashMap<>();
        // mobileDevice=true goes with every request, while seatIds is added only for a non-empty
        // seatId, such as a comma-joined list like "A1,A2".
        params.put(PARAM_MOBILE_DEVICE, String.valueOf(true));
        if(!TextUtils.isEmpty(seatId)) {
            params.put(NEW_PARAM_SEAT_IDS, seatId);
        }

        getApi()
                .downloadBFNTickets(new TicketsDownloadRequest().generateHeaders(),orderId, params)
                .async(requester, new SHApiResponseListener<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                        FileOutputStream fos = null;
                        try {
                            // The whole body is read into memory before any file is touched, so a
                            // read error leaves no partial file behind.
                            byte[] in = responseBody.bytes();

                            // With a null folder, openFile returns the order's folder directly
                            // under the root; it is created here because openFileForWriting does
                            // not create parent directories.
                            File file = FileUtils.openFile(null, orderId);
                            if(!file.exists()){
                                file.mkdir();
                            }

                            MediaType mediaType = responseBody.contentType();
                            // The comparison is an exact string match, so a missing content type,
                            // or any type string that differs at all (including extra parameters),
                            // is saved as HTML.
                            boolean isFileTypePDF = mediaType != null &&
                                    TextUtils.equals(DataType.PDF.getType(), mediaType.toString());
                            FileFormat fileFormat = isFileTypePDF ? FileFormat.PDF : FileFormat.HTML;

                            String fileName = URLUtils.constructOrderSeatFileName(orderId, seatId, fileFormat);
                            // Removes an earlier copy for the same order, seat and format before
                            // writing the new one.
                            FileUtils.deleteFileIfExist(orderId, fileName);

                            // If the file cannot be created, openFileForWriting returns null, the
                            // stream constructor then throws, and the catch below reports failure.
                            File finalFile = FileUtils.openFileForWriting(orderId, fileName);
                            fos = new FileOutputStream(finalFile);

                            fos.write(in);

                            fos.flush();
                            fos.close();

                            //Return loacal file
                            handler.onSuccess(fileName);

                            if(!isFileTypePDF){
                                Handler handler = new Handler(ZalneVanApplication.getAppContext().getMainLooper());
                                handler.post(() -> {
                                    //Load the file to cache
                                    WebView webView = new WebView(ZalneVanApplication.getAppContext());
                                    webView.getSettings().setAllowFileAccess(true);
                                    String absoluteUrl =  "file://" +Uri.fromFile(finalFile).getPath();
                                    webView.loadUrl(absoluteUrl);
                                });
                            }

                        } catch (Exception ex) {
                            // Catches read, write and runtime errors alike, including any thrown
                            // by the handler's own onSuccess.
                            handler.onFailure();
                        } finally {
                            // The stream may already be closed; close errors are only printed when
                            // the debug switch is on.
                            try {
                                if(fos != null)
                                {
                                    fos.close();
                                }
                            } catch (IOException ex) {
                                if(Switchboard.getInstance().isDebugSwitchOn())
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(SHApiErrorResponse errorResponse) {
                        MobTicketServices.getTag();
                        // Network or API errors reach the caller the same way as local failures.
                        handler.onFailure();
                    }
                });
    }

    /**
     * Interface for native download interface
     */
    interface DownloadTicketApi {

        /**
         * orderId fills the {orderId} segment, and the query map adds mobileDevice and optional
         * seatIds.
         */
        @GET("/bfn/v1.4/AND/" + API_MY_TICKETS_BASE + ORDERS_PATH_FULFILLMENT_SUFFIX + ORDERS_PATH_SUFFIX_1 + "{orderId}" + FILE_SUFFIX)
        SHNetworkCall<ResponseBody> downloadBFNTickets(@HeaderMap Map<String, String> headers, @Path("orderId") String orderId, @QueryMap Map<String, String> params);
    }

    static String getTag() {
        return TAG;
    }
}
