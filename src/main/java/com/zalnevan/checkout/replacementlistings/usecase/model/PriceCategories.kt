/*
 * Integer codes for price categories and their subcategories, kept as companion-object values so
 * other code can compare them with integer category ids.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

class PriceCategories {
    companion object {
        /**
         * Each value is a plain val, not const, so Java callers read it through a getter on
         * PriceCategories.Companion.
         */
        val CAT_BUYER_PAYS_PRICE = 1
        val CAT_LISTING_PRICE = 2
        val SUBCAT_MARKDOWN_LISTING_PRICE = 100
        val CAT_FEES = 3
        val BUY_FEES = 31
        val DELIVERY_FEES = 32
        val VAT_FEES = 33
        val CAT_BUYER_SEES_PRICE = 4
        val CAT_DISCOUNT = 5
        val ORDER_DISCOUNT = 51
        val LISTING_DISCOUNT = 52
        val LISTING_DISCOUNT_BF_ADJ = 521
        val CAT_AVG_LISTING_PRICE = 8
        val SUBCAT_MARKDOWN_AVG_LISTING_PRICE = 101
        val CAT_INSURED_PRICE = 10
    }
}
