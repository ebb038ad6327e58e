package app.diagnostics

import app.telemetry.DeviceDataSource

/**
 * The services and log sources the engine adds once its collectors are in: the fingerprint
 * authenticator (a service the biometric calls find among InMobileCore's listeners) and the
 * sources that read through it or the engine's storage.
 */
object VerificationApiService {
    fun listeners(core: InMobileCore): List<Any> =
        listOf(biometricHandler(core))

    fun servicesFor(core: InMobileCore): List<DeviceDataSource> = listOf(
        FingerprintStatusCollector(core.context, biometricHandler(core)),
        WhiteBoxPolicyExporter(core.storage, core.settings),
        WifiCapabilityCollector(core.context),
    )

    /** The registered authenticator, made once per core. */
    private fun biometricHandler(core: InMobileCore): BiometricAuthHandler =
        InMobileCore.listeners().filterIsInstance<BiometricAuthHandler>().firstOrNull()
            ?: FingerprintAuthenticator(core.scope, core.context, core.storage)
}
