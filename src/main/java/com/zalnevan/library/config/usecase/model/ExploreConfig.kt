/*
 * Resolves the explore screen's category list, per-genre filter lists, a search bar placeholder
 * value and a blacklist. Each prefers this instance's value, then the linked parent's chain, then
 * a built-in default. The private builders create a fresh default list on each call, so no two
 * instances share a default list. Only categories stores its default into the backing field, and
 * only when no parent is linked. The three filter getters build a new copy on every read that
 * falls through to defaults, and the blacklist falls back to an empty list.
 */
package com.zalnevan.library.config.usecase.model

class ExploreConfig:Config<ExploreConfig>(){
    private var _searchBarPlaceholder: Int? = null
    private var _categories: List<String>? = null
    private var _sportFilters: List<String>? = null
    private var _musicFilters: List<String>? = null
    private var _theaterFilters: List<String>? = null
    private var _partnerBrandingGroupingBlacklist: List<String>? = null

    /**
     * With a parent linked, the own list is returned if set, else the parent's. Without a parent,
     * the defaults are copied into _categories on the first read, and that same list is returned
     * afterward.
     */
    val categories: List<String>
        get() {
            if (parentConfiguration != null) {
                return _categories ?: parentConfiguration?.categories ?: getDefaultExploreCategoryFilters()
            }
            if (_categories == null) {
                // Once cached, _categories counts as an own value: if withParent is called
                // afterward, the parent's categories are no longer consulted.
                _categories = ArrayList(getDefaultExploreCategoryFilters())
            }
            return _categories!!
        }

    val musicFilters: List<String>
        get() {
            var musicFilters = _musicFilters
            if (musicFilters == null) {
                // Unlike categories, the default is not stored, so each read with neither an own
                // value nor a parent returns a new list with equal contents.
                musicFilters = parentConfiguration?.musicFilters ?: ArrayList(getDefaultMusicFilters())
            }
            return musicFilters
        }

    val partnerBrandingGroupingBlacklist: List<String>
        get() {
            var partnerBrandingGroupingBlacklist = _partnerBrandingGroupingBlacklist
            if (partnerBrandingGroupingBlacklist == null) {
                // The blacklist has no built-in entries; it stays empty unless some level sets it.
                partnerBrandingGroupingBlacklist = parentConfiguration?.partnerBrandingGroupingBlacklist ?: emptyList()
            }
            return partnerBrandingGroupingBlacklist
        }

    /**
     * Worked example: with own null and no parent, the result is DEFAULT_SEARCH_BAR_PLACEHOLDER;
     * an own value of 0 is kept, because only null falls through.
     */
    val searchBarPlaceholder: Int
        get() = _searchBarPlaceholder ?: parentConfiguration?.searchBarPlaceholder
        ?: DEFAULT_SEARCH_BAR_PLACEHOLDER

    val sportFilters: List<String>
        get() {
            var sportFilters = _sportFilters
            if (sportFilters == null) {
                sportFilters = parentConfiguration?.sportFilters ?: ArrayList(getDefaultExploreSportFilters())
            }
            return sportFilters
        }

    val theaterFilters: List<String>
        get() {
            var theaterFilters = _theaterFilters
            if (theaterFilters == null) {
                theaterFilters = parentConfiguration?.theaterFilters ?: ArrayList(getDefaultTheaterFilters())
            }
            return theaterFilters
        }

    /**
     * The order of additions is the order callers receive; a new mutable list is built per call
     * and exposed through the read-only List type.
     */
    private fun getDefaultExploreCategoryFilters(): List<String> {
        val categories: MutableList<String> = ArrayList()
        categories.add("sports")
        categories.add("venues")
        categories.add("recentlyviewed")
        categories.add("concerts")
        categories.add("popular")
        categories.add("theater")
        categories.add("pursuits")
        return categories
    }

    private fun getDefaultExploreSportFilters(): List<String> {
        val sports: MutableList<String> = ArrayList()
        sports.add("allsports")
        sports.add("mlb")
        sports.add("nfl")
        sports.add("nba")
        sports.add("nhl")
        sports.add("ncaafootball")
        sports.add("ncaabasketball")
        sports.add("ncaabaseball")
        sports.add("motorsports")
        sports.add("fight")
        return sports
    }

    /**
     * Read only by the musicFilters getter, and only when neither this instance nor a parent
     * supplies the list.
     */
    private fun getDefaultMusicFilters(): List<String> {
        val musicGenres: MutableList<String> = ArrayList()
        musicGenres.add("allmusic")
        musicGenres.add("blues")
        musicGenres.add("classical")
        musicGenres.add("countryandfolk")
        musicGenres.add("danceandelectronica")
        musicGenres.add("hiphop")
        musicGenres.add("jazz")
        musicGenres.add("pop")
        musicGenres.add("randb")
        musicGenres.add("rock")
        musicGenres.add("worldandnewage")
        return musicGenres
    }

    /**
     * Read only by theaterFilters under the same conditions; it adds 24 entries in a fixed order.
     */
    private fun getDefaultTheaterFilters(): List<String> {
        val theaterCategories: MutableList<String> = ArrayList()
        theaterCategories.add("alltheaters")
        theaterCategories.add("artsandcrafts")
        theaterCategories.add("ballet")
        theaterCategories.add("cirquedusoleil")
        theaterCategories.add("classical")
        theaterCategories.add("comedy")
        theaterCategories.add("convention")
        theaterCategories.add("dance")
        theaterCategories.add("family")
        theaterCategories.add("festivalsandfairs")
        theaterCategories.add("filmfestivals")
        theaterCategories.add("foodanddining")
        theaterCategories.add("vegasshows")
        theaterCategories.add("movieevents")
        theaterCategories.add("museums")
        theaterCategories.add("musicals")
        theaterCategories.add("opera")
        theaterCategories.add("other")
        theaterCategories.add("performingarts")
        theaterCategories.add("plays")
        theaterCategories.add("touristattractions")
        theaterCategories.add("tvshows")
        theaterCategories.add("vipevents")
        theaterCategories.add("visualarts")
        return theaterCategories
    }

    companion object {
        private const val DEFAULT_SEARCH_BAR_PLACEHOLDER = 2
    }
}
