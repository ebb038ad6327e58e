package com.zalnevan.orders.models;

import android.text.TextUtils;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.models.buy.event.TicketTrait;
import com.zalnevan.orders.util.OrderUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a buyer's order <br>
 */
public class BuyerOrder implements Serializable {

	/**
	 * Fee and percent lookups count only order details with this reason code. Entries with any
	 * other code are ignored even when their category matches.
	 */
	private static final int VALID_REASON_CODE = 68;

	private static final String DPM_DISCOUNT_PREFIX = "MDDISCOUNT";

	private static final String TAG = "BuyerOrder";

    private static final String AMOUNT_CATEGORY_LOCAL_TAX_FEES = "LOCAL_TAX_BUY_FEES";
    private static final String AMOUNT_CATEGORY_COUNTRY_TAX_FEES = "COUNTRY_TAX_SELL_FEES";

	public static final String ADD_ATTENDEE_INFO_KEY = "order.addAttendee";

	public static final String ADD_LOCAL_ADDRESS_KEY = "order.addLocalAddress";

	private String accessToken;

	private List<OrderItem> items = new ArrayList<>();

	private List<List<Integer>> itemGroups = new ArrayList<>();

	private List<AmountCategories> amountCategories;

	/**
	 * Fee, tax and discount getters take their currency from this value, so it starts as zero USD
	 * rather than null.
	 */
	private AmountCurrency totalCost = new AmountCurrency(new BigDecimal(0), "USD");

	private String orderStatus;

	private String buyerContactGuid;


	/**
	 * Set of available purchase actions for the order, e.g. keyed by
	 * {@link #ADD_ATTENDEE_INFO_KEY} or {@link #ADD_LOCAL_ADDRESS_KEY}.
	 */
	private HashMap<String, RequiredAction> requiredBuyerActions = new HashMap<>();

	private List<ExternalTransferUrlItem> externalTransferUrls = Collections.emptyList();

	private AmountCurrency totalDiscounts;

	private List<Discount> discounts;

	private List<String> venueIds;

	/**
	 * Collection of parking venue ids associated with the order
	 */
	private List<String> parkingVenueIds;

	/**
	 * Holds the rows and seats of the tickets purchased
	 */
	private List<SeatInfoContainer> ticketInfo;

	/**
	 * Holds the section and number of spots of each parking spot that was purchased
	 */
	private List<SeatInfoContainer> parkingInfo;

	/**
	 * This value is the number of total parking spots purchased
	 */
	private int numberOfParkingPasses;

	/**
	 * Identifier for a users' order
	 */
	private String buyerOrderId;

	private String orderDate;

	private List<Link> links;

	private String refundType = "";
	private String refundStatus = "";

	private int transferredOrder;

	private SaleTax usSaleTax;

	private AmountCurrency totalFees;

    private List<OrderDetails> orderDetails;


	private static class SaleTax implements Serializable {
		AmountCurrency amount;
	}

    /**
	 * The order identifier.
     */
	private String id;


	/**
	 * True if the tickets should be available for pick up.  False if they'll be delivered
	 * through other means.
	 */
	private boolean isPickup;

	/**
	 * Index of the principal item.
	 */
	private int principalItemIndex;

	/**
	 * The events related to this order.
	 */
	private List<Event> events;

	private String buyerContactId;

	private boolean attendeeRequired;

	private boolean isSeasonCard;

	/**
	 * This caches the principal item picked by getDelegate. It is resolved on first use and never
	 * recomputed.
	 */
	private OrderItem mDelegate = null;

	private boolean localAddressRequired;

	private int fraudStatus;

	private String userGuid;

	private int readyToAcceptStatus;

    /**
     * This caches the result of getTicketTraits. It stays null until the first call.
     */
    private List<TicketTrait> mMergedTraits = null;

	private String buyerId;

	private boolean newLifeCycle;

	private String buyerFlashSeatToken;

	private String buyerFlashSeatMemberId;

	private String buyerFlashSeatMobileId;

	private int numberOfTickets;
	private String overallStatus;

	/**
	 * Order details represent each discount, fee, sale tax, etc that is applied to the order.
	 */
	public static class OrderDetails implements Serializable {
        /**
         * The reason code of the amount.
         */
        private int reasonCode;

        /**
         * The amount category. i.e LOCAL_TAX_BUY_FEES, COUNTRY_TAX_SELL_FEES, etc.
         */
        private String amountCategory;

        /**
         * The amount of this detail.
         */
        private AmountCurrency amount;

        /**
         * The percentage of this detail.
         */
        private BigDecimal amountPercent;
	}

	private static class ExternalTransferUrlItem implements Serializable {
		private String url;
	}

	private static class Link implements Serializable {
		static final String TRANSFER_REL = "Transfer";
		String rel;
		Long deprecated;
		String uri;
	}

	public static class AmountCategories implements Serializable {

		public String getAmountCategory() {
			return amountCategory;
		}

		public int getNumberOfTickets() {
			return numberOfTickets;
		}

		public AmountCurrency getPricePerTicket() {
			return pricePerTicket;
		}

		private String amountCategory="Ticket";

		private int numberOfTickets;

		private AmountCurrency pricePerTicket;
	}

	/**
	 * Contains the row and seats of the ticket purchase
	 */
	public static class SeatInfo implements Serializable {

		/**
		 * Returns a string of the row where the ticket will be
		 * @return The row information
		 */
		public String getRow() {
			return row;
		}

		/**
		 * Returns a list of seats in the row
		 * @return The seats in a row
		 */
		public List<String> getSeats() {
			return seats;
		}

		/**
		 * Returns a list of the row for a transferred ticket
		 * @return
		 */
		public List<String> getTransferredItemsForRow() {
			return transferredItemsForRow;
		}

		/**
		 * Returns a list of the transferred seats
		 * @return The list of transferred seats
		 */
		public List<String> getTransferredSeats() {
			return transferredSeats;
		}

		/**
		 * The row for the ticket
		 */
		private String row;

		/**
		 * Contains the seats of the row
		 */
		private List<String> seats = new ArrayList<>();

		/**
		 * Contains the transferred ticket seats
		 */
		private List<String> transferredSeats = new ArrayList<>();

		private List<String> transferredItemsForRow = new ArrayList<>();

	}

	/**
	 * Contains SeatInfo objects while defining what section they belong to
	 */
	public static class SeatInfoContainer implements Serializable {

		/**
		 * Returns a list of row information for a section
		 * @return The rows of a section that were purchase
		 */
		public List<SeatInfo> getRows() {
			return rows;
		}

		/**
		 * Returns the section name
		 * @return The name of the section
		 */
		public String getSection() {
			return section;
		}

		/**
		 * Returns the list of transferred items for the section
		 * @return The list of transferred items for the section
		 */
		public List<String> getTransferredItemsForSection() {
			return transferredItemsForSection;
		}

		private List<SeatInfo> rows = new ArrayList<>();
		private String section;
		private List<String> transferredItemsForSection = new ArrayList<>();
	}


	/**
	 * Information about a Discount that may affect the purchase price of a buyer's
	 * order.
	 */
	public static class Discount implements Serializable {
		/**
		 * The amount stored on the promotional code and used for this discount.
		 */
		private AmountCurrency usedDiscount;

		/**
		 * The identifier for the type of discount used or offered.
		 *
		 */
		private String promotionalCodePrefix;
	}


	/**
	 * Gets the percentage for any amount category
	 * @param amountCategory
	 * @return The percentage
	 */
	private BigDecimal getAmountPercent(String amountCategory) {
		// With no order details at all, every percent lookup reports zero.
		if (orderDetails == null) {
			return BigDecimal.ZERO;
		}

		for (OrderDetails amount : orderDetails) {
			// The first entry with a matching category, the valid reason code and a non-null
			// percent wins, and later matches are ignored. getItemFee, by contrast, sums every
			// match.
			if (TextUtils.equals(amountCategory, amount.amountCategory) && amount.reasonCode == VALID_REASON_CODE) {
				BigDecimal percent = amount.amountPercent;
				if (percent != null) {
					return percent;
				}
			}
		}

		return BigDecimal.ZERO;
	}

	/**
	 * Utility method for summing the fees associated with a particular category in the
	 * amounts collection.
	 *
	 * @param amountCategory To be used in selecting the relevant collections items.
	 * @return Fees to be paid, or zero
	 */
	private AmountCurrency getItemFee(final String amountCategory) {
		// The sum starts at zero in the order's currency and adds every matching entry. For
		// example, two LOCAL_TAX_BUY_FEES entries with the valid code, of 2.50 and 1.00, give
		// 3.50. A category with no matches gives zero.
		AmountCurrency amount = new AmountCurrency(BigDecimal.ZERO, totalCost.getCurrency());
		if (orderDetails != null) {
			for (OrderDetails item : orderDetails) {
				if (TextUtils.equals(amountCategory, item.amountCategory) && item.reasonCode == VALID_REASON_CODE) {
					AmountCurrency feesCollected = item.amount;
					if (feesCollected != null) {
						amount = amount.plus(feesCollected);
					}
				}
			}
		}
		return amount;
	}

	/**
	 * Returns the access token
	 * @return  The access token
	 */
    public String getAccessToken() {
        return accessToken;
    }

	/**
	 * Returns a list of amounts
	 * @return The list of amounts
	 */
	public List<AmountCategories> getAmountCategories() {
		return amountCategories;
	}

	/**
	 * Returns the buyer contact's global unique ID
	 * @return The contact's GUID
	 */
	public String getBuyerContactGuid() {
		// A missing GUID is returned as an empty string, never null.
		return null != buyerContactGuid ? buyerContactGuid : "";
	}

	/**
	 * Returns the buyer contact
	 * @return The buyer's contact ID
	 */
	public String getBuyerContactId() {
		return buyerContactId;
	}

	/**
	 * Returns the buyer's flash seat member ID number
	 * @return The number value
	 */
	public Long getBuyerFlashSeatMemberId() {
		// Long.parseLong throws NumberFormatException for null, empty or non-numeric input. Each
		// of those cases is reported as 0.
		try {
			return Long.parseLong(buyerFlashSeatMemberId);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/**
	 * Returns the buyer's flash seat mobile ID
	 * @return The mobile ID
	 */
	public Long getBuyerFlashSeatMobileId() {
		// The same rule applies here: null, empty or non-numeric ids become 0.
		try {
			return Long.parseLong(buyerFlashSeatMobileId);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/**
	 * Returns the buyer's flash seat token
	 * @return The token
	 */
	public String getBuyerFlashSeatToken() {
		return buyerFlashSeatToken;
	}

	/**
	 * Returns the buyer's order identifier
	 * @return The identifier
	 */
	public String getBuyerOrderId() {
		return buyerOrderId;
	}

	/**
	 * Returns the city of the principal order item
	 * @return The city name
	 */
	public String getCity() {
		// This and the other single-value getters below read from the principal item chosen by
		// getDelegate, not from every item.
		return getDelegate().getCity();
	}

    public AmountCurrency getCountryTax() { return getItemFee(AMOUNT_CATEGORY_COUNTRY_TAX_FEES); }

    public BigDecimal getCountryTaxPercent() { return getAmountPercent(AMOUNT_CATEGORY_COUNTRY_TAX_FEES); }

	/**
	 * Returns the delivery type's identifier
	 * @return The identifier value
	 */
	public String getDeliveryTypeId() {
		return String.valueOf(getDelegate().getDeliveryTypeId());
	}

	/**
	 * Returns the Markdown discount
	 * @return The Displayable Markdown discount
	 */
	public AmountCurrency getDisplayMarkdownDiscount() {
		// Only discounts whose promotional code prefix starts with "MDDISCOUNT" are summed. For
		// example, prefixes "MDDISCOUNT1" at 5.00 and "PROMO" at 3.00 give 5.00. Null prefixes and
		// null amounts are skipped.
		AmountCurrency amount = new AmountCurrency(BigDecimal.ZERO, totalCost.getCurrency());
		if (null != discounts) {
			for (Discount item : discounts) {
				String code = item.promotionalCodePrefix;
				if (null != code && code.startsWith(DPM_DISCOUNT_PREFIX)) {
					AmountCurrency sum = item.usedDiscount;
					if (null != sum) {
						amount = amount.plus(sum);
					}
				}
			}
		}
		return amount;
	}


    public String getEventDateLocal() {
        return getDelegate().getEventDateLocal();
    }

    public String getEventDescription() {
        return getDelegate().getEventDescription();
    }

	public Event getEventForOrderItem(OrderItem orderItem) {
		// This returns null when the order has no events or no items, before any id is compared.
		if (null != events
            && 0 != events.size()
            && null != items
            && 0 != items.size()) {
            for (Event e : events) {
                // The first event whose id equals the item's event id is returned.
                if (e.getId().equals(orderItem.getEventId())) {
                    return e;
                }
            }
		}
        return null;
	}

    public String getEventId() {
        return getDelegate().getEventId();
    }

	/**
	 * Returns the fulfillment type
	 *
	 * @return
	 */
	public String getFulfillmentType() {
		return getDelegate().getFulfillmentType();
	}

	public List<List<Integer>> getItemGroups() {
		return itemGroups;
	}

	public String getListingId() {
		return getDelegate().getListingId();
	}

	/**
	 * Returns the local taxes
	 *
	 * @return
	 */
	public AmountCurrency getLocalTax() {
		return getItemFee(AMOUNT_CATEGORY_LOCAL_TAX_FEES);
	}

	/**
	 * Return the percentage of local taxes
	 *
	 * @return
	 */
	public BigDecimal getLocalTaxPercent() {
		return getAmountPercent(AMOUNT_CATEGORY_LOCAL_TAX_FEES);
	}

    public Event getMainEvent() {
        return getEventForOrderItem(getDelegate());
    }

    public String getMainPerformerId() {
        Event mainEvent = getMainEvent();
	    // The fallback order is the main event's performer, then the principal item's performer,
	    // then an empty string. The result is never null.
	    if (null != mainEvent && null != mainEvent.getMainPerformerId()) {
            return mainEvent.getMainPerformerId();
        }

        String primaryPerformerId = getDelegate().getPerformerId();
        if (null != primaryPerformerId) {
            return primaryPerformerId;
        }

		return "";
	}

	/**
	 * Returns the number of parking passes
	 * @return The number of parking passes
	 */
	public int getNumberOfParkingPasses() {
		return numberOfParkingPasses;
	}


	/**
	 * Get the number of tickets for this order.
	 *
	 * @return The number of tickets
	 */
	public int getNumberOfTickets() {
        return numberOfTickets;
    }

	public String getOrderDate() {
		return orderDate != null ? orderDate : "";
	}

    /**
     * Returns the order id.
     *
     * @return
     */
	public String getOrderId() {
		return id;
	}

	/**
	 * List of {@link OrderItem}s in the buyer's order.
	 *
	 * @return
	 */
	public List<OrderItem> getOrderItems() {
		return items;
	}

    /**
     * Returns the overall status of the order, or "error" if none is set.
     *
     * @return
     */
    public String getOverallStatus() {
        // A missing status is reported as "error", which callers treat as an exception state.
        return overallStatus != null ? overallStatus : "error";
    }

	/**
	 * Returns the parking information
	 * @return The list of parking information
	 */
	public List<SeatInfoContainer> getParkingInfo() {
		return parkingInfo;
	}

	/**
	 * Return the venue matching the first parking venue id. If the venue is not found, it will return null.
	 *
	 * @return
	 */
	public Venue getParkingVenue() {
		// Only the first parking venue id is matched. Further ids in the list are never looked up.
		if (null == events || 0 == events.size() || null == parkingVenueIds || 0 == parkingVenueIds.size()) {
			return null;
		}
		String selectedParkingVenueId = parkingVenueIds.get(0);
		for (Event event : events) {
			if (null != event.getVenue() && event.getVenue().getId().equals(selectedParkingVenueId)) {
				return event.getVenue();
			}
		}
		return null;
	}


    public List<String> getParkingVenueIds() {
        return parkingVenueIds;
    }

    public int getPrincipalItemIndex() {
        return principalItemIndex;
    }

    public int getQuantity() {
        // This counts order items, not tickets. getNumberOfTickets is a separate value.
        return getOrderItems().size();
    }

	public SHOrderReadyToAcceptStatus getReadyToAcceptStatus() {
        SHOrderReadyToAcceptStatus acceptStatus = SHOrderReadyToAcceptStatus.NONE;
		try {
			// The raw value is used as an ordinal index. Any value outside 0 to 2, including
			// negatives, falls back to NONE. Reordering the constants changes this mapping,
			// because getStatus is not consulted.
			acceptStatus = SHOrderReadyToAcceptStatus.values()[readyToAcceptStatus];
		} catch (IndexOutOfBoundsException e) {
			e.getMessage();
		}
        return acceptStatus;
    }

    public enum SHOrderReadyToAcceptStatus {
        NONE(0),
        One(1),
        Multiple(2);

        private int status;

        SHOrderReadyToAcceptStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

	/**
	 * Get an enum representing the current refund status
	 * @return the current refund status
	 */
	public RefundStatus getRefundStatus() {
		return RefundStatusKt.asRefundStatus(refundStatus);
	}

	/**
	 * Get an enum representation of the refund type
	 * @return an enum representation of the refund type
	 */
	public RefundType getRefundType() { return RefundTypeKt.asRefundType(refundType);}

	/**
	 * Get a collection of the links describing possible buyer actions with respect to the event.
	 *
	 * @return
	 */
    public Map<String, RequiredAction> getRequiredBuyerActions() {
        return requiredBuyerActions;
    }


    /**
     * Retrieves the row value of the order item in this buyer order.
     * @return
     */
    public String getRow() {
        return getDelegate().getRow();
    }

    public String getSaleId() {
        return  getDelegate().getSaleId();
    }

    /**
     * Retrieves the section value of the order item in this buyer order.
     * @return
     */
    public String getSection() {
        return getDelegate().getSection();
    }

    public String getSectionId() {
        return getDelegate().getSectionId();
    }

	/**
	 * Obtain the transfer URL for this order, if exactly one exists.
	 * @return String URL or an empty string
	 */
    public String getSingleTransferUrl() {
		// A URL is returned only when exactly one exists. Zero or several URLs, or a null URL,
		// give an empty string.
		if (null != externalTransferUrls && 1 == externalTransferUrls.size()) {
			String url = externalTransferUrls.get(0).url;
			return null != url ? url : "";
        }
		return "";
    }


    /**
     * Retrieves the state value of the order item in this buyer order.
     * @return
     */
    public String getState() {
        return getDelegate().getState();
    }

    public String getStatus() {
        return getDelegate().getStatus();
    }

    public List<SeatInfoContainer> getTicketInfo() {
        return ticketInfo;
    }

    /**
     * Get the merged list of  {@link com.zalnevan.core.models.buy.event.TicketTrait}s in all the
     * order items this buyer order contains.
     *
     *
     * @return
     */
    public List<TicketTrait> getTicketTraits() {
        // Traits from all items are concatenated in item order on the first call, with duplicates
        // kept. Later changes to the items are not reflected in the cached list.
        if (mMergedTraits == null) {
            mMergedTraits = new ArrayList<>();
            for (OrderItem item : getOrderItems()) {
                List<TicketTrait> traits = item.getTicketTraits();
                mMergedTraits.addAll(traits);
            }
        }
        return mMergedTraits;
    }


    /**
	 * Obtain the total purchase cost of the order.
	 *
	 * @return
	 */
	public AmountCurrency getTotalCost() {
		return totalCost;
	}


	public AmountCurrency getTotalDiscounts() {
		return totalDiscounts;
	}

	public AmountCurrency getTotalFees() {
    	return totalFees;
	}

	public AmountCurrency getUSSaleTax() {
		// The result is zero in the order's currency when no sale tax amount is present. It is
		// never null.
		AmountCurrency amount = new AmountCurrency(BigDecimal.ZERO, totalCost.getCurrency());
		if (usSaleTax != null) {
			if (usSaleTax.amount != null) {
				amount = amount.plus(usSaleTax.amount);
			}
		}
		return amount;
	}

	public String getUserGuid() { return userGuid; }

    public String getVenueDescription() {
        return getDelegate().getVenueDescription();
    }

	/**
	 * Get the venue id
	 * @return
     */
	public String getVenueId() {

		return getDelegate().getVenueId();
	}

	public List<String> getVenueIds() {
		return venueIds;
	}

	/**
	 * Determines if this buyer needs to enter attendee names.
	 *
	 * @return
	 */
	public boolean isAttendeeRequired() {
		return attendeeRequired;
    }

    /**
     * Determines if this order requires a local address.
     * @return
     */
    public boolean isLocalAddressRequired() {
        return localAddressRequired;
    }

    public boolean isHandDelivery() {
        // Only delivery type id 16 on the principal item counts as hand delivery.
        return getDelegate().getDeliveryTypeId() == 16;
    }

    /**
     * Get flag indicating whether order fulfillment is by will call.
     * @return
     */
    public boolean isPickUp() { return isPickup; }

	public boolean isSeasonCard() { return isSeasonCard; }

	public boolean isZalneVanMobileTicket() {
		return getDelegate().isZalneVanMobileTicket();
	}

	/**
	 * Determines if this order has a transfer link.
	 *
	 * @return true if such an action is available, false otherwise
	 */
	public boolean isTransferable() {
		if (null == links) {
			return false;
		}
		for (Link item : links) {
			// The first link whose rel exactly matches "Transfer" makes the order transferable.
			// The match is case-sensitive.
			if (item.rel.equals(Link.TRANSFER_REL)) {
				return true;
			}
		}
		return false;
	}

	public boolean isTransferred() {
		// Only the value 1 marks the order as transferred. Every other value, including 0 and 2,
		// means not transferred.
		return 1 == transferredOrder;
	}

	public boolean isUSSaleTaxAvailable() {
		// A present, non-zero amount counts as available. Negative amounts qualify, while zero or
		// a missing amount does not.
		return usSaleTax != null && usSaleTax.amount != null && usSaleTax.amount.getAmount().compareTo(BigDecimal.ZERO) != 0;
	}

	/**
	 * Update the access token.
	 *
	 * @param accessToken The newly provided value.
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}


	/**
	 * Update the buyer contact guid.
	 *
	 * @param buyerContactGuid The newly provided value.
	 */
	public void setBuyerContactGuid(String buyerContactGuid) {
		this.buyerContactGuid = buyerContactGuid;
	}

	public void setEvents(List<Event> events) {
		this.events = events;
	}


	/**
	 * Update the order date.
	 */
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * Update the order identifier.
	 *
	 * @param id
	 */
	public void setOrderId(String id) {
		this.id = id;
	}

	private OrderItem getDelegate() {
		// The principal item is chosen once by OrderUtils.pickDelegate and cached. Later changes
		// to the items do not change which item is used.
		if (null == mDelegate) {
			mDelegate = OrderUtils.pickDelegate(this);
		}
		return mDelegate;
	}
}
