/*
 * Builds the PUT body for changing an existing alert. It fills the same fields as the zoned create
 * body and also carries the paused flag. The alert id travels in the URL rather than in this
 * object, and the service takes its headers from this object.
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

public class UpdatePriceAlertReq extends ZalneVanRequest {
    private final PriceAlert priceAlert;

    public UpdatePriceAlertReq(String eventId, BigDecimal maxPrice, String currency, int qty,
                               List<PriceAlertZone> zones, boolean paused) {
        super();
        priceAlert = new PriceAlert();
        priceAlert.setEventId(eventId);
        priceAlert.setMaxTicketPrice(new AmountCurrency(maxPrice, currency));
        priceAlert.setQuantity(qty);
        priceAlert.setPauseInd(paused);
        // An empty zone list sets the all-zones flag in place of zone entries. The list must not
        // be null, since size() is called on it.
        if (zones.size() > 0) {
            List<ZoneInfo> zoneInfos = new ArrayList<>();
            for (PriceAlertZone zone : zones) {
                zoneInfos.add(new ZoneInfo(zone.getZoneId()));
            }
            priceAlert.setZones(zoneInfos);
        } else {
            priceAlert.setAllZoneInd(true);
        }
    }
}
