/*
 * Request flagged to need the app token and, when the user is logged in, the user token.
 */
package com.zalnevan.api.domains.recommendations.core

import com.zalnevan.accountentry.profile.User
import com.zalnevan.network.ZalneVanRequest

class RecommendationsRequest : ZalneVanRequest() {

    init {
        // Login state is read once, when the request is constructed.
        requires_user_token = User.getInstance().isLoggedIn
        requires_app_token = true
    }
}
