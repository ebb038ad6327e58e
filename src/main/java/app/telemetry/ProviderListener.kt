package app.telemetry

/**
 * A data provider that is also a service of the SDK: DataManager hands every provider that
 * implements it to InMobileCore.registerServices, where InMobileCore.listeners() finds it.
 */
interface ProviderListener {
    companion object {
        /**
         * Called as an initialization starts. The providers that implement this interface are
         * handed to InMobileCore when DataManager registers them, so nothing is left to add here.
         */
        fun register() = Unit
    }
}
