/*
 * Builds the query and headers for the recommendations call. All setup happens in init, so the
 * login and location state read by the default arguments is captured once, at construction.
 */
package com.zalnevan.discover.recommendations.data

import com.zalnevan.accountentry.profile.User
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.network.NetworkUtils
import com.zalnevan.network.headers.RequestHeader

internal class RecommendationRequest @JvmOverloads constructor(
    token: String = NetworkUtils.getUserToken(),
    isLoggedIn: Boolean = User.getInstance().isLoggedIn,
    isAllLocationEnabled: Boolean = LocationPreferenceManager.isAllLocationsEnabled(),
    requestHeader: RequestHeader = RequestHeader()
) : GeoRequest(requestHeader) {

    init {
        // The token and user guid are added only for logged-in users; otherwise the token is
        // unused.
        if (isLoggedIn) {
            header.appendUserToken(token)
            form[PARAM_USER_GUID] = User.getInstance().userGuid
        }
        // When not all locations are allowed, the saved location preference limits the results.
        // The radius is truncated to an Int (25.7 becomes 25), and its unit follows the
        // localization settings.
        if (!isAllLocationEnabled) {
            LocationPreferenceManager.getLocationPreference().run {
                radius(this.radiusPreference.radius.toInt())
                latLng(this.latLng.latitude, this.latLng.longitude)
            }
        }
        header.appendAppToken()
        // "limit" is the same key as BaseRequest's limit, so a later limit call replaces the 20.
        form[PARAM_LIMIT] = MAX_RECOMMENDATION_RESULT
        form[PARAM_HANDLE_NAME] = HANDLE_NAME
        form[PARAM_MIN_AVAILABLE_TICKETS] = MIN_AVAILABLE_TICKETS
    }

    fun performerIds(ids: String): RecommendationRequest {
        form[PARAM_PERFORMERS_ID] = ids
        return this
    }

    fun storeId(storeId: String): RecommendationRequest {
        form[PARAM_SH_STORE] = storeId
        return this
    }

    companion object {
        private const val PARAM_HANDLE_NAME = "handleName"
        private const val PARAM_PERFORMERS_ID = "performerIds"
        private const val PARAM_LIMIT = "limit"
        private const val PARAM_USER_GUID = "userGuid"
        private const val PARAM_SH_STORE = "shstore"
        private const val PARAM_MIN_AVAILABLE_TICKETS = "minAvailableTickets"

        private const val MIN_AVAILABLE_TICKETS = "1"
        private const val MAX_RECOMMENDATION_RESULT = "20"

        private const val HANDLE_NAME = "native_app_homepage"
    }
}
