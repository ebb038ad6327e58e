// Stand-in for com.google.firebase.analytics.ConsentBuilder (play-services-measurement-api 21.6+; the build has
// Firebase Analytics 21.3.0, whose FirebaseAnalytics.ConsentType knows only AD_STORAGE and ANALYTICS_STORAGE):
// collects the consent settings and gives the map FirebaseAnalytics.setConsent takes. ad_user_data and
// ad_personalization are kept but left out of the map, since this SDK version has no type for them.
package com.google.firebase.analytics

import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType

class ConsentBuilder {
    var adStorage: ConsentStatus? = null
    var analyticsStorage: ConsentStatus? = null
    var adUserData: ConsentStatus? = null
    var adPersonalization: ConsentStatus? = null

    fun asMap(): Map<ConsentType, ConsentStatus> = buildMap {
        adStorage?.let { put(ConsentType.AD_STORAGE, it) }
        analyticsStorage?.let { put(ConsentType.ANALYTICS_STORAGE, it) }
    }
}
