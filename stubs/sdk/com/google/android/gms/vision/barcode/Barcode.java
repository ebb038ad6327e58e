// Stand-in for Google Play services vision (com.google.android.gms:play-services-vision), which no registry here
// serves. Only what the sell part's barcode scanner reads: a barcode's value and format.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;

    public int format;
    public String rawValue;
    public String displayValue;

    public Barcode(int format, String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = rawValue;
    }
}
