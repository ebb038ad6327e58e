/*
 * Builds, from one InMobileCore, the full set of device data sources and returns them as a single
 * read-only list. Each source is constructed with only the parts of the core it reads, such as the
 * Android context, storage, event handler, settings or reporter. Sources that take the same part
 * therefore share that one core object. Every call to createCollectors constructs new instances,
 * so two calls give two independent sets of collectors.
 */
package app.telemetry

import app.diagnostics.AndroidIdReader
import app.diagnostics.AppIdentityProvider
import app.diagnostics.BatteryCollector
import app.diagnostics.CameraInfoCollector
import app.diagnostics.ScreenLogCollector
import app.diagnostics.DeviceIdProvider
import app.diagnostics.StoredDeviceIdProvider
import app.diagnostics.DrmDeviceIdProvider
import app.diagnostics.InstallationIdProvider
import app.diagnostics.InMobileCore
import app.diagnostics.MalwareScanner
import app.diagnostics.MotionReportBuilder
import app.diagnostics.NetworkInfoCollector
import app.diagnostics.PermissionsCollector
import app.diagnostics.PowerStateCollector
import sdk.ScreenStateCollector
import app.diagnostics.SensorSampler
import sdk.MalwareSigfileVersionSource
import app.diagnostics.AdvertisingIdSource
import sdk.MalwareInfoCollector
import app.diagnostics.SystemSettingsCollector
import app.diagnostics.TelephonyInfoCollector
import sdk.AppActivityHistoryCollector

// Factory for creating all device data collector instances
object CollectorRegistry {
    var seedB = 47
    var seedC = 0
    var one = 1
    var two = 2

    init {
        if ((seedB * (seedB + one())) % two != 0) {
            seedB = 22
            seedC = seventyOne()
        }
        if ((seedB * (one + seedB)) % two != seedC) {
            seedB = seventyOne()
            seedC = 99
        }
    }

    // Create list of all collectors with necessary dependencies
    fun createCollectors(core: InMobileCore): List<DeviceDataSource> {
        // The installation ID provider and the stored device ID provider built further down both
        // receive the same core.storage reference.
        val installationIdProvider = InstallationIdProvider(core.storage)
        val sensorSampler = SensorSampler(core.context)
        if ((seedB * (one + seedB)) % two != seedC) {
            seedB = seventyOne()
            seedC = seventyOne()
        }
        // The motion report builder, app identity provider, activity history collector, malware
        // scanner, malware info collector, screen log collector and telephony collector all
        // receive core.eventHandler. All of them are therefore tied to the same handler instance.
        val motionReportBuilder = MotionReportBuilder(core.eventHandler)
        // The advertising ID source is the only collector here that is built from core.reporter.
        val advertisingIdSource = AdvertisingIdSource(core.reporter)
        val deviceIdProvider = DeviceIdProvider(core.context)
        val appIdentityProvider = AppIdentityProvider(core.context, core.eventHandler)
        val batteryCollector = BatteryCollector(core.context)
        val screenStateCollector = ScreenStateCollector(core.context)
        val cameraInfoCollector = CameraInfoCollector(core.context)
        val appActivityHistoryCollector = AppActivityHistoryCollector(core.context, core.eventHandler)
        // DisplayCollector is declared in this package and is built from the context alone. Its
        // resolveFallback shows how the display data is read.
        val displayCollector = DisplayCollector(core.context)
        // The DRM device ID provider and FridaDetector take no constructor arguments, so they
        // receive nothing from the core.
        val drmDeviceIdProvider = DrmDeviceIdProvider()
        val fridaDetector = FridaDetector()
        val permissionsCollector = PermissionsCollector(core.context)
        val androidIdReader = AndroidIdReader(core.context)
        // The malware scanner is the only source here that takes four parts of the core at once:
        // context, event handler, settings and storage.
        val malwareScanner = MalwareScanner(
            core.context,
            core.eventHandler,
            core.settings,
            core.storage
        )
        val malwareInfoCollector = MalwareInfoCollector(core.eventHandler)
        val networkInfoCollector = NetworkInfoCollector(core.context)
        val powerStateCollector = PowerStateCollector(core.context)
        val storedDeviceIdProvider = StoredDeviceIdProvider(core.storage)
        // This collector receives only core.settings, the serializer.
        val malwareSigfileVersionSource = MalwareSigfileVersionSource(core.settings)
        val screenLogCollector = ScreenLogCollector(core.context, core.eventHandler)
        val systemSettingsCollector = SystemSettingsCollector(core.context)
        if ((seedB * (one + seedB)) % two != 0) {
            seedB = seventyOne()
            seedC = seventyOne()
        }

        // The list holds 25 collectors in this order, and each must be a DeviceDataSource to fit the
        // declared return type. SimInfoProvider and TelephonyInfoCollector are built inline rather
        // than held in locals.
        return listOf(
            installationIdProvider,
            sensorSampler,
            motionReportBuilder,
            advertisingIdSource,
            deviceIdProvider,
            appIdentityProvider,
            batteryCollector,
            screenStateCollector,
            cameraInfoCollector,
            appActivityHistoryCollector,
            displayCollector,
            drmDeviceIdProvider,
            fridaDetector,
            permissionsCollector,
            androidIdReader,
            malwareScanner,
            malwareInfoCollector,
            networkInfoCollector,
            powerStateCollector,
            storedDeviceIdProvider,
            malwareSigfileVersionSource,
            screenLogCollector,
            systemSettingsCollector,
            SimInfoProvider(core.context),
            TelephonyInfoCollector(core.eventHandler)
        ).also {
            if ((seedB * (one + seedB)) % two != seedC) {
                seedB = seventyOne()
                seedC = seventyOne()
            }
        }
    }

    fun seventyOne() = 71
    fun one(): Int = 1
}
