/*
 * Loads an order's ticket details and reports each result to an OrderDetailInterface view, which
 * also serves as the context for every service call. When the first item is shipped and a buyer
 * guid is known, it fetches the buyer's contact before the view shows the tickets; otherwise the
 * tickets are shown at once. Each request has its own listener field, and those listeners share
 * buyerOrder and mBuyerGuid, so the order response must arrive before the contact response that
 * displays it. It also builds menu options and comma-joined id strings for selected items, runs
 * ticket downloads that open a PDF or a barcode web view, and sends contact and address updates.
 */
package com.zalnevan.orders.presenter;

import android.text.TextUtils;

import com.zalnevan.contacts.api.ContactsServices;
import com.zalnevan.contacts.api.GetContactGuidResp;
import com.zalnevan.contacts.api.GetContactResp;
import com.zalnevan.contacts.api.UpdateContactResp;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.FileFormat;
import com.zalnevan.inventory.api.GetCatalogEventsResp;
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.orders.api.OrdersServices;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.orders.ticket.TicketDownloader;
import com.zalnevan.orders.ticket.TicketUtils;
import com.zalnevan.orders.util.OrderUtils;
import com.zalnevan.orders.views.interfaces.OrderDetailInterface;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class OrderDetailPresenter {

    private final OrderDetailInterface orderDetailInterface;

    public OrderDetailPresenter(OrderDetailInterface orderDetailInterface) {
        this.orderDetailInterface = orderDetailInterface;
    }

    /**
     * Written only by mOrderDetailsListener. mContactListener later passes it to the view, which
     * works because the contact request is sent only after this field is set.
     */
    private BuyerOrder buyerOrder;
    /**
     * Set by fetchTicketDetails before the order request, or by mGetContactGuidListener. A null or
     * empty value makes the order listener skip the contact lookup.
     */
    private String mBuyerGuid;

    private final SHApiResponseListener<BuyerOrder> mOrderDetailsListener = new SHApiResponseListener<BuyerOrder>() {
        @Override
        public void onSuccess(BuyerOrder order) {
            buyerOrder = order;

            // Only the first order item decides the branch, and the type comparison ignores case,
            // so "SHIPPED" also matches. On the contact branch the progress bar stays visible
            // until mContactListener hides it.
            if (buyerOrder.getOrderItems().get(0).getItemType().equalsIgnoreCase("shipped")
                && !TextUtils.isEmpty(mBuyerGuid)) {
                fetchBuyerContact(mBuyerGuid);
            } else {
                showTickets(buyerOrder);
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            orderDetailInterface.hideProgressBar();
            orderDetailInterface.onFetchOrderDetailsError();
        }
    };

    /**
     * Both outcomes still show the tickets. A failed contact lookup only means the view gets no
     * contact for the order.
     */
    private final SHApiResponseListener<GetContactResp> mContactListener = new SHApiResponseListener<GetContactResp>() {
        @Override
        public void onSuccess(GetContactResp response) {
            orderDetailInterface.hideProgressBar();
            orderDetailInterface.setContactToOrder(response.getContact());
            orderDetailInterface.showTickets(buyerOrder);
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            orderDetailInterface.hideProgressBar();
            orderDetailInterface.showTickets(buyerOrder);
        }
    };

    /**
     * A failed event lookup reports the same error to the view as a failed order fetch.
     */
    private final SHApiResponseListener<GetCatalogEventsResp> mEventDetailsListener = new SHApiResponseListener<GetCatalogEventsResp>() {
        @Override
        public void onSuccess(GetCatalogEventsResp eventsResp) {
            orderDetailInterface.hideProgressBar();
            orderDetailInterface.onEventsLoaded(eventsResp.getEvents());
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            orderDetailInterface.hideProgressBar();
            orderDetailInterface.onFetchOrderDetailsError();
        }
    };

    /**
     * The progress dialog is dismissed in onResponse rather than in the success or failure branch,
     * and it is the shared ZalneVanProgressDialog instance, not this presenter's progress bar.
     */
    private final SHApiResponseListener<UpdateContactResp> mUpdateContactListener = new SHApiResponseListener<UpdateContactResp>() {
        @Override
        public void onSuccess(UpdateContactResp updateContactResp) {
            orderDetailInterface.successfulChangeAddress();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            orderDetailInterface.errorChangeAddress();
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    /**
     * Hides the progress bar that updateOrderWithLocalAddressContact showed, in onResponse instead
     * of in each outcome.
     */
    private final SHApiResponseListener<Void> mUpdateOrderWithContactListener = new SHApiResponseListener<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            orderDetailInterface.onUpdateOrderWithLocalAddressContact();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            orderDetailInterface.errorUpdateOrderWithLocalAddressContact();
        }

        @Override
        public void onResponse() {
            orderDetailInterface.hideProgressBar();
        }
    };

    /**
     * Only onSuccess is overridden, so a failed guest contact fetch triggers no view callback
     * here. On success the view refreshes instead of showing tickets.
     */
    private final SHApiResponseListener<GetContactResp>  mGuestContactListener = new SHApiResponseListener<GetContactResp>() {
        @Override
        public void onSuccess(GetContactResp response) {
            orderDetailInterface.setContactToOrderAndRefresh(response.getContact());
        }
    };

    /**
     * Uses the onSuccess overload that also receives the raw OkHttp response, which is ignored. An
     * empty id leaves mBuyerGuid unchanged and sends no contact request.
     */
    private final SHApiResponseListener<GetContactGuidResp>  mGetContactGuidListener = new SHApiResponseListener<GetContactGuidResp>() {
        @Override
        public void onSuccess(GetContactGuidResp response, Response rawResponse) {
            if(!TextUtils.isEmpty(response.getId())) {
                mBuyerGuid = response.getId();
                ContactsServices.getContact(orderDetailInterface, mGuestContactListener, mBuyerGuid);
            }
        }
    };

    private void fetchBuyerContact(final String buyerGuid) {
        ContactsServices.getContact(orderDetailInterface, mContactListener, buyerGuid);
    }

    /**
     * Joins the delivery type ids of the items at the given positions, with commas only between
     * entries. For example, positions [0, 2] whose items have ids 1 and 4 give "1,4", and an empty
     * list gives "".
     */
    private String getDeliveryTypeId(BuyerOrder buyerOrder, List<Integer> positions) {
        int len = positions.size();

        StringBuilder deliveryTypeIds = new StringBuilder();

        for (int i = 0; i < len; i++) {
            OrderItem orderItem = buyerOrder.getOrderItems().get(positions.get(i));
            deliveryTypeIds.append(orderItem.getDeliveryTypeId());
            if (i + 1 != len) {
                deliveryTypeIds.append(",");
            }
        }

        return deliveryTypeIds.toString();
    }

    /**
     * Appends option keys in a fixed order: print, email, sell, transfer, ticket_terms. The
     * contains checks keep a key from being added twice if the list is reused. Print and email
     * need both the event's share option and the item's flag, and EU participants never get sell
     * or transfer. Example: a printable, relistable item with terms, for an event that allows
     * print, and an EU participant, gives ["print", "ticket_terms"].
     */
    private List<String> retrieveList(OrderItem orderItem, Event event, List<String> list, boolean isEUParticipant) {
        if (TicketUtils.getTicketShareOptions(event).canPrint  && orderItem.isPrintable() && !list.contains("print")) {
            list.add("print");
        }
        if (TicketUtils.getTicketShareOptions(event).canEmail && orderItem.isEmailable() && !list.contains("email")) {
            list.add("email");
        }
        if (orderItem.isRelistable() && !list.contains("sell") && !isEUParticipant) {
            list.add("sell");
        }
        if (orderItem.isTransferable() && !list.contains("transfer") && !isEUParticipant) {
            list.add("transfer");
        }
        if (orderItem.hasTerms() && !list.contains("ticket_terms")) {
            list.add("ticket_terms");
        }

        return list;
    }


    private void showTickets(BuyerOrder buyerOrder) {
        orderDetailInterface.hideProgressBar();
        orderDetailInterface.showTickets(buyerOrder);
    }

    /**
     * listSeatPosition is a raw List whose elements are cast to Integer, so any other element type
     * throws ClassCastException. Seat ids are sorted only when there are two or more, then joined
     * with commas. No positions yields "".
     */
    public String createListSeatId(BuyerOrder buyerOrder, List listSeatPosition) {
        List<String> listSeatId = new ArrayList<>();
        int len = listSeatPosition.size();
        for (int i = 0; i < len; i++) {
            OrderItem orderItem = buyerOrder.getOrderItems().get((Integer) listSeatPosition.get(i));
            listSeatId.add(orderItem.getSeatId());
        }
        if(listSeatId.size() > 1) {
            OrderUtils.sortSeatsById(listSeatId);
        }
        return StringUtils.join(listSeatId, ",");
    }

    /**
     * Every branch, the fallback included, calls retrieveList with the same arguments on a fresh
     * list. The options therefore depend only on the item, its event and isEUParticipant.
     */
    public List<String> createMenuOptionList(BuyerOrder buyerOrder, int pos, String channelId, boolean isEUParticipant) {
        ArrayList<String> list = new ArrayList<>();
        OrderItem orderItem = buyerOrder.getOrderItems().get(pos);
        Event event = buyerOrder.getEventForOrderItem(orderItem);

        if ("mot".equalsIgnoreCase(channelId)) {
            return retrieveList(orderItem, event, list, isEUParticipant);
        } else if ("web".equalsIgnoreCase(channelId)) {
            return retrieveList(orderItem, event, list, isEUParticipant);
        } else if ("flash".equalsIgnoreCase(channelId)) {
            return retrieveList(orderItem, event, list, isEUParticipant);
        } else if ("error".equalsIgnoreCase(channelId)) {
            return retrieveList(orderItem, event, list, isEUParticipant);
        } else {
            return retrieveList(orderItem, event, list, isEUParticipant);
        }
    }

    /**
     * Unlike startDownload, this shows no progress bar. If both flags are set, the file is handed
     * to sharing first and then opened for printing.
     */
    public void downloadForSharing(String positions, final boolean shouldPrint, final boolean shouldEmail, Event event) {
        orderDetailInterface.downloadTickets(positions, new TicketDownloader.TicketDownloadCallbacks() {
            @Override
            public void onTicketDownloadFailure(String failureMsg) {
                // Guards the callback, which runs after the download finishes.
                if (orderDetailInterface == null) {
                    return;
                }
                orderDetailInterface.showErrorDownloadDialog();

            }

            @Override
            public void onTicketDownloadSuccessful(String fileName) {
                if (orderDetailInterface == null) {
                    return;
                }
                if (shouldEmail) {
                    orderDetailInterface.onFileReadyToShare(fileName);
                }

                if (shouldPrint) {
                    // Non-PDF files go to the barcode web view with true, while startDownload
                    // passes false for the same case.
                    if (!fileName.endsWith(FileFormat.PDF.getExtension())) {
                        orderDetailInterface.openBarcodeWebView(fileName, true);
                    } else {
                        orderDetailInterface.launchPdf(fileName);
                    }
                }
            }
        });
    }

    /**
     * Collects distinct, non-null event ids, so three items for one event send a single id.
     * mEventDetailsListener hides the progress bar shown here.
     */
    public void fetchEventDetails(BuyerOrder buyerOrder) {
        orderDetailInterface.showProgressBar();
        Set<String> eventIds = new HashSet<>();
        for (OrderItem orderItem : buyerOrder.getOrderItems()) {
            String eventId = orderItem.getEventId();
            if (eventId != null) {
                eventIds.add(eventId);
            }
        }
        CatalogEventServices.getMultipleEventsById(orderDetailInterface, eventIds, mEventDetailsListener);
    }

    public void fetchGuestContactGuid(String sourceId) {
        ContactsServices.getContactGuid(orderDetailInterface, mGetContactGuidListener, sourceId);
    }

    public void fetchTicketDetails(String orderId, String itemIds, String buyerGuid, boolean includeOrderItems, boolean includeTermDetails) {
        // Must be stored before the request, because mOrderDetailsListener reads it when the order
        // arrives.
        mBuyerGuid = buyerGuid;
        orderDetailInterface.showProgressBar();
        OrdersServices.getBFNTicketDetailV2(orderDetailInterface, mOrderDetailsListener, orderId, itemIds, true, includeOrderItems, includeTermDetails);
    }

    public String getOrderNumber(BuyerOrder buyerOrder) {
        return buyerOrder.getBuyerOrderId();
    }

    /**
     * Shows the progress bar, which each download callback hides before reporting the error or
     * opening the file.
     */
    public void startDownload(String positions) {
        orderDetailInterface.showProgressBar();
        orderDetailInterface.downloadTickets(positions, new TicketDownloader.TicketDownloadCallbacks() {
            @Override
            public void onTicketDownloadFailure(String failureMsg) {
                if (orderDetailInterface == null) {
                    return;
                }
                orderDetailInterface.hideProgressBar();
                orderDetailInterface.showErrorDownloadDialog();

            }

            @Override
            public void onTicketDownloadSuccessful(String fileName) {
                if (orderDetailInterface == null) {
                    return;
                }

                orderDetailInterface.hideProgressBar();

                // The file name's extension alone decides the viewer: a PDF opens with launchPdf
                // and anything else in the barcode web view.
                if (!fileName.endsWith(FileFormat.PDF.getExtension())) {
                    orderDetailInterface.openBarcodeWebView(fileName, false);
                } else {
                    orderDetailInterface.launchPdf(fileName);
                }
            }
        });
    }

    /**
     * The request goes through the view. mUpdateContactListener reports the outcome and dismisses
     * the shared progress dialog.
     */
    public void updateAddressContact(CustomerContact updatedCustomerContact) {
        orderDetailInterface.updateContactRequest(updatedCustomerContact, mUpdateContactListener);
    }

    /**
     * Sends only the order id and the contact's id. The listener reports the outcome and hides the
     * progress bar shown here.
     */
    public void updateOrderWithLocalAddressContact(BuyerOrder mBuyerOrder, CustomerContact contact) {
        orderDetailInterface.showProgressBar();
        OrdersServices.updateOrderWithLocalAddressContact(orderDetailInterface,
            mUpdateOrderWithContactListener, mBuyerOrder.getOrderId(), contact.getId());
    }

}
