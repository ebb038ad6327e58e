/*
 * Builds the form body for a verification request and hands it to the API service.
 * startVerification first checks core access. It then writes the app key and counts of pending
 * session and video files into the shared params object. For a non-empty session id, the form
 * holds that id plus any JSON stored under it in shared preferences; otherwise it holds every
 * entry of params. It logs, sends two analytics events and submits.
 */
package app.capture2

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.util.Collections
import okhttp3.FormBody
import org.json.JSONException
import org.json.JSONObject

class VerificationRepository(
    private val context: Context,
    verificationRequestBody: VerificationPayload,
    private val apiService: VerificationApiService,
    private val accessToCore: CoreAccessProvider
) {
    /**
     * Each startVerification call changes this object, and each put overwrites the earlier value
     * for the same key.
     */
    private var params: JSONObject = verificationRequestBody.payload
    private val logTag: String = "VerificationRepository"
    private val appKeyParam = "appKey"
    private val sessionsPendingParam = "sessionsPendingOnDevice"
    private val videosPendingParam = "videosPendingOnDevice"
    private val sessionIdParam = "sessionId"


    fun startVerification(verificationResponse: VerificationResponse, appKey: String, sessionId: String?) {
        // A null or empty id takes the new-session path.
        val isOldSession: Boolean = sessionId != null && !sessionId.equals("", true)
        if (accessToCore.hasAccess(context)) {

            //pass through appKey
            params.put(appKeyParam, appKey)

            // Count pending session and video files on the device
            val file = File(accessToCore.uxcamDirectory)
            var sessions = 0
            var videos = 0
            // walkTopDown visits every file and directory under the root, recursively.
            file.walkTopDown().forEach {
                if (FileTypes.isSessionFile(it.name)) sessions++
                if (FileTypes.isVideoFile(it.name)) videos++
            }
            params.put(sessionsPendingParam, sessions)
            params.put(videosPendingParam, videos)

            val builder = FormBody.Builder()

            // On this path the appKey and counts written to params are only logged, not sent in
            // the form.
            if (isOldSession) {
                builder.add(sessionIdParam, sessionId ?: "")
                val sharedPref: SharedPreferences? = context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                // Parameters stored for this session; missing or invalid data yields an empty object
                val storedParams: JSONObject = try {
                    // A missing entry becomes "", which JSONObject rejects with a JSONException,
                    // so the catch yields an empty object.
                    JSONObject(sharedPref?.getString(sessionId, null) ?: "")
                } catch (e: JSONException) {
                    Logger.d(e.toString())
                    JSONObject()
                }

                if (storedParams.length() > 0) {
                    for (key in storedParams.keys()) {
                        // Values are sent as their toString text, so a nested object becomes JSON
                        // text.
                        builder.add(key, storedParams[key].toString())
                    }
                }
            } else {
                for (key in params.keys()) {
                    builder.add(key, params[key].toString())
                }
            }
            Logger.forTag(logTag).d("params $params")
            Logger.forTag(logTag).d("verification body ready")
            val startedParams = HashMap<String, String>()
            startedParams["isOldSession"] = isOldSession.toString()
            Analytics.sendScreenName("verificationStarted", startedParams)
            Analytics.sendScreenName("pendingSessionCount", Collections.singletonMap("count", accessToCore.pendingSessionCount.toString()))
            // Nothing is submitted when access is denied; that path only logs an error.
            apiService.submit(verificationResponse, builder, appKey)
        } else {
            Logger.forTag(logTag).e("Cannot startVerification if hasAccess() is false")
        }
    }
}
