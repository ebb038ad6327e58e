/*
 * Declares argument keys and locale strings used within this file, plus a listing page size.
 * JvmName fixes the name of the Java facade class that holds them as EventViewModelKt.
 */
@file:JvmName("EventViewModelKt")

package com.zalnevan.buy.event.ui

private const val ARG_EVENT_ID: String = "arg_event_id"
private const val ARG_EVENT_JSON: String = "arg_event_json"
private const val ARG_COMES_FROM_SELL: String = "arg_comes_from_sell"
private const val ARG_PRICE_ALERT: String = "arg_price_alert"
private const val ARG_ACTIONABLE: String = "arg_actionable"
private const val ARG_CART_FLOW: String = "arg_cart_flow"
private const val ARG_QUANTITY: String = "arg_quantity"
private const val ARG_HIDE_NUM_TICKETS_FILTER: String = "arg_hide_num_tickets_filter"
private const val ARG_ZONES: String = "arg_zones"
private const val ARG_MIN_PRICE: String = "arg_min_price"
private const val ARG_MAX_PRICE: String = "arg_max_price"
/**
 * The only non-private constant here, so it is the only one other files can reference; the private
 * ones are visible only inside this file.
 */
const val LISTING_ROWS_QUANTITY: Int = 50
private const val LANG_US = "en_US"
private const val LANG_CA = "en_CA"
