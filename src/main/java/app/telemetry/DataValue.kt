package app.telemetry

import app.diagnostics.DatumResult

/** A datum that was collected. */
class DataValue(val value: Any?) : DatumResult {
    override fun toString(): String = value.toString()
}

/** The datum is not collected in this configuration. */
object NotCollected : DatumResult

/** The device cannot give the datum. */
object NotSupported : DatumResult

/** No provider answers for the datum. */
object NoValue : DatumResult
