package app.telemetry

import okhttp3.OkHttpClient

/**
 * The SDK's hook on its HTTP clients' builders (UploadClient, AFAServerApi). The app sets nothing
 * there, so the builders keep their own settings.
 */
object ClientConfigurator {
    fun configure(builder: OkHttpClient.Builder) {}
}
