/*
 * Picks a base API URL from an environment name and a modernize flag, using the hosts listed in
 * Env.
 */
package com.zalnevan.library.environment.usecase.model

object API {
    fun fromEnvironmentName(environmentName: String, modernize: Boolean = false): String {
        return if (environmentName == Env.DEV) {
            if (modernize) Env.DEVELOPMENT_MODERNIZE_URL else Env.DEVELOPMENT_URL
        } else {
            // Any name other than Env.DEV, including Env.PROD and Env.CUSTOMIZED, ends up on a
            // production URL.
            if (modernize) Env.PRODUCTION_MODERNIZE_URL else Env.PRODUCTION_URL
        }
    }
}
