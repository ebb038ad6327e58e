/*
 * Parcelable holder for two lists of BFNPriceAlerts, paused and active, with a getter only for the
 * active list.
 */
package com.zalnevan.pricealerts.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BFNPriceAlert implements Parcelable {

    private List<BFNPriceAlerts> pausedPriceAlerts;
    private List<BFNPriceAlerts> activePriceAlerts;

    protected BFNPriceAlert(Parcel in) {
        // Reads paused before active, the same order writeToParcel writes them; swapping either
        // side would put each list into the other's field.
        pausedPriceAlerts = in.createTypedArrayList(BFNPriceAlerts.CREATOR);
        activePriceAlerts = in.createTypedArrayList(BFNPriceAlerts.CREATOR);
    }

    public static final Creator<BFNPriceAlert> CREATOR = new Creator<BFNPriceAlert>() {
        @Override
        public BFNPriceAlert createFromParcel(Parcel in) {
            return new BFNPriceAlert(in);
        }

        @Override
        public BFNPriceAlert[] newArray(int size) {
            return new BFNPriceAlert[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<BFNPriceAlerts> getActivePriceAlerts() {
        return activePriceAlerts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(pausedPriceAlerts);
        dest.writeTypedList(activePriceAlerts);
    }
}
