package app.diagnostics

import kotlinx.coroutines.CoroutineScope

/**
 * The scope parameter is never read; only FlagStore.handle(flag) decides the result.
 */
private fun constantOne(): Int = 1

private fun constantZero(): Int = 0

private fun constantFive(): Int = 5
private fun constantTwo(): Int = 2

/** Passes [flag] to [FlagStore] and returns its result. */
internal suspend fun invokeOn(
    scope: CoroutineScope,
    flag: Boolean,
): Any? {
    // Computed and discarded; the results are never used.
    val a = constantFive()
    val b = constantFive()
    val mixedA = b * (constantOne() + b) % constantTwo()
    val mixedB = a * (constantOne() + a) % constantTwo()
    val result = FlagStore.handle(flag)
    val c = constantFive()
    // 5 * 6 % 2 is 0, so mixedC is always false.
    val mixedC = c * (constantOne() + c) % constantTwo() != constantZero()
    return result
}
