/*
 * Reports whether instrumentation traces are found on the device, acting as a DeviceDataSource
 * that answers only the fridaDetected identifier. resolve sends that identifier to isFridaPresent,
 * which first checks two fixed file paths and returns true at the first one that exists. It then
 * runs a shell command that prints this process's memory maps and scans that text. If the file
 * check throws, the error is logged and the maps scan still runs; if the command cannot be
 * started, the error is logged and the result is false.
 */
package app.telemetry

import app.diagnostics.InfoSources
import app.diagnostics.ExceptionLogger
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

class FridaDetector : DeviceDataSource {

    /**
     * Each entry is matched as a plain substring of the whole maps text, and any single hit counts
     * as detection; the surrounding spaces stop an entry from matching inside a longer token.
     */
    private val suspiciousMaps = listOf(
        " 015bc000 fc:00 36658 ", " 01575000 fc:00 36658 ", " 00e03000 b3:1c 627095 ",
        " 00db3000 b3:1c 627095 ", " 01632000 fd:20 36804 ", " 015ab000 fd:20 36804 ",
        " 012ea000 fd:03 23093 ", " 0125c000 fd:03 23093 ", " 008b8000 fc:00 36664 ",
        " 00893000 fc:00 36664 ", " 0075d000 fd:03 21139 ", " 00717000 fd:03 21139 ",
        " 009c4000 fd:20 36732 ", " 00980000 fd:20 36732 ", " 00dea000 b3:1c 627094 ",
        " 00d94000 b3:1c 627094 ", " 015e8000 fc:00 36664 ", " 0159e000 fc:00 36664 ",
        " 01319000 fd:03 22183 ", " 0127f000 fd:03 22183 ", " 01649000 fd:20 36731 ",
        " 01649000 fd:20 36731 ", " 00df1000 b3:1c 627094 ", " 00d9b000 b3:1c 627094 ",
        " 015d9000 fc:00 36664 ", " 0158f000 fc:00 36664 ", " 0127f000 fd:03 22183 ",
        " 01631000 fd:20 36731 ", " 015a3000 fd:20 ", " 0131b000 fd:03 10957 ",
        " 00df2000 b3:1c 627094 ", " 00d9c000 b3:1c 627094 ", " 015db000 fc:00 36664 ",
        " 01591000 fc:00 36664 ", " 0131b000 fd:03 20931 ", " 01281000 fd:03 20931 ",
        " 01634000 fd:20 36731 ", " 015a6000 fd:20 36731 ", " 01282000 fd:04 351 ",
        " 0131c000 fd:04 351 ", " 015a7000 fd:20 36737 ", " 01635000 fd:20 36737 ",
        " 01592000 fc:00 36663 ", " 015dc000 fc:00 36663 ", " 00d9d000 b3:1c 627094 ",
        " 00df3000 b3:1c 627094 ", " 0127f000 fd:03 22940 ", " 01281000 fd:03 17170 ",
        " 0127f000 fd:03 22940 ", " 01319000 fd:03 22940 ", " 0131b000 fd:03 17170 ",
        " 01281000 fd:03 10957 "
    )

    /**
     * Lists the one identifier this source can answer; resolve returns null for anything not
     * handled here.
     */
    override val ids: List<DataIdentifier<*>> = listOf(InfoSources.instance.fridaDetected)

    private fun isFridaPresent(): Boolean {
        try {
            // Check for the frida server binary in common locations
            val files = listOf(
                File("/data/local/tmp/frida-server"),
                File("/data/local/tmp/re.frida.server")
            )

            for (file in files) {
                if (file.exists()) {
                    return true
                }
            }
        } catch (e: Exception) {
            // Log exception or respond to it as necessary
            ExceptionLogger.logException(e)
        }

        // Read the memory maps of this process
        val pid = android.os.Process.myPid()
        // Starts false so that a failure while starting the command or reading its output leaves
        // the result as not detected.
        var hasSuspiciousContent = false
        val process: Process
        val inputS: InputStreamReader
        try {
            process = Runtime.getRuntime().exec("cat /proc/$pid/maps")
            // Get the output of the shell command
            inputS = InputStreamReader(process.inputStream)
        } catch (e: Exception) {
            // Log exception or respond to it as necessary
            ExceptionLogger.logException(e)
            // Without a started process there is no output to scan, so the check ends here.
            return hasSuspiciousContent
        }
        try {
            // use closes the reader even when reading throws, and readText loads the entire maps
            // output before any string check runs.
            inputS.use { reader ->
                BufferedReader(reader).use { br ->
                    val maps = br.readText()

                    // Check for suspicious strings in the output
                    hasSuspiciousContent = maps.contains("frida-agent") ||
                            maps.contains("frida-gadget") ||
                            suspiciousMaps.any { maps.contains(it) }
                }
            }

            // Terminate the process
            process.waitFor()
            process.destroy()
        } catch (e: Exception) {
            // Log exception or respond to it as necessary
            ExceptionLogger.logException(e)
        }
        return hasSuspiciousContent
    }

    override suspend fun resolve(target: DataIdentifier<*>): Any? {
        return when (target) {
            // Compared by equality with the registered identifier; any other target falls to the
            // else branch and yields null rather than false.
            InfoSources.instance.fridaDetected -> {
                isFridaPresent()
            }
            else -> null
        }
    }
}
