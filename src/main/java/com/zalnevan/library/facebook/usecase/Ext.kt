/*
 * Adds a validity check to Facebook access tokens.
 */
package com.zalnevan.library.facebook.usecase

import com.facebook.AccessToken

/**
 * Either a non-blank token or a non-blank user id is enough to pass.
 */
fun AccessToken.isValid(): Boolean =
    !token.isNullOrBlank() || !userId.isNullOrBlank()
