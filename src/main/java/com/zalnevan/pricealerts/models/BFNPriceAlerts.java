/*
 * Parcelable record of one price alert's settings together with its event, venue and performer
 * details, plus an isHeader flag. The Parcel constructor and writeToParcel must move the fields in
 * exactly the same order and with matching types, since Parcel data carries no field names.
 * getZones turns the stored ZoneInfo list into a list of id strings.
 */
package com.zalnevan.pricealerts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnevan.core.models.AmountCurrency;

import java.util.ArrayList;
import java.util.List;

public class BFNPriceAlerts implements Parcelable {


    private boolean isHeader;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    /**
     * Leaves every field at its default: null references, false flags and a quantity of 0.
     */
    public BFNPriceAlerts() {
    }

    private int quantity;

    private String priceAlertId;

    private AmountCurrency maxTicketPrice;
    private String eventId;


    private String description;

    private boolean pauseInd;

    private boolean allZoneInd;

    private List<ZoneInfo> zones ;

    private String eventDateUTC;

    private String eventDateLocal;

    private String city;

    private String state;

    private String venueName;

    private String timeZone;

    private String locale;

    private String venueId;

    private String venueConfigId;

    private boolean venueMapFound;

    private String performerName;

    private String performerImageURL;

    private String performerType;

    protected BFNPriceAlerts(Parcel in) {
        // Booleans travel as single bytes. writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        isHeader = in.readByte() != 0;
        priceAlertId = in.readString();
        eventId = in.readString();
        description = in.readString();
        // maxTicketPrice goes through Java serialization rather than the Parcelable path, matching
        // writeSerializable in writeToParcel, so AmountCurrency must stay Serializable.
        maxTicketPrice = (AmountCurrency) in.readSerializable();
        quantity = in.readInt() ;
        pauseInd = in.readByte() != 0;
        allZoneInd = in.readByte() != 0;
        // zones gets a fresh list before readTypedList fills it, so the field refers to a list
        // after unparceling.
        zones = new ArrayList<>();
        in.readTypedList(zones, ZoneInfo.CREATOR);
        eventDateUTC = in.readString();
        eventDateLocal = in.readString();
        city = in.readString();
        state = in.readString();
        venueName = in.readString();
        timeZone = in.readString();
        locale = in.readString();
        venueId = in.readString();
        venueConfigId = in.readString();
        venueMapFound = in.readByte() != 0;
        performerName = in.readString();
        performerImageURL = in.readString();
        performerType = in.readString();
    }

    public static final Creator<BFNPriceAlerts> CREATOR = new Creator<BFNPriceAlerts>() {
        @Override
        public BFNPriceAlerts createFromParcel(Parcel in) {
            return new BFNPriceAlerts(in);
        }

        @Override
        public BFNPriceAlerts[] newArray(int size) {
            return new BFNPriceAlerts[size];
        }
    };

    public String getPriceAlertId() {
        return priceAlertId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }


    public AmountCurrency getMaxTicketPrice() {
        return maxTicketPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads. A new field must go at the same
        // position on both sides, or every later field is read from the wrong bytes.
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeString(priceAlertId);
        dest.writeString(eventId);
        dest.writeString(description);
        dest.writeSerializable(maxTicketPrice);
        dest.writeInt(quantity);
        dest.writeByte((byte) (pauseInd ? 1 : 0));
        dest.writeByte((byte) (allZoneInd ? 1 : 0));
        dest.writeTypedList(zones);
        dest.writeString(eventDateUTC);
        dest.writeString(eventDateLocal);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(venueName);
        dest.writeString(timeZone);
        dest.writeString(locale);
        dest.writeString(venueId);
        dest.writeString(venueConfigId);
        dest.writeByte((byte) (venueMapFound ? 1 : 0));
        dest.writeString(performerName);
        dest.writeString(performerImageURL);
        dest.writeString(performerType);
    }

    /**
     * Copies each ZoneInfo id into a new list in order. When zones is null the result is empty.
     * The returned list is separate from zones, so changing it leaves the alert unchanged.
     */
    public List<String> getZones() {
        List<String> zonesId = new ArrayList<>();
        if (zones != null) {
            for (ZoneInfo zone : zones) {
                try {
                    zonesId.add(zone.id);
                }catch (NumberFormatException ignored)
                {}
            }
        }
        return zonesId;
    }

    public void setZones(List<ZoneInfo > zones) {
        this.zones = zones;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventDateLocal() {
        return eventDateLocal;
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

    public String getPerformerImageURL() {
        return performerImageURL;
    }

    public int getQuantity() {
        return quantity;
    }
}
