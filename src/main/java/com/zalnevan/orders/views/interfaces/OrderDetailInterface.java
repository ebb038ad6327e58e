/*
 * Lists the operations a screen that shows order details must supply: progress display, populating
 * order info, handling fetch, contact and address-change results, opening PDFs and barcode web
 * views, and downloading, sharing or showing tickets. Two methods, downloadTickets and
 * updateContactRequest, take a callback or listener object, so the implementer performs the
 * request and reports its outcome through that object.
 */
package com.zalnevan.orders.views.interfaces;

import com.zalnevan.contacts.api.UpdateContactResp;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.models.Event;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.ticket.TicketDownloader;

import java.util.List;

public interface OrderDetailInterface {

    void showProgressBar();

    void hideProgressBar();

    void populateOrderInfo();

    void onFetchOrderDetailsError();

    void launchPdf(String uri);

    void setContactToOrderAndRefresh(CustomerContact contact);

    void setContactToOrder(CustomerContact contact);

    void openBarcodeWebView(String barcodeUrl, boolean isRetrying);

    void downloadAllFiles();

    void onFileReadyToShare(String filePath);

    void onEventsLoaded(List<Event> events);

    void onUpdateOrderWithLocalAddressContact();

    void errorUpdateOrderWithLocalAddressContact();

    void successfulChangeAddress();

    void errorChangeAddress();


    void showTickets(BuyerOrder order);

    void downloadTickets(String downloadUrl, TicketDownloader.TicketDownloadCallbacks callbacks);

    void updateContactRequest(CustomerContact contact, SHApiResponseListener<UpdateContactResp> updateListener);

    void showErrorDownloadDialog();
}
