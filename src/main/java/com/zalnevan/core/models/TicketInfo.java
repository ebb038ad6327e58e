/*
 * Serializable price summary for a set of ticket listings: ticket and posting totals, a price
 * range, a list-price range and a currency code. Range getters substitute defaults when a value is
 * null, and hasEmptyRangePrices shows whether any of the four range values is unset. getMinPrice
 * and getMaxPrice also round to whole units; setters store values unrounded.
 */
package com.zalnevan.core.models;

import java.io.Serializable;
import java.math.BigDecimal;

@Deprecated
public class TicketInfo implements Serializable {
	/**
	 * Fallback values returned by getMinListPrice and getMaxListPrice when no list price is set.
	 */
	private static final int DEFAULT_MIN_LIST_PRICE = 6;
	private static final int DEFAULT_MAX_LIST_PRICE = 10000;
	private int totalTickets;
	private int totalPostings;
	private BigDecimal minPrice;
	private BigDecimal maxPrice;
	private BigDecimal minListPrice;
	private BigDecimal maxListPrice;
	private String currencyCode;
	
	public TicketInfo() {}

	public TicketInfo(BigDecimal minPrice, BigDecimal maxPrice, BigDecimal
			minListPrice, BigDecimal maxListPrice, int totalTickets, int
                              totalPostings, String currencyCode) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.minListPrice = minListPrice;
        this.maxListPrice = maxListPrice;
        this.totalTickets = totalTickets;
        this.totalPostings = totalPostings;
        this.currencyCode = currencyCode;
    }

    /**
	 * get all in inclusive minPrice
	 * @return minPrice
	 */
	public BigDecimal getAllInclusiveMinPrice() {
		return minPrice;
	}

    public String getCurrencyCode() {
        return currencyCode;
    }

    public BigDecimal getMaxListPrice() {
		// A null maxListPrice yields a new 10000 on each call; a set value is returned unchanged.
		return (maxListPrice == null) ? new BigDecimal(DEFAULT_MAX_LIST_PRICE)
				: maxListPrice;
	}

    public BigDecimal getMaxPrice() {
        try {
            // Rounds away from zero to a whole number: 45.10 becomes 46, 45.00 stays 45 and -45.1
            // becomes -46. A null maxPrice makes setScale throw NullPointerException, which is
            // caught so the method returns 1000000.
            return maxPrice.setScale(0, BigDecimal.ROUND_UP);
        }catch(NullPointerException npe){
            return new BigDecimal(1000000);
        }
    }

    public BigDecimal getMinListPrice() {
		return (minListPrice == null) ? new BigDecimal(DEFAULT_MIN_LIST_PRICE)
				: minListPrice;
	}

    public BigDecimal getMinPrice() {
        try {
            // Rounds toward zero to a whole number, so 12.99 becomes 12. A null minPrice throws
            // NullPointerException, which is caught so the method returns 0.
            return minPrice.setScale(0, BigDecimal.ROUND_DOWN);
        }catch(NullPointerException npe){
            return new BigDecimal(0);
        }
    }

    public int getTotalTickets() {
        return totalTickets;
    }

    /**
     * True if any of the four range fields is null, even though the getters would supply defaults
     * for them. For example, a missing minListPrice alone gives true.
     */
    public boolean hasEmptyRangePrices() {
        return maxPrice == null || minPrice == null || maxListPrice ==
				null || minListPrice == null;
	}

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setMaxListPrice(BigDecimal maxListPrice) {
        this.maxListPrice = maxListPrice;
	}

    public void setMaxPrice(BigDecimal maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinListPrice(BigDecimal minListPrice) {
        this.minListPrice = minListPrice;
	}

    /**
     * Stores the value as given; rounding happens only when getMinPrice reads it.
     */
    public void setMinPrice(BigDecimal minPrice) {
        this.minPrice = minPrice;
    }
}
