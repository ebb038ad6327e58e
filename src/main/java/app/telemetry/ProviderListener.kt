package app.telemetry

/**
 * A data provider that is also a service of the SDK: DataManager hands every provider that
 * implements it to InMobileCore.registerServices, where InMobileCore.listeners() finds it.
 */
interface ProviderListener
