/*
 * Fixed catalogue of browsable genres. Each one ties a display-name string resource to a numeric
 * genre id and a GenreType flag of GROUPING or CATEGORY. Callers read the id and type through
 * boxed getters and resolve the label through a Context at display time, so the enum itself holds
 * no text. Constants sit in sport, music and theater blocks, and declaration order fixes ordinal()
 * and the order values() returns.
 */
package com.zalnevan.explore.models;

import android.content.Context;

import com.zalnevan.zalnevan.R;

/**
 * The Enum SHGenre.
 * Each genre holds its name string resource id, its genre id and its {@link GenreType}.
 */
public enum SHGenre {

    /**
     * Sports is a CATEGORY, while the league entries after it (MLB through NCAA baseball) are
     * GROUPING, so the sports area mixes both kinds of id.
     */
    Sports(R.string.explore_genre_all_sports, 28, GenreType.CATEGORY),
    SportsMLB(R.string.explore_genre_mlb, 81, GenreType.GROUPING),
    SportsNFL(R.string.explore_genre_nfl, 121, GenreType.GROUPING),
    SportsNBA(R.string.explore_genre_nba, 115, GenreType.GROUPING),
    SportsNHL(R.string.explore_genre_nhl, 144, GenreType.GROUPING),
    SportsNCAAFootball(R.string.explore_genre_ncaa_football, 122, GenreType.GROUPING),
    SportsNCAABasketball(R.string.explore_genre_ncaa_basketball, 333, GenreType.GROUPING),
    SportsNCAABaseball(R.string.explore_genre_ncaa_baseball, 8148, GenreType.GROUPING),

    /**
     * From here each sports entry is a CATEGORY again; ids are not ordered, e.g. SportsHandball's
     * 727875 sits between 7368 and 114.
     */
    SportsMotorsports(R.string.explore_genre_motorsports, 110, GenreType.CATEGORY),
    SportsFight(R.string.explore_genre_fight, 7368, GenreType.CATEGORY),
    SportsHandball(R.string.explore_genre_handball, 727875, GenreType.CATEGORY),
    SportsSoccer(R.string.explore_genre_soccer, 114, GenreType.CATEGORY),
    SportsHockey(R.string.explore_genre_hockey, 32, GenreType.CATEGORY),
    SportsVolleyball(R.string.explore_genre_volleyball, 154993, GenreType.CATEGORY),
    SportsBiathlon(R.string.explore_genre_biathlon, 3643, GenreType.CATEGORY),
    SportsBoxing(R.string.explore_genre_boxing, 10949, GenreType.CATEGORY),
    SportsCricket(R.string.explore_genre_cricket, 490473, GenreType.CATEGORY),
    SportsDarts(R.string.explore_genre_darts, 700278, GenreType.CATEGORY),
    SportsRugby(R.string.explore_genre_rugby, 135925, GenreType.CATEGORY),
    SportsWrestling(R.string.explore_genre_wrestling, 113, GenreType.CATEGORY),
    SportsTennis(R.string.explore_genre_tennis, 7667, GenreType.CATEGORY),
    SportsGolf(R.string.explore_genre_golf, 111, GenreType.CATEGORY),
    SportsBasketball(R.string.explore_genre_basketball, 30, GenreType.CATEGORY),

    /**
     * Concert and every music genre after it are CATEGORY entries.
     */
    Concert(R.string.explore_genre_all_concerts, 1, GenreType.CATEGORY),
    MusicCountryAndFolk(R.string.explore_genre_contry_and_folk, 195487, GenreType.CATEGORY),
    MusicDanceAndElectronica(R.string.explore_genre_dance_and_electronica, 195489, GenreType.CATEGORY),
    MusicJazz(R.string.explore_genre_jazz, 195737, GenreType.CATEGORY),
    MusicRnbAndSoul(R.string.explore_genre_rnb_and_soul, 195742, GenreType.CATEGORY),
    MusicBlues(R.string.explore_genre_blues, 209986, GenreType.CATEGORY),
    MusicRock(R.string.explore_genre_rock, 209736, GenreType.CATEGORY),
    MusicPop(R.string.explore_genre_pop, 195743, GenreType.CATEGORY),
    MusicRapAndHipHop(R.string.explore_genre_rap_and_hip_hop, 195739, GenreType.CATEGORY),
    MusicWorldAndNewAge(R.string.explore_genre_world_and_new_age, 195744, GenreType.CATEGORY),
    /**
     * This constant uses the same name resource as TheaterClassicalOrchestralAndInstrumental, so
     * the two show one label while carrying different ids (178738 and 174738); getName cannot tell
     * them apart.
     */
    MusicClassicalAndVocal(R.string.explore_genre_classical_orchestral_and_instrumental, 178738, GenreType.CATEGORY),

    /**
     * These theater-area GROUPING entries are declared ahead of the Theater CATEGORY entry itself.
     */
    TheaterCirqueDuSoleil(R.string.explore_genre_cirque_du_soleil, 67915, GenreType.GROUPING),
    TheaterFilmFestival(R.string.explore_genre_film_festival, 11567, GenreType.GROUPING),
    TheaterTouristAttraction(R.string.explore_genre_tourist_attraction, 1493394, GenreType.GROUPING),
    TheaterTVShow(R.string.explore_genre_tv_show, 9613, GenreType.GROUPING),
    TheaterVegasShows(R.string.explore_genre_vegas_shows, 8527, GenreType.GROUPING),

    Theater(R.string.explore_genre_all_theater, 174, GenreType.CATEGORY),
    TheaterClassicalAndOpera(R.string.explore_genre_classical_and_opera, 178, GenreType.CATEGORY),
    TheaterClassicalOrchestralAndInstrumental(R.string.explore_genre_classical_orchestral_and_instrumental, 174738, GenreType.CATEGORY),
    TheaterArtsAndCrafts(R.string.explore_genre_arts_and_crafts, 739092, GenreType.CATEGORY),
    TheaterComedy(R.string.explore_genre_comedy, 209, GenreType.CATEGORY),
    TheaterDanceOrBallet(R.string.explore_genre_dance_or_ballet, 176, GenreType.CATEGORY),
    TheaterFamily(R.string.explore_genre_family, 5242, GenreType.CATEGORY),
    TheaterFestivalsAndFairs(R.string.explore_genre_festivals_and_fairs, 23390, GenreType.CATEGORY),
    TheaterFoodAndDrinkFestival(R.string.explore_genre_food_and_drink_festival, 254986, GenreType.CATEGORY),
    TheaterFoodAndDining(R.string.explore_genre_food_and_dining, 739710, GenreType.CATEGORY),
    TheaterMovieEvent(R.string.explore_genre_movie_event, 141336, GenreType.CATEGORY),
    TheaterMuseum(R.string.explore_genre_museum, 405180, GenreType.CATEGORY),
    TheaterMusical(R.string.explore_genre_musical, 700188, GenreType.CATEGORY),
    TheaterOther(R.string.explore_genre_other, 44509, GenreType.CATEGORY),
    TheaterPerformingArts(R.string.explore_genre_performing_arts, 739237, GenreType.CATEGORY),
    TheaterPlays(R.string.explore_genre_plays, 700189, GenreType.CATEGORY),
    TheaterSpeakingTourOrConvention(R.string.explore_genre_speaking_tour_or_convention, 194, GenreType.CATEGORY),
    TheaterVipEventAndParty(R.string.explore_genre_vip_event_and_party, 138126, GenreType.CATEGORY),
    TheaterVisualArts(R.string.explore_genre_visual_arts, 739151, GenreType.CATEGORY);

    /**
     * Android string resource id, turned into text only in getName.
     */
    private final int nameResourceId;
    /**
     * Stored boxed although the constructor takes an int; it holds GenreType.GROUPING (0) or
     * CATEGORY (1) as given per constant.
     */
    private final Integer genreType;
    /**
     * Boxed genre id. Compare values from getId with equals, since == on Integer is only reliable
     * inside the small cached range, and ids such as 195487 fall outside it.
     */
    private final Integer id;

    /**
     * Autoboxes id and type into the Integer fields; they can never be null because they come from
     * int arguments.
     */
    SHGenre(int resourceId, int id, int type) {
        this.nameResourceId = resourceId;
        this.id = id;
        this.genreType = type;
    }

    public Integer getGenreType() {
        return genreType;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Looks the label up through the context's resources on every call, so the text follows that
     * context's current locale configuration and nothing is cached.
     */
    public String getName(Context context) {
        return context.getResources().getString(nameResourceId);
    }

    /**
     * Raw resource id, for callers that resolve the text themselves instead of passing a Context.
     */
    public int getNameResourceId() {
        return nameResourceId;
    }
}
