package com.zalnevan.sell.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Maps prices to the pricing bar and back. The bar runs 0..100 in four equal stretches:
 * min..lower (0..25), lower..middle (25..50), middle..higher (50..75), higher..max (75..100),
 * each linear in price.
 */
public class PriceUtils {

    public static final int TOO_LOW = 1;
    public static final int IN_RANGE = 2;
    public static final int SWEET_SPOT = 3;
    public static final int TOO_HIGH = 4;

    private static final int STRETCH = 25;

    /**
     * The bar's top: the recommendation's maximum when it is above the upper bound, else twice
     * the upper bound's distance from the lower bound past the upper bound; never above the
     * absolute limit nor below the minimum.
     */
    public static BigDecimal calculateMaxPrice(double minimumPrice, double maximumPrice,
                                               double lowerboundPrice, double upperboundPrice,
                                               int absoluteHigherPrice) {
        double max = maximumPrice > upperboundPrice ? maximumPrice
                : upperboundPrice + 2 * Math.max(upperboundPrice - lowerboundPrice, 1);
        max = Math.min(max, absoluteHigherPrice);
        max = Math.max(max, minimumPrice);
        return BigDecimal.valueOf(max).setScale(0, RoundingMode.CEILING);
    }

    /**
     * Below the lower bound is too low, above the higher bound too high; from the lower bound up
     * to the middle (recommended) price is the sweet spot, above it up to the higher bound in
     * range. Without pricing guidance every price is in range.
     */
    public static int calculatePriceType(BigDecimal min, BigDecimal lower, BigDecimal middle,
                                         BigDecimal higher, BigDecimal max, BigDecimal amount,
                                         boolean pricingEnabled) {
        if (!pricingEnabled || amount == null) {
            return IN_RANGE;
        }
        if (amount.compareTo(lower) < 0) {
            return TOO_LOW;
        }
        if (amount.compareTo(higher) > 0) {
            return TOO_HIGH;
        }
        return amount.compareTo(middle) <= 0 ? SWEET_SPOT : IN_RANGE;
    }

    /**
     * The price at a bar position, rounded to whole units.
     */
    public static BigDecimal getPriceValue(int progress, BigDecimal min, BigDecimal lower,
                                           BigDecimal middle, BigDecimal higher, BigDecimal max) {
        BigDecimal[] points = {min, lower, middle, higher, max};
        int clamped = Math.max(0, Math.min(100, progress));
        int stretch = Math.min(clamped / STRETCH, 3);
        BigDecimal from = points[stretch];
        BigDecimal to = points[stretch + 1];
        BigDecimal fraction = BigDecimal.valueOf(clamped - stretch * STRETCH)
                .divide(BigDecimal.valueOf(STRETCH), 6, RoundingMode.HALF_UP);
        return from.add(to.subtract(from).multiply(fraction)).setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * The bar position of a price, 0 below the minimum and 100 above the maximum.
     */
    public static int getPricingBarValue(BigDecimal min, BigDecimal lower, BigDecimal middle,
                                         BigDecimal higher, BigDecimal max, BigDecimal price) {
        BigDecimal[] points = {min, lower, middle, higher, max};
        if (price == null || price.compareTo(min) <= 0) {
            return 0;
        }
        for (int i = 0; i < 4; i++) {
            BigDecimal from = points[i];
            BigDecimal to = points[i + 1];
            if (price.compareTo(to) <= 0) {
                BigDecimal span = to.subtract(from);
                if (span.signum() <= 0) {
                    return (i + 1) * STRETCH;
                }
                return i * STRETCH + price.subtract(from).multiply(BigDecimal.valueOf(STRETCH))
                        .divide(span, 0, RoundingMode.HALF_UP).intValue();
            }
        }
        return 100;
    }
}
