package com.zalnevan.checkout.models;

/**
 * enum class for discount states.
 */
public enum DiscountState {
    AVAILABLE(0),

    UNAVAILABLE(1),

    /**
     * The discount has been selected.
     */
    SELECTED(2);

    /**
     * Package-private, and equal to ordinal() for every constant.
     */
    final int val;

    DiscountState(int val) {
        this.val = val;
    }
}
