package com.zalnevan.feature.login.view.log

/**
 * Each constant holds a fixed label string, read through value.
 */
enum class FlowType(val value: String)
{
    BUY("Buy flow"),
    SELL("Sell flow"),
    FAVORITED("Favorited"),
    PROFILE("Profile"),
    MY_TICKETS("My tickets"),
    PRICE_ALERT("Price Alert"),
    EMPTY_INVENTORY("Empty Inventoy"),
    DEFAULT("")
}
