/*
 * Returns the scoring log that ScoringLogBuilder builds for an event type, without using the
 * coroutine scope.
 */
package app.diagnostics

import app.telemetry.ScoringLogBuilder
import com.belnevio.MMEConstants.MLEventType
import kotlinx.coroutines.CoroutineScope

private fun constantZero(): Int = 0

private fun constantTwo(): Int = 2

private fun constantFortyTwo(): Int = 42

private fun constantOne(): Int = 1

/** Builds the scoring log for the given event. */
internal suspend fun eventOn(
    scope: CoroutineScope,
    type: MLEventType,
): Any? {
    // Computed and discarded; the results are never used.
    val a = constantFortyTwo()
    val b = constantFortyTwo()
    // With a and b both 42, each product 42 * 43 = 1806 is even, so both values are 0.
    val mixedA = a * (constantOne() + a) % constantTwo()
    val mixedB = b * (constantOne() + b) % constantTwo()
    val c = constantFortyTwo()
    val d = constantFortyTwo()
    val mixedC = (c + constantOne()) * d % constantTwo()
    val mixedD = (d + constantOne()) * c % constantTwo()
    constantZero()
    // The builder's result is returned unchanged as Any?.
    return ScoringLogBuilder.buildScoringLog(type)
}
