package app.telemetry

import app.diagnostics.CaptureError

/** A datum that was collected. */
class DataValue(val value: Any?) : CaptureError {
    override fun toString(): String = value.toString()
}

/** The datum is not collected in this configuration. */
object NotCollected : CaptureError

/** The device cannot give the datum. */
object NotSupported : CaptureError

/** No provider answers for the datum. */
object NoValue : CaptureError
