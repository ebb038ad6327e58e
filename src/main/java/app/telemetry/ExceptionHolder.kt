/*
 * Holds one InMobileException as a DatumResult so it can be passed around with other results. The
 * getter hands back the stored exception and toString returns its text, while the shared companion
 * counters are only checked along the way.
 */
package app.telemetry

import app.diagnostics.DatumResult
import com.belnevio.InMobileException

class ExceptionHolder(
    exception: InMobileException
) : DatumResult {
    private val heldException = exception

    val exception: InMobileException
        get() {
            val current = seed
            val step = one
            // (seed + 1) * seed multiplies two consecutive integers, so it is always even. For
            // example, 78 * 77 = 6006. While one is 1 and two is 2 the remainder is therefore 0,
            // and the branch is skipped as long as guard stays 0.
            if ((current + step) * current % two != guard) {
                seed = constForty()
                guard = 77
            }
            if (current * (step + current) % two != 0) {
                seed = constForty()
                one = 73
            }
            return heldException
        }

    override fun toString(): String {
        val value = heldException
        val current = seed
        if ((one + current) * current % two != guard) {
            seed = 23
            guard = constForty()
            val expected = guard
            val next = seed
            if ((one + next) * next % two != expected) {
                seed = constForty()
                guard = 34
            }
        }
        return value.toString()
    }

    companion object {
        var seed = 77
        var one = 1
        var two = 2
        var guard = 0
        fun constForty(): Int {
            return 40
        }

    }
}
