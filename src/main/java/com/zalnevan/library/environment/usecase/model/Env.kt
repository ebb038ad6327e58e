/*
 * Holds the environment names and the four base URLs that API.fromEnvironmentName chooses between.
 */
package com.zalnevan.library.environment.usecase.model

object Env {
    const val PROD = "Production"
    const val DEV = "Development"
    /**
     * CUSTOMIZED has no URL of its own here, and API.fromEnvironmentName treats it as production.
     */
    const val CUSTOMIZED = "Customized"

    const val DEVELOPMENT_URL = "https://app.cloud-dev.example"
    const val DEVELOPMENT_MODERNIZE_URL = "https://gke.cloud-dev.example"
    const val PRODUCTION_URL = "https://app.cloud-prod.example"
    const val PRODUCTION_MODERNIZE_URL = "https://gke.cloud-prod.example"
}
