/*
 * Maps discount API responses to the checkout model. The JvmName keeps the Java-facing class named
 * DiscountServiceKt.
 */
@file:JvmName("DiscountServiceKt")

package com.zalnevan.checkout.discounts.api

import com.zalnevan.checkout.model.Discount

/**
 * The API's type becomes the model's _type; other fields copy by name.
 */
internal fun DiscountResp.toModel(): Discount =
    Discount(
        id = id,
        promoCode = promoCode,
        promoCodeGroupName = promoCodeGroupName,
        description = description,
        value = value,
        remainingValue = remainingValue,
        stackable = stackable,
        expiryDate = expiryDate,
        _type = type,
        terms = terms
    )

internal fun GetUserDiscountResp.toModel(): Discount = this.discount.toModel()

/**
 * Creation reduces to just the new discount's id.
 */
internal fun CreateUserDiscountResp.toModel(): String =
    this.discount.id

/**
 * The reply nests its list twice, as discounts.discounts; an empty list maps to an empty list.
 */
internal fun ListUserDiscountResp.toModel(): List<Discount> =
    this.discounts.discounts.map { resp ->
        resp.toModel()
    }

private const val API_CUSTOMERS_BASE = "/user/customers/v1/"
private const val API_DISCOUNTS_PATH = "/discounts/"
private const val API_ALL_PATH = "all?mode=cs-discount"
