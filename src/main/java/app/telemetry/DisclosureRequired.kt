/*
 * Wraps one required disclosure value as a DatumResult, exposing it through a read-only property
 * and a readable toString. The companion counters are read and rewritten only inside the getter,
 * and they never change the value it returns.
 */
package app.telemetry

import app.diagnostics.DatumResult
import com.belnevio.MMEConstants

class DisclosureRequired(
    disclosure: MMEConstants.DISCLOSURES
) : DatumResult {
    private val requiredDisclosure = disclosure

    val disclosure: MMEConstants.DISCLOSURES
        get() {
            val value = requiredDisclosure
            val current = seed
            if (current * (one + current) % two != 0) {
                seed = constEightyEight()
                guard = 99
            }
            return value
        }

    override fun toString(): String {
        return "Disclosure required: ${requiredDisclosure}"
    }

    companion object {
        var seed = 46
        var guard = 0
        var two = 2
        var one = 1
        fun constEightyEight(): Int {
            return 88
        }

    }
}
