/*
 * Turns identifier/result pairs into a lookup and offers several ways to read a value. Each read
 * returns the raw value for a DataValue. For other recorded results, the reads differ: one passes
 * the result to a caller fallback, one throws an error that says why, one logs and returns null,
 * and find returns the result itself. An identifier that was never recorded makes the
 * value-returning reads throw NoSuchElementException, while find returns null.
 */
package app.diagnostics

import app.telemetry.DataIdentifier
import app.telemetry.DataValue
import app.telemetry.DisclosureRequired
import app.telemetry.ErrorMessage
import app.telemetry.ExceptionHolder
import app.telemetry.NoValue
import app.telemetry.NotCollected
import app.telemetry.NotSupported
import app.telemetry.PermissionDenied
import java.util.NoSuchElementException

class DataResponse(
    /**
     * @param [evals] Pairs of identifiers and their collected results.
     */
    evals: List<Pair<DataIdentifier<*>, DatumResult>>,
) {
    /**
     * If an identifier appears twice, the last pair wins, because toMap lets later entries
     * overwrite earlier ones.
     */
    private val values = evals.toMap()

    fun getOrFallback(id: DataIdentifier<*>, fallback: (DatumResult) -> Any?): Any? {
        // A missing key gives null, which fits neither typed branch and reaches the else throw, so
        // the fallback is only called for recorded results.
        when (val value = values[id]) {
            is DataValue -> return value.value
            is DatumResult -> return fallback(value)
            else -> throw NoSuchElementException("$id was not collected")
        }
    }

    fun getOrThrow(id: DataIdentifier<*>): Any? {
        when (val value = values[id]) {
            is DataValue -> return value.value
            is ExceptionHolder -> throw value.exception
            is ErrorMessage -> error("$id unavialable due an error: ${value.message}")
            is DisclosureRequired -> error("$id unavailable due to missing disclosure: ${value.disclosure}")
            is PermissionDenied -> error("$id unavailable due to missing permission: ${value.permission}")
            // These two single objects are matched by equality and throw a plain Exception, unlike
            // the error() branches, which throw IllegalStateException.
            NotCollected, NotSupported -> throw Exception("Datum ${id} is not available on this device")
            is NoValue -> error("No DataProvider found for $id")
            else -> throw NoSuchElementException("$id was not collected")
        }
    }

    fun find(id: DataIdentifier<*>): DatumResult? {
        return values[id]
    }

    fun getOrNull(id: DataIdentifier<*>): Any? {
        when (val value = values[id]) {
            is DataValue -> return value.value
            is DatumResult -> {
                // This hides the details of why the call failed, so log them.
                if (value is ErrorMessage) {
                    // ErrorMessage results are logged at info level and every other non-value
                    // result at error level; in both cases the caller only gets null.
                    Journal.logger.i("Datum ${id} unavailable due to $value")
                } else {
                    Journal.logger.e("Datum ${id} unavailable due to $value")
                }
                return null
            }
            else -> throw NoSuchElementException("$id was not collected")
        }
    }
}
