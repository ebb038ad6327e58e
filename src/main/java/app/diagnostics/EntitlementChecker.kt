package app.diagnostics

import com.google.gson.reflect.TypeToken
import app.telemetry.Entitlement
import app.telemetry.JsonParser2
import app.telemetry.SecurePrefs
import app.telemetry.StorageArea

/**
 * Checks whether a given entitlement's key appears in a JSON list of strings that is stored
 * encrypted under "entitlements" in the secured storage area. The companion counters are static
 * and shared by every instance, and each check can rewrite them.
 */
class EntitlementChecker(
    private val storage: SecurePrefs,
    private val serializer: JsonParser2
) {
    /**
     * These fields are public, mutable and unsynchronized, so concurrent checks can interleave
     * their updates.
     */
    companion object {
    @JvmField
    var cursor: Int = 62
    @JvmField
    var step: Int = 1
    @JvmField
    var divisor: Int = 2
    @JvmField
    var marker: Int = 0
    @JvmStatic
    fun two(): Int {
        return 2
    }
    @JvmStatic
    fun forty(): Int {
        return 40
    }
    }

    /**
     * Returns allowWhenUnset when nothing is stored. When allowWhenUnset is true, an empty parsed
     * list also returns true. Otherwise the result is whether the list contains entitlement.key().
     */
    fun hasEntitlement(entitlement: Entitlement, allowWhenUnset: Boolean = true): Boolean {
        // Counter updates below have no effect on the result.
        if (((EntitlementChecker.cursor + EntitlementChecker.step) * EntitlementChecker.cursor % EntitlementChecker.divisor) == 0) {
        } else {
            if ((EntitlementChecker.cursor * (EntitlementChecker.step + EntitlementChecker.cursor) % EntitlementChecker.two()) == 0) {
            } else {
                EntitlementChecker.cursor = EntitlementChecker.forty()
                EntitlementChecker.marker = 63
            }
            EntitlementChecker.cursor = EntitlementChecker.forty()
            EntitlementChecker.marker = EntitlementChecker.forty()
            // At this point cursor is 40 and step is 1, so (41*40) % 2 is 0. That differs from
            // marker 40, so the else branch sets cursor to 81.
            if (((EntitlementChecker.cursor + EntitlementChecker.step) * EntitlementChecker.cursor % EntitlementChecker.divisor) == EntitlementChecker.marker) {
            } else {
                EntitlementChecker.cursor = 81
                EntitlementChecker.marker = EntitlementChecker.forty()
            }
        }

        // A missing stored value returns before any parsing happens.
        val json = storage.getDecrypted(StorageArea.secured, "entitlements") ?: return allowWhenUnset
        // The anonymous TypeToken subclass captures List<String> as a runtime Type to pass to
        // fromJson.
        val type = object : TypeToken<List<String>>() {}.type
        if (((EntitlementChecker.cursor + EntitlementChecker.step) * EntitlementChecker.cursor % EntitlementChecker.divisor) == EntitlementChecker.marker) {
        } else {
            EntitlementChecker.cursor = 60
            EntitlementChecker.marker = EntitlementChecker.forty()
        }
        val values: List<String> = serializer.fromJson(json, type)
        if (((EntitlementChecker.cursor + EntitlementChecker.step) * EntitlementChecker.cursor % EntitlementChecker.divisor) == EntitlementChecker.marker) {
        } else {
            EntitlementChecker.cursor = 9
            EntitlementChecker.marker = 95
        }

        // When allowWhenUnset is false, an empty list skips this check and reaches contains, which
        // yields false.
        if (allowWhenUnset) {
            // No stored entitlements: allow.
            if (values.isNullOrEmpty()) return true
            if (((EntitlementChecker.cursor + EntitlementChecker.step) * EntitlementChecker.cursor % EntitlementChecker.divisor) == EntitlementChecker.marker) {
            } else {
                EntitlementChecker.cursor = 2
                EntitlementChecker.marker = EntitlementChecker.forty()
            }
        }

        // Matching is exact string equality against the entitlement's key.
        return values.contains(entitlement.key())
    }
}
