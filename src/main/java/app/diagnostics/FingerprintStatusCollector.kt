package app.diagnostics

import android.content.Context
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.put

/**
 * Collects fingerprint attributes for every result recorded by the [BiometricAuthHandler].
 *
 * Collected attributes:
 * | name | source |
 * | fp_status | status of the recorded result |
 * | fp_checked_at | check time of the recorded result |
 * | fp_set_changed | whether the fingerprint set has changed, as a string |
 *
 * An attribute whose requirements are not met is marked as unavailable instead of being collected.
 *
 * @param biometricService the auth handler service to retrieve the auth results from.
 */
class FingerprintStatusCollector(private val appContext: Context, private val biometricService: BiometricAuthHandler) :
    SingleIdSource(InfoSources.LogStreamFields.instance.deviceAccessLogs) {

    companion object {
        // Requirements of the fp_set_changed attribute.
        val statusKey = AttributeCollector.AttributeKey(android.os.Build.VERSION_CODES.M)
        val checkedAtKey = AttributeCollector.AttributeKey(null, android.os.Build.VERSION_CODES.O_MR1)
        val permissionKey = AttributeCollector.PermissionRequest(android.Manifest.permission.USE_FINGERPRINT)
    }

    override suspend fun resolveFallback(): JsonArray {
        val authEvent = biometricService.getAuthEventInfo()
        val infoFetcher = AttributeCollector(appContext, false)
        // Produces one element per recorded result, so no recorded results yields an empty array.
        return JsonArray(authEvent.recordedResults.map { bio ->
            infoFetcher.collect {
                // A non-null return means a requirement is unmet, so the attribute is marked
                // unavailable and the result is never read.
                val statusAttr = this.unmetRequirement("fp_status", emptyList())
                if (statusAttr != null) {
                    this.unmetRequirements.add(statusAttr)
                } else {
                    // runCatching keeps a failing getter from aborting the remaining attributes of
                    // this result.
                    putValue("fp_status", runCatching { bio.result })
                }

                val checkedAtAttr = this.unmetRequirement("fp_checked_at", emptyList())
                if (checkedAtAttr != null) {
                    this.unmetRequirements.add(checkedAtAttr)
                } else {
                    putValue("fp_checked_at", runCatching { bio.date })
                }
                // This attribute is read only when both partition requirements and the
                // USE_FINGERPRINT permission are met.
                val setChangedAttr = this.unmetRequirement(
                    "fp_set_changed", listOf(
                        statusKey, checkedAtKey, permissionKey
                    )
                )
                if (setChangedAttr != null) {
                    this.unmetRequirements.add(setChangedAttr)
                } else {
                    // A null set-changed flag stays null and is written as JSON null; otherwise
                    // the flag is stored as its string form. The value comes from the auth event,
                    // so every result gets the same one.
                    putValue("fp_set_changed", runCatching { authEvent.fingerprintSetChanged?.toString() })
                }
            }
        })
    }

    // Writes a successfully collected value into the JSON object, or logs and records the failure.
    private fun AttributeCollector.AttributeBuilder.putValue(name: String, result: Result<Any?>) {
        if (result.isSuccess) {
            when (val value = result.getOrNull()) {
                // A successful null is still written, so the key is present.
                null -> this.json.put(name, JsonNull)
                is String -> this.json.put(name, value)
                is Number -> this.json.put(name, value)
                is Boolean -> this.json.put(name, value)
                is JsonElement -> this.json.put(name, value)
                else -> throw IllegalArgumentException("The following value is of an unsupported type: $value")
            }
        }
        // A failed result writes no value and is only logged and recorded as a failure.
        val error = result.exceptionOrNull()
        if (error != null) {
            Logger.log("Collection of attribute $name failed.")
            Logger.logThrowable(error)
            this.reportFailure(name, error)
        }
    }

}
