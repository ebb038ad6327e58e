/*
 * Builds the lists of genre filters shown for the sports, concerts and theater explore categories,
 * and answers lookups on them. The constructor, and later updateCategoriesAfterLocationChanged,
 * read filter keys from the localization configuration, for all locations or for the preferred
 * country. Each key is turned into an SHGenre through lookup maps that are filled on first use,
 * and keys with no entry are dropped. The lists go into the static sSubCategoryMappings, keyed by
 * the category's genre id, so every instance reads whichever lists were built last.
 */
package com.zalnevan.explore;

import androidx.collection.SimpleArrayMap;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.location.preferences.LocationPreferenceManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExploreUtilities {

    /**
     * Synthetic category ids kept apart from SHGenre ids. Of these, only recently viewed and
     * popular events get a tracking string below.
     */
    public static final int CATEGORY_NEARBY_ID = -1;

    public static final int CATEGORY_CARDS_ID = -2;
    public static final int CATEGORY_RECENTLY_VIEWED_ID = -3;
    public static final int CATEGORY_POPULAR_EVENTS_ID = -4;
    public static final int CATEGORY_PENCIL_BANNER_ID = -5;
    public static final int CATEGORY_ZATCA_BANNER_ID = -6;

    /**
     * Has no members and source retention, so it only documents that filterCategory should be one
     * of the three *_CATEGORY_FILTER_NAME constants. Nothing checks this at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterEnabledCategory {}

    /**
     * These genre ids are the keys of sSubCategoryMappings, so
     * getFiltersForCategoryId(SHGenre.Sports.getId()) returns the sports list.
     */
    private static final int CATEGORY_SPORTS_ID = SHGenre.Sports.getId();
    private static final int CATEGORY_CONCERTS_ID = SHGenre.Concert.getId();
    private static final int CATEGORY_THEATER_ID = SHGenre.Theater.getId();

    /**
     * Static and shared by all instances. Every constructor call replaces it with a new map.
     */
    private static SimpleArrayMap<Integer, List<SHGenre>> sSubCategoryMappings;

    /**
     * mapSports is static and filled only once. mapMusic and mapTheater belong to each instance
     * and are rebuilt whenever a lookup finds them null.
     */
    private static Map<String, SHGenre> mapSports = null;
    private Map<String, SHGenre> mapMusic;
    private Map<String, SHGenre> mapTheater;

    public static final String PERFORMER_TYPE_CATEGORY = "category";
    public static final String PERFORMER_TYPE_GROUPING = "grouping";

    public static final String CONCERTS_CATEGORY_FILTER_NAME = "concerts_category_filter";
    public static final String SPORTS_CATEGORY_FILTER_NAME = "sports_category_filter";

    public static final String THEATER_CATEGORY_FILTER_NAME = "theater_category_filter";

    /**
     * populateCategories runs first and fills mapMusic and mapTheater through
     * getCorrespondingMusic and getCorrespondingTheater. The two assignments after it set both
     * maps back to null, so the next lookup loads them again.
     */
    public ExploreUtilities() {
        populateCategories();

        mapMusic = null;

        mapTheater = null;
    }

    private void handleCategoriesLocalization() {
        handleSportsLocalization();
        handleMusicLocalization();
        handleTheaterLocalization();
    }

    private void handleMusicLocalization() {
        // Uses the default configuration when all locations are enabled, and otherwise the
        // configuration for the preferred country's code. The list keeps the configuration's
        // order; for example ["allmusic", "jazz", "foo"] gives [Concert, MusicJazz], because "foo"
        // has no entry.
        List<String> musicFilterKeys = (LocationPreferenceManager.isAllLocationsEnabled()
                ? LocalizationConfigurationHelper.getLocalizationConfiguration()
                : LocalizationConfigurationHelper.getLocalizationConfiguration(
                        LocationPreferenceManager.getLocationPreference().getCountryCode().toString()))
                .getSHHome().getMusicFilters();

        List<SHGenre> musicGenres = new ArrayList<>();
        for (String musicKey :
                musicFilterKeys) {
            SHGenre music = getCorrespondingMusic(musicKey);
            if (music != null) {
                musicGenres.add(music);
            }
        }

        // put replaces any earlier concerts list.
        sSubCategoryMappings.put(CATEGORY_CONCERTS_ID, musicGenres);
    }

    private void handleSportsLocalization() {
        // Chooses the configuration the same way as the music case; keys missing from mapSports
        // are skipped.
        List<String> sportsFilterKeys = (LocationPreferenceManager.isAllLocationsEnabled()
                ? LocalizationConfigurationHelper.getLocalizationConfiguration()
                : LocalizationConfigurationHelper.getLocalizationConfiguration(
                        LocationPreferenceManager.getLocationPreference().getCountryCode().toString()))
                .getSHHome().getSportFilters();

        List<SHGenre> sportGenres = new ArrayList<>();
        for (String sportKey :
                sportsFilterKeys) {
            SHGenre sport = getCorrespondingSport(sportKey);
            if (sport != null) {
                sportGenres.add(sport);
            }
        }

        sSubCategoryMappings.put(CATEGORY_SPORTS_ID, sportGenres);
    }

    private void handleTheaterLocalization() {
        // Chooses the configuration the same way; keys missing from mapTheater are skipped.
        List<String> theaterFilterKeys = (LocationPreferenceManager.isAllLocationsEnabled()
                ? LocalizationConfigurationHelper.getLocalizationConfiguration()
                : LocalizationConfigurationHelper.getLocalizationConfiguration(
                        LocationPreferenceManager.getLocationPreference().getCountryCode().toString()))
                .getSHHome().getTheaterFilters();

        List<SHGenre> theaterGenres = new ArrayList<>();
        for (String theaterKey :
            theaterFilterKeys) {
            SHGenre theater = getCorrespondingTheater(theaterKey);
            if (theater != null) {
                theaterGenres.add(theater);
            }
        }

        sSubCategoryMappings.put(CATEGORY_THEATER_ID, theaterGenres);
    }

    /**
     * Needs mapMusic to be non-null, so it is only called right after getCorrespondingMusic
     * creates the map. "classical" here and in mapTheater points to different genres, and the two
     * never clash because each category uses its own map.
     */
    private void loadMapMusic() {
        mapMusic.put("allmusic", SHGenre.Concert);
        mapMusic.put("blues", SHGenre.MusicBlues);
        mapMusic.put("countryandfolk", SHGenre.MusicCountryAndFolk);
        mapMusic.put("danceandelectronica", SHGenre.MusicDanceAndElectronica);
        mapMusic.put("hiphop", SHGenre.MusicRapAndHipHop);
        mapMusic.put("jazz", SHGenre.MusicJazz);
        mapMusic.put("pop", SHGenre.MusicPop);
        mapMusic.put("randb", SHGenre.MusicRnbAndSoul);
        mapMusic.put("rock", SHGenre.MusicRock);
        mapMusic.put("worldandnewage", SHGenre.MusicWorldAndNewAge);
        mapMusic.put("classical", SHGenre.MusicClassicalAndVocal);
    }

    /**
     * Static because mapSports is static. It is filled the first time getCorrespondingSport finds
     * the map null, and later instances reuse the same map.
     */
    private static void loadMapSports() {
        mapSports.put("allsports", SHGenre.Sports);
        mapSports.put("mlb", SHGenre.SportsMLB);
        mapSports.put("nfl", SHGenre.SportsNFL);
        mapSports.put("nba", SHGenre.SportsNBA);
        mapSports.put("nhl", SHGenre.SportsNHL);
        mapSports.put("ncaafootball", SHGenre.SportsNCAAFootball);
        mapSports.put("ncaabasketball", SHGenre.SportsNCAABasketball);
        mapSports.put("ncaabaseball", SHGenre.SportsNCAABaseball);
        mapSports.put("motorsports", SHGenre.SportsMotorsports);
        mapSports.put("fight", SHGenre.SportsFight);
        mapSports.put("cricket", SHGenre.SportsCricket);
        mapSports.put("darts", SHGenre.SportsDarts);
        mapSports.put("rugby", SHGenre.SportsRugby);
        mapSports.put("wrestling", SHGenre.SportsWrestling);
        mapSports.put("tennis", SHGenre.SportsTennis);
        mapSports.put("golf", SHGenre.SportsGolf);
        mapSports.put("soccer", SHGenre.SportsSoccer);
        mapSports.put("basketball", SHGenre.SportsBasketball);
        mapSports.put("handball", SHGenre.SportsHandball);
        mapSports.put("hockey", SHGenre.SportsHockey);
        mapSports.put("volleyball", SHGenre.SportsVolleyball);
        mapSports.put("biathlon", SHGenre.SportsBiathlon);
        mapSports.put("boxing", SHGenre.SportsBoxing);
    }

    private void loadMapTheater() {
        mapTheater.put("alltheaters", SHGenre.Theater);
        mapTheater.put("artsandcrafts", SHGenre.TheaterArtsAndCrafts);
        mapTheater.put("ballet", SHGenre.TheaterDanceOrBallet);
        mapTheater.put("cirquedusoleil", SHGenre.TheaterCirqueDuSoleil);
        mapTheater.put("classical", SHGenre.TheaterClassicalOrchestralAndInstrumental);
        mapTheater.put("comedy", SHGenre.TheaterComedy);
        mapTheater.put("convention", SHGenre.TheaterSpeakingTourOrConvention);
        mapTheater.put("family", SHGenre.TheaterFamily);
        mapTheater.put("festivalsandfairs", SHGenre.TheaterFestivalsAndFairs);
        mapTheater.put("filmfestivals", SHGenre.TheaterFilmFestival);
        mapTheater.put("foodanddining", SHGenre.TheaterFoodAndDining);
        mapTheater.put("vegasshows", SHGenre.TheaterVegasShows);
        mapTheater.put("movieevents", SHGenre.TheaterMovieEvent);
        mapTheater.put("museums", SHGenre.TheaterMuseum);
        mapTheater.put("musicals", SHGenre.TheaterMusical);
        mapTheater.put("opera", SHGenre.TheaterClassicalAndOpera);
        mapTheater.put("other", SHGenre.TheaterOther);
        mapTheater.put("performingarts", SHGenre.TheaterPerformingArts);
        mapTheater.put("plays", SHGenre.TheaterPlays);
        mapTheater.put("touristattractions", SHGenre.TheaterTouristAttraction);
        mapTheater.put("tvshows", SHGenre.TheaterTVShow);
        mapTheater.put("vipevents", SHGenre.TheaterVipEventAndParty);
        mapTheater.put("visualarts", SHGenre.TheaterVisualArts);
    }

    /**
     * A new map replaces any lists left from an earlier instance before the three categories are
     * rebuilt.
     */
    private void populateCategories() {
        sSubCategoryMappings = new SimpleArrayMap<>();
        handleCategoriesLocalization();
    }

    /**
     * Chooses the category's list by filter name, then scans it for the first genre with a
     * matching id. If filterCategory is not recognised, list stays the empty ArrayList and the
     * method returns null.
     */
    public SHGenre findSHGenreWithIdAndCategory(int id, @FilterEnabledCategory String filterCategory) {
        List<SHGenre> list = new ArrayList<>();

        switch (filterCategory) {
            case CONCERTS_CATEGORY_FILTER_NAME:
                list = sSubCategoryMappings.get(CATEGORY_CONCERTS_ID);
                break;
            case SPORTS_CATEGORY_FILTER_NAME:
                list = sSubCategoryMappings.get(CATEGORY_SPORTS_ID);
                break;
            case THEATER_CATEGORY_FILTER_NAME:
                list = sSubCategoryMappings.get(CATEGORY_THEATER_ID);
                break;
            default:
                break;
        }

        for (SHGenre SHGenre :
                list) {
            if (SHGenre.getId() == id) {
                return SHGenre;
            }
        }

        return null;
    }

    /**
     * Fills the map on first use. It returns null for an unknown key, which the localization
     * handlers use to drop that key.
     */
    public SHGenre getCorrespondingMusic(String key) {
        if (mapMusic == null) {
            mapMusic = new HashMap<>();
            loadMapMusic();
        }

        return mapMusic.get(key);
    }

    public SHGenre getCorrespondingSport(String key) {
        if (mapSports == null) {
            mapSports = new HashMap<>();
            loadMapSports();
        }

        return mapSports.get(key);
    }

    public SHGenre getCorrespondingTheater(String key) {
        if (mapTheater == null) {
            mapTheater = new HashMap<>();
            loadMapTheater();
        }

        return mapTheater.get(key);
    }

    /**
     * Returns the stored list, or null for an id that was never put. Only the sports, concerts and
     * theater genre ids are ever stored.
     */
    public List<SHGenre> getFiltersForCategoryId(int exploreCategoryId) {
        return sSubCategoryMappings.get(exploreCategoryId);
    }

    /**
     * Labels for tracking. Any other id, including the nearby, cards, pencil banner and ZATCA
     * banner ids, gives null.
     */
    public String getTrackingStringForCategoryId(int exploreCategoryId) {
        if (exploreCategoryId == SHGenre.Sports.getId()) {
            return "sports";
        } else if (exploreCategoryId == SHGenre.Concert.getId()) {
            return "concerts";
        } else if (exploreCategoryId == SHGenre.Theater.getId()) {
            return "theater & comedy";
        } else if (exploreCategoryId == CATEGORY_RECENTLY_VIEWED_ID) {
            return "recently viewed";
        } else if (exploreCategoryId == CATEGORY_POPULAR_EVENTS_ID) {
            return "popular events";
        }
        return null;
    }

    /**
     * Call this after the location preference changes so the lists follow the new country's
     * configuration. The map is static, so the rebuilt lists are seen by every instance.
     */
    public void updateCategoriesAfterLocationChanged() {
        sSubCategoryMappings.remove(CATEGORY_SPORTS_ID);
        sSubCategoryMappings.remove(CATEGORY_CONCERTS_ID);
        sSubCategoryMappings.remove(CATEGORY_THEATER_ID);
        handleCategoriesLocalization();
    }

}
