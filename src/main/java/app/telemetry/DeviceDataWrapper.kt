package app.telemetry

import app.diagnostics.callSuspend
import com.belnevio.InMobileException
import com.belnevio.MMEWrapperSuspendable

/**
 * A [MMEWrapperSuspendable] implementation that runs each call on [delegate]
 * through [callSuspend], tagged with a fixed code and label.
 */
class DeviceDataWrapper(private val delegate: MmeWrapper) : MMEWrapperSuspendable {

    @Throws(InMobileException::class)
    override suspend fun start(): Any = callSuspend("9001", "MMEWrapperSuspendable:start:") {
        // sendPayload then fetchSignatures run in this order on every call inside one callSuspend;
        // the block's value is the result of its last call.
        delegate.sendPayload()
        delegate.fetchSignatures()
    }

    @Throws(InMobileException::class)
    override suspend fun sendDeviceData(eventName: String, params: Map<String, String>): Any =
        callSuspend("9002", "MMEWrapperSuspendable:sendDeviceData:") {
            // The same two calls always precede sendEvent here, within the same callSuspend block.
            delegate.sendPayload()
            delegate.fetchSignatures()
            delegate.sendEvent(eventName, params)
        }
}
