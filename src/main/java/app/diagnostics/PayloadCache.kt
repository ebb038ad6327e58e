package app.diagnostics

import app.telemetry.AutofillPayload
import app.telemetry.ErrorPayload
import app.telemetry.GesturePayload
import app.telemetry.ScrollPayload
import app.telemetry.TapPayload
import app.telemetry.UbaEvent
import com.belnevio.uba.Payload

/**
 * One of the UBA manager's two event buffers: the events added whole, and per page the payload of
 * each kind that the recorders fill. flush() turns the filled payloads into events of their page;
 * getAllPayloads() gives every event held, until clear().
 */
internal class PayloadCache {
    private val events = ArrayList<UbaEvent>()
    private val openPayloads = LinkedHashMap<Pair<Long, PayloadTypes>, Payload>()

    @Synchronized
    fun addEvent(event: UbaEvent) {
        events.add(event)
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    private fun <T : Payload> payloadOf(pageId: Long, type: PayloadTypes, create: () -> T): T =
        openPayloads.getOrPut(pageId to type, create) as T

    fun getErrorPayload(pageId: Long) = payloadOf(pageId, PayloadTypes.ERROR) { ErrorPayload() }

    fun getFocusPayload(pageId: Long) = payloadOf(pageId, PayloadTypes.FOCUS) { FocusPayload() }

    fun getAutofillPayload(pageId: Long) =
        payloadOf(pageId, PayloadTypes.AUTOFILL) { AutofillPayload(timestamp = System.currentTimeMillis()) }

    fun getInputValuePayload(pageId: Long) = payloadOf(pageId, PayloadTypes.INPUT_VALUE) { InputValuePayload() }

    fun getKeypressPayloads(pageId: Long) = payloadOf(pageId, PayloadTypes.KEYSTROKE) { KeystrokePayload() }

    fun getGesturePayload(pageId: Long) =
        payloadOf(pageId, PayloadTypes.GESTURE) { GesturePayload(timestamp = System.currentTimeMillis()) }

    fun getTapPayload(pageId: Long) =
        payloadOf(pageId, PayloadTypes.TAP) { TapPayload(timestamp = System.currentTimeMillis()) }

    fun getScrollPayload(pageId: Long) =
        payloadOf(pageId, PayloadTypes.SCROLL) { ScrollPayload(timestamp = System.currentTimeMillis()) }

    /** Each filled payload becomes an event of its page, with the UBA manager's session ids when it runs. */
    @Synchronized
    fun flush() {
        for ((key, payload) in openPayloads) {
            val (pageId, type) = key
            events.add(
                Telemetry.getInstanceOrNull()?.buildEvent(pageId, type, payload)
                    ?: UbaEvent(System.currentTimeMillis(), type = type, pageId = pageId, location = pageId.toString(), payload = payload)
            )
        }
        openPayloads.clear()
    }

    @Synchronized
    fun getAllPayloads(): List<UbaEvent> = ArrayList(events)

    @Synchronized
    fun clear() {
        events.clear()
        openPayloads.clear()
    }
}
