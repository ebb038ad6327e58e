/*
 * Holds the fields of a verification request, with defaults for platform and the SDK version
 * fields, and flattens them into a string-keyed map for JSON.
 */
package app.capture2

data class VerificationRequest(
    val buildIdentifier: String,
    val deviceId: String,
    val osVersion: String,
    val platform: String = "android",
    val deviceType: String,
    val deviceModel: String,
    val appVersionName: String,
    val sdkVersion: String = "3.6.23",
    val sdkVersionNumber: String = "590",
    val sessionCount: Int,
    val recordedVideoCount: Int,
    val environment: Environment
) {

    /**
     * Some keys differ from property names: deviceModel becomes "deviceModelName", appVersionName
     * becomes "appVersion", and the counts become "sessionsRecordedOnDevice" and
     * "videosRecordedOnDevice"; environment is sent through toString.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "buildIdentifier" to buildIdentifier,
            "deviceId" to deviceId,
            "osVersion" to osVersion,
            "platform" to platform,
            "deviceType" to deviceType,
            "deviceModelName" to deviceModel,
            "appVersion" to appVersionName,
            "sdkVersion" to sdkVersion,
            "sdkVersionNumber" to sdkVersionNumber,
            "sessionsRecordedOnDevice" to sessionCount,
            "videosRecordedOnDevice" to recordedVideoCount,
            "environment" to environment.toString()
        )
    }
}
