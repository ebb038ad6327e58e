/*
 * Helpers for the current-orders data, from deciding which tickets to pre-download to picking and
 * describing the items shown for an order. loadAPICache starts the orders request when the network
 * is up, and the shared listener returned by getTicketLoadingListener then downloads tickets for
 * each order that qualifies. The merge and removeIncompleteOrders methods tidy raw orders before
 * use, while clearAPICache drops the cached response and every locally stored file. The remaining
 * helpers answer questions about an order's items: which seats were transferred, whether all were,
 * which item stands for the order, and how seats read as text.
 */
package com.zalnevan.orders.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.network.NetworkUtils;
import com.zalnevan.network.ResponseCache;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.orders.R;
import com.zalnevan.orders.api.GetCurrentOrdersResp;
import com.zalnevan.orders.api.OrdersServices;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.orders.ticket.TicketUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.apache.commons.lang3.StringUtils;

public class OrderUtils {

    public static final long BARCODE_REFRESH_PERIOD = 60;
    private static final String ORDER_ITEM_TYPE_WEB = "web";
    private static final String TICKET_TYPE_PARKING_PASS = "Parking Pass";

    /**
     * One shared, stateless listener instance. For each order it downloads tickets only if all of
     * these hold: the event is not forced to mobile web, any event-day wait has passed, the status
     * is "available", and at least one item is a web ticket.
     */
    private static final SHApiResponseListener<GetCurrentOrdersResp> mGetCurrentOrdersListener = new SHApiResponseListener<GetCurrentOrdersResp>() {
        @Override
        public void onSuccess(GetCurrentOrdersResp response) {
            for(GetCurrentOrdersResp.Order order : response.getOrders()){
                BuyerOrder buyerOrder = order.getDetails();
                Event mainEvent = buyerOrder.getMainEvent();
                String mainPerformerId = buyerOrder.getMainPerformerId();
                // Falls back to the order's own event ID when no main event is attached; a null
                // result becomes the string "null" in the check below.
                String eventId = mainEvent != null ? mainEvent.getId() : buyerOrder.getEventId();

                List<String> forceMobileEventIds = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHBuy().getForceMobileWebForOrdersEventIds();
                HashMap<String, String> eventDayPerformers = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHMyTickets().getEventDayOnlyCachePerformers();

                // Orders without an event-day rule, or whose offset is not a number, count as
                // allowed.
                boolean isEventDayOffset = true;
                if(mainPerformerId != null && eventDayPerformers.containsKey(mainPerformerId) && mainEvent != null) {
                    try{
                        int timeOffset = Integer.parseInt(eventDayPerformers.get(mainPerformerId));
                        Date eventDate = DateTimeUtils.processEventDate(mainEvent.getEventDateLocal());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(eventDate);
                        // The offset is in minutes before the event: with an event at 19:00 and an
                        // offset of "120", downloads start only once 17:00 has passed.
                        calendar.add(Calendar.MINUTE, -timeOffset);
                        Date timeToShow = calendar.getTime();
                        isEventDayOffset = DateTimeUtils.isDateInThePast(timeToShow);
                    } catch(NumberFormatException e){
                    }
                }

                if(!forceMobileEventIds.contains(String.valueOf(eventId)) && isEventDayOffset && "available".equals(order.getOverallStatus())
                        && isDownloadable(buyerOrder)){

                    String orderID = buyerOrder.getOrderId();
                    // Only web items contribute seat IDs, joined and sorted by createListSeatIds.
                    String seatIDs = createListSeatIds(buyerOrder.getOrderItems());
                    TicketUtils.downloadOrderTickets(ZalneVanApplication.getAppInstance(), orderID, seatIDs, null);
                }
            }
        }
    };

    /**
     * Merge additional significant information from containing order details
     *
     * @param orders Affected order
     */
    public static void mergeRelevantOrderDetailsFromItems(@NonNull GetCurrentOrdersResp.Order orders) {
    	orders.getItems();
        BuyerOrder buyerOrder = orders.getDetails();

        // Orders without details are left unchanged.
        if (buyerOrder != null) {
        	/* Copy the buyer contact guid from the containing order */
        	buyerOrder.setBuyerContactGuid(orders.getBuyerContactGuid());

			/* Without full event listed, we should fill in the event if possible.*/
            if (buyerOrder.getMainEvent() == null) {
                // Events are copied only when the details lack a main event, so details that
                // already have one are left as they are.
                buyerOrder.setEvents(orders.getEvents());
            }
        }
    }

    /**
     * Iterate through the orders and merge additional details for each.
     *
     * @param orders Affected orders
     */
    public static void mergeRelevantOrderDetailsFromItems(@NonNull List<GetCurrentOrdersResp.Order> orders) {

        for (GetCurrentOrdersResp.Order order : orders) {
        	OrderUtils.mergeRelevantOrderDetailsFromItems(order);
        }
    }

    /**
     * True when the order has at least one item of type "web".
     */
    static boolean isDownloadable(BuyerOrder order) {
        //True when the order has at least one web ticket
        return hasDownloadableTickets(order);
    }

    /**
     * Call to clear all stored data.
     */
    public static void clearAPICache() {
        // Drops the cached orders response and deletes the whole local root folder, which removes
        // downloaded tickets and saved barcode images too.
        ResponseCache.clearResponse(GetCurrentOrdersResp.class);
        FileUtils.deleteAllFiles();
    }

    /**
     * Keeps only "web" items and sorts their seat IDs as strings, so seats "9" and "10" give
     * "10,9". An empty list gives "".
     */
    public static String createListSeatIds(List<OrderItem> itemsForOrder) {
        List<String> listSeatIds = new ArrayList<>();
        for (OrderItem orderItem : itemsForOrder) {
            if (ORDER_ITEM_TYPE_WEB.equals(orderItem.getItemType())) {
                listSeatIds.add(orderItem.getSeatId());
            }
        }
        if (listSeatIds.size()>1){
            sortSeatsById(listSeatIds);
        }
        return StringUtils.join(listSeatIds, ",");
    }

    public static SHApiResponseListener<GetCurrentOrdersResp> getTicketLoadingListener(){
        return mGetCurrentOrdersListener;
    }

    /**
     * Leaves out parking passes, items not yet transferred and items without a seat value.
     */
    public static List<String> getTransferredSeats(BuyerOrder buyerOrder) {
        List<String> seats = new ArrayList<>();
        for(OrderItem item: buyerOrder.getOrderItems()) {
            if(!isParkingPass(item) && item.hasBeenTransferred()
                    && item.getSeat() != null){
                seats.add(item.getSeat());
            }
        }

        return seats;
    }

    private static boolean hasDownloadableTickets(BuyerOrder order) {
        for(OrderItem item : order.getOrderItems()){
            if(ORDER_ITEM_TYPE_WEB.equals(item.getItemType()))
                return true;
        }

        return false;
    }

    /**
     * An order with no items counts as fully transferred.
     */
    public static boolean hasTransferredAllTickets(BuyerOrder order) {
        for(OrderItem item : order.getOrderItems()){
            if (!item.hasBeenTransferred()){
                return false;
            }
        }
        return true;
    }

    private static boolean isParkingPass(OrderItem orderItem) {
        return TextUtils.equals(orderItem.getType(), TICKET_TYPE_PARKING_PASS);
    }

    /**
     * Returns a joined String of the seats, formatted with the seat plurals resource.
     * @param seats List of seat strings to be joined.
     * @return Joined String
     */
    public static String joinSeatsToString(Context context, List<String> seats) {

        // Null or empty input gives "" without touching resources. Otherwise the plural form
        // follows the seat count, and a limit of -1 joins every seat without truncation.
        if(seats == null || seats.isEmpty()){
            return "";
        }
        return context.getResources().getQuantityString(R.plurals.mytickets_seat_plurals, seats.size(),
                CollectionsKt.joinToString(seats, context.getString(R.string.mytickets_seat_separator), "",
                        "", -1, "...", null)
        );
    }

    /**
     * Call to load Orders into the API Cache.
     */
    public static void loadAPICache() {
        // Without a network nothing is requested and any existing cache is kept.
        if(NetworkUtils.isNetworkAvailable(ZalneVanApplication.getAppContext())){
            OrdersServices.setLoadTickets();
            OrdersServices.getOrdersIncludingDetails(ZalneVanApplication.getAppInstance());
        }
    }

    /**
     * Given an order returned as part of the GetCurrentOrders call, pick the principal OrderItem,
     * or else the first non parking pass item after the first item.
     *
     * @return the picked OrderItem or an empty object.
     */
    public static OrderItem pickDelegate(BuyerOrder buyerOrder) {

        // An order without items yields a new, blank OrderItem instead of null.
        if(buyerOrder.getOrderItems().isEmpty()){
            return new OrderItem();
        }

        // Uses the principal index whenever it is within the list.
        if( buyerOrder.getOrderItems().size() > buyerOrder.getPrincipalItemIndex() ){
            return buyerOrder.getOrderItems().get( buyerOrder.getPrincipalItemIndex() );
        } else {

            Iterator<OrderItem> iter = buyerOrder.getOrderItems().iterator();

            // Starts from the first item and returns the first later item that is not a parking
            // pass. If there is none, the first item is returned even when it is a parking pass.
            OrderItem oldestItem = iter.next();

            while (iter.hasNext()) {
                OrderItem thisItem = iter.next();
                if (!isParkingPass(thisItem)) {
                    oldestItem = thisItem;
                    break;
                }
            }

            return oldestItem;
        }
    }

    /**
     * Keeps only orders whose details, items, events and item groups are all present, and builds a
     * new response instead of changing the given one.
     */
    public static GetCurrentOrdersResp removeIncompleteOrders(GetCurrentOrdersResp ordersResponse){
        List<GetCurrentOrdersResp.Order> ordersList = new ArrayList<>();
        for (GetCurrentOrdersResp.Order order : ordersResponse.getOrders()) {
            //Some orders have all the items and details and events. Others don't
            if (order.getDetails() != null && order.getItems() != null && order.getEvents() != null
                    && order.getDetails().getItemGroups() != null) {
                ordersList.add(order);
            }
        }

        return new GetCurrentOrdersResp(ordersList);
    }

    /**
     * Sorts in place by natural string order, not by numeric value.
     */
    public static void sortSeatsById(List<String> list){
        Collections.sort(list);
    }
}
