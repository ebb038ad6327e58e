/*
 * Reports the device's screen state as a one-element JSON array for the device info log stream. On
 * each call, resolveFallback asks the power, keyguard and display services for four attributes and
 * records them through one AttributeCollector, which is built once with the context. If a system
 * service is missing, the safe calls make that attribute's lambda return null.
 */
package sdk

import android.app.KeyguardManager
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.PowerManager
import android.view.Display
import androidx.core.content.getSystemService
import app.diagnostics.AttributeCollector
import app.diagnostics.InfoSources
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray

/** The device info log: the screen's state (on, locked, secured) as Android reports it, in one object. */
class ScreenStateCollector(private val context: Context) :
    SingleIdSource(InfoSources.LogStreamFields.instance.deviceInfoLogs) {

    /**
     * Holds the one collector that every resolveFallback call reuses.
     */
    private val attributes = AttributeCollector(context, false)

    override suspend fun resolveFallback(): JsonArray {
        val state = attributes.collect {
            record("is_interactive") { context.getSystemService<PowerManager>()?.isInteractive }
            record("is_keyguard_locked") { context.getSystemService<KeyguardManager>()?.isKeyguardLocked }
            record("is_device_secure") { context.getSystemService<KeyguardManager>()?.isDeviceSecure }
            record("display_state") {
                // The state is null when there is no DisplayManager or no default display, and it
                // stays null. Any state other than the four matched ones, such as
                // Display.STATE_VR, becomes STATE_UNKNOWN.
                when (context.getSystemService<DisplayManager>()?.getDisplay(Display.DEFAULT_DISPLAY)?.state) {
                    Display.STATE_ON -> "STATE_ON"
                    Display.STATE_OFF -> "STATE_OFF"
                    // Both doze states share one label, so the log cannot tell a suspended doze
                    // from an active one.
                    Display.STATE_DOZE, Display.STATE_DOZE_SUSPEND -> "STATE_DOZE"
                    null -> null
                    else -> "STATE_UNKNOWN"
                }
            }
        }
        // The collected object becomes the array's only element.
        return buildJsonArray { add(state) }
    }
}
