/*
 * Maps the numeric discount type codes to constants, each carrying the string resource for its
 * terms text. valueOf(int) looks a code up in a map built once from values() when the class loads.
 */
package com.zalnevan.checkout.discounts;

import android.content.Context;

import com.zalnevan.checkout.R;

import java.util.HashMap;

public enum DiscountType {
    DOLLAR_DISCOUNT_WITH_BALANCE(1, R.string.checkout_discount_terms_dollar_discount_with_balance),
    MULTIPLE_ORDER_DOLLAR(2, R.string.checkout_discount_terms_multiple_order_dollar),
    //Percentage off for single Order
    SINGLE_ORDER_PERCENTAGE(3, R.string.checkout_discount_terms_single_order_percentage),
    MULTIPLE_ORDER_PERCENTAGE(4, R.string.checkout_discount_type_multiple_order_percentage),
    SINGLE_ORDER_DYNAMIC(5, R.string.checkout_discount_type_single_order_dynamic),
    MULTIPLE_ORDER_DYNAMIC(6, R.string.checkout_discount_type_multiple_order_dynamic);

    private static final HashMap<Integer, DiscountType> map;
    final int val;
    final int termsId;

    static {
        map = new HashMap<>();
        for (DiscountType type : values()) {
            // Codes are distinct; a repeated code would overwrite the earlier constant in the map.
            map.put(type.val, type);
        }
    }

    /**
     * Returns null for a code with no constant, e.g. 0 or 7. This overload sits beside the enum's
     * built-in valueOf(String).
     */
    public static DiscountType valueOf(int discountType) {
        return map.get(discountType);
    }

    DiscountType(int type, int resId) {
        val = type;
        termsId = resId;
    }

    public String getTerms(Context context) {
        return context.getResources().getString(termsId);
    }

    public int getValue() {
        return val;
    }
}
