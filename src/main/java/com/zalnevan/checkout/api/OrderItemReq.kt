/*
 * Mutable holder for one order line: listing, delivery method, quantity, and optional event and
 * partner ids.
 */
package com.zalnevan.checkout.api

class OrderItemReq (var eventId: String?, var deliveryMethodId: String, var listingId: String, var quantity: Int, var marcomPartnerId: String?)
