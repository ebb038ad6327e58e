/*
 * Collects string constants for performer types, category filter names, default category names,
 * and music, sports and theater subcategory keys. They live in a companion object, so Kotlin code
 * reads them as SubCategories.NAME. Being compile-time constants, they can also appear in when
 * branches and annotations.
 */
package com.zalnevan.library.config.usecase.model

/**
 * Class containing all subcategory names and subcategory key constants
 */

class SubCategories {

    /**
     * Const vals in a companion object compile to static final fields, so Java callers can also
     * read them as SubCategories.NAME.
     */
    companion object {

        const val PERFORMER_TYPE_CATEGORY = "category"
        const val PERFORMER_TYPE_GROUPING = "grouping"

        const val THEATER_CATEGORY_FILTER_NAME = "theater_category_filter"
        const val SPORTS_CATEGORY_FILTER_NAME = "sports_category_filter"
        const val CONCERTS_CATEGORY_FILTER_NAME = "concerts_category_filter"

        /**
         * Default values for categories
         */
        const val DEF_CATEGORY_POPULAR: String = "popular"
        const val DEF_CATEGORY_SPORTS: String = "sports"
        const val DEF_CATEGORY_CONCERTS: String = "concerts"
        const val DEF_CATEGORY_THEATER: String = "theater"
        const val DEF_CATEGORY_VENUES: String = "venues"
        const val DEF_CATEGORY_PURSUITS: String = "pursuits"
        const val DEF_CATEGORY_RECENTLY_VIEWED: String = "recentlyviewed"

        /**
         * Music keys. Like every key here, each is a lowercase word run together with no spaces or
         * separators. Each of the three key groups includes one all-prefixed key: allmusic,
         * allsports or alltheaters.
         */
        const val KEY_DANCE_ELECTRONICA: String = "danceandelectronica"
        const val KEY_COUNTRY_FOLK: String = "countryandfolk"
        const val KEY_BLUES: String = "blues"
        const val KEY_HIPHOP: String = "hiphop"
        const val KEY_ROCK: String = "rock"
        const val KEY_POP: String = "pop"
        const val KEY_RANDB: String = "randb"
        const val KEY_JAZZ: String = "jazz"
        const val KEY_CLASSICAL: String = "classical"
        const val KEY_WORLD_NEWAGE: String = "worldandnewage"
        const val KEY_ALL_MUSIC: String = "allmusic"

        /**
         * Sports keys. Several later entries omit the String type, which Kotlin infers from the
         * literal, so they are the same kind of constant as the rest.
         */
        const val KEY_NFL: String = "nfl"
        const val KEY_NBA: String = "nba"
        const val KEY_NHL: String = "nhl"
        const val KEY_MLB: String = "mlb"
        const val KEY_SOCCER: String = "soccer"
        const val KEY_MOTORSPORTS: String = "motorsports"
        const val KEY_NCAA_BASEBALL = "ncaabaseball"
        const val KEY_NCAA_BASKETBALL = "ncaabasketball"
        const val KEY_NCAA_FOOTBALL = "ncaafootball"
        const val KEY_BASKETBALL = "basketball"
        const val KEY_TENNIS: String = "tennis"
        const val KEY_HOCKEY: String = "hockey"
        const val KEY_ALL_SPORTS: String = "allsports"
        const val KEY_RUGBY: String = "rugby"
        const val KEY_CRICKET: String = "cricket"
        const val KEY_GOLF: String = "golf"
        const val KEY_VOLLEYBALL = "volleyball"
        const val KEY_HANDBALL = "handball"
        const val KEY_BOXING = "boxing"
        const val KEY_WRESTLING = "wrestling"
        const val KEY_DARTS = "darts"
        const val KEY_BIATHLON = "biathlon"
        const val KEY_FIGHT = "fight"

        /**
         * Theater keys share a KEY_THEATER_ prefix, except KEY_ALL_THEATER, unlike the music and
         * sports groups.
         */
        const val KEY_THEATER_PERFORMING_ARTS: String = "performingarts"
        const val KEY_THEATER_VISUAL_ARTS: String = "visualarts"
        const val KEY_THEATER_FILM_FESTIVALS: String = "filmfestivals"
        const val KEY_THEATER_PLAYS: String = "plays"
        /**
         * This holds the same string as KEY_CLASSICAL, so the value alone cannot tell the theater
         * key from the music one. A map keyed by these strings would merge the two.
         */
        const val KEY_THEATER_CLASSICAL: String = "classical"
        const val KEY_THEATER_MUSICALS: String = "musicals"
        const val KEY_THEATER_BALLET: String = "ballet"
        const val KEY_THEATER_DANCE: String = "dance"
        const val KEY_THEATER_OPERA: String = "opera"
        const val KEY_THEATER_COMEDY: String = "comedy"
        const val KEY_THEATER_CONVENTION: String = "convention"
        const val KEY_THEATER_FAMILY: String = "family"
        const val KEY_ALL_THEATER: String = "alltheaters"
        const val KEY_THEATER_ARTS_AND_CRAFTS: String = "artsandcrafts"
        const val KEY_THEATER_TV_SHOWS: String = "tvshows"
        const val KEY_THEATER_FESTIVALS_AND_FAIRS: String = "festivalsandfairs"
        const val KEY_THEATER_FOOD_DINNING: String = "foodanddining"
        const val KEY_THEATER_MOVIE_EVENTS: String = "movieevents"
        const val KEY_THEATER_MUSEUMS: String = "museums"
        const val KEY_THEATER_TOURISTIC_ATTRACTIONS: String = "touristattractions"
        const val KEY_THEATER_VEGAS_SHOWS: String = "vegasshows"
        const val KEY_THEATER_OTHER: String = "other"
        const val KEY_THEATER_VIP_EVENTS: String = "vipevents"
        const val KEY_THEATER_CIRC_SOLEIL: String = "cirquedusoleil"
    }
}
