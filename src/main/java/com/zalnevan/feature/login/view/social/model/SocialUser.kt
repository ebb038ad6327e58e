package com.zalnevan.feature.login.view.social.model

import com.zalnevan.feature.login.usecase.model.SocialCredentials

/**
 * Data class for social login user
 */
data class SocialUser(
    val mail: String,
    val firstName: String,
    val lastName: String,
    val socialCredentials: SocialCredentials
)
