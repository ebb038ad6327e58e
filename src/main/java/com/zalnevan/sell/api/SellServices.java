/*
 * Static entry points for selling tickets: each public method builds a request object or header
 * map, looks up the Retrofit-backed SellApi through getSellApi, and hands the resulting network
 * call to async with the caller's tag and listener, so results arrive only through that listener.
 * Fulfillment-option lookups need the default customer contact's id; when none is loaded, the
 * public getFulfillmentOptions registers a ContactsManager callback, triggers a contacts fetch,
 * and resumes or reports a failure once that callback fires. Headers come from BasicHawkRequest,
 * BasicAnonymousRequest or the request body objects themselves, depending on the call.
 */
package com.zalnevan.sell.api;

import com.zalnevan.contacts.architecture.ContactsManager;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.DataType;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.sell.Listing;
import com.zalnevan.inventory.models.SellerProduct;
import com.zalnevan.network.APIError;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.sell.models.SellerListing;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import org.apache.commons.lang3.StringUtils;

public class SellServices {

    /**
     * Base path for listings; createListing posts here, relisting appends API_RELIST_PATH, and
     * barcode updates append "/{listingId}" for a PUT.
     */
    private static final String API_CREATE_LISTING = "/inventory/listings/v2";
    private static final String API_RELIST_PATH = "/relist";
    private static final String SALES_TAX_API = "/pricing/aip/v1/salestax";
    private static final String PRICE_INFO_API = "/pricing/aip/v1/price";
    private static final String PDF_UPLOAD_API = "/fulfillment/pdf/v1/files";
    private static final String PDF_ORDER_UPLOAD_API = "/fulfillment/pdf/v1/order/fileInfo";
    /**
     * The trailing slash is part of the path, so barcode fulfillment posts go to
     * "/fulfillment/barcode/v1/order/".
     */
    private static final String BARCODE_UPLOAD_API = "/fulfillment/barcode/v1/order/";
    private static final String API_INTEGRATED_EVENT_INFO_SRS = "/partnerintegration/partnerevents/v1/";
    private static final String API_VALIDATE_BARCODE = "/inventory/listings/v1/tickets?action=validateBarcodes";
    //BFN endpoints
    private static final String SELL_BFN_API = "/bfn/v1.4/AND/sell/";
    /**
     * Joined onto SELL_BFN_API in the annotation to give "/bfn/v1.4/AND/sell/fulfillment".
     */
    private static final String SELL_BFN_FULFILLMENT = "fulfillment";
    /**
     * The saleId is appended directly after the slash, so the confirmation GET and POST both hit
     * "/bfn/v1.4/AND/sell/confirmation/{saleId}".
     */
    private static final String SELL_BFN_CONFIRMATION = "/bfn/v1.4/AND/sell/confirmation/";
    private static final String SELL_BFN_PRICING_RECO = "/bfn/v1.4/AND/sell/pricingrecommendation";

    public static final String MIN_VALID_PRICE = "6";

    /**
     * Resolves the seller's contact id before asking for fulfillment options; with a loaded
     * default contact the request goes out at once, otherwise contacts are fetched first and the
     * listener gets either the options response or a failure.
     */
    public static void getFulfillmentOptions(final Object tag, final SHApiResponseListener<SellFulfillmentResp> apiResponseListener, final String eventId) {
        String sellerGuid = getSellerContactGuid();
        if (StringUtils.isEmpty(sellerGuid)) {
            // The callback removes itself in both outcomes, so it handles one fetch result and is
            // not left registered with the singleton manager.
            ContactsManager.ContactsCallback contactsCallback = new ContactsManager.ContactsCallback() {
                @Override
                public void onContactsLoaded(List<CustomerContact> customerContacts) {
                    ContactsManager.getInstance().removeCallback(this);
                    // Reads the default contact again now that contacts have loaded; if there is
                    // still no id, the listener receives a failure built from a null error.
                    String sellerGuid = getContactGuid();
                    if (StringUtils.isEmpty(sellerGuid)) {
                        reportFulfillmentOptionsError(null, apiResponseListener);
                    } else {
                        getFulfillmentOptionsForContact(tag, apiResponseListener, eventId, sellerGuid);
                    }
                }

                @Override
                public void onFetchContactsFailed(APIError apiError) {
                    ContactsManager.getInstance().removeCallback(this);
                    reportFulfillmentOptionsError(apiError, apiResponseListener);
                }
            };
            // Registered before fetchContacts is called so that a result delivered during or right
            // after the fetch is not missed.
            ContactsManager.getInstance().addCallback(contactsCallback);
            ContactsManager.getInstance().fetchContacts();
        } else {
            getFulfillmentOptions(tag, apiResponseListener, eventId, sellerGuid);
        }
    }

    /**
     * Asks for a price recommendation for an existing listing; the only query parameter is
     * listingId, sent to the BFN pricing recommendation path with Hawk headers.
     */
    public static  void getPriceRecommendation(final Object tag, final SHApiResponseListener<PricingResp> apiResponseListener, final String listingId){
        Map<String, String> priceParams = new HashMap<>();
        priceParams.put("listingId", listingId);
        Map<String, String> requestHeaders = new BasicHawkRequest().generateHeaders();
        getSellApi().getPricingReco(requestHeaders, priceParams).async(tag, apiResponseListener);

    }

    /**
     * Sends a single-item price request keyed by listing id to the pricing price endpoint; the
     * request body supplies its own headers, and the item constructor sets includePayout to true.
     */
    public static void updateListingPrice (final Object tag, final SHApiResponseListener<UpdateListingPriceResp> apiResponseListener, final String listingId, final AmountCurrency newPrice, final String sellerCountryCode, final String sellerStateProvince){
        UpdateListingPriceReq updateListingPriceReq = new UpdateListingPriceReq(listingId,newPrice,sellerCountryCode,sellerStateProvince);
        Map<String, String> requestHeaders = updateListingPriceReq.generateHeaders();
        getSellApi().updateListingPrice(requestHeaders,updateListingPriceReq).async(tag,apiResponseListener);
    }

    /**
     * Private overload taking the resolved contact id; signs the call with Hawk headers and sends
     * eventID and sellerContactGuid as query parameters.
     */
    private static void getFulfillmentOptions(final Object tag, final SHApiResponseListener<SellFulfillmentResp> apiResponseListener, final String eventId, final String sellerContactGuid) {
        Map<String, String> requestHeaders = new BasicHawkRequest().generateHeaders();
        SellApi sellApi = SellServices.getSellApi();
        sellApi.getFulfillmentOptions(requestHeaders, eventId, sellerContactGuid).async(tag, apiResponseListener);
    }

    /**
     * Builds seven query parameters for an event-level price recommendation; note the key mapping,
     * where salesChannel is sent as deliveryTypeIds and ticketClass as sectionId. Retrofit's
     * QueryMap rejects null values, so every one of these arguments must be non-null for the call
     * to be built.
     */
    public static void getPriceRecommendation(final Object tag, final SHApiResponseListener<PricingResp> apiResponseListener, final String eventId, final String section, String row, String priceQuoteCurrencyCode,String fulfillmentType,String ticketClass,String salesChannel){
        Map<String,String> priceParams = new HashMap<>();
        priceParams.put("row", row);
        priceParams.put("section", section);
        priceParams.put("deliveryTypeIds", salesChannel);
        priceParams.put("eventId", eventId);
        priceParams.put("currency", priceQuoteCurrencyCode);
        priceParams.put("fulfillmentType", fulfillmentType);
        priceParams.put("sectionId",ticketClass);
        Map<String,String> requestHeaders = new BasicHawkRequest().generateHeaders();
        getSellApi().getPricingReco(requestHeaders,priceParams).async(tag, apiResponseListener);
    }

    /**
     * Event-level price quote: the item carries eventId, section, row, fulfillmentType and listing
     * source instead of a listing id, with the amount type fixed to LISTING_PRICE and
     * includePayout true.
     */
    public static void updateListingPrice(final Object tag, final SHApiResponseListener<UpdateListingPriceResp> apiResposneListener, final String eventId, final String section, String row, final AmountCurrency newPrice,
                                          final String fulfillmentType,String listingSource,String sellerCountry, String sellerState){
        UpdateListingPriceReq updateListingPriceReq = new UpdateListingPriceReq(eventId,section,row,newPrice,fulfillmentType,UpdateListingPriceReq.LISTING_PRICE,true,listingSource,sellerCountry,sellerState);
        Map<String,String> requestHeaders = updateListingPriceReq.generateHeaders();
        getSellApi().updateListingPrice(requestHeaders, updateListingPriceReq).async(tag, apiResposneListener);
    }

    /**
     * Package-level pass-through to the private overload, called from the contacts callback once
     * an id is known; the listener is a raw type here.
     */
    static void getFulfillmentOptionsForContact(final Object tag, final SHApiResponseListener apiResponseListener, final String eventId, final String sellerContactGuid) {
        SellServices.getFulfillmentOptions(tag, apiResponseListener, eventId, sellerContactGuid);
    }

    /**
     * Attaches barcodes to an existing listing with a PUT on the listing path; listing must be
     * non-null because its id fills the {listingId} segment.
     */
    public static void addBarcodes(final Object tag, List<String> barcodeList, SellerListing listing, SHApiResponseListener<AddBarcodeResp> apiResponseListener) {
        AddBarcodeReq addBarcodeReq = new AddBarcodeReq(barcodeList, listing);
        getSellApi().updateListingBarcodes(addBarcodeReq.generateHeaders(), addBarcodeReq, listing.getListingId()).async(tag, apiResponseListener);
    }

    /**
     * Posts barcodes for a completed sale to the barcode fulfillment endpoint; the request body
     * builds its own headers.
     */
    public static void addBarcodesFromSale(final Object tag, List<String> barcodeList, Sale sale, SHApiResponseListener<AddBarcodeFulfillmentResp> apiResponseListener){
        AddBarcodeFulfillmentReq addBarcodeFulfillmentReq = new AddBarcodeFulfillmentReq(barcodeList, sale);
        getSellApi().updateBarcodesFromSale(addBarcodeFulfillmentReq.generateHeaders(), addBarcodeFulfillmentReq).async(tag, apiResponseListener);
    }
    /**
     * Posts the seller product list together with a fileInfoId to the order file-info endpoint;
     * the request body builds its own headers.
     */
    public static void addPDFFromSale(final Object tag, List<SellerProduct>sellerProductList, String fileInfoId, SHApiResponseListener<AddPdfFulfillmentResp> apiResponseListener){
        AddPdfFulfillmentReq addPdfFulfillmentReq = new AddPdfFulfillmentReq(sellerProductList,fileInfoId);
        getSellApi().updatePDFFromSale(addPdfFulfillmentReq.generateHeaders(), addPdfFulfillmentReq).async(tag, apiResponseListener);
    }

    /**
     * Package-level access to getSellerContactGuid for the contacts callback; returns null when
     * there is no default contact.
     */
    static String getContactGuid() {
        return getSellerContactGuid();
    }

    static void reportFulfillmentOptionsError(APIError apiError, final SHApiResponseListener apiResponseListener) {
        onGetFulfillmentOptionsErrorWrapper(apiError, apiResponseListener);
    }

    /**
     * Creates a listing from the NewListing and its Event; shouldSplitEvenly is passed into
     * CreateListingReq, which also supplies the headers.
     */
    public static void createListing(final Object tag, NewListing listing, Event event, boolean shouldSplitEvenly, SHApiResponseListener<CreateListingResp> apiResponseListener) {
        CreateListingReq createListingReq = new CreateListingReq(listing, event, shouldSplitEvenly);
        SellApi sellApi = getSellApi();
        Map<String,String> requestHeaders = createListingReq.generateHeaders();
        sellApi.createListing(requestHeaders, createListingReq).async(tag, apiResponseListener);
    }

    /**
     * Builds an absolute URL from the current Switchboard base URL; for id "123" the result is the
     * base URL followed by "/fulfillment/pdf/v1/files?fileinfoid=123". The id is concatenated
     * without URL encoding.
     */
    public static String getFileInfoUrlForFileInfoId(String fileInfoId) {
        return Switchboard.getInstance().getBaseUrl() + PDF_UPLOAD_API + "?fileinfoid=" + fileInfoId;
    }

    /**
     * Uses anonymous request headers, unlike the Hawk-signed calls here, and puts eventId into the
     * path of the partner events endpoint.
     */
    public static void getPartnerIntegratedEventInfo(final Object tag, final SHApiResponseListener<SellIntegratedEventResp> apiResponseListener, final String eventId) {
        ZalneVanRequest request = new BasicAnonymousRequest();
        SellServices.getSellApi().getIntegratedEventInfo(request.generateHeaders(), eventId).async(tag, apiResponseListener);
    }

    /**
     * Fetches the confirmation for a sale as a raw ResponseBody, leaving parsing or saving to the
     * listener.
     */
    public static void getSellerConfirmation(final Object tag, final String saleId, final SHApiResponseListener<ResponseBody> apiResponseListener) {
        ConfirmationFileReq confirmationFileReq = new ConfirmationFileReq();
        getSellApi().getSellerConfirm(confirmationFileReq.generateHeaders(), saleId).async(tag, apiResponseListener);
    }

    /**
     * Retrofit interface; each path is built from the constants above at compile time, and callers
     * pass the header map explicitly on every call.
     */
    public interface SellApi {

        @GET(SALES_TAX_API)
        SHNetworkCall<SalesTaxEligibilityResponse> getSalesTaxEligibility(@HeaderMap Map<String, String> headers,
                @Query("eventId") String eventId);

        @GET(SELL_BFN_API + SELL_BFN_FULFILLMENT)
        SHNetworkCall<SellFulfillmentResp> getFulfillmentOptions(@HeaderMap Map<String, String> headers, @Query("eventID") String eventId, @Query("sellerContactGuid") String sellerGuid);

        @GET(API_INTEGRATED_EVENT_INFO_SRS + "{eventId}")
        SHNetworkCall<SellIntegratedEventResp> getIntegratedEventInfo(@HeaderMap Map<String, String> headers,
                                                                       @Path("eventId") String eventId);

        @GET(SELL_BFN_PRICING_RECO)
        SHNetworkCall<PricingResp> getPricingReco(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> priceParams);

        @POST(API_CREATE_LISTING)
        SHNetworkCall<CreateListingResp> createListing(@HeaderMap Map<String, String> headers, @Body CreateListingReq createListingReq);

        @POST(API_CREATE_LISTING + API_RELIST_PATH)
        SHNetworkCall<RelistResp> relistTicket(@HeaderMap Map<String, String> headers, @Body RelistReq relistReq);

        /**
         * Multipart upload; the file part is built by uploadPDF or uploadMobileTicket with form
         * field name "file", and eventid goes in the query string.
         */
        @Multipart
        @POST(PDF_UPLOAD_API)
        SHNetworkCall<UploadPDFResp> uploadPDF(@HeaderMap Map<String, String> headers, @Query("eventid") String eventId,
                                               @Part MultipartBody.Part file);

        @POST(PDF_ORDER_UPLOAD_API)
        SHNetworkCall<AddPdfFulfillmentResp> updatePDFFromSale(@HeaderMap Map<String, String> headers, @Body AddPdfFulfillmentReq addPdfFulfillmentReq);

        @POST(BARCODE_UPLOAD_API)
        SHNetworkCall<AddBarcodeFulfillmentResp> updateBarcodesFromSale(@HeaderMap Map<String, String> headers, @Body AddBarcodeFulfillmentReq addBarcodeFulfillmentReq);

        @PUT(API_CREATE_LISTING + "/{listingId}")
        SHNetworkCall<AddBarcodeResp> updateListingBarcodes(@HeaderMap Map<String, String> headers, @Body AddBarcodeReq addBarcodeReq, @Path("listingId") String listingID);

        @GET(SELL_BFN_CONFIRMATION+"{saleId}")
        SHNetworkCall<ResponseBody> getSellerConfirm(@HeaderMap Map<String, String> headers, @Path("saleId") String saleId);

        /**
         * Multipart POST of a confirmation file to the same sale path the GET uses.
         */
        @Multipart
        @POST(SELL_BFN_CONFIRMATION+"{saleId}")
        SHNetworkCall<SellerConfirmationResp> postSellerConfirm(@HeaderMap Map<String, String> headers, @Path("saleId") String saleId,
                                                                @Part MultipartBody.Part file);

        @POST(PRICE_INFO_API)
        SHNetworkCall<UpdateListingPriceResp> updateListingPrice(@HeaderMap Map<String,String> header, @Body UpdateListingPriceReq updateListingPriceReq);

        @POST(API_VALIDATE_BARCODE)
        SHNetworkCall<ValidateBarcodeResp> validateBarcode(@HeaderMap Map<String,String> headerMap, @Body ValidateBarcodeReq barcodeReq);
    }

    /**
     * RetrofitServices supplies the implementation; the methods here look it up on each call
     * rather than holding it in a field.
     */
    public static SellApi getSellApi() {
        return RetrofitServices.getApi(SellApi.class);
    }

    /**
     * Returns the id of ContactsManager's default customer contact, or null when none is
     * available; callers treat null and empty alike through StringUtils.isEmpty.
     */
    private static String getSellerContactGuid() {
        String sellerGuid = null;
        CustomerContact contact = ContactsManager.getInstance().getDefaultCustomerContact();
        if (contact != null) {
            sellerGuid = contact.getId();
        }
        return sellerGuid;
    }

    /**
     * Delivers a failure to the listener; when no APIError was supplied, getApiError creates a
     * fresh one and calls defineFinalValues on it each time it is asked, so the listener never
     * receives a null error.
     */
    private static void onGetFulfillmentOptionsErrorWrapper(final APIError apiError, final SHApiResponseListener<SellFulfillmentResp> apiResponseListener) {
        apiResponseListener.onFailure(new SHApiErrorResponse() {

            @Override
            public APIError getApiError() {
                APIError error = apiError;
                if (error == null) {
                    error = new APIError();
                    error.defineFinalValues();
                }
                return error;
            }
        });
    }

    /**
     * Uploads the file as a multipart part named "qqfile" with the JPEG media type from DataType,
     * whatever the file's actual format; file must be non-null since its name is read.
     */
    public static void postSellerConfirmation (final Object tag, final String saleId, File file, final SHApiResponseListener<SellerConfirmationResp> apiResponseListener) {
        RequestBody requestFile = RequestBody.create(MediaType.parse(DataType.JPEG.getType()), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("qqfile", file.getName(), requestFile);
        ConfirmationFilePOSTReq request = new ConfirmationFilePOSTReq();
        getSellApi().postSellerConfirm(request.generateHeaders(), saleId, body).async(tag,apiResponseListener);
    }

    /**
     * Builds one Listing for relisting tickets from a buyer order at the new seat price and posts
     * it inside a RelistReq.
     */
    public static void relistTickets(final Object tag, final NewListing listing, final BuyerOrder order, final SHApiResponseListener<RelistResp> apiResponseListener) {
        ArrayList<Listing> listings = new ArrayList<>();

        Listing relisting = new Listing();
        relisting.setOrderId(order.getOrderId());
        relisting.setPricePerItem(listing.getSeatPrice());
        ArrayList<String> seatIds = new ArrayList<>();
        // With specific seats selected, picks every order item whose seat is in the selection,
        // matched with contains; quantity is left unset in this branch.
        if (listing.getSeatsSelected() != null && !listing.getSeatsSelected().isEmpty()) {
            // non-generic event
            List<OrderItem> items = order.getOrderItems();
            for (OrderItem item : items) {
                if (listing.getSeatsSelected().contains(item.getSeat())) {
                    seatIds.add(item.getSeatId());
                }
            }
        } else {
            // generic event we'll add quantity 
            for (int i = 0; i < listing.getQuantitySelected(); i++) {
                // Takes the first quantitySelected order items in order, so for quantity 2 the
                // seat ids of items 0 and 1 are used; the quantity must not exceed the number of
                // order items, or get throws IndexOutOfBoundsException.
                OrderItem item = order.getOrderItems().get(i);
                seatIds.add(item.getSeatId());
            }
            relisting.setQuantity(listing.getQuantitySelected());
        }
        relisting.setSeats(seatIds);
        listings.add(relisting);
        RelistReq request = new RelistReq(listings);
        getSellApi().relistTicket(request.generateHeaders(), request).async(tag, apiResponseListener);
    }

    /**
     * Same upload as uploadPDF but with the caller's mimeType; MediaType.parse returns null for a
     * malformed type, in which case the part is sent without a content type.
     */
    public static void uploadMobileTicket(final Object tag, final String eventId, final File file, final String mimeType, final SHApiResponseListener<UploadPDFResp> apiResponseListener) {
        ZalneVanRequest request = new UploadPDFReq(file.getName());
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        getSellApi().uploadPDF(request.generateHeaders(), eventId, body).async(tag, apiResponseListener);
    }

    public static void uploadPDF(final Object tag, final String eventId, final File file, final SHApiResponseListener<UploadPDFResp> apiResponseListener) {
        ZalneVanRequest request = new UploadPDFReq(file.getName());
        // The media type is fixed here, so only the file name and content vary between calls.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        getSellApi().uploadPDF(request.generateHeaders(), eventId, body).async(tag, apiResponseListener);
    }

    /**
     * Validates a plain list of barcodes for one event; the request body builds its own headers.
     */
    public static void validateBarcode(final Object tag, String eventId, List<String> barcodes, SHApiResponseListener<ValidateBarcodeResp> responseListener) {
        ValidateBarcodeReq request = new ValidateBarcodeReq(eventId, barcodes);
        getSellApi().validateBarcode(request.generateHeaders(), request).async(tag, responseListener);

    }

    /**
     * Single-barcode validation that also carries section, row, starting seat and ticket type in
     * the body.
     */
    public static void validateBarcodeNFL(final Object tag, final String eventId, final String sectionID, final String rowID,
                                          final String seatIDFrom, final String nflBarcode, final String ticketTypeID,
                                          SHApiResponseListener<ValidateBarcodeResp> responseListener){
        ValidateBarcodeReq request = new ValidateBarcodeReq(eventId, sectionID, rowID, seatIDFrom, nflBarcode, ticketTypeID);
        getSellApi().validateBarcode(request.generateHeaders(), request).async(tag, responseListener);
    }

    /**
     * Multi-seat variant with seat ids and barcodes as lists; the parameter order differs from the
     * single-barcode method, with rowID after seatIDs.
     */
    public static void validateBarcodesNFL(final Object tag, final String eventId, final String sectionID, final List<String> seatIDs,
                                           final String rowID, final String ticketTypeID, final List<String> barcodes,
                                          SHApiResponseListener<ValidateBarcodeResp> responseListener) {
        ValidateBarcodeReq request = new ValidateBarcodeReq(eventId, sectionID, seatIDs, rowID, ticketTypeID, barcodes);
        getSellApi().validateBarcode(request.generateHeaders(), request).async(tag, responseListener);
    }



}
