/*
 * Controls startup of Uba. initialize first checks that the core reporter is fully initialized and
 * that the UBA entitlement is granted, and throws if either check fails. Only then does it start
 * Telemetry with the core's event handler and scope. The uba property reads Telemetry.inst on
 * every access.
 */
package app.diagnostics

import android.content.Context
import kotlinx.coroutines.runBlocking
import app.telemetry.Entitlement
import com.belnevio.SDKLicenseException
import com.belnevio.SdkNotRegisteredException
import com.belnevio.uba.Uba

object UbaSdk {
    @JvmStatic
    val uba: Uba get() = Telemetry.inst
    fun initialize(context: Context) {
        val core = InMobileCore
        if (!InMobileCore.instance.reporter.isFullyInitialized()) {
            throw SdkNotRegisteredException(
                "INMOBILE_SDK_NOT_REGISTERED",
                "Device is not registered. Please ensure InMobile is registered before using Uba."
            )
        }

        // runBlocking holds the calling thread until the suspending entitlement check finishes.
        if (!runBlocking {
                InMobileCore.instance.repository.hasEntitlement(Entitlement.UBA, false)
            }) {
            throw SDKLicenseException(
                "SDK_LICENSE: UBA_NOT_PROVISIONED",
                "Uba is not provisioned for the SDK"
            )
        }

        Telemetry.initialize(context,
            InMobileCore.instance.eventHandler,
            InMobileCore.instance.scope
        )
    }
}
