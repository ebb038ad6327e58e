package com.zalnevan.sell.models;

import java.io.Serializable;

/**
 * Prices are floats, so amounts are approximate binary values. A zero in any price field is read
 * as "no value".
 */
public class PricingRecommendation implements Serializable {
	
    private String  eventId;
    private String  sectionId;
    private String  row;
    private String  listingId;

    private String  seats;

    //Price suggestion and bounds
    private float suggestedPrice;
    private float currentPrice;
    private float upperboundPrice;
    private float lowerboundPrice;

    //Minimum & Maximum Price in the Event
    private float eventMinPrice;
    private float eventMaxPrice;

    //Minimum & Maximum Price in the Zone
    private float zoneMinPrice;
    private float zoneMaxPrice;

    //Minimum & Maximum Price in the Section
    private float sectionMinPrice;
    private float sectionMaxPrice;

    //Flag to indicate if price is underpriced
    private boolean isUnderPriced;

    //Flag to indicate if price is overpriced
    private boolean isOverPriced;

	public float getSuggestedPrice() {
		return suggestedPrice;
	}

	public float getZoneMaxPrice() {
		return zoneMaxPrice;
	}

	public String getEventId() {
		return eventId;
	}

	public float getEventMaxPrice() {
		return eventMaxPrice;
	}

	public float getEventMinPrice() {
		return eventMinPrice;
	}

	public float getCurrentPrice() {
		return currentPrice;
	}

	public float getZoneMinPrice() {
		return zoneMinPrice;
	}

	public String getListingId() {
		return listingId;
	}

	public float getLowerboundPrice() {
		return lowerboundPrice;
	}

	// First non-zero of section, zone and event maximum
	public float getMaxPrice() {
		// Float.valueOf(0) is unboxed, so this is a plain numeric test. Both 0.0f and -0.0f count
		// as absent, while NaN counts as present and is returned. Example: section 0, zone 120 and
		// event 300 give 120.
		if (sectionMaxPrice != Float.valueOf(0)) {
			return sectionMaxPrice;
		} else if (zoneMaxPrice != Float.valueOf(0)) {
			return zoneMaxPrice;
		} else if (eventMaxPrice != Float.valueOf(0)) {
			return eventMaxPrice;
		}
		return Float.valueOf(0);
	}

	// First non-zero of section, zone and event minimum
	public float getMinPrice() {
		if (sectionMinPrice != Float.valueOf(0)) {
			return sectionMinPrice;
		} else if (zoneMinPrice != Float.valueOf(0)) {
			return zoneMinPrice;
		} else if (eventMinPrice != Float.valueOf(0)) {
			return eventMinPrice;
		}
		return Float.valueOf(0);
	}

	public float getUpperboundPrice() {
		return upperboundPrice;
	}

	public float getSectionMaxPrice() {
		return sectionMaxPrice;
	}

	public float getSectionMinPrice() {
		return sectionMinPrice;
	}

	public String getRow() {
		return row;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getSeats() {
		return seats;
	}

	public boolean isOverPriced() {
		return isOverPriced;
	}

	public boolean isUnderPriced() {
		return isUnderPriced;
	}
	/**
	 * A zero suggested price means there is no recommendation.
	 */
	public boolean isPricingEnabled() {
		return (suggestedPrice != 0);
	}

	/**
	 * Checks only the minimums, so this is true exactly when getMinPrice returns non-zero. The
	 * maximums do not affect it.
	 */
	public boolean isRangeEnabled() {
		return (sectionMinPrice != Float.valueOf(0) || zoneMinPrice != Float.valueOf(0) || eventMinPrice != Float.valueOf(0));
	}

}
