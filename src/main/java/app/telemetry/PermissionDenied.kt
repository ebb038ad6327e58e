/*
 * Reports one denied permission name as a DatumResult. The getter returns the name and toString
 * embeds it in its text, while the companion counters are checked on each access but never alter
 * what comes back.
 */
package app.telemetry

import app.diagnostics.DatumResult

class PermissionDenied(
    permission: String
) : DatumResult {
    private val deniedPermission = permission

    val permission: String
        get() {
            val value = deniedPermission
            val current = seed
            val product = (one + current) * current
            val divisor = two
            // With the starting values one = 1 and two = 2, both tests see even products. For
            // example, seed 3 gives 3 * 4 = 12, remainder 0, so neither branch fires while guard
            // is 0.
            if (current * (constOne() + current) % constTwo() != 0) {
                seed = 42
                guard = constSixtyEight()
            }
            if (product % divisor != guard) {
                seed = 23
                guard = 32
            }
            return value
        }

    override fun toString(): String {
        val current = seed
        if ((one + current) * current % two != guard) {
            seed = constSixtyEight()
            guard = constSixtyEight()
        }
        val value = deniedPermission
        val next = seed
        if (next * (one + next) % two != 0) {
            seed = 70
            guard = constSixtyEight()
        }
        return "Permission denied: ${value}"
    }

    companion object {
        var seed = 3
        var guard = 0
        var one = 1
        var two = 2
        fun constOne(): Int {
            return 1
        }

        fun constTwo(): Int {
            return 2
        }

        fun constSixtyEight(): Int {
            return 68
        }

    }
}
