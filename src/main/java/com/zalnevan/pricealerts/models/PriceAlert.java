/*
 * Serializable price alert model holding the alert's settings, its zones and the event's place and
 * date strings. Zones can be held either as a list or as a single ZoneInfo, and getZones
 * reconciles the two by preferring the list.
 */
package com.zalnevan.pricealerts.models;

import com.zalnevan.core.models.AmountCurrency;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PriceAlert implements Serializable {

    private int quantity;

    /**
     * Copies each argument straight into its field with no checks, so null and empty values are
     * stored as given. If zones and zone are both set, getZones returns zones and ignores zone.
     */
    public PriceAlert(String eventId, String description,
                      String priceAlertId, AmountCurrency maxTicketPrice,
                      boolean pauseInd, List<ZoneInfo> zones, ZoneInfo zone, boolean allZoneInd, String city,
                      String state, String venueName, String eventDateUTC,
                      String eventDateLocal, int quantity, String zoneInfo, String timeZone) {
        this.eventId = eventId;
        this.description = description;
        this.priceAlertId = priceAlertId;
        this.maxTicketPrice = maxTicketPrice;
        this.pauseInd = pauseInd;
        this.zones = zones;
        this.zone = zone;
        this.allZoneInd = allZoneInd;
        this.city = city;
        this.state = state;
        this.venueName = venueName;
        this.eventDateUTC = eventDateUTC;
        this.eventDateLocal = eventDateLocal;
        this.quantity = quantity;
        this.zoneInfo = zoneInfo;
        this.timeZone = timeZone;
    }

    /**
     * Leaves all fields at their defaults; with zones and zone both null, getZones returns an
     * empty list.
     */
    public PriceAlert() {
    }
    private String eventId;
    private String description;
    private String priceAlertId;
    private AmountCurrency maxTicketPrice;
    private boolean pauseInd;
    private List<ZoneInfo> zones;
    private ZoneInfo zone;
    private boolean allZoneInd;
    private String city;
    private String state;
    private String venueName;
    private String eventDateUTC;
    private String eventDateLocal;
    private String zoneInfo;
    private String timeZone;

    public String getDescription() {
        return description;
    }

    public String getPriceAlertId() {
        return priceAlertId;
    }

    public void setMaxTicketPrice(AmountCurrency maxTicketPrice) {
        this.maxTicketPrice = maxTicketPrice;
    }

    public AmountCurrency getMaxTicketPrice() {
        return maxTicketPrice;
    }

    /**
     * A set zones list is returned as is, so callers that change it change this alert. The
     * fallback builds a new list on each call, holding zone when it is set and otherwise empty.
     */
    public List<ZoneInfo> getZones() {
        if (zones != null) {
            return zones;
        }
        // Fall back to the single zone when no zone list is set
        List<ZoneInfo> sectionAlertsListCheckedUnCheckedValue = new ArrayList<>();
        if (zone != null) {
            sectionAlertsListCheckedUnCheckedValue.add(zone);
        }
        return sectionAlertsListCheckedUnCheckedValue;

    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Passing null here makes getZones fall back to the single zone again.
     */
    public void setZones(List<ZoneInfo> zones) {
        this.zones = zones;
    }

    public boolean isPauseInd() {
        return pauseInd;
    }

    public void setPauseInd(boolean pauseInd) {
        this.pauseInd = pauseInd;
    }

    public boolean getAllZoneInd() {
        return allZoneInd;
    }

    public void setAllZoneInd(boolean allZoneInd) {
        this.allZoneInd = allZoneInd;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getVenueName() {
        return venueName;
    }
}
