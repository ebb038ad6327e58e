/*
 * Holds a list of ShippingLabel items as a single response value.
 */
package com.zalnevan.inventory.models

data class GetLabelResponse(val shippingLabel: List<ShippingLabel>)
