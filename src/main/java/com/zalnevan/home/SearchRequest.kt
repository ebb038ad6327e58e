/*
 * Builds the form of an event search request on top of GeoRequest. The constructor picks the
 * authentication headers and fills in default sort, fields, status, image and geo-expansion
 * values. The chained setters each write one key into the shared form and return the same
 * instance. A later call therefore replaces an earlier value, or a constructor default, stored
 * under the same key.
 */
package com.zalnevan.home

import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.explore.models.SHGenre
import com.zalnevan.network.NetworkUtils
import com.zalnevan.network.headers.RequestHeader

/**
 * Default arguments are evaluated at the call site, so the token and login state are read when the
 * request is built. The token is read even when isLoggedIn is false and it goes unused.
 */
class SearchRequest(
    token: String = NetworkUtils.getUserToken(),
    isLoggedIn: Boolean = User.getInstance().isLoggedIn,
    requestHeader: RequestHeader = RequestHeader(),
    enableHawk: Boolean = false
) : GeoRequest(requestHeader) {

    init {
        if (isLoggedIn) {
            // The user token is added only for logged-in users, while the Hawk-or-app-token step
            // below runs in every case.
            header.appendUserToken(token)
        }
        header.let {
            // Hawk and the app token exclude each other: with enableHawk true, no app token is
            // appended.
            if (enableHawk) {
                it.enableHawk(true)
            } else {
                it.appendAppToken()
            }
        }

        // Sort by event date ascending.
        sort(DEFAULT_SORT)

        fields(FIELD_LIST_WITH_TICKET_INFO)

        // Search for all 'Active' and 'Contingent' listings.
        form[PARAM_SEARCH_STATUS] = DEFAULT_SEARCH_STATUS

        form[PARAM_IMAGE_RANDOMIZATION] = "true"

        // Geo expansion starts as "false" until geoExpansion(true) overwrites this entry.
        form[PARAM_GEO_EXPANSION] = "false"

        // language specific search
        val langPrefix = LocalizationConfigurationHelper.getLangParameterForSearch()
        // The language parameter comes from the localization helper at construction time, so it is
        // fixed for the life of this request.
        lang(langPrefix)
    }

    /**
     * Chooses the filter key from genreType. Type 1 sends the id as categoryId and removes any
     * groupingId; type 0 sends it as groupingId and removes any categoryId, so a genre never
     * leaves both set. A null or any other type leaves the form unchanged. Example: id 42 with
     * type 0 yields groupingId=42.
     */
    fun genre(genre: SHGenre): SearchRequest {
        if (1 == genre.genreType) {
            multipleCategories(genre.id.toString())
            form.remove(PARAM_SEARCH_GROUPING_ID)
        } else if (null != genre.genreType && 0 == genre.genreType) {
            multipleGroupings(genre.id.toString())
            form.remove(PARAM_SEARCH_CATEGORY_ID)
        }
        return this
    }

    fun geoExpansion(geoExpansion: Boolean): SearchRequest {
        form[PARAM_GEO_EXPANSION] = geoExpansion.toString()
        return this
    }

    fun handleName(handleName: String): SearchRequest {
        form[PARAM_HANDLE_NAME] = handleName
        return this
    }

    fun ids(ids: String): SearchRequest {
        form[PARAM_ID] = ids
        return this
    }

    /**
     * With the default of true the minimum is "0", so events without tickets are included; false
     * requires at least "1".
     */
    fun includeEmptyInventory(includeEmptyInventory: Boolean = true): SearchRequest {
        if (includeEmptyInventory) {
            form[PARAM_SEARCH_MIN_TICKETS] = NO_MINIMUM_AVAILABLE
        } else {
            form[PARAM_SEARCH_MIN_TICKETS] = MIN_AVAILABLE_TICKETS
        }
        return this
    }

    fun multipleCategories(multipleCategories: String): SearchRequest {
        form[PARAM_SEARCH_CATEGORY_ID] = multipleCategories
        return this
    }

    fun multipleGroupings(multipleGroupings: String): SearchRequest {
        form[PARAM_SEARCH_GROUPING_ID] = multipleGroupings
        return this
    }

    fun parking(parking: Boolean): SearchRequest {
        form[PARAM_PARKING] = parking.toString()
        return this
    }

    fun query(query: String): SearchRequest {
        form[PARAM_QUERY] = query
        return this
    }

    fun row(row: String): SearchRequest {
        form[PARAM_ROWS] = row
        return this
    }

    fun shStoreId(storeId: String): SearchRequest {
        form[PARAM_SH_STORE] = storeId
        return this
    }

    fun sourceIds(sourceIds: List<String>): SearchRequest {
        // Joins the ids with " |", the same separator used in the default status. For example,
        // ["7","9"] becomes "7 |9", and an empty list gives an empty value.
        form[PARAM_SOURCE_ID] = sourceIds.joinToString(" |")
        return this
    }

    companion object {
        private const val MIN_AVAILABLE_TICKETS = "1"
        private const val NO_MINIMUM_AVAILABLE = "0"
        private const val FIELD_LIST_WITH_TICKET_INFO = "*,ticketInfo,performerDynamicAttributes,eventType"
        private const val DEFAULT_SORT = "eventDateLocal asc"
        private const val DEFAULT_SEARCH_STATUS = "Active |Contingent"

        private const val PARAM_SEARCH_CATEGORY_ID = "categoryId"
        private const val PARAM_SEARCH_GROUPING_ID = "groupingId"
        private const val PARAM_SEARCH_MIN_TICKETS = "minAvailableTickets"
        private const val PARAM_SEARCH_STATUS = "status"
        private const val PARAM_SH_STORE = "shstore"
        private const val PARAM_HANDLE_NAME = "handleName"
        private const val PARAM_ID = "id"
        private const val PARAM_QUERY = "q"
        private const val PARAM_COUNTRY = "country"
        private const val PARAM_ROWS = "rows"
        private const val PARAM_GEO_EXPANSION = "geoExpansion"
        private const val PARAM_PARKING = "parking"
        private const val PARAM_IMAGE_RANDOMIZATION = "ir"
        private const val PARAM_SOURCE_ID = "sourceId"
    }
}
