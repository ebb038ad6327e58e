/*
 * Resolves service base URLs by layering developer overrides from EnvironmentDataStore over
 * defaults, while iam and the tokenization URL come unchanged from the wrapped UrlsDataStore. Each
 * getter recomputes on every access, so a changed preference or feature flag takes effect on the
 * next read. For bfn and each bfe service, an empty or missing name yields a built-in URL, the
 * name Customized yields plain http to the stored host, and any other name is passed to
 * API.fromEnvironmentName.
 */
package com.zalnevan.library.environment.data

import com.zalnevan.library.config.usecase.FeatureManager
import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore
import com.zalnevan.library.environment.usecase.data.UrlsDataStore
import com.zalnevan.library.environment.usecase.model.API

class UserOverrideUrlsDataStore(
    private val urlsDataStore: UrlsDataStore,
    private val environmentDataStore: EnvironmentDataStore,
    private val featureManager: FeatureManager,
) : UrlsDataStore {
    /**
     * With no stored name, the main api resolves as it does for Production.
     */
    private val environmentName: String
        get() = environmentDataStore.environmentName ?: "Production"
    override val api: String get() = API.fromEnvironmentName(environmentName)
    override val bfn: String
        get() {
            val environmentName = environmentDataStore.bfnEnvironmentName
            // The flag defaults to false and also chooses between the two built-in BFN URLs.
            val useModernizedBFN =
                featureManager.getFeatureBooleanValue(
                    "useModernizedBFN",
                    false
                )
            return when {
                environmentName.isNullOrEmpty() -> {
                    if (useModernizedBFN) {
                        "https://gke.primary-api.example"
                    } else {
                        "https://app.primary-api.example"
                    }
                }

                environmentName == "Customized" -> "http://${environmentDataStore.bfnHost}"
                else -> API.fromEnvironmentName(environmentName, useModernizedBFN)
            }
        }
    override val bfeCheckout: String
        get() {
            val environmentName = environmentDataStore.bfeCheckoutEnvName
            return when {
                environmentName.isNullOrEmpty() -> "https://app.primary-api.example"
                // The match is case-sensitive, so "customized" goes to API.fromEnvironmentName
                // instead.
                environmentName == "Customized" -> "http://${environmentDataStore.bfeCheckoutHost}"
                else -> API.fromEnvironmentName(environmentName)
            }
        }

    override val bfeIdentity: String
        get() {
            val environmentName = environmentDataStore.bfeIdentityEnvName
            return when {
                environmentName.isNullOrEmpty() -> "https://app.primary-api.example"
                environmentName == "Customized" -> "http://${environmentDataStore.bfeIdentityHost}"
                else -> API.fromEnvironmentName(environmentName)
            }
        }

    override val bfeMya: String
        get() {
            val environmentName = environmentDataStore.bfeMyaEnvName
            return when {
                environmentName.isNullOrEmpty() -> "https://app.primary-api.example"
                environmentName == "Customized" -> "http://${environmentDataStore.bfeMyaHost}"
                else -> API.fromEnvironmentName(environmentName)
            }
        }

    override val iam: String get() = urlsDataStore.iam
    override val paymetricTokenization: String get() = urlsDataStore.paymetricTokenization
}
