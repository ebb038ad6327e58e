package app.telemetry

import app.diagnostics.CellSignalProvider
import app.diagnostics.DeviceInfoCollector
import app.diagnostics.InMobileCore
import app.diagnostics.LastLocationProvider
import app.diagnostics.LocationCollector
import app.diagnostics.PolledLocationCollector

/**
 * Builds a list of [DeviceDataSource] objects that require source requests.
 */
internal object RequestListBuilder {
  /**
   * Builds the list of sources.
   */
  fun buildRequests(core: InMobileCore): List<DeviceDataSource> {
    // Each call builds new instances. DeviceInfoCollector takes both core.context and
    // core.eventHandler.
    return listOf(
      LocationCollector(core.eventHandler),
      LastLocationProvider(core.context),
      PolledLocationCollector(core.eventHandler),
      DeviceInfoCollector(core.context, core.eventHandler),
      CellSignalProvider(core.context)
    )
  }
}
