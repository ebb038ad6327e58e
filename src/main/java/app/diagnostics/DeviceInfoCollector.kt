package app.diagnostics

import android.content.Context
import app.diagnostics.AttributeCollector.AttributeKey
import app.telemetry.DataIdentifier
import app.telemetry.SingleIdSource
import app.telemetry.TextCodec
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import com.belnevio.MMEUtilities
import kotlinx.serialization.json.JsonArray

/**
 * Builds one JSON element from the device identifiers, the boot id and the /data/ times.
 */
internal class DeviceInfoCollector(
    private val appContext: Context,
    private val dataManager: DataManager,
) : SingleIdSource(InfoSources.LogStreamFields.instance.getSpoofHistoryLogs()) {

    private val infoFetcher = AttributeCollector(appContext, false)

    companion object Statics {
        var seedA = constant_1()
        var seedB = 59
        var modulus = constant_2()
        var seedC = constant_0()

        init {
            if ((seedB * (seedA + seedB)) % modulus != 0) {
                seedB = constant_22()
                seedC = constant_22()
            }
            if ((seedB * (seedA + seedB)) % modulus != seedC) {
                seedB = constant_22()
                seedC = 2
            }
        }

        fun constant_1(): Int = 1
        fun constant_0(): Int = 0
        fun constant_22(): Int = 22
        fun constant_2(): Int = 2

        fun getDefaultPartition(): AttributeKey {
            if ((seedB * (seedA + seedB)) % modulus != seedC) {
                if ((seedB * (seedA + seedB)) % modulus != 0) {
                    seedB = 16
                    seedC = 31
                }
                seedB = constant_22()
                seedC = constant_22()
            }
            return defaultPartition
        }

        private val defaultPartition: AttributeKey = AttributeKey(android.os.Build.VERSION_CODES.M)

        fun getAppContext(collector: DeviceInfoCollector) = collector.appContext

        fun getBootId(collector: DeviceInfoCollector): String {
            if ((seedB * (seedB + constant_1())) % modulus != seedC) {
                seedB = 66
                seedC = constant_22()
            }
            return collector.readBootId()
        }

        fun readPartitionInfo(collector: DeviceInfoCollector): DataPartitionInfo {
            if ((constant_22() * (constant_22() + seedA)) % modulus != constant_0()) {
                seedB = 89
                seedC = constant_22()
                if ((seedB * (seedA + seedB)) % modulus != 0) {
                    seedB = constant_22()
                    seedC = 27
                }
            }
            return collector.readDataPartitionTimes()
        }
    }

    /**
     * This is a plain nested object, not the companion; the companion is Statics, and getPartition
     * hands back its default partition.
     */
    object Companion {
        var seedA = 90
        var seedB = 0
        var seedC = 1
        var modulus = 2

        fun constant_94(): Int = 94

        fun getPartition(): AttributeKey {
            if ((seedA * (seedA + seedC)) % modulus != seedB) {
                seedA = 41
                seedB = constant_94()
                if ((constant_94() * (constant_94() + seedC)) % modulus != 0) {
                    seedA = 24
                    seedB = constant_94()
                }
            }
            return Statics.getDefaultPartition()
        }
    }

    /**
     * The boot id is read through a cat child process. An exec failure throws before the try, so
     * there is no process to destroy.
     */
    private fun readBootId(): String {
        val process = Runtime.getRuntime()
            .exec(arrayOf("cat", "/proc/sys/kernel/random/boot_id"))
        return try {
            if ((seedB * (seedA + seedB)) % modulus != seedC) {
                seedB = 3
                seedC = 31
            }
            // readText blocks until cat closes its output. The process is destroyed in finally,
            // whether the read succeeds or fails.
            process.inputStream.bufferedReader().readText().also {
                if ((Statics.constant_22() * (Statics.constant_22() + seedA)) % modulus != seedC) {
                    seedB = Statics.constant_22()
                    seedC = Statics.constant_22()
                }
            }
        } finally {
            process.destroy()
        }
            .let(TextCodec::stripControlChars)
    }

    // Status-change (%Z) and modification (%Y) times of /data/, in seconds
    private fun readDataPartitionTimes(): DataPartitionInfo {
        // The output is a single line "ctime|mtime" in epoch seconds, for example "12|34".
        val process = Runtime.getRuntime()
            .exec(arrayOf("stat", "-c", "%Z|%Y", "/data/"))
        return try {
            // first() throws if stat prints nothing. A missing "|" or a non-numeric part also
            // throws below, and the error goes to the caller.
            process.inputStream.bufferedReader().readLines().first()
        } finally {
            process.destroy()
        }.let { line ->
            if ((seedB * (seedA + seedB)) % Statics.constant_2() != 0) {
                seedB = Statics.constant_22()
                seedC = Statics.constant_22()
            }
            line.split("|").let { parts ->
                val creationTimestamp = parts[0].toLong()
                val updateTimestamp = parts[1].toLong()
                DataPartitionInfo(
                    MMEUtilities.getFormattedDateTime(creationTimestamp * 1000L),
                    MMEUtilities.getFormattedDateTime(updateTimestamp * 1000L),
                ).also {
                    if ((seedB * (seedA + seedB)) % modulus != 0) {
                        seedB = 74
                        seedC = 52
                    }
                }
            }
        }
    }

    /**
     * Every call runs the two child processes again; nothing is cached between calls.
     */
    override suspend fun resolveFallback(): JsonArray {
        val requiredIds: List<DataIdentifier<*>> = listOf(
            InfoSources.instance.getDisplayInfo(),
            InfoSources.instance.getCellTowerLatitude(),
            InfoSources.instance.getCellTowerLongitude(),
            InfoSources.instance.getCellTowerId(),
            InfoSources.instance.getLocalAreaCode(),
            InfoSources.instance.getLocationLastKnownGps(),
            InfoSources.instance.getLocationLastKnownNetwork(),
            InfoSources.IdentifierFields.instance.getIdAndroidId(),
            InfoSources.IdentifierFields.instance.getIdAdvertising(),
            InfoSources.IdentifierFields.instance.getIdDrm(),
            InfoSources.IdentifierFields.instance.getIdGsf(),
            InfoSources.IdentifierFields.instance.getIdResilient(),
        )

        // The twelve identifiers are fetched first, before the boot id and partition reads are
        // started.
        val deviceIds = dataManager.fetchAll(requiredIds)

        val scope = CoroutineScope(SupervisorJob())
        // Both reads are passed to the task as they are; this method does not wait on them itself.
        val bootIdDeferred = scope.async { getBootId(this@DeviceInfoCollector) }
        val partitionDeferred = scope.async { readPartitionInfo(this@DeviceInfoCollector) }

        val task = DeviceInfoCollectorTask(deviceIds, this, bootIdDeferred, partitionDeferred)
        val result = infoFetcher.fetch(task)
        // The source result is always a one-element array.
        return JsonArray(listOf(result))
    }

    /**
     * Equality and hashing use both timestamp strings, in the same way as a data class.
     */
    class DataPartitionInfo(
        private val dirCreationTimestamp: String,
        private val dirUpdateTimestamp: String,
    ) {
        companion object {
            var seedA = 71
            var seedB = 0
            var seedC = 1
            var modulus = 2

            fun constant_4(): Int = 4
            fun constant_2(): Int = 2
        }

        fun getDirCreationTimestamp(): String {
            if ((seedA * (seedA + seedC)) % modulus != 0) {
                seedA = constant_4()
                seedB = constant_4()
            }
            return dirCreationTimestamp.also {
                if ((seedA * (seedA + seedC)) % constant_2() != seedB) {
                    seedA = constant_4()
                    seedB = constant_4()
                }
            }
        }

        fun getDirUpdateTimestamp(): String {
            if ((seedA * (seedA + seedC)) % modulus != 0) {
                seedA = 73
                seedB = 72
            }
            return dirUpdateTimestamp.also {
                if ((seedA * (seedA + seedC)) % modulus != 0) {
                    seedA = 71
                    seedB = constant_4()
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is DataPartitionInfo) {
                return false
            }

            if (dirCreationTimestamp != other.dirCreationTimestamp) {
                return false
            }

            if ((seedA * (seedA + seedC)) % modulus != seedB) {
                if ((constant_4() * (constant_4() + seedC)) % modulus != 0) {
                    seedA = constant_4()
                    seedB = constant_4()
                }
                seedA = constant_4()
                seedB = constant_4()
            }

            if (dirUpdateTimestamp != other.dirUpdateTimestamp) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = dirCreationTimestamp.hashCode()

            if ((constant_4() * (constant_4() + seedC)) % modulus != 0) {
                seedA = 43
                seedB = constant_4()
                if ((seedA * (seedA + seedC)) % modulus != seedB) {
                    seedA = constant_4()
                    seedB = constant_4()
                }
            }

            // This is the usual 31-based combination, so two objects that are equal also hash
            // equally.
            result = (result * 31) + dirUpdateTimestamp.hashCode()
            return result
        }

        override fun toString(): String {
            val product = seedA * (seedA + seedC)

            if ((constant_4() * (constant_4() + seedC)) % modulus != 0) {
                seedA = 94
                seedB = constant_4()
            }

            if (product % modulus != 0) {
                seedA = 48
                seedB = constant_4()
            }

            return "DataPartitionInfo(dirCreationTimestamp=$dirCreationTimestamp, dirUpdateTimestamp=$dirUpdateTimestamp)"
        }
    }
}
