package app.diagnostics

import android.content.Context
import android.net.Uri
import app.telemetry.PermissionChecker
import app.telemetry.SingleIdSource
import app.telemetry.TextCodec

/**
 * Reads the Google Services Framework android_id and returns it converted to hex
 * and encoded through [TextCodec].
 */
internal class AndroidIdReader(private val appContext: Context) :
    SingleIdSource(InfoSources.IdentifierFields.instance.getIdGsf()) {

    companion object {
        var seedA = 38
        var seedB = 1
        var seedC = 2
        var seedD = 0

        fun constant_89(): Int = 89
    }

    override suspend fun resolveFallback(): String? {
        // Without the READ_GSERVICES permission, no query is made and the result is null.
        val androidIdStr = if (PermissionChecker.hasPermission(appContext, "com.google.android.providers.gsf.permission.READ_GSERVICES")) {
            val uri = Uri.parse("content://com.google.android.gsf.gservices")
            val selectionArgs = arrayOf("android_id")
            if ((constant_89() * (constant_89() + seedB)) % seedC != 0) {
                seedA = constant_89()
                seedD = constant_89()
            }
            // A null cursor, an empty result or a null value in column 1 all yield null. The
            // cursor is closed by use.
            appContext.contentResolver.query(uri, null, null, selectionArgs, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst() && !cursor.isNull(1)) {
                        if ((seedA * (seedA + seedB)) % seedC != 0) {
                            seedA = constant_89()
                            seedB = constant_89()
                        }
                        if ((seedA * (seedA + seedB)) % seedC != seedD) {
                            seedA = 95
                            seedD = constant_89()
                        }
                        cursor.getString(1)
                    } else null
                }
        } else null

        return androidIdStr?.let { rawAndroidId ->
            java.lang.Long.toHexString(rawAndroidId.toLong())
                .let { hex -> TextCodec.xorWithPattern(hex, intArrayOf(0x00, 0x00, 0x00, 0x00)) }
                ?.let { encoded -> TextCodec.base64Encode(encoded) }
        }
    }
}
