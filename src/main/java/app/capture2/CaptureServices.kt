package app.capture2

import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.webkit.WebView
import java.lang.ref.WeakReference
import java.util.function.Supplier

/** The recorder's shared services, made once from the runtime and the registry. */
class ServiceContainer(private val runtime: SdkRuntime, private val registry: ServiceRegistry) {
    private val activityModule = ActivityModule()
    private val gestureModule = GestureModule()
    private val featureConfig = FeatureConfig()

    fun getActivityModule(): Any = activityModule

    fun getGestureModule(): Any = gestureModule

    fun getFeatureConfig(): Any = featureConfig

    companion object {
        var instance: ServiceContainer? = null
    }
}

/** The recorder's runtime state: the web view whose page the recorder bridges. */
class SdkRuntime {
    private val webViewHolder = WebViewHolder()

    fun getWebViewHolder(): WebViewHolder = webViewHolder

    companion object {
        private val shared = SdkRuntime()
        val provider: Supplier<SdkRuntime> = Supplier { shared }

        fun getInstance(): SdkRuntime = shared
    }
}

/** Registry of the recorder's services, one per process. */
class ServiceRegistry {
    companion object {
        private val shared = ServiceRegistry()
        val provider: Supplier<ServiceRegistry> = Supplier { shared }

        fun getInstance(): ServiceRegistry = shared
    }
}

/** Keeps the web view the recorder bridges, weakly; none is handed over in this app. */
class WebViewHolder {
    private val webViewRef = WeakReference<WebView?>(null)

    fun getWebViewRef(): WeakReference<WebView?> = webViewRef
}

/** Tracking of the app's activities: prepared with the catswitch choice, then started. */
class ActivityModule {
    var fetchCatswitches = false
        private set
    var started = false
        private set

    fun prepare(fetchCatswitches: Boolean) {
        this.fetchCatswitches = fetchCatswitches
    }

    fun start() {
        started = true
    }
}

/** The detectors that touch events are handed to; none until the recorder sets them. */
class GestureModule {
    var gestureDetector: GestureDetector? = null
    var scaleGestureDetector: ScaleGestureDetector? = null
}

/** Whether screens are named by the app only (no automatic activity tagging). */
class FeatureConfig {
    var enabled = false
}

/** The recorder's settings. */
object SdkConfig {
    var webBridgeEnabled = false
    var buildIdentifier: String? = null
}

/** The JavaScript interface the recorder adds to a web view as "UXCam". */
class WebBridge

/** A diagnostic event of the recorder: a name with parameters, written to the log. */
class EventBuilder {
    private var name = ""
    private val params = LinkedHashMap<String, String?>()

    fun setName(name: String): EventBuilder = apply { this.name = name }

    fun addParam(key: String, value: String?): EventBuilder = apply { params[key] = value }

    fun log(level: Int) {
        android.util.Log.println(if (level >= 2) android.util.Log.WARN else android.util.Log.INFO, "UXCam", "$name $params")
    }
}
