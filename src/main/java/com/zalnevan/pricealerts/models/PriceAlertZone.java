/*
 * Serializable zone entry with an id, a description and a selection flag, whose equality depends
 * only on the description.
 */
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

    @Override
    public boolean equals(Object obj) {
        // Two zones whose descriptions match in any letter case are equal even if their ids or
        // selection flags differ.
        PriceAlertZone other = (PriceAlertZone) obj;

        return (this.zoneDescription.equalsIgnoreCase(other.zoneDescription));
    }

    /**
     * Hashes the description case-insensitively, consistent with equals. zoneDescription must be
     * non-null.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        // Example: Ab and aB both hash to 31 * 97 + 98 = 3105.
        for (int i = 0; i < this.zoneDescription.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(this.zoneDescription.charAt(i)));
        }

        return hash;
    }
}
