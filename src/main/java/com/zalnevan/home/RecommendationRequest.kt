package com.zalnevan.home

import com.zalnevan.accountentry.profile.User
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.network.NetworkUtils
import com.zalnevan.network.headers.RequestHeader

/**
 * Extension of GeoRequest. Used as a query map to retrieve event recommendations.
 *
 * @param token
 * @param isLoggedIn
 * @param isAllLocationEnabled Whether all locations are enabled; when false, the preferred location and radius are applied.
 * @param requestHeader
 * @param enableHawk
 */
class RecommendationRequest(
    token: String = NetworkUtils.getUserToken(),
    isLoggedIn: Boolean = User.getInstance().isLoggedIn,
    isAllLocationEnabled: Boolean = LocationPreferenceManager.isAllLocationsEnabled(),
    requestHeader: RequestHeader = RequestHeader(),
    enableHawk: Boolean = false
) : GeoRequest(requestHeader = requestHeader) {

    companion object {
        private const val PARAM_SH_STORE = "shstore"
        private const val PARAM_USER_GUID = "userGuid"
        private const val HANDLE_NAME = "native_app_homepage"

        /**
         * Number of recommendation results to show at most.
         */
        const val MAX_RECOMMENDATION_RESULT = 20
        private const val PARAM_LIMIT = "limit"
        private const val MIN_AVAILABLE_TICKETS = 1
        private const val PARAM_MIN_AVAILABLE_TICKETS = "minAvailableTickets"
        private const val PARAM_SEARCH_START = "start"
        private const val PARAM_MAX_EVENTS_PER_PERFORMER = "maxEventsPerPerformer"
        private const val PARAM_CATEGORY_ID = "categoryId"
        private const val PARAM_PERFORMERS_ID = "performerIds"
        private const val PARAM_HANDLE_NAME = "handleName"
    }

    /**
     * Sets all the defaults.
     */
    init {
        // The token argument is used only for logged-in users. Otherwise neither the token header
        // nor the guid is sent.
        if (isLoggedIn) {
            header.appendUserToken(token)
            // Throws if a logged-in user has no guid, since the value is forced non-null.
            form[PARAM_USER_GUID] = User.getInstance().userGuid!!
        }

        // With all locations disabled, the request starts bound to the preferred location. Callers
        // can overwrite the radius later.
        if (!isAllLocationEnabled) {
            val latLng = LocationPreferenceManager.getLocationPreference().latLng
            // toInt drops any fraction of the stored radius, so 25.9 becomes 25.
            val radius = LocationPreferenceManager.getLocationPreference().radiusPreference.radius.toInt()
            latLng(latLng.latitude, latLng.longitude)
            radius(radius)
        }

        // Hawk and the app token are exclusive: a hawk request never gets the app token header.
        if (enableHawk) {
            header.enableHawk(true)
        } else {
            header.appendAppToken()
        }

        // These defaults are set before any caller setter runs. Because form is keyed by name, a
        // later call with the same key replaces these values.
        maxResults(MAX_RECOMMENDATION_RESULT)
        handleName(HANDLE_NAME)
        minAvailableTickets(MIN_AVAILABLE_TICKETS)
    }

    /**
     * Set a category id to the request.
     *
     * @param id The category id to put into the request.
     * @return This request.
     */
    fun categoryId(id: String): RecommendationRequest {
        form[PARAM_CATEGORY_ID] = id
        return this
    }

    /**
     * Set a handle name to the request.
     *
     * @param handleName The handle name to put into the request.
     * @return This request.
     */
    fun handleName(handleName: String): RecommendationRequest {
        form[PARAM_HANDLE_NAME] = handleName
        return this
    }

    /**
     * Set a maximum events number per performer to the request.
     *
     * @param number The maximum events number per performer to put into the request.
     * @return This request.
     */
    fun maxEventsPerPerformer(number: Int): RecommendationRequest {
        form[PARAM_MAX_EVENTS_PER_PERFORMER] = number.toString()
        return this
    }

    /**
     * Set a maximum results number to the request.
     *
     * @param number The maximum results number to put into the request.
     * @return This request.
     */
    fun maxResults(number: Int): RecommendationRequest {
        // Writes the limit key, the same one that MAX_RECOMMENDATION_RESULT fills by default.
        form[PARAM_LIMIT] = number.toString()
        return this
    }

    /**
     * Set a minimum available tickets number to the request.
     *
     * @param number The minimum available tickets number to put into the request.
     * @return This request.
     */
    fun minAvailableTickets(number: Int): RecommendationRequest {
        form[PARAM_MIN_AVAILABLE_TICKETS] = number.toString()
        return this
    }

    /**
     * Set performer ids to the request.
     *
     * @param ids The performer ids to put into the request.
     * @return This request.
     */
    fun performerIds(ids: String): RecommendationRequest {
        form[PARAM_PERFORMERS_ID] = ids
        return this
    }

    /**
     * Set a store id to the request.
     *
     * @param storeId The store id to put into the request.
     * @return This request.
     */
    fun storeId(storeId: String): RecommendationRequest {
        form[PARAM_SH_STORE] = storeId
        return this
    }
}
