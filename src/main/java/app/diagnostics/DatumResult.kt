package app.diagnostics

import app.telemetry.DataValue
import app.telemetry.ErrorMessage
import app.telemetry.ExceptionHolder
import com.belnevio.InMobileException

/**
 * The result of collecting one datum: a DataValue, or one of the reasons it could not be had
 * (ExceptionHolder, ErrorMessage, DisclosureRequired, PermissionDenied, NotCollected, NotSupported,
 * NoValue).
 */
interface DatumResult {
    companion object {
        fun of(value: Any?): DatumResult = DataValue(value)

        /** An InMobileException is kept as is; any other exception is kept by its message. */
        fun failure(e: Throwable): DatumResult =
            if (e is InMobileException) ExceptionHolder(e) else ErrorMessage(e.message ?: e.toString())
    }
}
