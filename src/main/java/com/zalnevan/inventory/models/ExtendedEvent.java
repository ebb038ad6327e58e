/*
 * Extends the core Event with seller messages and a total ticket count. The constructor forwards
 * nearly every argument to Event in the same order and inserts one literal null. It keeps the
 * seller messages in this class instead of passing them up.
 */
package com.zalnevan.inventory.models;

import com.zalnevan.core.models.Ancestor;
import com.zalnevan.core.models.BuyerMessage;
import com.zalnevan.core.models.Category;
import com.zalnevan.core.models.DisplayAttributes;
import com.zalnevan.core.models.DynamicAttribute;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Geo;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.models.ImageWrapper;
import com.zalnevan.core.models.MobileAttributes;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.models.buy.event.SeatTrait;

import java.io.Serializable;
import java.util.List;

public class ExtendedEvent extends Event implements Serializable{

    /**
     * No constructor here assigns this field, so it reads 0 unless filled by other means.
     */
    private int totalTicketCount;

    /**
     * Returns the list given to the constructor as-is, which may be null.
     */
    public List<SellerMessage> getSellerMessages() {
        return sellerMessages;
    }

    private List<SellerMessage> sellerMessages;

    public ExtendedEvent(String id, String name, String urlName, String description, String info, String startDateLocal,
                         String endDateLocal, Venue venue, String timeZone, String dateLocal, Ancestor categoryPath, String eventDateTBDTime,
                         String onSaleDatetime, DisplayAttributes displayAttributes, MobileAttributes mobileAttributes,
                         List<Performer> performers, List<ImageWrapper> images, List<Category> categorizations, List<Grouping> groupings,
                         List<BuyerMessage> buyerMessages, List<SellerMessage> sellerMessages, List<SeatTrait> seatTraits, String currencyCode,
                         String type, boolean ticketingEnabled, String createdDatetime, String modifiedDatetime,
                         List<DynamicAttribute> dynamicAttributes, List<Geo> geo) {
        // The eleventh argument to super is a literal null, placed between dateLocal and
        // categoryPath. This constructor takes no parameter for it, so Event always receives null
        // in that position.
        super(id, name, urlName, description, info, startDateLocal, endDateLocal, venue, timeZone, dateLocal, null, categoryPath, eventDateTBDTime,
                onSaleDatetime, displayAttributes, mobileAttributes, performers, images, categorizations, groupings, buyerMessages, seatTraits,
                currencyCode, type, ticketingEnabled, createdDatetime, modifiedDatetime, dynamicAttributes, geo);
        // Seller messages are stored only here, since Event's constructor is not given them.
        this.sellerMessages=sellerMessages;
    }

    public int getTotalTicketCount() {
        return totalTicketCount;
    }
}
