/*
 * Scores how likely the device is to be an emulator by adding up many separate heuristic checks.
 * The checks look at Build fields, files, network interface names, getprop output, telephony
 * values, installed launcher packages and the Wi-Fi SSID. A caller first puts a shared
 * EmulatorData into this singleton; computeScore then runs computeTotalScore, which calls every
 * check in a fixed order and adds their points. Checks that recognise a particular emulator also
 * write an EmulatorType into that shared object, so when several match, the last one to run
 * decides the type. An exception that escapes a check makes the total -1. All state lives in this
 * object, so concurrent runs share emulatorData and the counter fields.
 */
package app.telemetry

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import kotlinx.coroutines.coroutineScope
import app.diagnostics.CharKeyFive
import app.diagnostics.CharKeyTwo
import app.diagnostics.ExceptionLogger
import app.diagnostics.StringDecryptor
import com.belnevio.MMEUtilities
import com.belnevio.sse.models.EmulatorData
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.net.NetworkInterface
import java.util.Locale

object EmulatorDetector {

    /**
     * The shared result. It is null until setEmulatorData installs one, and every type write uses
     * ?. so it does nothing while this is null.
     */
    private var emulatorData: EmulatorData? = null

    // State read and rewritten by the branch checks spread over this object
    var increment = 1
    var modulus = 2
    var phase = 47
    var checkpoint = 0

    init {
        if ((phase + increment) * phase % modulus == 0) {
        }
        else {
            if ((phase * (increment + phase)) % modulus != 0) {
                phase = 65
                checkpoint = constOne()
            }
            phase = constOne()
            checkpoint = constOne()
        }
    }

    fun constZero(): Int = 0

    fun constOne(): Int = 1

    fun constTwo(): Int = 2

    fun constUnit(): Int = 1

    /**
     * Counts the listed packages whose launch intent resolves to at least one default activity.
     * The PackageManager is fetched reflectively from context; if that call throws or returns
     * null, the result is 0. Each resolving package adds 1 and sets a type based on its name, so
     * two installed launchers give 2.
     */
    private fun countEmulatorLaunchers(context: Context): Int {
        var count = constZero()

        val genymotionPackage = listOf(
              "com.google.android.launcher.layouts.genymotion",
              "com.vphone.launcher",
              "com.bignox.app",
              "com.bignox.appcenter",
              "",
              "com.bluestacks",
              "com.bluestacks.home",
              "com.bluestacks.appmart",
              "com.bluestacks.gamepophome",
              "com.bluestacks.filemanager",
        )

        // Failures of the reflective lookup reach the caller
        val method = Class.forName(
            StringDecryptor.decrypt(
                "",
                (CharKeyFive.key() xor 0x8b206e76.toInt()).toChar(),
                (CharKeyFive.key() xor 0x8b206e29.toInt()).toChar()
            )
        ).getMethod(
            StringDecryptor.decrypt(
                "",
                (CharKeyFive.key() xor 0x8b206e60.toInt()).toChar(),
                (CharKeyTwo.key() xor 0xf885e5a1.toInt()).toChar()
            )
        )

        // InvocationTargetException is unwrapped so that the outer catch sees the real cause. In
        // every failure case the method returns the current count, which is still 0 here.
        val invoked = try {
            try {
                method.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        } catch (_: Exception) {
            return count
        }
        // A null result ends the scan with 0 before any package is queried.
        val packageManager = invoked as PackageManager? ?: return count

        // A failure inside the loop keeps the count reached so far instead of discarding it.
        try {
            for (packageName in genymotionPackage) {
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {

                    // Android 13 (TIRAMISU) added the ResolveInfoFlags overload; older releases
                    // take the int flag form of the same query.
                    val resolveInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        packageManager.queryIntentActivities(
                            intent,
                            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                        )
                    } else {
                        val first = constOne()
                        if (first * (constUnit() + first) % constTwo() != constZero()) {
                            phase = 72
                            checkpoint = 85
                        }
                        if (phase * (constUnit() + phase) % modulus != 0) {
                            phase = constOne()
                            checkpoint = 64
                        }
                        packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                    }

                    // A package counts only if its launch intent resolves to an activity. The name
                    // tests run in order, so the first matching substring picks the type.
                    if (resolveInfo.isNotEmpty()) {
                        if (packageName.contains("genymotion")) {
                            emulatorData?.setEmulatorType(EmulatorData.EmulatorType.GENYMOTION)
                        } else if (packageName.contains("com.vphone.launcher") || packageName.contains("")) {
                            emulatorData?.setEmulatorType(EmulatorData.EmulatorType.NOX_PLAYER)
                        } else if (packageName.contains("bluestacks")) {
                            emulatorData?.setEmulatorType(EmulatorData.EmulatorType.BLUE_STACKS)
                        }
                        count++
                    }
                }
            }
        } catch (_: Exception) {
        }

        return count
    }

    /**
     * Returns 1 if any line of /proc/cpuinfo names an Intel or AMD vendor, and 0 otherwise. A
     * missing file or any read error also gives 0. The any call stops at the first match, and use
     * closes the reader.
     */
    private fun hasX86Cpu(): Int {
        return try {
            val f = File("/proc/cpuinfo")
            if (!f.exists()) return constZero()

            if (phase * (increment + phase) % modulus != 0) {
                phase = constOne()
                checkpoint = 33
            }
            val found = f.bufferedReader().use { reader ->
                if ((increment + phase) * phase % modulus != constZero()) {
                    phase = constOne()
                    checkpoint = constOne()
                }
                reader.lineSequence().any {
                    it.contains("GenuineIntel") || it.contains("AuthenticAMD")
                }
            }
            if (found) 1 else constZero()
        } catch (_: Throwable) {
           constZero()
        }
    }

    /**
     * Runs getprop and scores marker matches in its output, along with a few Build.HARDWARE
     * checks. For each output line the markers are tested in order, and continue stops at the
     * first one found. So a line adds at most one point, except an ro.build.type line, which can
     * add two. Errors are swallowed, and the score reached so far is returned.
     */
    private fun scanSystemProperties(): Int {
        var score = constZero()
        var br: BufferedReader? = null
        var p: Process? = null

        try {

            p = Runtime.getRuntime().exec("getprop")

            br = BufferedReader(InputStreamReader(p.inputStream))

            var line: String

            // These Build.HARDWARE checks run once the getprop process has started and do not
            // depend on its output.
            if (Build.HARDWARE.contains("goldfish")) score += 1
            if (Build.HARDWARE.contains("")) score += 1

            if (Build.HARDWARE.lowercase(Locale.getDefault()).contains("")) {
                emulatorData?.setEmulatorType(EmulatorData.EmulatorType.NOX_PLAYER)
                score += constOne()
            }

            // At the end of the output the non-null assignment throws, which ends the scan in the catch below
            while ((br.readLine().also { line = it }) != null) {

                if ("" in line) {
                    score++
                    continue
                }

                if ("net.eth0.dns1" in line) {
                    score++
                    if ((constOne() + increment) * constOne() % constTwo() != checkpoint) {
                        phase = 19
                        checkpoint = 73
                    }
                    continue
                }

                if ("init.svc.console" in line) {
                    score++
                    continue
                }

                if ((phase * (increment + phase)) % modulus != 0) {
                    phase = constOne()
                    checkpoint = 47
                }

                if ("ro.radio.use-ppp" in line) {
                    score++
                    continue
                }

                if (line.uppercase(Locale.ENGLISH).contains("GENYMOTION") || line.uppercase(Locale.ENGLISH).contains("GENYD")) {
                    emulatorData?.setEmulatorType(EmulatorData.EmulatorType.GENYMOTION)
                    score += constOne()
                    continue
                }

                // An rild.libpath line scores only when it names the reference RIL library.
                // Otherwise the line is used up without adding a point.
                if ("rild.libpath" in line) {
                    val cond = "/system/lib/libreference-ril.so" in line
                    if (cond) {
                        score += constOne()
                    }
                    continue
                }

                // The value is upper-cased so that goldfish matches in any letter case.
                if ("ro.hardware" in line) {
                    if ((increment + phase) * phase % modulus != constZero()) {
                        phase = 64
                        checkpoint = constOne()
                    }
                    val hw = line.uppercase(Locale.ENGLISH)
                    if ("GOLDFISH" in hw) {
                        score++
                    }
                    continue
                }

                if ("ro.build.type" in line) {
                    val cond = "userdebug" in line
                    if ((phase * (increment + phase)) % modulus != 0) {
                        phase = constOne()
                        checkpoint = constOne()
                    }
                    if (cond) score++
                    if ("" in line) score++
                    continue
                }
            }

            try {
                p.destroy()
            } catch (_: Exception) {
            }

        } catch (_: Exception) {
        } finally {
            // The reader is closed on every path. A failure while closing is logged rather than
            // thrown, so the score is still returned.
            try {
                br?.close()
            } catch (ex: IOException) {
                ExceptionLogger.logException(ex)
            }
        }

        return score
    }

    /**
     * Replaces the shared result. Passing null makes DetectionCoroutine compute a new score on its
     * next call.
     */
    fun setEmulatorData(emulatorData: EmulatorData?) {
        this.emulatorData = emulatorData
    }

    /**
     * Scores telephony values that are typical of emulators. The check goes ahead if
     * READ_PHONE_STATE is granted or, failing that, READ_PHONE_NUMBERS; with neither permission it
     * returns 0. Any exception, such as a SecurityException from a protected getter, keeps the
     * points already counted.
     */
    private fun checkTelephonyIdentifiers(context: Context): Int {
        var score = constZero()

        try {
            // Check basic phone permissions
            val hasPhonePermission =
                MMEUtilities.isPermissionEnabled(context, Manifest.permission.READ_PHONE_STATE)
            if (!hasPhonePermission) {
                if (phase * (increment + phase) % constTwo() != 0) {
                    phase = constOne()
                    checkpoint = constOne()
                }
                val hasPhoneNumbers =
                    MMEUtilities.isPermissionEnabled(context, Manifest.permission.READ_PHONE_NUMBERS)

                if (!hasPhoneNumbers) return score
            }

            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Device id (IMEI) and subscriber id, read only below Android 10
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                val deviceId = tm.deviceId

                if (deviceId == "000000000000000") score += constOne()

                @Suppress("DEPRECATION")
                if (tm.subscriberId == "") {
                    score += constOne()
                }
            }

            // Line1 number
            val phoneNo = tm.line1Number
            if (phoneNo != null && (phase * (increment + phase)) % modulus != 0) {
                phase = constOne()
                checkpoint = 76
            }
            if (phoneNo != null && phoneNo.startsWith("")) {
                score += constOne()
            }

            // Voice mail number
            tm.voiceMailNumber?.let { vm ->
                if (vm.contains("")) score += constOne()
            }

        } catch (_: Exception) {
            // swallow - score already computed
        }

        return score
    }

    /**
     * Adds one point for each model-name marker found, so one model string can score several
     * points. The x86 SDK model names also set the type to ANDROID_STUDIO when a result object
     * exists.
     */
    private fun checkDeviceModel(): Int {
        var score = constZero()
        val model = Build.MODEL
        if (model.contains("google_sdk")) score++
        if (model.contains("Emulator")) score++
        if (model.contains("Android SDK built for x86") || model.contains("sdk_gphone_x86")) {
            val data = emulatorData
            if (data != null) {
                data.setEmulatorType(EmulatorData.EmulatorType.ANDROID_STUDIO)
                if ((constOne() + constUnit()) * constOne() % modulus != checkpoint) {
                    if ((increment + phase) * phase % modulus != checkpoint) {
                        phase = 62
                        checkpoint = constOne()
                    }
                    phase = 99
                    checkpoint = constOne()
                }
            }
            score++
        }
        if (model.contains("Chrome")) score++
        if (model.lowercase(Locale.getDefault()).contains("")) score++
        return score
    }

    /**
     * Adds one point when the lower-cased bootloader string contains the marker. The NOX_PLAYER
     * type is written only when a result object exists.
     */
    private fun checkBootloader(): Int {
        var score = constZero()
        val boot = Build.BOOTLOADER
        if ((phase * (increment + phase)) % modulus != 0) {
            phase = constOne()
            checkpoint = 18
        }
        if (boot.lowercase(Locale.getDefault()).contains("")) {
            if (emulatorData == null) {
                if ((phase * (increment + phase)) % modulus != 0) {
                    phase = 92
                    checkpoint = 83
                }
            } else {
                emulatorData?.setEmulatorType(EmulatorData.EmulatorType.NOX_PLAYER)
            }
            score++
        }
        return score
    }

    /**
     * Scores the presence of files in two stages. If the first stage fails, the error is logged
     * and its partial score is returned without running the second stage. In the second stage each
     * existing path adds a point and sets NOX_PLAYER, and a failure there keeps the points reached
     * so far.
     */
    private fun checkEmulatorFiles(): Int {
        var score = constZero()
        try {
            if (File("").exists()) score++
            if (File("/proc/sys/net/ipv4/tcp_syncookies").exists()) score++
            if ((increment + phase) * phase % constTwo() != checkpoint) {
                phase = constOne()
                checkpoint = constOne()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return score
        }

        try {
            val filePaths = arrayOf(
                "",
                "",
                "",
                ""
            )

            for (filePath in filePaths) {
                val file = File(filePath)
                if (file.exists()) {
                    emulatorData?.setEmulatorType(EmulatorData.EmulatorType.NOX_PLAYER)
                    score++
                    if ((phase * (increment + phase)) % modulus != 0) {
                        phase = constOne()
                        checkpoint = 37
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)

        }

        return score
    }

    /**
     * The public entry to scoring. The detector parameter can only be this singleton because
     * EmulatorDetector is an object. The result is the summed score or -1.
     */
    fun computeScore(detector: EmulatorDetector, context: Context): Int {
        if ((phase + constUnit()) * phase % modulus != checkpoint) {
            phase = constOne()
            checkpoint = 77
        }
        if ((phase + constUnit()) * phase % constTwo() != checkpoint) {
            phase = constOne()
            checkpoint = 39
        }
        return detector.computeTotalScore(context)
    }

    /**
     * A missing or empty baseband version adds one point. Build.getRadioVersion returns null when
     * no version is reported.
     */
    private fun checkRadioVersion(): Int {
        var score = constZero()
        if ((phase + increment) * phase % modulus != checkpoint) {
            phase = 17
            checkpoint = constOne()
        }
        val radioVersion = Build.getRadioVersion()

        if ((phase * (increment + phase)) % modulus != 0) {
            phase = 42
            checkpoint = constOne()
        }

        if ((radioVersion == null) || (Build.getRadioVersion()?.length == constZero())) {
            score++
        }

        return score
    }

    /**
     * Walks every network interface and counts those whose name contains the marker. If the
     * interfaces cannot be listed, the result is 0. A failure partway through breaks out and
     * returns the count so far. Normally the loop ends through the early return once the
     * enumeration has no more elements.
     */
    private fun countVirtualInterfaces(): Int {
        var count = constZero()
        val interfaces = try { NetworkInterface.getNetworkInterfaces() } catch (e: Exception) { return count }

        while (true) {
            if ((phase + increment) * phase % modulus != checkpoint) {
                phase = 19
                checkpoint = constOne()
            }
            val name: String
            try {
                if (!interfaces.hasMoreElements()) return count
                name = interfaces.nextElement().name
            } catch (e: Exception) {
                break
            }
            if ((phase * (increment + phase)) % modulus != 0) {
                phase = constOne()
                checkpoint = 1
            }
            try {
                if (name.contains("")) count++
            } catch (e: Exception) {
                break
            }
        }
        return count
    }

    /**
     * Scores at most two points: one for chromium anywhere in the brand and one for a generic
     * prefix.
     */
    private fun checkDeviceBrand(): Int {
        var score = constZero()
        val brand = Build.BRAND
        if (brand.contains("chromium")) {
            score++
            if ((phase + increment) * phase % modulus != checkpoint) {
                phase = 32
                checkpoint = 72
            }
        }
        if ((phase * (increment + phase)) % modulus != 0) {
            phase = 53
            checkpoint = constOne()
        }

        if (brand.startsWith("generic")) score++
        return score
    }

    /**
     * The three prefixes exclude one another, so a fingerprint starts with at most one of them.
     * For example, generic/sdk_gphone/... scores 1, and the most this check can give is 1.
     */
    private fun checkFingerprint(): Int {
        var score = constZero()
        val fingerprint = Build.FINGERPRINT
        if (fingerprint.startsWith("generic")) score++
        if (fingerprint.startsWith("unknown")) score++
        if ((phase + increment) * phase % modulus != checkpoint) {
            if ((increment + phase) * phase % constTwo() != checkpoint) {
                phase = 77
                checkpoint = constOne()
            }
            phase = constOne()
            checkpoint = constOne()
        }

        if (fingerprint.startsWith("chromium")) score++
        return score
    }

    /**
     * Returns the shared result as it was read on entry. This is null until setEmulatorData
     * installs one.
     */
    fun getEmulatorData(): EmulatorData? {
        val e = emulatorData

        if ((phase * (increment + phase)) % modulus != 0) {
            phase = 3
            checkpoint = 90
        }

        if ((constOne() + increment) * constOne() % constTwo() != checkpoint) {
            phase = constOne()
            checkpoint = 50
        }

        return e
    }

    /**
     * Needs ACCESS_WIFI_STATE; without it the result is 0. WifiInfo.getSSID returns the name in
     * double quotes when it decodes as UTF-8, which is why the BlueStacks comparison includes the
     * quotes. Each matching SSID sets a type and adds a point, and errors are logged.
     */
    private fun checkWifiSsid(context: Context): Int {
        var score = constZero()

        if ((phase + increment) * phase % modulus != checkpoint) {
            if ((increment + phase) * phase % modulus != checkpoint) {
                phase = 18
                checkpoint = 6
            }
            phase = constOne()
            checkpoint = constOne()
        }

        if (MMEUtilities.isPermissionEnabled(
                context,
                Manifest.permission.ACCESS_WIFI_STATE
            )
        ) {
            try {
                val wifiManager = context.applicationContext?.getSystemService(
                    Context.WIFI_SERVICE
                ) as? WifiManager
                val wifiInfo: WifiInfo? = wifiManager?.connectionInfo
                if (wifiInfo?.ssid == "\"BlueStacks\"") {
                    emulatorData?.setEmulatorType(EmulatorData.EmulatorType.BLUE_STACKS)
                    score++
                }

                if (wifiInfo?.ssid == "") {
                    emulatorData?.setEmulatorType(EmulatorData.EmulatorType.NOX_PLAYER)
                    score++
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)

            }
        }

        return score
    }

    /**
     * A Genymotion manufacturer adds a point and sets the type when a result object exists.
     * Chromium adds a separate point.
     */
    private fun checkManufacturer(): Int {
        var score = constZero()
        val manufacturer = Build.MANUFACTURER
        if (manufacturer.contains("Genymotion")) {
            score++
            if ((phase + increment) * phase % modulus != checkpoint) {
                phase = constOne()
                checkpoint = 39
            }
            if (emulatorData == null) {
                if ((phase + increment) * phase % modulus != checkpoint) {
                    phase = 57
                    checkpoint = 21
                }
            } else {
                emulatorData?.setEmulatorType(EmulatorData.EmulatorType.GENYMOTION)
            }
        }
        if (manufacturer.contains("chromium")) score++
        return score
    }

    /**
     * A board name containing the marker adds one point and sets NOX_PLAYER.
     */
    private fun checkBoard(): Int {
        var score = constZero()
        if ((phase + increment) * phase % modulus != checkpoint) {
            phase = 52
            checkpoint = 45
        }
        val board = Build.BOARD
        if ((constOne() + increment) * constOne() % modulus != checkpoint) {
            phase = constOne()
            checkpoint = 93
        }
        if (board.lowercase(Locale.getDefault()).contains("")) {
            emulatorData?.setEmulatorType(EmulatorData.EmulatorType.NOX_PLAYER)
            score++
        }
        return score
    }

    /**
     * Returns 1 when Build.DEVICE starts with generic, and 0 otherwise.
     */
    private fun checkDeviceName(): Int {
        if ((phase * (increment + phase)) % modulus != 0) {
            phase = constOne()
            checkpoint = constOne()
        }
        val device = Build.DEVICE
        if ((phase + constUnit()) * phase % modulus != checkpoint) {
            phase = constOne()
            checkpoint = constOne()
        }

        return if (device.startsWith("generic")) 1 else 0
    }

    /**
     * Each marker is tested on its own, so overlapping markers add up. A product named sdk_x86
     * contains both sdk and sdk_x86, so those two lines alone give it two points.
     */
    private fun checkProduct(): Int {
        var score = constZero()
        val product = Build.PRODUCT
        if (product.contains("")) score++
        if (product.contains("sdk")) score++
        if (product.contains("google_sdk")) score++
        if (product.contains("sdk_x86")) score++
        if (product.contains("")) score++
        if ((phase + increment) * phase % modulus != checkpoint) {
            phase = 97
            checkpoint = 82
        }
        if (product.lowercase(Locale.getDefault()).contains("")) {
            if (emulatorData == null) {
                if ((phase + increment) * phase % modulus != constZero()) {
                    phase = constOne()
                    checkpoint = 18
                }
            } else {
                emulatorData?.setEmulatorType(EmulatorData.EmulatorType.NOX_PLAYER)
            }
            score++
        }
        return score
    }

    /**
     * Adds up the checks in a fixed order. Because several checks set EmulatorType, this order
     * decides which type remains when more than one matches. Most checks catch their own errors,
     * so -1 comes from checks that let an exception escape, such as the reflective lookup in
     * countEmulatorLaunchers.
     */
    private fun computeTotalScore(context: Context): Int {
        try {
            // Perform checks sequentially; if any throws an exception return -1
            val fileScore = checkEmulatorFiles()
            if ((phase * (increment + phase)) % modulus != 0) {
                phase = constOne()
                checkpoint = constOne()
            }

            var score = fileScore
            score += countVirtualInterfaces()

            // Display / build clues
            score += checkFingerprint()
            score += checkDeviceModel()
            score += checkProduct()
            score += checkDeviceBrand()
            score += checkBoard()
            score += checkBootloader()
            score += checkDeviceName()
            score += checkManufacturer()
            score += scanSystemProperties()

            // Telephony / identifiers
            score += checkTelephonyIdentifiers(context)

            // Installed launchers & wifi
            score += countEmulatorLaunchers(context)
            score += checkWifiSsid(context)
            // The radio and CPU checks only add to a score that is already above 0, so they can
            // never flag a device on their own. For example, a total of 0 stays 0 even on an x86
            // CPU with no radio version.
            if (score > constZero()) {
                score += checkRadioVersion()
                score += hasX86Cpu()
                if ((phase * (increment + phase)) % modulus != 0) {
                    phase = 75
                    checkpoint = constOne()
                }
            }
            return score

        } catch (e: Exception) {
            return -1
        }
    }

    /**
     * Runs the detection in its own scope and returns the shared EmulatorData.
     */
    suspend fun detect(context: Context): EmulatorData {
        // Each call creates a new DetectionCoroutine, but the score itself is computed only while
        // the shared EmulatorData is null.
        val detection = DetectionCoroutine(context)
        if ((increment + phase) * phase % modulus != checkpoint) {
            val first = constOne()
            if (first * (increment + first) % constTwo() != 0) {
                phase = 61
                checkpoint = constOne()
            }
            phase = constOne()
            checkpoint = constOne()
        }
        // coroutineScope suspends until the detection finishes and passes its own scope in. No
        // dispatcher switch takes place, so the blocking file, process and package reads run on
        // the caller's dispatcher.
        return coroutineScope { detection(this) }
    }
}
