/*
 * Deprecated model of a single event, holding dates, venue, ticket info, performers, categories,
 * groupings and flags, filled by deserialization or the long constructor. Two events are equal
 * when their ids match, while compareTo orders them by a timestamp from EventUtils, so sorting and
 * equality use different keys. Several getters derive values rather than return fields. Algorithm
 * names collapse into three labels, categories fall back to the ancestors object, currency falls
 * back to ticket info and then "USD", and state falls back to the venue. Id lists are joined with
 * semicolons for tracking.
 */
package com.zalnevan.core.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.core.util.VenueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class Event implements Serializable, Comparable<Event> {

  /**
   * Not assigned anywhere in this class; getEventType returns whatever was filled in from outside,
   * else null.
   */
  private String eventType;

	/**
	 * algorithm to indentify which list an event is in
	 */
	private String algorithm = "";

	private String id;
	private String name;
	private String description;
	private String eventDateLocal;
	private String eventDateUTC;
	private String dateOnsale;
	private String venueName;
	private Venue venue;
	private String city;
	private String state;
	private TicketInfo ticketInfo;
	private Ancestor ancestors;
	private String primaryPerformer;
	private String locale;
	private String timezone;
	private String sourceId;
	private List<DynamicAttribute> dynamicAttributes;
	private String currencyCode;
	private DisplayAttributes displayAttributes;
	private MobileAttributes mobileAttributes;
	/**
	 * These lists start empty, but the long constructor replaces each with its argument as given,
	 * which may be null.
	 */
	private List<Geo> geos = new ArrayList<>();
	/**
	 * Deserialization reads the list from either key name.
	 */
	@SerializedName(value = "performers", alternate = { "performersCollection" })
	private List<Performer> performers = new ArrayList<>();
	private List<ImageWrapper> images = new ArrayList<>();
	private List<Category> categories = new ArrayList<>();
	private List<Grouping> groupings = new ArrayList<>();
	private List<BuyerMessage> buyerMessages = new ArrayList<>();
	
	private String bannerImageUrl;

	private String eventUrl;

	private List<SeatTrait> seatTraits = new ArrayList<>();
	
	private String clickToken;

	/**
	 * Specifies whether the current event is available in user's favorite
	 * events
	 */
	private boolean mIsFavorited = false;

	private String externalWebURI;

	/**
	 * Flag indicating whether a currency conversion rate was applied
   */
	private boolean isCurrencyConversionApplied;

    /**
     * Leaves every field at its declared default, so algorithm is "" and the lists are empty.
     */
    public Event() {

    }

	// Compare to another event by its timestamp
	@Override
    public int compareTo(Event event) {
		long value1 = EventUtils.getEventTimeStamp(this);
		long value2 = EventUtils.getEventTimeStamp(event);

		// Ascending, so the earlier timestamp sorts first; two different events with the same
		// timestamp compare as 0 although equals is false, so a sorted set keeps only one of them.
		return Long.valueOf(value1).compareTo(value2);
	}

	public Event(String id,
			String name, 
			String description,
			String eventDateLocal,
			String eventDateUTC,
			String dateOnsale, 
			String venueName,
			Venue venue,
			String city,
			String state,
			TicketInfo ticketInfo,
			Ancestor ancestors,
			String primaryPerformer,
			String locale,
			DisplayAttributes displayAttributes,
			MobileAttributes mobileAttributes,
			List<Performer> performers,
			List<ImageWrapper> images,
			List<Category> categories,
			List<Grouping> groupings,
			List<BuyerMessage> buyerMessages, 
			List<SeatTrait> seatTraits, 
			String timezone, 
			String currencyCode, 
			boolean isFavorited, 
			String sourceId,
			String externalWebURI,
			List<DynamicAttribute> dynamicAttributes,
			List<Geo> geos) {
		// algorithm, eventType, bannerImageUrl, eventUrl, clickToken and the currency-conversion
		// flag have no parameter here and keep their defaults.
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.eventDateLocal = eventDateLocal;
		this.eventDateUTC = eventDateUTC;
		this.dateOnsale = dateOnsale;
		this.venueName = venueName;
		this.venue = venue;
		this.city = city;
		this.state = state;
		this.ticketInfo = ticketInfo;
		this.ancestors = ancestors;
		this.primaryPerformer = primaryPerformer;
		this.locale = locale;
		this.displayAttributes = displayAttributes;
		this.mobileAttributes = mobileAttributes;
		this.performers = performers;
		this.images = images;
		this.categories = categories;
		this.groupings = groupings;
		this.buyerMessages = buyerMessages;
		this.seatTraits = seatTraits;
		this.timezone = timezone;
		this.currencyCode = currencyCode;
		this.mIsFavorited = isFavorited;
		this.sourceId = sourceId;
        this.externalWebURI = externalWebURI;
        this.dynamicAttributes = dynamicAttributes;
        this.geos = geos;
	}

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null is never equal.
        if (!(o instanceof Event)) {
            return false;
        }
        // Only the id counts; TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(getId(), ((Event) o).getId());
    }

    @Override
    public int hashCode() {
        String eventId = getId();
        // A null id hashes to 0, consistent with equals treating two null ids as equal.
        return eventId != null ? eventId.hashCode() : 0;
    }
	
    /*************************************
	 ***            GETTERS             ***
	 ***  The getter should be the only ***
	 ***   way to access the data here. ***
     *************************************/

    public String getAlgorithm() {
        // "ZALNEVAN_FAVORITES", "INCLUDE_PERFORMERS" or any value ending in "INCLUDE_EVENTS" maps
        // to ZALNEVAN_FAVORITES. For example, "USER_INCLUDE_EVENTS" does. "GEO_POPULAR" is kept as
        // is, and everything else, including "", becomes IMPLICIT.
        if (TextUtils.equals(algorithm, "ZALNEVAN_FAVORITES") ||
            algorithm.equals("INCLUDE_PERFORMERS") ||
            algorithm.endsWith("INCLUDE_EVENTS")) {
            return "ZALNEVAN_FAVORITES";
        }
        else if (TextUtils.equals(algorithm, "GEO_POPULAR")) {
    		return "GEO_POPULAR";
    	}
        else {
        	return "IMPLICIT";
        }
    }

	public Ancestor getAncestors() {
		return ancestors;
	}

	/**
	 * return the raw of event from api
	 * @return
	 */
	public String getApiAlgorithm() {
		// Unlike getAlgorithm, no mapping is applied, e.g. "USER_INCLUDE_EVENTS" comes back as is
		// rather than as "ZALNEVAN_FAVORITES".
		return algorithm;
	}

	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	public List<BuyerMessage> getBuyerMessages() {
		return buyerMessages;
	}
	
	public List<Category> getCategories() {
		
		// if event doesn't have list of categories, try getting the category from the ancestor
	    if (categories.isEmpty() && ancestors != null) {
            // Fallback happens only when the own list is empty, e.g. no own categories and
            // ancestor categories [1, 28] returns the ancestor's list itself.
            return ancestors.getCategories();
        }
        return categories;
    }
	
	public String getCategoriesForTracking() {
		List<String> listOfCategories = getCategoryIds();

		// No trailing separator: ids 1 and 28 give "1;28", and no categories give "".
		return StringUtils.join(listOfCategories, ";");
	}
	
	public List<String> getCategoryIds() {
		List<String> listOfCategories = new ArrayList<String>();
		// Guards against ancestors supplying a null list.
		if (getCategories() != null) {
			for(Category category : getCategories()) {
				listOfCategories.add(Integer.toString(category.getId()));
			}
		}
		return listOfCategories;
    }

	public String getCity() {
		return city;
	}

	public String getClickToken() {
		return clickToken;
	}

	public String getCountry(){
		// Derived from the venue through VenueUtils, not from a stored field.
		return VenueUtils.getVenueCountry(venue);
	}
	
	public String getCurrencyCode() {
		// An explicit currency code wins over ticket info.
		if (currencyCode != null) {
			return currencyCode;
		}
		
		//extract from ticketInfo
		if (getTicketInfo() != null) {
			// Returns the ticket info's code even if that code is null; "USD" is used only when
			// there is no ticket info at all.
			return getTicketInfo().getCurrencyCode();
		}

		return "USD";
	}

	public String getDateOnsale() {
		return dateOnsale;
	}

	public String getDateUtc() {
		return eventDateUTC;
	}

	public String getDescription() {
		return description;
	}
	
	public DisplayAttributes getDisplayAttributes() {
		return displayAttributes;
    }
	
	public String getEventDateLocal() {
		return eventDateLocal;
	}

    public String getEventType() {
        return eventType;
    }

    public String getExternalWebURI() {
        return externalWebURI;
    }

    public List<String> getGeoIds() {
		List<String> listOfGeoIds= new ArrayList<String> ();
		// A null geos list yields an empty list instead of throwing.
		if (geos != null) {
			for(Geo geo : geos) {
				listOfGeoIds.add(Long.toString(geo.id));
			}
		}
		return listOfGeoIds;
	}

	public List<String> getGroupingIds(){
		List<String> listOfGroupings = new ArrayList<String>();
		for (Grouping grouping : groupings) {
			listOfGroupings.add(grouping.getId());
		}
		return listOfGroupings;
	}
	
    public List<Grouping> getGroupings() {
		return groupings;
	}
	
	public String getGroupingsForTracking() {
		String result = "";
		if (!groupings.isEmpty()) {
			for (Grouping grouping : groupings) {
				// Unlike the joined tracking strings, each id is followed by ";", so ids "7" and
				// "9" give "7;9;", and no groupings give "".
				result += grouping.getId() + ";"; 
			}
		}
		
		return result;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		// EventUtils picks the image from the whole event, not just the images list.
		return EventUtils.getImageUrl(this);
	}
	
	public List<ImageWrapper> getImages() {
		return images;
	}
	
	public boolean getIsCurrencyConversionApplied() {
		return isCurrencyConversionApplied;
	}

	public String getLocale() {
        return locale;
    }

	public String getMainPerformerId() {
        // The first list entry is the main performer, so list order decides it; an empty list or a
        // null first entry gives null.
        if (getPerformers().isEmpty() || getPerformers().get(0) == null) {
            return null;
        }
        return getPerformers().get(0).getId();
    }

    public String getMainPerformerName() {
        if (getPerformers().isEmpty() || getPerformers().get(0) == null) {
            return null;
        }
        return getPerformers().get(0).getName();
    }

	public MobileAttributes getMobileAttributes() {
		return mobileAttributes;
	}

	/**
	 * Returns a {@link String} of the event name with the desired characters unescaped 
	 * @return {@link String}
	 */
	public String getName() {
        // Returns EventUtils' processed form of the stored name, while setName stores the raw
        // value.
        return EventUtils.getEventName(name);
    }

	public List<String> getPerformerIds(){
		List<String> performersList = new ArrayList<String>();
		if (performers != null) {
			for (Performer p : performers) {
				performersList.add(p.getId());
			}
		}
		return performersList;
	}

	public List<Performer> getPerformers(){
		return performers;
	}
	
	public String getPerformersForTracking() {
		List<String> performersListForTracking = getPerformerIds();

		// Same format as the category string: ids joined with ";" and no trailing separator.
		return StringUtils.join(performersListForTracking, ";");
	}

	public String getPrimaryPerformer() {
		return primaryPerformer;
	}

	public List<SeatTrait> getSeatTraits() {
        return seatTraits;
    }

	public String getSourceId() {
		return sourceId;
	}

	public String getState() {
		// Only null falls back to the venue; an empty string is returned as is.
		if (state != null) {
			return state;
		}
		return VenueUtils.getVenueState(venue);
	}
	
	public TicketInfo getTicketInfo() {
		return ticketInfo;
	}
	
	public String getTimezone() {
		return timezone;
	}

	public String getUrl() {
		return eventUrl;
	}

	public Venue getVenue() {
		return venue;
	}

	public String getVenueName() {
		return venueName;
	}

    /**
     * @return whether the user is following the event
     */
    public boolean isFavorited() {
        return this.mIsFavorited;
    }

    /**
     * @return whether the event is in a list based on the explicit algorithm
     */
    public boolean isRecommended() {
        // Any algorithm mapped to ZALNEVAN_FAVORITES or GEO_POPULAR counts as recommended.
        return !TextUtils.equals(getAlgorithm(), "IMPLICIT");
    }

    public boolean isShowWaiver() {
        // Stays false when the list is null or empty, or when no attribute has the name
        // "liabilityWaiver".
        boolean showWaiver = false;

        if (dynamicAttributes != null && !dynamicAttributes.isEmpty()) {
            for (DynamicAttribute dynamicAttribute : dynamicAttributes) {
                if (TextUtils.equals(dynamicAttribute.getName(), "liabilityWaiver")) {
                    String value = dynamicAttribute.getValue();
                    // Only the first matching attribute counts; Boolean.parseBoolean gives true
                    // only for "true" in any letter case, so null or "yes" give false.
                    showWaiver = Boolean.parseBoolean(value);
                    break;
                }
            }
        }

        return showWaiver;
    }
	
	public boolean needToHideEventDate() {
		// Missing display attributes mean the date is shown.
		if (getDisplayAttributes() != null && getDisplayAttributes().getHideEventDate()) { 
			return true;
		}
		return false;
	}
	
	public boolean needToHideEventTime() {
		if (getDisplayAttributes() != null && getDisplayAttributes().getHideEventTime()) { 
			return true;
		}
		return false;
	}

	/*************************************
	 ***            SETTERS             ***
	 *************************************/

	public void setAlgorithm(String algorithm) {
		// Stored as given; mapping happens only on read in getAlgorithm.
		this.algorithm = algorithm;
	}

	/**
	 * Takes precedence over the ticket-info and "USD" fallbacks in getCurrencyCode; null brings
	 * them back.
	 */
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setDateOnsale(String dateOnsale) {
		this.dateOnsale = dateOnsale;
	}

	public void setDateUtc(String eventDateUTC) {
		this.eventDateUTC = eventDateUTC;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEventDateLocal(String eventDateLocal) {
		this.eventDateLocal = eventDateLocal;
	}

	/**
	 * Must stay non-null: getGroupingIds and getGroupingsForTracking iterate it without a null
	 * check.
	 */
	public void setGroupings(List<Grouping> groupings) {
		this.groupings = groupings;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Only records the flag; nothing in this class converts amounts.
	 */
	public void setIsCurrencyConversionApplied(boolean isCurrencyConversionApplied) {
		this.isCurrencyConversionApplied = isCurrencyConversionApplied;
	}

	/**
	 * Sets the favorite flag for current event
	 * @param isFavorited The flag to set
	 */
	public void setIsFavorited(boolean isFavorited) {
		this.mIsFavorited = isFavorited;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPerformers(List<Performer> performers) {
		// The first entry becomes the main performer for getMainPerformerId and
		// getMainPerformerName.
		this.performers = performers;
	}

	public void setTicketInfo(TicketInfo ticketInfo) {
		this.ticketInfo = ticketInfo;
	}
	
	public void setVenue(Venue venue) {
        // The venue also supplies getCountry and the getState fallback.
        this.venue = venue;
	}

}
