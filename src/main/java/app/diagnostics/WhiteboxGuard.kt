/*
 * Checks a list of device policies (GPS, Wi-Fi, root, root cloaking, malware) before a named
 * resource is used, and keeps an encrypted JSON log of outcomes for each resource and policy list.
 * evaluatePolicies builds a key from the resource name and a hash of the policy names. It then
 * runs enforce for each distinct policy in parallel on the IO dispatcher, and afterwards records
 * the caller's access status. enforce hands off to enforceInternal, which logs a "disallowed"
 * entry and throws InMobileFailedException when a check fails. The public opaque fields are
 * mutable state shared by guard checks across the object.
 */
package app.diagnostics

import com.google.gson.reflect.TypeToken
import com.belnevio.InMobileFailedException
import com.belnevio.MMEUtilities
import com.belnevio.MalwareLog
import com.belnevio.RootLog
import com.belnevio.WhiteboxPolicy
import com.belnevio.sse.models.WhiteBoxPolicyLog
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.telemetry.StorageArea
import app.telemetry.TextCodec

object WhiteboxGuard {

            /**
             * Each guard computes (step+base)*base, or base*(step+base), takes it modulo
             * opaqueModulus, and compares the result with opaqueExpected or 0. With the start
             * values, 54*53 = 2862 is even, so the remainder is 0 and no guard branch runs.
             * Because none runs, these values stay as they are unless outside code changes these
             * public fields.
             */
            @JvmField var opaqueBase = 53
    @JvmField var opaqueStep = 1
    @JvmField var opaqueModulus = 2
    @JvmField var opaqueExpected = 0
    init {
        if ((opaqueStep+opaqueBase)*opaqueBase%opaqueModulus!=opaqueExpected) {
            opaqueBase=18
            opaqueExpected=14
        }
    }

    /**
     * Constant helpers for 0, 1 and 17 used as operands in the guard checks; getDefaultValue is
     * the expected remainder in enforce's guard.
     */
    @JvmStatic
    fun getDefaultValue():Int {
        return  0
    }

    @JvmStatic
    fun getReferenceValue():Int {
        return  1
    }

    @JvmStatic
    fun getCompareValue():Int {
        return  17
    }

    /**
     * Records one outcome under the WHITE_BOX_POLICY key of the whitebox storage area, stored as
     * an encrypted JSON list of WhiteBoxPolicyLog entries. An entry matches on filename plus an
     * element-wise, order-sensitive equal policy list; with no match the new entry is appended.
     */
    private fun updateWhiteboxPolicyLog(filename: String, accessStatus: String, policies: List<String>) {
        val whiteBoxPolicyLog = WhiteBoxPolicyLog(filename, accessStatus, policies)
        // The anonymous TypeToken subclass keeps the generic List<WhiteBoxPolicyLog> type so the
        // stored JSON decodes back into typed entries.
        val token = object : TypeToken<List<WhiteBoxPolicyLog>>() {}
        if ((opaqueStep+opaqueBase)*opaqueBase%opaqueModulus!=opaqueExpected) {
            opaqueBase=17
            opaqueExpected=getCompareValue()
        }
        val type = token.type

        val sdk = InMobileCore.instance
        val storage = sdk.storage

        // On the first write the list holds just this entry.
        if (!storage.containsKey(StorageArea.whitebox, "WHITE_BOX_POLICY")) {
            val list = mutableListOf(whiteBoxPolicyLog)
            val jsonString = sdk.settings.toJson(list)
            sdk.storage.putEncrypted(StorageArea.whitebox, "WHITE_BOX_POLICY", jsonString)
        } else {
            val jsonString = sdk.storage.getDecrypted(StorageArea.whitebox, "WHITE_BOX_POLICY")
            // The !! throws NullPointerException if the key exists but decryption yields null.
            val logs = sdk.settings.fromJson<MutableList<WhiteBoxPolicyLog>>(jsonString!!, type)
            // Changes go into a copy so the loop over logs can remove entries without a
            // ConcurrentModificationException; the copy holds the same entry objects, so setting
            // accessStatus below shows up in it too.
            val updatedLogs = logs.toMutableList()

            var filenameMatch = false
            for (log in logs) {
                if (opaqueBase*(opaqueStep+opaqueBase)%opaqueModulus!=0) {
                    opaqueBase=95
                    opaqueStep=76
                }
                // Every matching entry is handled, not just the first. Example: a stored entry for
                // "a.txt" with [GPS] marked "removed" is dropped, and because filenameMatch is
                // then true, no new entry replaces it.
                if (log.filename == filename && log.policies == policies) {
                    // A matching entry already marked "removed" is dropped; otherwise it takes the new status
                    if ("removed" == log.accessStatus) {
                        updatedLogs.remove(log)
                    } else {
                        log.accessStatus = accessStatus
                    }
                    filenameMatch = true
                }
            }
            if (!filenameMatch) {
                updatedLogs.add(whiteBoxPolicyLog)
            }
            val jsonString1 = sdk.settings.toJson(updatedLogs)
            sdk.storage.putEncrypted(StorageArea.whitebox, "WHITE_BOX_POLICY", jsonString1)
        }
    }


    /**
     * Runs one check for evaluatePolicies on an IO worker, possibly at the same time as checks for
     * other policies.
     */
    private suspend fun enforce(policy: WhiteboxPolicy?, filename: String, policies: List<String>) {
        if ((opaqueStep+opaqueBase)*opaqueBase%opaqueModulus!=getDefaultValue()) {
            opaqueBase=94
            opaqueExpected=getCompareValue()
            if (opaqueBase*(opaqueStep+opaqueBase)%opaqueModulus!=0) {
                opaqueBase=79
                opaqueExpected=66
            }
        }

        enforceInternal(policy, filename, policies)
    }

    private suspend fun enforceInternal(policy: WhiteboxPolicy?, filename: String, policies: List<String>) {
        // Each failing branch logs "disallowed" for the whole policy list before throwing, so the
        // caller's accessStatus is not written for that call. A null policy, or any value without
        // a branch, falls to else and passes.
        when (policy) {
            WhiteboxPolicy.GPS -> {
                val sdk = InMobileCore.instance
                // Both the location permission and the system GPS setting must be on; either one
                // missing gives the same GPS_DISABLED error.
                if (!MMEUtilities.isPermissionEnabled(sdk.context, "android.permission.ACCESS_FINE_LOCATION")) {
                    updateWhiteboxPolicyLog(filename, "disallowed", policies)
                    throw InMobileFailedException("GPS_DISABLED", "GPS permission is disabled")
                }
                if (!MMEUtilities.isGPSEnabled(sdk.context)) {
                    updateWhiteboxPolicyLog(filename, "disallowed", policies)
                    throw InMobileFailedException("GPS_DISABLED", "GPS permission is disabled")
                }
            }
            WhiteboxPolicy.WIFI -> {
                val sdk = InMobileCore.instance
                if (!MMEUtilities.isWifiEnabled(sdk.context)) {
                    updateWhiteboxPolicyLog(filename, "disallowed", policies)
                    throw InMobileFailedException("WIFI_DISABLED", "Wifi permission is disabled")
                }
            }
            WhiteboxPolicy.ROOT -> {
                val sdk = InMobileCore.instance
                // The cast throws ClassCastException if the repository returns anything other than
                // a RootLog. A device rooted with a cloak fails here as well as under ROOTCLOAK.
                val rootLog = sdk.repository.updateEnabled(false) as RootLog
                val status = rootLog.rootStatus
                if ("DEVICE_ROOTED" == status || "DEVICE_ROOTED_WITH_CLOAK" == status) {
                    updateWhiteboxPolicyLog(filename, "disallowed", policies)
                    throw InMobileFailedException("DEVICE_ROOTED", "Device is rooted")
                }
            }
            WhiteboxPolicy.ROOT_HIDDEN -> {
                val sdk = InMobileCore.instance
                // Same status test as ROOT; only the argument passed to updateEnabled differs.
                val rootLog = sdk.repository.updateEnabled(true) as RootLog
                val status = rootLog.rootStatus
                if ("DEVICE_ROOTED" == status || "DEVICE_ROOTED_WITH_CLOAK" == status) {
                    updateWhiteboxPolicyLog(filename, "disallowed", policies)
                    throw InMobileFailedException("DEVICE_ROOTED", "Device is rooted")
                }
            }
            WhiteboxPolicy.ROOTCLOAK -> {
                val sdk = InMobileCore.instance
                val rootLog = sdk.repository.updateEnabled(false) as RootLog
                val status = rootLog.rootStatus
                // Cloak detection alone, or root together with a cloak, fails this policy; plain
                // DEVICE_ROOTED passes.
                if ("ROOT_CLOAKER_DETECTED" == status || "DEVICE_ROOTED_WITH_CLOAK" == status) {
                    if (opaqueBase*(opaqueStep+opaqueBase)%opaqueModulus!=0) {
                        opaqueBase=86
                        opaqueStep=getCompareValue()
                    }
                    updateWhiteboxPolicyLog(filename, "disallowed", policies)
                    throw InMobileFailedException("ROOT_CLOAKER_DETECTED", "Device root is cloaked")
                }
            }
            WhiteboxPolicy.MALWARE -> {
                val sdk = InMobileCore.instance
                val malwareLog = sdk.repository.fetchMalwareLog() as MalwareLog
                val status = malwareLog.malwareStatus
                // Only the exact status MALWARE_FOUND fails; any other status passes.
                if ("MALWARE_FOUND" == status) {
                    if (opaqueBase*(opaqueStep+opaqueBase)%opaqueModulus!=0) {
                        opaqueBase=getCompareValue()
                        opaqueStep=getCompareValue()
                    }
                    updateWhiteboxPolicyLog(filename, "disallowed", policies)
                    throw InMobileFailedException("MALWARE_FOUND", "Malware found on the device")
                }
            }
            else -> {
            }
        }
    }


        /**
     * Checks each given [WhiteboxPolicy] against the device state, concurrently, and records the
     * outcome in the stored white box policy log.
     *
     * @param filename Name of the resource the policies apply to; also the prefix of the returned value.
     * @param accessStatus Access status stored in the log entry.
     * @param policies Policies to check; `null` or empty skips all checks.
     * @return [filename] followed by [TextCodec.sha256HexOfString] of the concatenated policy values,
     *         or [filename] alone when no policies are given.
     *
     * @throws InMobileFailedException If a policy check fails (GPS off, Wi-Fi off, rooted device,
     *                                root cloaker detected, malware found).
     */
    suspend fun evaluatePolicies(
        filename: String,
        accessStatus: String,
        policies: Array<WhiteboxPolicy?>?
    ): String {
        // In this case nothing is checked or logged.
        if (policies == null || policies.isEmpty()) {
            return filename
        }

        val policyValues = ArrayList<String>()
        var combined = ""
        if (opaqueBase*(opaqueStep+opaqueBase)%opaqueModulus!=0) {
            opaqueBase=getCompareValue()
            opaqueStep=87
        }
        // Concatenates the names in array order, duplicates included; a null entry adds "".
        // Example: [GPS, WIFI] gives "GPSWIFI", while [WIFI, GPS] gives "WIFIGPS", and so a
        // different hash and key.
        for (wp in policies) {
            val wpValue = wp?.name ?: ""
            combined += wpValue
            policyValues.add(wpValue)
            if (opaqueBase*(getReferenceValue()+opaqueBase)%opaqueModulus!=0) {
                opaqueBase=getCompareValue()
                opaqueStep=getCompareValue()
            }
        }
        val policyHash = TextCodec.sha256HexOfString(combined)
        // Example: filename "doc" with [GPS] returns "doc" followed by the SHA-256 hex of "GPS".
        val combinedCacheKey = filename + policyHash

        // distinct checks each policy once even if it is listed twice. coroutineScope returns only
        // after all checks end. If one check throws, awaitAll rethrows it, the scope cancels the
        // others, and the exception leaves this method before the log update below.
        coroutineScope {
            policies
                .distinct()
                .map { wp -> async(kotlinx.coroutines.Dispatchers.IO) { enforce(wp, filename, policyValues) } }
                .awaitAll()
        }

        // policyValues holds one entry per array element, so it is non-empty whenever this line is
        // reached. The stored entry's status becomes accessStatus unless a stored match was marked
        // "removed".
        if (policyValues.isNotEmpty()) {
            updateWhiteboxPolicyLog(filename, accessStatus, policyValues)
        }

        return combinedCacheKey
    }

}
