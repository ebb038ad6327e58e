/*
 * Builds a JSON payload describing the device, the app and stored recording counts. The init block
 * chooses the environment from saved settings, falling back to the provider, then builds a
 * VerificationRequest and turns its map into a JSONObject. buildRequest is static and accepts a
 * null context.
 */
package app.capture2

import android.content.Context
import android.os.Build
import org.json.JSONObject

class VerificationPayload(
    context: Context,
    defaultEnvironmentProvider: EnvironmentProvider,
    uxConfigRepository: UxConfigRepository
) {
    val payload: JSONObject

    init {
        // The provider is asked only when the saved settings carry no environment.
        val resolvedEnvironment =
            uxConfigRepository.getSettings().environment
                ?: defaultEnvironmentProvider.getEnvironment(context)

        val request = buildRequest(context, resolvedEnvironment)
        // toMap has already turned the environment into a string, so every value is a string or an
        // Int.
        payload = JSONObject(request.toMap())
    }

    companion object {
        @JvmStatic
        fun buildRequest(
            context: Context?,
            environment: Environment
        ): VerificationRequest {
            val sharedPrferences = context?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            // With a null context or a missing key, each count becomes 0.
            val recordedSessionCount = sharedPrferences?.getInt("recorded_session_count", 0) ?: 0

            val videoPreferences = context?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            val recordedVideoCount = videoPreferences?.getInt("recorded_video_count", 0) ?: 0

            val deviceId = DeviceInfo.generateUniqueId(context)

            return VerificationRequest(
                buildIdentifier = ApplicationDetails.getApplicationPackageName(context, SdkConfig.buildIdentifier),
                deviceId = deviceId,
                osVersion = Build.VERSION.RELEASE,
                deviceType = DeviceInfo.getDeviceType(context),
                deviceModel = Build.MODEL,
                appVersionName = ApplicationDetails.getVersionPair(context).first,
                sessionCount = recordedSessionCount,
                recordedVideoCount = recordedVideoCount,
                environment = environment
            )
        }
    }
}
