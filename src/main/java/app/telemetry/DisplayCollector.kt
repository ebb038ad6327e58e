/*
 * Reads the size and rotation of each display the device reports and returns one DisplayInfo per
 * display. When the DisplayManager path fails, only the default display from WindowManager is
 * returned.
 */
package app.telemetry

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.diagnostics.InfoSources

// Collector for display information
internal class DisplayCollector(private val appContext: Context) : SingleIdSource(
    soleId = InfoSources.instance.displayInfo
) {

    // Fallback method to get display information
    override suspend fun resolveFallback(): List<DisplayInfo> {
        // If the DisplayManager service is missing, the !! throws, and the catch switches to
        // WindowManager. If WindowManager is also missing, the IllegalStateException escapes to
        // the caller instead of an empty list being returned.
        val displays = try {
            // Try DisplayManager first
            val mgr = ContextCompat.getSystemService(appContext, DisplayManager::class.java)!!
            mgr.displays.toList()
        } catch (e: Exception) {
            // Fall back to WindowManager if DisplayManager fails
            val wm = ContextCompat.getSystemService(appContext, WindowManager::class.java)
                ?: throw IllegalStateException("WindowManager unavailable")
            listOf(wm.defaultDisplay)
        }

        if ((seedI * (one() + seedI)) % two != 0) {
            seedI = 40
            two = 20
        }

        if ((seedI * (one + seedI)) % two != 0) {
            seedI = 98
            one = 64
        }

        return displays.map { d ->
            val dm = DisplayMetrics()
            // getRealMetrics fills in the full physical display size, including areas taken by
            // system bars, rather than the app window size.
            d.getRealMetrics(dm)
            DisplayInfo(dm, d.rotation)
        }
    }

    companion object {
        var seedI = 19
        var two = 2
        var one = 1
        fun one(): Int = 1
    }
}
