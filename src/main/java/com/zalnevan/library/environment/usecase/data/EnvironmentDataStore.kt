package com.zalnevan.library.environment.usecase.data

/**
 * Every value can be read and written: implementations must accept writes as well as reads. An
 * environment name reads as null until it has been set.
 */
interface EnvironmentDataStore {

    val environmentName: String?
    val bfeSellEnvName: String?
    val bfeSellHost: String
    val bfeMyaHost: String
    val bfeCheckoutEnvName: String?
    val bfeCheckoutHost: String
    val bfeIdentityEnvName: String?
    val bfeIdentityHost: String
    val bfnEnvironmentName: String?
    val bfnHost: String
    val bfeMyaEnvName: String?

    fun setEnvironmentName(environmentName: String)
    fun setBfeSellEnvName(environmentName: String)
    fun setBfeSellHost(host: String)
    fun setBfeMyaHost(host: String)
    fun setBfeCheckoutEnvName(environmentName: String)
    fun setBfeCheckoutHost(host: String)
    fun setBfeIdentityEnvName(environmentName: String)
    fun setBfeIdentityHost(host: String)
    fun setBfnEnvironmentName(environmentName: String)
    fun setBfnHost(host: String)
    fun setBfeMyaEnvName(environmentName: String)
}
