package app.capture2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.provider.Settings
import android.util.Log
import okhttp3.FormBody

/** The recorder's back end a verification goes to. */
enum class Environment {
    PRODUCTION,
    DEVELOPMENT
}

/** The environment of an app: a debuggable build verifies against development. */
class EnvironmentProvider {
    fun getEnvironment(context: Context): Environment =
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) Environment.DEVELOPMENT
        else Environment.PRODUCTION
}

/** The recorder's stored settings; an environment set there wins over the provider's. */
class UxConfigRepository {
    class Settings(var environment: Environment? = null)

    private val settings = Settings()

    fun getSettings(): Settings = settings
}

/** What the device reports about itself to the recorder's back end. */
object DeviceInfo {
    @JvmStatic
    fun generateUniqueId(context: Context?): String =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }.orEmpty()

    @JvmStatic
    fun getDeviceType(context: Context?): String {
        val size = (context?.resources?.configuration?.screenLayout ?: 0) and Configuration.SCREENLAYOUT_SIZE_MASK
        return if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"
    }
}

/** The app's identity as the recorder sends it. */
object ApplicationDetails {
    /** The build identifier set in the recorder's settings, else the app's package name. */
    @JvmStatic
    fun getApplicationPackageName(context: Context?, buildIdentifier: String?): String =
        buildIdentifier ?: context?.packageName.orEmpty()

    /** The app's version name and version code. */
    @JvmStatic
    fun getVersionPair(context: Context?): Pair<String, Long> {
        val info = context?.let { runCatching { it.packageManager.getPackageInfo(it.packageName, 0) }.getOrNull() }
        return (info?.versionName ?: "") to (info?.longVersionCode ?: 0L)
    }
}

/** The recorder's files: sessions and their videos waiting for upload. */
object FileTypes {
    fun isSessionFile(name: String): Boolean = name.endsWith(".zip")

    fun isVideoFile(name: String): Boolean = name.endsWith(".mp4")
}

/** Where the recorder keeps its files, and whether it may read them. */
interface CoreAccessProvider {
    val uxcamDirectory: String
    val pendingSessionCount: Int

    fun hasAccess(context: Context): Boolean
}

/** Answer of the recorder's back end to a verification. */
interface VerificationResponse {
    fun onResponse(body: String?)
}

/** Posts a verification form to the recorder's back end under the app key. */
interface VerificationApiService {
    fun submit(response: VerificationResponse, form: FormBody.Builder, appKey: String)
}

/** The recorder's log. */
object Logger {
    class TagLogger(private val tag: String) {
        fun d(message: String) {
            Log.d(tag, message)
        }

        fun e(message: String) {
            Log.e(tag, message)
        }
    }

    fun forTag(tag: String): TagLogger = TagLogger(tag)

    fun d(message: String) {
        Log.d("UXCam", message)
    }
}

/** The recorder's own usage events, written to the log. */
object Analytics {
    fun sendScreenName(name: String, params: Map<String, String>) {
        Log.i("UXCam", "$name $params")
    }
}
