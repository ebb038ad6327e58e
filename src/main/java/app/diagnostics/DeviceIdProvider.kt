package app.diagnostics

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.telemetry.SingleIdSource

/** The device's Android id (Settings.Secure.ANDROID_ID), null when the system has none. */
class DeviceIdProvider(private val context: Context) :
    SingleIdSource(InfoSources.IdentifierFields.instance.idAndroidId) {

    @SuppressLint("HardwareIds")
    override suspend fun resolveFallback(): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
