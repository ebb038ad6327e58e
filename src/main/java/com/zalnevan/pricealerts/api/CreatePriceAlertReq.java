/*
 * Builds the POST body for creating a price alert by filling one PriceAlert with event id, maximum
 * ticket price and quantity. The send call passes this whole object as the body and also takes its
 * headers from it. The first constructor leaves zones unset, while the second either lists the
 * chosen zones or sets the all-zones flag.
 */
package com.zalnevan.pricealerts.api;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.pricealerts.models.PriceAlert;
import com.zalnevan.pricealerts.models.PriceAlertZone;
import com.zalnevan.pricealerts.models.ZoneInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Class containing the POST body for the create price alert call.
 */
public class CreatePriceAlertReq extends ZalneVanRequest {

    PriceAlert priceAlert;

    public CreatePriceAlertReq(String eventId, AmountCurrency maxPrice, int qty) {
        super();
        priceAlert = new PriceAlert();
        priceAlert.setEventId(eventId);
        priceAlert.setMaxTicketPrice(maxPrice);
        priceAlert.setQuantity(qty);
    }

    public CreatePriceAlertReq(String eventId, BigDecimal maxPrice, String currency, int qty, List<PriceAlertZone> zones) {
        super();
        priceAlert = new PriceAlert();
        priceAlert.setEventId(eventId);
        priceAlert.setMaxTicketPrice(new AmountCurrency(maxPrice, currency));
        priceAlert.setQuantity(qty);
        // An empty list sets the all-zones flag instead of sending an empty zone list, while two
        // zones yield two ZoneInfo entries that carry only their zone ids. The list must not be
        // null, since size() is called on it.
        if (zones.size() > 0) {
            List<ZoneInfo> zoneInfos = new ArrayList<ZoneInfo>();
            for (PriceAlertZone zone : zones) {
                zoneInfos.add(new ZoneInfo(zone.getZoneId()));
            }
            priceAlert.setZones(zoneInfos);
        } else {
            priceAlert.setAllZoneInd(true);
        }

    }
}
