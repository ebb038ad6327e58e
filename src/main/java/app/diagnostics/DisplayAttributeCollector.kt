/*
 * Fills the builder's JSON with display attributes. invoke makes one collect call per attribute in
 * a fixed order, and that order sets the key order in the JSON. For each attribute, collect checks
 * its requirements, runs the lambda that computes the value, and then either writes the value or
 * reports the failure. Rotation and metrics come from displayInfo, while the theme and
 * configuration come from the app context of screenLogCollector.
 */
package app.diagnostics

import android.content.res.Configuration
import android.view.Surface
import app.telemetry.DisplayInfo
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.put

/**
 * Because it implements a suspend function type, an instance can be called directly with a
 * builder.
 */
internal class DisplayAttributeCollector(
    private val displayInfo: DisplayInfo,
    private val screenLogCollector: ScreenLogCollector,
) : suspend (AttributeCollector.AttributeBuilder) -> Unit {

    /**
     * Skips the attribute if one of its requirements is unmet. Otherwise the value is written
     * to the builder, or the failure is logged and reported for the attribute.
     */
    private inline fun collect(
        attributeBuilder: AttributeCollector.AttributeBuilder,
        name: String,
        requirements: Collection<Any>,
        compute: () -> Any?,
    ) {
        // A non-null result means a requirement is unmet. The result is recorded and no key is
        // written for the attribute, not even a null one.
        val unmetRequirement = attributeBuilder.unmetRequirement(name, requirements)
        if (unmetRequirement != null) {
            attributeBuilder.unmetRequirements.add(unmetRequirement)
            return
        }
        // runCatching catches any Throwable from compute, so one failing attribute does not stop
        // invoke from collecting the ones after it.
        val value = runCatching(compute)
        val e = value.exceptionOrNull()
        if (e != null) {
            Logger.info("Collection of attribute ${name} failed.")
            Logger.error(e)
            attributeBuilder.reportFailure(name, e)
        } else {
            val value = value.getOrNull()
            with(attributeBuilder.json) {
                // Each value goes to the put overload for its type, and a computed null becomes an
                // explicit JsonNull. A value of any other type throws here, outside runCatching,
                // so the error leaves invoke and is not passed to reportFailure.
                when (value) {
                    null -> put(name, JsonNull)
                    is String -> put(name, value)
                    is Number -> put(name, value)
                    is Boolean -> put(name, value)
                    is JsonElement -> put(name, value)
                    else -> throw IllegalArgumentException(
                        "The following value is of an unsupported type: $value"
                    )
                }
            }
        }
    }

    /**
     * Every attribute except user_interface_style has an empty requirement list, so only that one
     * can be skipped. getMetrics is called anew in each lambda.
     */
    override suspend operator fun invoke(attributeBuilder: AttributeCollector.AttributeBuilder) {
        collect(
            attributeBuilder,
            "orientation",
            emptyList(),
        ) {
            // Any rotation value other than these four constants falls through to the else branch.
            when (displayInfo.getRotation()) {
                Surface.ROTATION_0 -> "portrait"
                Surface.ROTATION_90 -> "landscape_right"
                Surface.ROTATION_180 -> "portrait_upside_down"
                Surface.ROTATION_270 -> "landscape_left"
                else -> "PORTRAIT_NORMAL"
            }
        }
        collect(
            attributeBuilder,
            "bounds_height",
            emptyList(),
        ) {
            displayInfo.getMetrics().heightPixels
        }
        collect(
            attributeBuilder,
            "bounds_width",
            emptyList(),
        ) {
            displayInfo.getMetrics().widthPixels
        }
        /**
         * Obtain the active size, by looking up, whether there's an action bar in the app context
         * theming.
         */
        collect(
            attributeBuilder,
            "size_height",
            emptyList(),
        ) {
            val array = screenLogCollector.appContext.obtainStyledAttributes(
                intArrayOf(android.R.attr.actionBarSize)
            )
            // getDimensionPixelSize returns -1 when the theme has no actionBarSize. The catch
            // recycles the TypedArray before rethrowing, so it is recycled on both paths, and
            // collect still reports the error.
            val defaultActionBarSize = try {
                array.getDimensionPixelSize(
                    0,
                    -1
                )
            } catch (e: Throwable) {
                array.recycle()
                throw e
            }
            array.recycle()
            // For example, a height of 2400 and an action bar of 168 give 2232. A result of -1 or
            // 0 subtracts nothing, which leaves 2400.
            displayInfo.getMetrics().heightPixels -
                    if (defaultActionBarSize > 0) {
                        defaultActionBarSize
                    } else {
                        0
                    }
        }
        collect(
            attributeBuilder,
            "size_width",
            emptyList(),
        ) {
            // Unlike size_height, nothing is subtracted here, so this matches bounds_width.
            displayInfo.getMetrics().widthPixels
        }
        /**
         * The color depth is always reported as 1.
         */
        collect(
            attributeBuilder,
            "color_depth",
            emptyList(),
        ) {
            1
        }
        collect(
            attributeBuilder,
            "density",
            emptyList(),
        ) {
            displayInfo.getMetrics().density
        }
        collect(
            attributeBuilder,
            "density_dpi",
            emptyList(),
        ) {
            displayInfo.getMetrics().densityDpi
        }
        collect(
            attributeBuilder,
            "scaled_density",
            emptyList(),
        ) {
            displayInfo.getMetrics().scaledDensity
        }
        collect(
            attributeBuilder,
            "xdpi",
            emptyList(),
        ) {
            displayInfo.getMetrics().xdpi
        }
        collect(
            attributeBuilder,
            "ydpi",
            emptyList(),
        ) {
            displayInfo.getMetrics().ydpi
        }
        collect(
            attributeBuilder,
            "user_interface_style",
            setOf(ScreenLogCollector.defaultOptions),
        ) {
            // The mask keeps only the night-mode bits of uiMode, and any value other than NO or
            // YES maps to nightmode_undefined.
            when (screenLogCollector.appContext.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> "nightmode_disabled"
                Configuration.UI_MODE_NIGHT_YES -> "nightmode_enabled"
                else -> "nightmode_undefined"
            }
        }
    }
}
