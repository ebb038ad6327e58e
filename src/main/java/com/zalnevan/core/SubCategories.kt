/*
 * Holds string constants in a companion object, so callers use them as SubCategories.X without an
 * instance. The values fall into category-filter names, default section identifiers, performer
 * types, and sub-category keys for sports, music and theater. Each is a const val, so its value is
 * copied into the code that uses it when that code is compiled; changing a value means recompiling
 * every module that reads it.
 */
package com.zalnevan.core

import androidx.annotation.StringDef

class SubCategories {
    companion object {

        /**
         * SOURCE retention keeps this annotation out of the bytecode. It only lets lint flag a
         * String annotated with it when it gets anything other than the three listed "all" keys,
         * and it does no checking at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @StringDef(KEY_ALL_SPORTS, KEY_ALL_MUSIC, KEY_ALL_THEATER)
        annotation class FilterEnabledCategory

        /**
         * Filter names for the three top-level groups. They differ from the matching DEF_CATEGORY
         * values below, for example "concerts_category_filter" against "concerts", so one set
         * cannot stand in for the other.
         */
        const val CONCERTS_CATEGORY_FILTER_NAME = "concerts_category_filter"
        const val SPORTS_CATEGORY_FILTER_NAME = "sports_category_filter"
        const val THEATER_CATEGORY_FILTER_NAME = "theater_category_filter"

        /**
         * Lowercase identifiers with no separators. An exact, case-sensitive String comparison
         * treats "recentlyViewed" as different from DEF_CATEGORY_RECENTLY_VIEWED's
         * "recentlyviewed".
         */
        const val DEF_CATEGORY_CONCERTS = "concerts"
        const val DEF_CATEGORY_THEATER = "theater"
        const val DEF_CATEGORY_SPORTS = "sports"
        const val DEF_CATEGORY_POPULAR = "popular"
        const val DEF_CATEGORY_VENUES = "venues"
        const val DEF_CATEGORY_OPT_NOTIFICATION = "optnotification"
        const val DEF_CATEGORY_JUMBOTRON = "jumbotron"
        const val DEF_CATEGORY_RECOMMENDED = "recommended"
        const val DEF_CATEGORY_RECENTLY_VIEWED = "recentlyviewed"
        const val DEF_CATEGORY_PENCIL_BANNER = "pencilbanner"
        const val DEF_CATEGORY_TOP_EVENTS = "topevents"
        const val DEF_CATEGORY_SEM_DISCLAIMER = "semdisclaimer"
        const val DEF_CATEGORY_CATEGORIES = "categories"
        const val DEF_CATEGORY_EVENTS_FOR_YOU = "eventsforyou"
        const val DEF_CATEGORY_PLANS_FOR_FUN = "plansforfun"
        const val DEF_CATEGORY_FILTERED_EVENTS = "filteredevents"
        const val DEF_CATEGORY_PURSUITS = "pursuits"
        const val DEF_CATEGORY_PROMO = "promo"
        const val DEF_ZATCA = "zatca"

        /**
         * "category" here and DEF_CATEGORY_CATEGORIES's "categories" differ only by the final
         * "ies", so comparisons must use the right constant.
         */
        const val PERFORMER_TYPE_CATEGORY = "category"
        const val PERFORMER_TYPE_GROUPING = "grouping"

        /**
         * Sports and music keys share one unprefixed run, while theater keys below carry a
         * KEY_THEATER_ prefix. Every value must stay unique within its family for lookups by value
         * to work.
         */
        const val KEY_FIGHT = "fight"
        const val KEY_WRESTLING = "wrestling"
        const val KEY_NBA = "nba"
        const val KEY_MLB = "mlb"
        const val KEY_NFL = "nfl"
        const val KEY_NCAA_BASEBALL = "ncaabaseball"
        const val KEY_NCAA_BASKETBALL = "ncaabasketball"
        const val KEY_NCAA_FOOTBALL = "ncaafootball"
        const val KEY_HOCKEY = "hockey"
        const val KEY_NHL = "nhl"
        const val KEY_GOLF = "golf"
        const val KEY_SOCCER = "soccer"
        const val KEY_BASKETBALL = "basketball"
        const val KEY_MOTORSPORTS = "motorsports"
        const val KEY_CRICKET = "cricket"
        const val KEY_VOLLEYBALL = "volleyball"
        const val KEY_BOXING = "boxing"
        const val KEY_DARTS = "darts"
        const val KEY_RUGBY = "rugby"
        const val KEY_TENNIS = "tennis"
        const val KEY_HANDBALL = "handball"
        const val KEY_BIATHLON = "biathlon"
        const val KEY_RANDB = "randb"
        const val KEY_ROCK = "rock"
        const val KEY_POP = "pop"
        const val KEY_CLASSICAL = "classical"
        const val KEY_JAZZ = "jazz"
        const val KEY_DANCE_ELECTRONICA = "danceandelectronica"
        const val KEY_COUNTRY_FOLK = "countryandfolk"
        const val KEY_BLUES = "blues"
        const val KEY_HIPHOP = "hiphop"
        const val KEY_WORLD_NEWAGE = "worldandnewage"
        /**
         * Together with KEY_ALL_THEATER, these are the only values accepted by the
         * FilterEnabledCategory annotation above.
         */
        const val KEY_ALL_MUSIC = "allmusic"
        const val KEY_ALL_SPORTS = "allsports"

        const val KEY_THEATER_PERFORMING_ARTS = "performingarts"
        const val KEY_THEATER_CONVENTION = "convention"
        const val KEY_THEATER_COMEDY = "comedy"
        const val KEY_THEATER_MUSEUMS = "museums"
        const val KEY_THEATER_TOURISTIC_ATTRACTIONS = "touristattractions"
        const val KEY_THEATER_FOOD_DINNING = "foodanddining"
        const val KEY_THEATER_BALLET = "ballet"
        const val KEY_THEATER_MUSICALS = "musicals"
        const val KEY_THEATER_CIRC_SOLEIL = "cirquedusoleil"
        const val KEY_THEATER_DANCE = "dance"
        const val KEY_THEATER_OPERA = "opera"
        const val KEY_THEATER_FESTIVALS_AND_FAIRS = "festivalsandfairs"
        const val KEY_THEATER_VISUAL_ARTS = "visualarts"
        const val KEY_THEATER_VEGAS_SHOWS = "vegasshows"
        const val KEY_THEATER_FAMILY = "family"
        const val KEY_THEATER_VIP_EVENTS = "vipevents"
        const val KEY_THEATER_TV_SHOWS = "tvshows"
        const val KEY_THEATER_MOVIE_EVENTS = "movieevents"
        const val KEY_THEATER_FILM_FESTIVALS = "filmfestivals"
        const val KEY_THEATER_ARTS_AND_CRAFTS = "artsandcrafts"
        /**
         * Plural "alltheaters", unlike the singular forms "allmusic" and "allsports".
         */
        const val KEY_ALL_THEATER = "alltheaters"
        const val KEY_THEATER_PLAYS = "plays"
        /**
         * Has the same value, "classical", as KEY_CLASSICAL, so a bare string comparison cannot
         * tell the theater key from the music key.
         */
        const val KEY_THEATER_CLASSICAL = "classical"
        const val KEY_THEATER_OTHER = "other"
    }
}
