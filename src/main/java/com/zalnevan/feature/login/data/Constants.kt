/*
 * Nested identity path prefixes, so password calls resolve under
 * /identity/bfe/native/login/password/v1.
 */
package com.zalnevan.feature.login.data

internal const val IDENTITY_ROOT = "/identity/bfe/native"
internal const val IDENTITY_LOGIN_BASE = "$IDENTITY_ROOT/login"
internal const val IDENTITY_LOGIN_MFA_BASE = "$IDENTITY_LOGIN_BASE/mfa/v1"
internal const val IDENTITY_PASSWORD_BASE = "$IDENTITY_LOGIN_BASE/password/v1"
internal const val IDENTITY_SOCIAL_BASE = "$IDENTITY_LOGIN_BASE/social/v1"
