/*
 * Static helpers that turn an Event model into display strings, prices, IDs and flags for the UI.
 * Text helpers read formats from the current localization configuration and from Android string
 * resources. Price helpers choose between the all-inclusive price and the list price using a flag
 * in the injected config store. Image selection prefers the event's primary image and otherwise
 * builds a category promotion URL with a randomly drawn image number. The class keeps shared
 * static state: a Random created on first use and two dependencies that are resolved lazily on
 * first use.
 */
package com.zalnevan.core.util;

import android.content.Context;
import android.text.TextUtils;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.R;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.BuyerMessage;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.TicketInfo;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.models.extensions.PerformerUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import kotlin.Lazy;

public class EventUtils {

    /**
     * Compared by isPrimary and isTicketbis; when an event's source matches either one and it has
     * zero tickets, getNumTicketsLeft returns an empty string.
     */
    private static final String PRIMARY_SOURCE_ID = "29001";
    private static final String TICKETBIS_SOURCE_ID = "4001";
    private static final String EVENT_TYPE_MAIN = "Main";
    /**
     * getImageUrl finds this exact transformation segment in the primary image URL and appends the
     * WebP format flag after it; URLs without the segment pass through unchanged.
     */
    private static final String DEFAULT_IMAGE_TRANSFORMATIONS =
            "q_auto:low,f_auto,w_1600,c_limit";
    private static final String IMAGE_FORMAT_F_WEBP = "f_webp";
    private static final String IMAGE_FILE_FORMAT = ".jpg";
    /**
     * Created by generateRandomVal on first use and then reused for every later draw.
     */
    private static Random mRandom;
    /**
     * Resolved from the dependency-injection container only when getValue() is first called, so
     * the container must be started before any helper that uses these runs.
     */
    private static Lazy<StringUtils> stringUtils = KoinJavaComponent.inject(StringUtils.class);
    private static Lazy<ConfigDataStore> configDataStore = KoinJavaComponent.inject(ConfigDataStore.class);

    private static int generateRandomVal(int maxNum) {
        if (mRandom == null) {
            mRandom = new Random();
        }

        // nextInt(maxNum) yields 0..maxNum-1, so the +1 shifts the range to 1..maxNum (for
        // example, maxNum 10 gives 1 to 10); maxNum must be positive or nextInt throws.
        return mRandom.nextInt(maxNum) + 1;
    }

    /**
     * Returns the first performer that PerformerUtils marks as away, or null when there is none;
     * getPerformers() must not return null.
     */
    public static Performer getAwayPerformer(Event event){
        for (Performer performer : event.getPerformers()) {
            if(PerformerUtils.isAwayPerformer(performer)){
                return performer;
            }
        }
        return null;
    }

    /**
     * Uses only the first category and returns an empty string rather than null when the list is
     * empty or its first element is null.
     */
    public static String getCategoryId(Event event){
        if(!event.getCategories().isEmpty() && event.getCategories().get(0) != null){
            return String.valueOf(event.getCategories().get(0).getId());
        }
        return "";
    }

    public static String getCityNameText(Event event) {
        StringBuilder cityStateSB = new StringBuilder();
        if(event.getVenue()!=null){
            Venue venue = event.getVenue();
            // The venue path needs a city plus at least one of state or country; otherwise control
            // falls through to the event's own city and state fields.
            if (VenueUtils.getVenueCity(venue)!=null && (VenueUtils.getVenueState(venue)!=null || VenueUtils.getVenueCountry(venue)!=null)) {
                cityStateSB.append(VenueUtils.getVenueCity(venue));
                cityStateSB.append(", ");
                // When the locale's configuration says addresses carry a state, the state is
                // preferred and the country is the fallback; otherwise the country is preferred.
                // For example, city Boston, state MA and country US give "Boston, MA" in a
                // state-using locale and "Boston, US" in any other.
                cityStateSB.append(LocalizationConfigurationHelper.getLocalizationConfiguration(event.getCountry()).getSHUtilities().isIsAddressStateAvailable() ?
                        (VenueUtils.getVenueState(venue) != null ? VenueUtils.getVenueState(venue) : VenueUtils.getVenueCountry(venue)) : (VenueUtils.getVenueCountry(venue) != null ? VenueUtils.getVenueCountry(venue) : VenueUtils.getVenueState(venue)));
                return cityStateSB.toString();
            }
        }

        // The fallback needs both the event's city and state, and either one missing gives an
        // empty string; the builder is still empty here because the venue branch only appends when
        // it also returns.
        if(event.getCity()!=null && event.getState()!=null){
            cityStateSB.append(event.getCity()).append(", ").append(event.getState());
            return cityStateSB.toString();
        }
        return "";
    }

    public static String getDateTimeText(Event event, Context context) {
        // A single TBD string is returned only when both date and time are hidden; hiding just the
        // time keeps the date and puts the time-TBD string after it, and hiding only the date
        // still shows the date.
        if (event.needToHideEventDate() && event.needToHideEventTime()) {
            return context.getString(R.string.global_date_and_time_tbd);
        } else {
            String eventDateAndDay = DateTimeUtils.rawParseDate(event.getEventDateLocal(),
                    LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate());
            return eventDateAndDay + " - " + (event.needToHideEventTime() ? context.getString(R.string.global_time_tbd) : getTimeText(event));
        }
    }

    /**
     * Builds "weekday-date - time". When needToHideEventUntilDate is true the supplied string
     * takes the place of the time, and when the time parses to null only the date part is
     * returned.
     */
    public static String getEventDateAndTime(String eventDateLocal,
                                             boolean needToHideEventUntilDate, String eventHideUntilString) {
        String eventDateAndDay = DateTimeUtils.rawParseDate(eventDateLocal,
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate());
        String eventTime = DateTimeUtils.rawParseTime(eventDateLocal,
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getTime());
        StringBuilder eventDateBuilder = new StringBuilder(eventDateAndDay);

        if (needToHideEventUntilDate) {
            eventDateBuilder.append(" - ");
            eventDateBuilder.append(eventHideUntilString);
        } else if (eventTime != null) {
            eventDateBuilder.append(" - ");
            // Lowercases the meridiem marker, so "7:30 PM" becomes "7:30 pm"; getTimeText does the
            // same.
            eventDateBuilder.append(eventTime.replace("AM", "am").replace("PM", "pm"));
        }
        return eventDateBuilder.toString();
    }

    /**
     * Remove the "Tickets" word from the event name
     *
     * @param eventName The original event name
     * @return The event name without the word "Tickets."
     */
    public static String getEventName(String eventName) {
        // Delegates to the injected StringUtils with the "tickets" noun string resource, so the
        // word that is removed comes from the current resource locale.
        return stringUtils.getValue().removeWord(eventName, R.string.global_noun_tickets);
    }

    public static long getEventTimeStamp(Event event) {
        // This pattern expects a numeric offset such as "+0000". The fallback treats the trailing
        // Z as a literal character, so that form is read with the time zone set to UTC.
        SimpleDateFormat eventListDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
                Locale.getDefault());
        String eventDateString = event.getEventDateLocal();
        // Stays 0 when both patterns fail, so callers get the epoch instead of an exception.
        long eventTimeStamp = 0;
        try {
            Date eventDate = eventListDateFormat
                    .parse(eventDateString);
            eventTimeStamp = eventDate.getTime();
        } catch (ParseException e) {
            //Second try in case we get an ISO string
            eventListDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                    Locale.getDefault());
            eventListDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date eventDate = eventListDateFormat.parse(eventDateString);
                eventTimeStamp = eventDate.getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        return eventTimeStamp;
    }

    public static String getGroupingId(Event event){
        // Like getCategoryId, this reads only the first grouping and gives an empty string when
        // the list is empty or its first element is null.
        if(!event.getGroupings().isEmpty() && event.getGroupings().get(0)!=null){
            return event.getGroupings().get(0).getId();
        }
        return "";
    }

    public static Performer getHomePerformer(Event event){
        for (Performer performer : event.getPerformers()) {
            if(PerformerUtils.isHomePerformer(performer)){
                return performer;
            }
        }
        return null;
    }

    /**
     * Number of promotional images available for each category ID; any ID not listed yields 0,
     * which getImageFromCategory treats as "no images for this category".
     */
    private static int getImageCount(int categoryId) {
        switch (categoryId) {
            case 1:
                return 10;
            case 28:
                return 2;
            case 29:
                return 9;
            case 30:
                return 10;
            case 31:
                return 5;
            case 32:
                return 12;
            case 112:
            case 110:
                return 7;
            case 6979:
                return 2;
            case 114:
                return 10;
            case 44794:
                return 3;
            case 154993:
                return 2;
            case 174:
                return 7;
            case 9329:
                return 25;
            case 45211:
                return 6;
            case 27188:
                return 2;
            case 135925:
                return 7;
            case 128624:
                return 8;
            case 26889:
                return 4;
            case 7667:
                return 1;
            case 301988:
                return 1;
            case 490473:
                return 8;
        }
        return 0;
    }

    private static String getImageFromCategory(Event event) {
        // Builds "<base>/promotions/scratch/<categoryId>/img_<n>_S.jpg" from the first category,
        // scanning from the end of the list, that has a nonzero image count.
        String imageUrl = Switchboard.getImageBaseUrl();
        // Categories are checked from last to first
        int categoryIndex = event.getCategories().size();
        int categoryId = 0;
        int imageCount;
        int imageNumber = 0;
        int currentCategory = 1;
        // Will return the first matching image
        while (currentCategory <= categoryIndex && imageNumber == 0) {
            categoryId = event.getCategories().get(categoryIndex - currentCategory).getId();
            imageCount = getImageCount(categoryId);
            if (imageCount > 0) {
                // Image 8 is never picked for category 1
                do {
                    // For category 1 the count is 10, so the result is one of 1 to 7, 9 or 10.
                    imageNumber = generateRandomVal(imageCount);
                } while (imageNumber == 8 && categoryId == 1);
            }
            currentCategory++;
        }
        // If no category had images, categoryId is the last one tried (the first in the list) and
        // image 1 is used; with no categories at all the path uses category 0 and image 1.
        imageUrl += "/promotions/scratch/" + categoryId + "/img_"
                + (imageNumber != 0 ? imageNumber : 1) + "_S.jpg";
        return imageUrl;
    }

    public static String getImageUrl(Event event ) {
        // An empty or null primary URL falls back to a category image; a non-empty one gets the
        // WebP flag.
        String url = ImageHelper.getPrimaryImageUrl(event.getImages());
        if (TextUtils.isEmpty(url)) {
            url = getImageFromCategory(event);
        } else if(url != null) {
            try {
                // For example, ".../q_auto:low,f_auto,w_1600,c_limit/x.jpg" becomes
                // ".../q_auto:low,f_auto,w_1600,c_limit,f_webp/x.jpg"; only the first occurrence
                // is changed.
                url = url.replaceFirst(DEFAULT_IMAGE_TRANSFORMATIONS, DEFAULT_IMAGE_TRANSFORMATIONS + "," + IMAGE_FORMAT_F_WEBP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static String getLowestPrice(Context context, Event event ) {
        String lowestPrice;
        // The config flag chooses the all-inclusive minimum price or the minimum list price. Both
        // variants return an empty string when ticket info is missing or the total ticket count is
        // not above zero.
        if (configDataStore.getValue().isAllInPriceApplied()) {
            lowestPrice = getLowestPriceWithFees(context, event);
        } else {
            lowestPrice = getLowestPriceWithoutFees(context, event);
        }
        return lowestPrice;
    }

    private static String getLowestPriceWithFees(Context context, Event event ) {
        if (event.getTicketInfo() != null) {
            if (event.getTicketInfo().getTotalTickets() > 0) {
                // The result is the localized "from" word, a space, and the price formatted
                // without decimals in the event's currency code.
                StringBuffer priceStr = new StringBuffer(
                        context.getString(R.string.global_from)).append(" ");
                priceStr.append(CurrencyUtils.getNativeFormattedPriceNoDecimals(
                        event.getTicketInfo().getAllInclusiveMinPrice(),
                        event.getTicketInfo().getCurrencyCode()));
                return priceStr.toString();
            }
        }
        return "";
    }

    private static String getLowestPriceWithoutFees(Context context, Event event) {
        if (event.getTicketInfo() != null) {
            if (event.getTicketInfo().getTotalTickets() > 0) {
                // Same layout as the with-fees variant, but it uses the minimum list price.
                StringBuffer priceStr = new StringBuffer(
                        context.getString(R.string.global_from)).append(" ");
                priceStr.append(CurrencyUtils.getNativeFormattedPriceNoDecimals(
                        event.getTicketInfo().getMinListPrice(),
                        event.getTicketInfo().getCurrencyCode()));
                return priceStr.toString();
            }
        }
        return "";
    }

    public static int getMainCategoryId(Event event){
        if (event != null) {
            // Uses the first ancestor category and returns -1 when the event is null, has no
            // ancestors, or the ancestor category list is empty.
            if (event.getAncestors() != null && !event.getAncestors().getCategories().isEmpty()) {
                return event.getAncestors().getCategories().get(0).getId();
            }
        }
        return -1;
    }

    public static BigDecimal getMaxListPriceRounded(Event event) {
        TicketInfo ticketInfo = event.getTicketInfo();
        // Without ticket info the maximum defaults to 10000; the value is rounded up to a whole
        // number, so 149.01 becomes 150.
        BigDecimal maxListPrice = (ticketInfo != null) ? ticketInfo.getMaxListPrice() : new BigDecimal(10000);
        return maxListPrice.setScale(0, BigDecimal.ROUND_CEILING);
    }

    public static BigDecimal getMaxPriceRounded(Event event) {
        TicketInfo ticketInfo = event.getTicketInfo();
        // Same default and upward rounding as getMaxListPriceRounded, applied to the max price
        // instead of the max list price.
        BigDecimal maxPrice = (ticketInfo != null) ? ticketInfo.getMaxPrice() : new BigDecimal(10000);
        return maxPrice.setScale(0, BigDecimal.ROUND_CEILING);
    }

    public static BigDecimal getMinListPriceRounded(Event event) {
        TicketInfo ticketInfo = event.getTicketInfo();
        // Without ticket info the minimum defaults to zero; ROUND_FLOOR drops the fraction, so
        // 49.99 becomes 49, and together with the ceiling rounding of the maxima the range only
        // widens.
        BigDecimal minListPrice = (ticketInfo != null) ? ticketInfo.getMinListPrice() : BigDecimal.ZERO;
        return minListPrice.setScale(0, BigDecimal.ROUND_FLOOR);
    }

    public static BigDecimal getMinPriceRounded(Event event) {
        TicketInfo ticketInfo = event.getTicketInfo();
        BigDecimal minPrice = (ticketInfo != null) ? ticketInfo.getMinPrice() : BigDecimal.ZERO;
        return minPrice.setScale(0, BigDecimal.ROUND_FLOOR);
    }

    public static List<Performer> getNeutralPerformers(Event event){
        // Collects every neutral performer in list order and returns an empty list when there are
        // none.
        List<Performer> neutralPerformers = new ArrayList<>();
        for (Performer performer : event.getPerformers()) {
            if(PerformerUtils.isNeutralPerformer(performer)){
                neutralPerformers.add(performer);
            }
        }
        return neutralPerformers;
    }

    public static String getNumTicketsLeft(Context context, Event event) {
        // Ticket info is checked first because the two NoTickets helpers read it without a null
        // check.
        if (event.getTicketInfo() != null && !isPrimaryAndNoTickets(event)
                && !isTicketbisAndNoTickets(event)) {
            String pluralStringResId = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHEvent().getTicketsLeftMessage();
            // The plural resource is looked up at runtime by the name from the localization
            // configuration; getIdentifier returns 0 when no resource has that name.
            int resId = context.getResources().getIdentifier(pluralStringResId,"plurals",context.getPackageName());
            // The ticket count both selects the plural form and fills the format argument, so a
            // count of 1 gives the singular text.
            return context.getResources().getQuantityString(resId,event.getTicketInfo().getTotalTickets(),
                    event.getTicketInfo().getTotalTickets());
        }
        return "";
    }

    public static String getPerformerId(Event event){
        if(!event.getPerformers().isEmpty() && event.getPerformers().get(0)!=null){
            return event.getPerformers().get(0).getId();
        }
        return "";
    }

    /**
     * Returns the message of the first buyer message that has both a header and a message, or null
     * when none does, including for an empty list.
     */
    public static String getRestrictions(List<BuyerMessage> buyerMessages){
        String restrictions = null;
        for(BuyerMessage buyerMessage : buyerMessages){
            if(buyerMessage.getHeader()!=null && buyerMessage.getMessage()!=null){
                restrictions = buyerMessage.getMessage();
                break;
            }
        }
        return restrictions;
    }

    public static String getTimeText(Event event) {
        // An empty or null local date gives an empty string without calling the parser.
        if (TextUtils.isEmpty(event.getEventDateLocal())) {
            return "";
        }
        String eventTime = DateTimeUtils.rawParseTime(event.getEventDateLocal(),
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getTime());
        if (eventTime != null) {
            return eventTime.replace("AM", "am").replace("PM", "pm");
        }
        return "";
    }

    /**
     * Produces "Venue - City, ST". With an empty venue name the result is just "City, ST".
     */
    public static String getVenueDescriptionText(Event event) {
        String venueDescription = "";

        String venueName = getVenueNameText(event);
        if (!TextUtils.isEmpty(venueName)) {
            venueDescription = venueDescription.concat(venueName);
        }

        String cityName = getCityNameText(event);
        if (!TextUtils.isEmpty(cityName)) {
            // With no venue name the city stands alone; with neither a venue name nor a city, the
            // result is an empty string.
            venueDescription = venueDescription.isEmpty() ? cityName : venueDescription.concat(" - ").concat(cityName);
        }

        return venueDescription;
    }

    public static String getVenueNameText(Event event) {
        // Without a venue object the event's own venue name is returned as it is and may be null;
        // with a venue, a null name becomes an empty string.
        if(event.getVenue() == null){
            return event.getVenueName();
        }

        Venue venue = event.getVenue();

        if (venue.getName() != null) {
            return venue.getName();
        }
        return "";
    }

    public static boolean isEventInGrouping(Event event, String groupingId){
        // Ancestor groupings are searched when present and non-empty, and the event's direct
        // groupings otherwise. TextUtils.equals treats two nulls as equal, so a null groupingId
        // matches a grouping whose ID is null.
        for (Grouping grouping : event.getAncestors() != null && !event.getAncestors().getGroupings().isEmpty() ? event.getAncestors().getGroupings() : event.getGroupings()) {
            if (TextUtils.equals(grouping.getId(), groupingId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEventScannable(Event event){
        return event.getDisplayAttributes() != null && event.getDisplayAttributes().isIntegratedEventInd();
    }

    public static boolean isEventWithTickets(Event event) {
        // A null event or missing ticket info gives false.
        return (event != null && event.getTicketInfo() != null
                && event.getTicketInfo().getTotalTickets() != 0);
    }

    public static boolean isMainEvent(Event event){
        return TextUtils.equals(event.getEventType(), EVENT_TYPE_MAIN);
    }

    public static boolean isMobileListingAllowedForEvent(Event event){
        // Listing is allowed by default when mobile attributes are absent; only an explicit
        // not-allowed flag blocks it.
        return event.getMobileAttributes() == null || !event.getMobileAttributes().isMobileListingNotAllowed();
    }

    public static boolean isPartnerEvent(Event event) {
        // Uses the same ancestor-first choice of grouping list as isEventInGrouping.
        for (Grouping grouping : event.getAncestors() != null && !event.getAncestors().getGroupings().isEmpty() ? event.getAncestors().getGroupings() : event.getGroupings()) {
            if (grouping.isPartneredGrouping()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPastEvent(String eventDateStr){
        // Null or empty strings count as not past.
        if(TextUtils.isEmpty(eventDateStr)){
            return false;
        }

        Date eventDate = null;
        try {
            // Expects a numeric offset such as +0000; if parsing fails, eventDate stays null and
            // is still passed to DateTimeUtils.isDateInThePast.
            SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            eventDate = yyyymmdd.parse(eventDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return DateTimeUtils.isDateInThePast(eventDate);
    }

    public static boolean isPrimary(String sourceID) {
        // A null source ID is never primary.
        return sourceID != null && sourceID.equals(PRIMARY_SOURCE_ID);
    }

    private static boolean isPrimaryAndNoTickets(Event event) {
        // Ticket info must be non-null; getNumTicketsLeft checks this before calling.
        return (isPrimary(event.getSourceId()) && event.getTicketInfo().getTotalTickets() == 0);
    }

    public static boolean isSomeDataMissing(Event event){
        // True when ticket info is missing or reports empty price ranges.
        return (event.getTicketInfo() == null || event.getTicketInfo().hasEmptyRangePrices());
    }

    public static boolean isTicketbis(String sourceID) {
        return sourceID != null && sourceID.equals(TICKETBIS_SOURCE_ID);
    }

    private static boolean isTicketbisAndNoTickets(Event event) {
        return (isTicketbis(event.getSourceId()) && event.getTicketInfo().getTotalTickets() == 0);
    }

}
