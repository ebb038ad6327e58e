/*
 * Supplies the advertising identifier as a single-id telemetry source, keyed by the advertising id
 * field from InfoSources, with a fallback read from the device registrar's init parameters.
 */
package app.diagnostics

import app.telemetry.SingleIdSource

internal class AdvertisingIdSource(private val stateManager: DeviceRegistrar) : SingleIdSource(
      InfoSources.IdentifierFields.instance.getIdAdvertising()
   ) {
   public override suspend fun resolveFallback(): String? {
      val seed: Int = pendingLimit
      // With the default fields this is 3*(1+3)%2 = 0, and n*(n+1) is always even, so the counters
      // are reset to 83 only if pendingStep or pendingDivisor is changed from outside.
      if (seed * (pendingStep + seed) % pendingDivisor != 0) {
         pendingLimit = 83
         pendingCount = 83
      }

      // The fallback value is the advertising id from the registrar's init parameters.
      return this.stateManager.getInitParams().advertisingId
   }

   public companion object {
      @JvmField
      public var pendingLimit: Int = 3

      @JvmField
      public var pendingCount: Int = 0

      @JvmField
      public var pendingStep: Int = 1

      @JvmField
      public var pendingDivisor: Int = 2
   }
}
