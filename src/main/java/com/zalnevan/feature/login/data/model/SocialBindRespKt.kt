/*
 * Turns a social-bind error body into the failure naming which side of the link is already taken,
 * parsing it as BindSocialAccountErrorResp.
 */
package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.usecase.SocialBindResult

/**
 * IDP_TYPE maps to the social-side failure, IDP_USER to the ZalneVan-side one.
 */
private const val ERROR_SOCIAL_USER_ALREADY_CONNECTED = "IDP_TYPE_ALREADY_CONNECTED"
private const val ERROR_ZALNEVAN_USER_ALREADY_CONNECTED = "IDP_USER_ALREADY_CONNECTED"

/**
 * A null from asEntity, or any error code besides the two constants, yields null.
 */
internal fun String.asBindSocialAccountFailure(jsonParser: ZalneVanGson): SocialBindResult.Failure? {
    return asEntity(jsonParser, BindSocialAccountErrorResp::class.java)?.let {
        when (it.error) {
            // Codes are matched exactly, so a different casing or spelling falls through to null.
            ERROR_ZALNEVAN_USER_ALREADY_CONNECTED -> SocialBindResult.Failure.ZalneVanUserAlreadyConnected
            ERROR_SOCIAL_USER_ALREADY_CONNECTED -> SocialBindResult.Failure.SocialBindAlreadyConnected
            else -> null
        }
    }
}
