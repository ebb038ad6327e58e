package com.zalnevan.sell.views.barcode.events;

/** Asks BarcodeActivity to close. */
public class KillBarcodeActivityEvent {
}
