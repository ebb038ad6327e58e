/*
 * Models home-screen settings with the same parent fallback: getters for nullable fields return
 * their own value, else the parent's, else a default list, false or null. withParent links this
 * object and, in the same call, links the nested promotion card and update popup to the parent's
 * matching parts, so their delegated Android configurations inherit too. Jumbotron items are
 * exposed only when the jumbotron's Android flag is set. Each item can check whether a given time
 * lies inside its optional date window.
 */
package com.zalnevan.core.localization.models;

import com.zalnevan.library.config.usecase.model.HomeConfig.PromotionCardConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SHHome {

    private List<String> musicFilters;
    private List<String> sportFilters;
    private List<String> theaterFilters;
    /**
     * Boxed Booleans let null mean unset, so the getters below can defer to the parent instead of
     * treating a missing value as false.
     */
    private Boolean SHHomeIncludeBaseballBanner;
    private Boolean showLastNameInGreeting;
    private List<String> categories;
    /**
     * These two are created eagerly so that withParent can call into them without a null check.
     */
    private SHHomePromotionCardContainer promotionCard = new SHHomePromotionCardContainer();
    private SHHomeUpdateMessagePopup updateMessagePopup = new SHHomeUpdateMessagePopup();
    /**
     * Not inherited from the parent; it is read only by getSHHomeJumbotron.
     */
    private SHHomeJumbotron SHHomeJumbotron_2;
    private SHHomeOptinNotification optinNotification;

    /**
     * Transient, so it is left out of serialization; it is set only by withParent.
     */
    transient private SHHome mParentConfiguration;

    /**
     * Each default builder returns a new list per call, in the order shown, which is the order
     * callers receive.
     */
    private List<String> getDefaultExploreSportFilters() {
        List<String> defaultExploreSportFilters = new ArrayList<>();
        defaultExploreSportFilters.add("allsports");
        defaultExploreSportFilters.add("mlb");
        defaultExploreSportFilters.add("nfl");
        defaultExploreSportFilters.add("nba");
        defaultExploreSportFilters.add("nhl");
        defaultExploreSportFilters.add("ncaafootball");
        defaultExploreSportFilters.add("ncaabasketball");
        defaultExploreSportFilters.add("ncaabaseball");
        defaultExploreSportFilters.add("motorsports");
        defaultExploreSportFilters.add("fight");
        return defaultExploreSportFilters;
    }

    private List<String> getDefaultHomeCategoryFilters() {
        List<String> defaultHomeCategoryFilters = new ArrayList<>();
        defaultHomeCategoryFilters.add("topevents");
        defaultHomeCategoryFilters.add("eventsforyou");
        defaultHomeCategoryFilters.add("categories");
        defaultHomeCategoryFilters.add("filteredevents");
        return defaultHomeCategoryFilters;
    }

    private List<String> getDefaultMusicFilters() {
        List<String> defaultMusicFilters = new ArrayList<>();
        defaultMusicFilters.add("allmusic");
        defaultMusicFilters.add("blues");
        defaultMusicFilters.add("classical");
        defaultMusicFilters.add("countryandfolk");
        defaultMusicFilters.add("danceandelectronica");
        defaultMusicFilters.add("hiphop");
        defaultMusicFilters.add("jazz");
        defaultMusicFilters.add("pop");
        defaultMusicFilters.add("randb");
        defaultMusicFilters.add("rock");
        defaultMusicFilters.add("worldandnewage");
        return defaultMusicFilters;
    }

    private List<String> getDefaultTheaterFilters() {
        List<String> defaultTheaterFilters = new ArrayList<>();
        defaultTheaterFilters.add("alltheaters");
        defaultTheaterFilters.add("artsandcrafts");
        defaultTheaterFilters.add("ballet");
        defaultTheaterFilters.add("cirquedusoleil");
        defaultTheaterFilters.add("classical");
        defaultTheaterFilters.add("comedy");
        defaultTheaterFilters.add("convention");
        defaultTheaterFilters.add("dance");
        defaultTheaterFilters.add("family");
        defaultTheaterFilters.add("festivalsandfairs");
        defaultTheaterFilters.add("filmfestivals");
        defaultTheaterFilters.add("foodanddining");
        defaultTheaterFilters.add("vegasshows");
        defaultTheaterFilters.add("movieevents");
        defaultTheaterFilters.add("museums");
        defaultTheaterFilters.add("musicals");
        defaultTheaterFilters.add("opera");
        defaultTheaterFilters.add("other");
        defaultTheaterFilters.add("performingarts");
        defaultTheaterFilters.add("plays");
        defaultTheaterFilters.add("touristattractions");
        defaultTheaterFilters.add("tvshows");
        defaultTheaterFilters.add("vipevents");
        defaultTheaterFilters.add("visualarts");
        return defaultTheaterFilters;
    }

    public List<String> getCategories() {
        if(categories != null) {
            return categories;
        }
        // The default list is returned without the extra copy that the filter getters make; it is
        // still new on each call.
        return mParentConfiguration == null ? getDefaultHomeCategoryFilters() : mParentConfiguration.getCategories();
    }

    public List<String> getMusicFilters() {
        if(musicFilters != null) {
            return musicFilters;
        }
        // With musicFilters null at every level of the chain, callers get the eleven music
        // defaults, beginning with "allmusic".
        return mParentConfiguration == null ? new ArrayList<>(getDefaultMusicFilters()) : mParentConfiguration.getMusicFilters();
    }

    public SHHomeOptinNotification getOptinNotification() {
        if(optinNotification != null) {
            return optinNotification;
        }
        // This notification has no default: a value missing all the way up yields null, so callers
        // must handle null.
        return mParentConfiguration != null ? mParentConfiguration.getOptinNotification() : null;
    }

    /**
     * No fallback at this level: the container's nested card reaches the parent's values through
     * the link that withParent sets.
     */
    public SHHomePromotionCardContainer getPromotionCard() {
        return promotionCard;
    }

    /**
     * Returns an immutable empty list when the jumbotron is absent or its Android flag is false;
     * it neither consults the parent nor filters items by date.
     */
    public List<SHHomeJumbotronItem> getSHHomeJumbotron() {
        if (SHHomeJumbotron_2 != null && SHHomeJumbotron.isEnabled(SHHomeJumbotron_2)) {
            return SHHomeJumbotron_2.getSHHomeJumbotronItems();
        }
        return Collections.emptyList();
    }

    public List<String> getSportFilters() {
        if(sportFilters != null) {
            return sportFilters;
        }
        // For example, with sportFilters null and no parent, callers get the ten sport defaults,
        // beginning with "allsports".
        return mParentConfiguration == null ? new ArrayList<>(getDefaultExploreSportFilters()) : mParentConfiguration.getSportFilters();
    }

    public List<String> getTheaterFilters() {
        if(theaterFilters != null) {
            return theaterFilters;
        }
        // Resolves the same way as the other filter getters, ending at the theater defaults, which
        // begin with "alltheaters".
        return mParentConfiguration == null ? new ArrayList<>(getDefaultTheaterFilters()) : mParentConfiguration.getTheaterFilters();
    }

    public SHHomeUpdateMessagePopup getUpdateMessagePopup() {
        return updateMessagePopup;
    }

    public boolean isSHHomeIncludeBaseballBanner() {
        if(SHHomeIncludeBaseballBanner != null) {
            return SHHomeIncludeBaseballBanner;
        }
        // At the root of the chain an unset flag reads as false.
        return mParentConfiguration == null ? false : mParentConfiguration.isSHHomeIncludeBaseballBanner();
    }

    public boolean isShowLastNameInGreeting() {
        if(showLastNameInGreeting != null) {
            return showLastNameInGreeting;
        }
        return mParentConfiguration == null ? false : mParentConfiguration.isShowLastNameInGreeting();
    }

    /**
     * Propagates the link downward: a null parent passes null to both nested parts, so their links
     * are cleared too. The filter and flag fields need no propagation, because their getters read
     * mParentConfiguration directly.
     */
    public SHHome withParent(SHHome parentConfiguration) {
        mParentConfiguration = parentConfiguration;
        promotionCard.withParent(parentConfiguration != null ? parentConfiguration.getPromotionCard() : null);
        updateMessagePopup.withParent(parentConfiguration != null ? parentConfiguration.getUpdateMessagePopup() : null);
        return this;
    }

    /**
     * Holds the Android enable flag and the items; being private, it lets outside code reach the
     * items only through getSHHomeJumbotron.
     */
    private static class SHHomeJumbotron {

        private boolean SHHomeJumbotronEnabledAndroid;
        private List<SHHomeJumbotronItem> SHHomeJumbotronItems = new ArrayList<>();

        public List<SHHomeJumbotronItem> getSHHomeJumbotronItems() {
            return SHHomeJumbotronItems;
        }

        public void setSHHomeJumbotronItems(List<SHHomeJumbotronItem> SHHomeJumbotronItems) {
            this.SHHomeJumbotronItems = SHHomeJumbotronItems;
        }

        static boolean isEnabled(SHHomeJumbotron SHHomeJumbotron) {
            return SHHomeJumbotron.SHHomeJumbotronEnabledAndroid;
        }
    }

    /**
     * Dates are kept as strings and parsed on every isValidDate call, so a malformed string shows
     * up only as an invalid item.
     */
    public static class SHHomeJumbotronItem {
        private String clickAction;
        private String endDate;
        private String id;
        private SHJumbotronImages jumbotronImages;
        private String startDate;
        private String type;

        /**
         * Parses with the pattern yyyy-MM-dd in the default locale, which gives midnight local
         * time. Null input yields null rather than an exception, and isValidDate reads that as an
         * open bound. A new formatter is built per call, so no formatter instance is shared
         * between calls.
         */
        private Date parseDate(String dateString) throws ParseException {
            if(dateString == null){
                return null;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return format.parse(dateString);
        }

        public String getClickAction() {
            return clickAction;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getId() {
            return id;
        }

        public SHJumbotronImages getJumbotronImages() {
            return jumbotronImages;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getType() {
            return type;
        }

        /**
         * Treats a missing side as open: both dates null means always valid, while any date that
         * fails to parse makes the item invalid.
         */
        public boolean isValidDate(Date now) {
            if (getStartDate() == null && getEndDate() == null) {
                return true;
            }

            Date startDate;
            Date endDate;
            try {
                 startDate = parseDate(getStartDate());
                 endDate = parseDate(getEndDate());
            } catch (ParseException e) {
                return false;
            }
            // Both bounds are exclusive. Because the end date parses to midnight starting its day,
            // an item stops being valid as soon as its end day begins; a start date counts only
            // once now is past midnight of that day.
            return (startDate != null && endDate != null && startDate.before(now) && endDate.after(now)) ||
                    (startDate == null && endDate != null && endDate.after(now)) ||
                    (endDate == null && startDate != null && startDate.before(now));
        }

        public void setClickAction(String clickAction) {
            this.clickAction = clickAction;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJumbotronImages(SHJumbotronImages jumbotronImages) {
            this.jumbotronImages = jumbotronImages;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }

    /**
     * Each getter delegates to the nested Android configuration; withParent links that
     * configuration to the parent's Android configuration, or to null when there is no parent.
     */
    public static class SHHomeUpdateMessagePopup {
        private WhatsNewConfiguration android = new WhatsNewConfiguration();

        public String getAppVersion() {
            return android.getAppVersion();
        }

        public String getButtonTitle() {
            return android.getButtonTitle();
        }

        public String getMessageVersion() {
            return android.getMessageVersion();
        }

        public List<WhatsNewItem> getMessages() {
            return android.getMessages();
        }

        public String getTitle() {
            return android.getTitle();
        }

        public boolean isShowAfterUpgradeOnly() {
            return android.isShowAfterUpgradeOnly();
        }

        public SHHomeUpdateMessagePopup withParent(SHHomeUpdateMessagePopup parentConfiguration) {
            android.withParent(parentConfiguration != null ? parentConfiguration.android : null);
            return this;
        }
    }

    /**
     * A plain value holder with no parent link: inheritance happens one level up, where
     * getOptinNotification returns the whole object from the nearest ancestor that has one.
     */
    public static class SHHomeOptinNotification {

        private String image;
        private String message;

        public String getImage() {
            return image;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Follows the same delegation as the update popup, over a PromotionCardConfig that withParent
     * links to the parent's Android configuration.
     */
    public static class SHHomePromotionCard {
        private PromotionCardConfig android = new PromotionCardConfig();

        public String getAction() {
            return android.getAction();
        }

        public String getDeeplinkUrl() {
            return android.getDeeplinkUrl();
        }

        public String getImageUrl() {
            return android.getImageUrl();
        }

        public String getMessage() {
            return android.getMessage();
        }

        public String getSubmessage() {
            return android.getSubmessage();
        }

        public String getTitle() {
            return android.getTitle();
        }

        public SHHomePromotionCard withParent(SHHomePromotionCard parentConfiguration) {
            android.withParent(parentConfiguration != null ? parentConfiguration.android : null);
            return this;
        }
    }

    /**
     * Wraps one card; withParent hands the parent's card, or null, down to that card, so card
     * values resolve through the parent chain.
     */
    public static class SHHomePromotionCardContainer {
        private SHHomePromotionCard card = new SHHomePromotionCard();

        public SHHomePromotionCard getCard() {
            return card;
        }

        public SHHomePromotionCardContainer withParent(SHHomePromotionCardContainer parentConfiguration) {
            card.withParent(parentConfiguration != null ? parentConfiguration.getCard() : null);
            return this;
        }
    }
}
