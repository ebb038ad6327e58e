/*
 * Parcelable wrapper around one immutable zone id string, which is the only value it writes to and
 * reads from a Parcel.
 */
package com.zalnevan.pricealerts.models;

import android.os.Parcel;
import android.os.Parcelable;

/** Represents a single ZoneInfo **/
public class ZoneInfo implements Parcelable {

  /**
   * Public and final, so it is set once in either constructor and read directly by callers such as
   * BFNPriceAlerts.getZones.
   */
  public final String id;

  protected ZoneInfo(Parcel in) {
    id = in.readString();
  }

  public ZoneInfo(String id) {
    this.id = id;
  }

  public static final Creator<ZoneInfo> CREATOR = new Creator<ZoneInfo>() {
    @Override
    public ZoneInfo createFromParcel(Parcel in) {
      return new ZoneInfo(in);
    }

    @Override
    public ZoneInfo[] newArray(int size) {
      return new ZoneInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
  }
}
