/*
 * Builds display text for listings and their seats, such as section, row, seat ranges and ticket
 * quantities, from string and plural resources. getRowAndSeatsText feeds getTicketsWithSeatInfo
 * into getRow and getSeatsText, and getSeatsText relies on getSeatRangeString. The instant
 * delivery types and the seats-together plural name come from the localization configuration.
 */
package com.zalnevan.inventory;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.Seat;

import java.util.ArrayList;
import java.util.List;

public class ListingUtils {

    /**
     * Compared with the formatted seat range in getSeatsText, where a match returns the
     * hidden-seats plural.
     */
    private static final String GENERAL_ADMISSION = "General Admission";

    public static String getSectionText(Listing listing) {
        if(listing == null)
            return "";
        // Both a null listing and an empty section name give an empty string.
        return TextUtils.isEmpty(listing.getSectionName()) ? "" : listing.getSectionName();
    }

    public static String getSectionText(String section) {
        return section != null ? section : "";
    }

    public static String getRow(List<Seat> seats) {
        return seats.isEmpty() ? "" : seats.get(0).getRow();
    }

    public static String getRowAndSeatsText(Context context, List<Seat> tickets, int ticketQuantity) {
        List<Seat> ticketsWithSeatNumber = getTicketsWithSeatInfo(tickets);
        // The row comes from the numbered seats when any exist and from all tickets otherwise. The
        // seats text always receives the filtered list, which may be empty.
        tickets = ticketsWithSeatNumber.isEmpty() ? tickets : ticketsWithSeatNumber;
        return context.getString(R.string.inventory_listing_row_and_seat,
                getRow(tickets), getSeatsText(context, ticketsWithSeatNumber, ticketQuantity));
    }

    public static String getRowText(Context context, List<Seat> tickets) {
        return context.getString(R.string.inventory_listing_row, ListingUtils.getRow(tickets));
    }

    public static String getSeatRangeString(Context context, List<Seat> seats) {
        // Takes the first and last seats in list order without sorting, so seats 5, 6, 7 give a
        // range from 5 to 7. The list must not be empty.
        String firstSeat = seats.get(0).getSeatNumber();
        String terminalSeat = seats.get(seats.size() - 1).getSeatNumber();
        int seatCount = seats.size();
        Resources res = context.getResources();
        return seatCount == 1
                ? String.format(res.getString(R.string.listing_seating_options_one), firstSeat)
                : String.format(res.getString(R.string.listing_seating_options_range), firstSeat, terminalSeat);
    }

    public static String getSeatsText(Context context, List<Seat> tickets, int ticketQuantity) {
        if (tickets.isEmpty()) {
            return context.getResources().getQuantityString(R.plurals.inventory_listing_seats_hidden, ticketQuantity);
        }

        String seatRangeString = getSeatRangeString(context, tickets);
        if (seatRangeString.contains(GENERAL_ADMISSION)) {
            return context.getResources().getQuantityString(R.plurals.inventory_listing_seats_hidden, ticketQuantity);
        }

        // When every ticket has a seat number, the plain seats plural is used. Otherwise, as with
        // 4 tickets and 2 numbered seats, the quantity is shown beside the range.
        if (ticketQuantity == tickets.size()) {
            return String.format(context.getResources().getQuantityString(R.plurals.inventory_listing_seats, ticketQuantity),
                    seatRangeString);
        }

        final String SEATS_TOGETHER_KEY = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHOrderDetailsPage().getSeatsTogetherNumbersMessage();

        // The plural is looked up by the resource name taken from the localization configuration,
        // inside this app's package.
        int sThresholdPlural = context.getResources().getIdentifier(
                SEATS_TOGETHER_KEY, "plurals", context.getPackageName());
        return String.format(context.getResources().getQuantityString(sThresholdPlural, ticketQuantity),
                ticketQuantity, seatRangeString);
    }

    public static String getTicketQuantityText(Context context, int ticketQuantity, List<Integer> splits) {
        // Null or single-element splits fall back to the quantity plural. Splits of 1, 2, 4 show a
        // range from the first element to the last, 1 to 4.
        if (splits == null || splits.size() < 2)
            return String.format(context.getResources().getQuantityString(R.plurals.inventory_listing_tickets_quantity, ticketQuantity), ticketQuantity);
        else
            return String.format(context.getResources().getString(R.string.inventory_listing_tickets_quantity_multiple), splits.get(0), splits.get(splits.size() - 1));
    }

    public static List<Seat> getTicketsWithSeatInfo(List<Seat> tickets) {
        List<Seat> filteredList = new ArrayList<>();
        for (Seat ticket : tickets) {
            // Seats with a null or empty number are dropped, and the rest keep their order.
            if (!TextUtils.isEmpty(ticket.getSeatNumber())) {
                filteredList.add(ticket);
            }
        }
        return filteredList;
    }

    public static boolean isInstantDeliveryListing(Listing listing){
        List<String> instantDeliveryTypeIds = LocalizationConfigurationHelper.
                                        getLocalizationConfiguration().getSHEventPage().getInstantDeliveryTypeIds();
        for(String deliveryType:listing.getDeliveryTypeList()){
            // Returns at the first delivery type found in the configured instant list. An empty
            // delivery type list gives false.
            if(instantDeliveryTypeIds.contains(deliveryType)){
                return true;
            }
        }
        return false;
    }

}
