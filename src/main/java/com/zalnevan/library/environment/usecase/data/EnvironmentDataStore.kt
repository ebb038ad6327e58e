package com.zalnevan.library.environment.usecase.data

/**
 * Every property is read-write, so implementations must accept writes as well as reads.
 */
interface EnvironmentDataStore {

    var environmentName: String
    var bfeSellEnvName: String
    var bfeSellHost: String
    var bfeMyaHost: String
    var bfeCheckoutEnvName: String
    var bfeCheckoutHost: String
    var bfeIdentityEnvName: String
    var bfeIdentityHost: String
    var bfnEnvironmentName: String
    var bfnHost: String
    var bfeMyaEnvName: String
}
