package com.zalnevan.feature.login.view.social.model

import com.facebook.AccessToken
import com.zalnevan.feature.login.usecase.model.SocialCredentials

/**
 * Extension property to transform AccessToken to SocialCredentials.Facebook
 */
val AccessToken.socialCredentials: SocialCredentials.Facebook
    get() = SocialCredentials.Facebook(userId ?: "", token ?: "")
