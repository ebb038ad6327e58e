/*
 * Subclassing TypeToken keeps List<Discount> available at runtime for Gson deserialization.
 */
package com.zalnevan.checkout.orderreview.view

import com.google.gson.reflect.TypeToken
import com.zalnevan.checkout.model.Discount

class DiscountListTypeToken : TypeToken<List<Discount>>()
