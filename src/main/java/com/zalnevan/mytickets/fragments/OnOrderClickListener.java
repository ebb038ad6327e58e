/*
 * Callback type through which a list reports the order the user tapped.
 */
package com.zalnevan.mytickets.fragments;

import com.zalnevan.orders.api.GetCurrentOrdersResp;

public interface OnOrderClickListener {
    void onOrderClick(GetCurrentOrdersResp.Order order);
}
