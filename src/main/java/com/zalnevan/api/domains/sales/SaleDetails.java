/*
 * Holds one sale's seats, its raw status string and its list of priced line items, each tagged
 * with an amount category and a reason code. Money getters add up the amounts of matching line
 * items, starting from zero in totalCost's currency. Percent getters return the fee percent of the
 * first matching line item. A line item matches only when its category equals the requested
 * constant and its reason code equals VALID_REASON_CODE.
 */
package com.zalnevan.api.domains.sales;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.sell.models.SaleStatus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SaleDetails implements Serializable {

    private static final String AMOUNT_CATEGORY_LISTING_PRICE = "LISTING_PRICE";

    private static final String AMOUNT_CATEGORY_SELL_FEES = "SELL_FEES";

    /**
     * Both lookups below ignore any line item whose reason code differs from this value, even when
     * its category matches.
     */
    private static final int VALID_REASON_CODE = 68;

    private static final String AMOUNT_CATEGORY_LOCAL_FEES = "LOCAL_TAX_SELL_FEES";

    private static final String AMOUNT_CATEGORY_COUNTRY_FEES = "COUNTRY_TAX_SELL_FEES";

    private static final String AMOUNT_CATEGORY_VAT_FEES = "VAT_SELL_FEES";

    private static final String AMOUNT_CATEGORY_PAYOUT = "SELLER_PAYOUT";

    private List<Seat> items;

    private String saleStatus;

    private List<SaleDetailsPart> saleDetails;

    private AmountCurrency totalCost;

    /**
     * Returns zero both when saleDetails is missing and when nothing matches, so a zero result
     * does not tell "no fee" apart from "no data". Only the first matching item with a non-null
     * percent is read, and later matches are ignored.
     */
    private BigDecimal getAmountFeePercent(String amountFeeCate) {
        if (saleDetails == null) {
            return BigDecimal.ZERO;
        }

        for (SaleDetailsPart part : saleDetails) {
            // Calls equals on the item's category, so every line item must carry a non-null
            // category.
            if (SaleDetailsPart.getAmountCategory(part).equals(amountFeeCate)
                    && SaleDetailsPart.getReasonCode(part) == VALID_REASON_CODE
                    && SaleDetailsPart.getAmountFeePercent(part) != null) {
                return SaleDetailsPart.getAmountFeePercent(part);
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * Unlike getAmountFeePercent, this has no guard, so totalCost and saleDetails must both be
     * present. For example, two SELL_FEES items with the valid code lead to two plus calls on the
     * zero seed, and a third SELL_FEES item with another code is skipped.
     */
    private AmountCurrency getFeeItem(String amountCategory) {
        // Seeding with zero in totalCost's currency means a category with no matching items yields
        // a zero amount rather than null.
        AmountCurrency rs = new AmountCurrency(BigDecimal.ZERO, totalCost.getCurrency());
        for (SaleDetailsPart part : saleDetails) {
            if (SaleDetailsPart.getAmountCategory(part).equals(amountCategory)
                    && SaleDetailsPart.getReasonCode(part) == VALID_REASON_CODE) {
                // The result of plus is reassigned, so each matching amount is carried into the
                // next step.
                rs = rs.plus(SaleDetailsPart.getAmount(part));
            }
        }
        return rs;
    }

    public BigDecimal getCountryFeePercent() {
        return getAmountFeePercent(AMOUNT_CATEGORY_COUNTRY_FEES);
    }

    public AmountCurrency getCountryTax() {
        return getFeeItem(AMOUNT_CATEGORY_COUNTRY_FEES);
    }

    public BigDecimal getLocalFeePercent() {
        return getAmountFeePercent(AMOUNT_CATEGORY_LOCAL_FEES);
    }

    public AmountCurrency getLocalTax() {
        return getFeeItem(AMOUNT_CATEGORY_LOCAL_FEES);
    }

    public AmountCurrency getPayout() {
        return getFeeItem(AMOUNT_CATEGORY_PAYOUT);
    }

    public SaleStatus getSaleStatus() {
        // Only the raw string is stored, and it is converted through SaleStatus.fromString on
        // every call.
        return SaleStatus.fromString(saleStatus);
    }

    /**
     * Returns the stored list itself, which is null when the response carried no items.
     */
    public List<Seat> getSeats() {
        return items;
    }

    public AmountCurrency getServiceFee() {
        return getFeeItem(AMOUNT_CATEGORY_SELL_FEES);
    }

    public AmountCurrency getTicketPrice() {
        return getFeeItem(AMOUNT_CATEGORY_LISTING_PRICE);
    }

    public AmountCurrency getVATCost() {
        return getFeeItem(AMOUNT_CATEGORY_VAT_FEES);
    }

    /**
     * Response line item whose fields are read only through these static accessors, each of which
     * takes the item as an argument.
     */
    private static class SaleDetailsPart implements Serializable {

        private int reasonCode;

        private BigDecimal amountFeePercent;

        private AmountCurrency amount;

        private String amountCategory;

        static AmountCurrency getAmount(SaleDetailsPart part) {
            return part.amount;
        }

        static String getAmountCategory(SaleDetailsPart part) {
            return part.amountCategory;
        }

        static BigDecimal getAmountFeePercent(SaleDetailsPart part) {
            return part.amountFeePercent;
        }

        static int getReasonCode(SaleDetailsPart part) {
            return part.reasonCode;
        }
    }

    public static class Seat implements Serializable {

        private String seatId;
        private String section;
        private String row;
        private String type;
        private String seat;

        public String getRow() {
            return row;
        }

        public String getSeat() {
            return seat;
        }

        public String getSeatId() {
            return seatId;
        }

        public String getSection() {
            return section;
        }

        public String getType() {
            return type;
        }

        public boolean isParkingPass() {
            // The match ignores case, and a null type yields false because the call is made on the
            // literal.
            return "Parking Pass".equalsIgnoreCase(getType());
        }
    }

}
