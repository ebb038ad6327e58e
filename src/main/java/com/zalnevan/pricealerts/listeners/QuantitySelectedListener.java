/*
 * Single callback that hands back a chosen quantity as an int.
 */
package com.zalnevan.pricealerts.listeners;

public interface QuantitySelectedListener {
    public void onQuantitySelected(int quantity);
}
