/*
 * Lists each UBA event kind with the string code it is sent under and the payload class it
 * carries. The pairing is used both ways: code names the outgoing type, and fromPayloadClass finds
 * the kind for a payload by its class. The focus, input-value and keystroke kinds carry the
 * payload classes defined in InputEventPayloads.
 */
package app.diagnostics

import app.telemetry.AppMinimizePayload
import app.telemetry.AutofillPayload
import app.telemetry.ButtonClickPayload
import app.telemetry.DevicePayload
import app.telemetry.ErrorPayload
import app.telemetry.GesturePayload
import app.telemetry.KeyboardTypePayload
import app.telemetry.OrientationPayload
import app.telemetry.PastePayload
import app.telemetry.ScreenEndPayload
import app.telemetry.ScreenStartPayload
import app.telemetry.ScrollPayload
import app.telemetry.SensorPayload
import app.telemetry.TapPayload
import app.telemetry.WebTokenPayload
import com.belnevio.uba.BiometricPayload
import events.AppResumePayload

/** The kinds of UBA event, each with the type code it is sent under and the payload class it carries. */
enum class PayloadTypes(val code: String, val payloadClass: Class<*>) {
    /**
     * No two entries share a code or a payload class, so a lookup by either finds at most one
     * entry.
     */
    APP_MINIMIZE("app_minimize", AppMinimizePayload::class.java),
    APP_RESUME("app_resume", AppResumePayload::class.java),
    AUTOFILL("autofill", AutofillPayload::class.java),
    BIOMETRIC("biometric", BiometricPayload::class.java),
    BUTTON_CLICK("button_click", ButtonClickPayload::class.java),
    DEVICE("device", DevicePayload::class.java),
    ERROR("error", ErrorPayload::class.java),
    FOCUS("focus", FocusPayload::class.java),
    GESTURE("gesture", GesturePayload::class.java),
    INPUT_VALUE("input_value", InputValuePayload::class.java),
    KEYBOARD_TYPE("keyboard_type", KeyboardTypePayload::class.java),
    KEYSTROKE("keystroke", KeystrokePayload::class.java),
    ORIENTATION("orientation", OrientationPayload::class.java),
    PASTE("paste", PastePayload::class.java),
    SCREEN_END("screen_end", ScreenEndPayload::class.java),
    SCREEN_START("screen_start", ScreenStartPayload::class.java),
    SCROLL("scroll", ScrollPayload::class.java),
    SENSOR("sensor", SensorPayload::class.java),
    TAP("tap", TapPayload::class.java),
    WEB_TOKEN("web_token", WebTokenPayload::class.java);

    /**
     * fromPayloadClass compares classes for equality, so an instance of a subclass of a listed
     * class matches nothing and yields null.
     */
    companion object {
        /** The type a payload of [payloadClass] is sent as, or null for a class no type carries. */
        fun fromPayloadClass(payloadClass: Class<*>): PayloadTypes? =
            values().firstOrNull { it.payloadClass == payloadClass }
    }
}
