package com.zalnevan.pricealerts.models;

import java.io.Serializable;

public class PriceAlertZone implements Serializable {

    private String zoneDescription;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    private String zoneId;

    public void setZoneDescription(String zoneDescription) {
        this.zoneDescription = zoneDescription;
    }

    public String getZoneDescription() {
        return zoneDescription;
    }

    /**
     * Equality is case-insensitive on zoneDescription alone, ignoring zoneId and isSelected. The
     * argument must be a PriceAlertZone with a non-null description.
     */
    @Override
    public boolean equals(Object obj) {
        PriceAlertZone other = (PriceAlertZone) obj;

        return (this.zoneDescription.equalsIgnoreCase(other.zoneDescription));
    }

    /**
     * Sums the hashes of description, zoneId and the selected flag. zoneDescription and zoneId
     * must both be non-null.
     */
    @Override
    public int hashCode() {
        int hash = this.zoneDescription.hashCode();
        hash += zoneId.hashCode();
        hash += Boolean.valueOf(isSelected).hashCode();

        return hash;
    }
}
