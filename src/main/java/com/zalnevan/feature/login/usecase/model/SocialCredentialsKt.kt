/*
 * Accepts social credentials only when both access token and user ID are non-blank.
 */
@file:JvmName("SocialCredentialsKt")

package com.zalnevan.feature.login.usecase.model

internal fun SocialCredentials.isValid() = this.accessToken.isNotBlank() && this.userId.isNotBlank()
