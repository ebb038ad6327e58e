package app.diagnostics

import android.content.Context
import app.coroutines.Coroutines
import app.telemetry.Entitlement
import com.belnevio.SDKLicenseException
import com.belnevio.SdkNotRegisteredException
import com.belnevio.uba.Uba

object UbaSdk {
    @JvmStatic
    val uba: Uba get() = Telemetry.Instance.get()
    /**
     * Registration is checked before entitlement. Telemetry is set up only when both pass, so a
     * failed check leaves it unset.
     */
    fun initialize(context: Context) {
        val core = InMobileCore
        if (!core.instanceOrNull.reporter.isRegistered()) {
            throw SdkNotRegisteredException(
                "INMOBILE_SDK_NOT_REGISTERED",
                "Device is not registered. Please ensure InMobile is registered before using Uba."
            )
        }

        // Blocks the calling thread until the suspending entitlement check completes.
        if (!Coroutines.runBlocking {
                InMobileCore.instanceOrNull.sessionManager.isEntitled(Entitlement.UBA, false)
            }) {
            throw SDKLicenseException(
                "SDK_LICENSE: UBA_NOT_PROVISIONED",
                "Uba is not provisioned for the SDK"
            )
        }

        Telemetry.Instance.setup(context,
            core.instanceOrNull.eventHandler,
            core.instanceOrNull.scope
        )
    }
}
