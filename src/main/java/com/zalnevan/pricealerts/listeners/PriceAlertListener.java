/*
 * Callbacks for a click on a price alert and on a button, each receiving an int.
 */
package com.zalnevan.pricealerts.listeners;

public interface PriceAlertListener {

    void onPriceAlertClick(int description);

    void onButtonClick(int position);

}
