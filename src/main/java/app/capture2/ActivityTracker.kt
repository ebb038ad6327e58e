/*
 * Starts activity tracking and forwards touch input through a shared ServiceContainer that is
 * created on first use. Both entry points create the container inside synchronized(this), so
 * concurrent callers share a single instance. startTracking prepares the activity module and, when
 * a WebView is held, registers a JavaScript bridge on it. It then starts the module.
 * startTrackingAsync runs the same steps on a new thread.
 */
package app.capture2

import android.app.Activity
import android.view.MotionEvent
import android.webkit.WebView

object ActivityTracker {
    fun startTracking(activity: Activity?, fetchCatswitches: Boolean) {
        if (activity == null) return

        val service = synchronized(this) {
            ServiceContainer.instance
                ?: ServiceContainer(SdkRuntime.provider.get(), ServiceRegistry.provider.get()).also { ServiceContainer.instance = it }
        }
        val activityModule = service.getActivityModule() as ActivityModule
        activityModule.prepare(fetchCatswitches)

        try {
            val webViewHolder = SdkRuntime.getInstance().getWebViewHolder()
            if (webViewHolder.getWebViewRef() != null && webViewHolder.getWebViewRef().get() != null) {
                (webViewHolder.getWebViewRef().get() as WebView).post {
                    if (SdkConfig.webBridgeEnabled && webViewHolder.getWebViewRef() != null && webViewHolder.getWebViewRef().get() != null) {
                        (webViewHolder.getWebViewRef().get() as WebView).addJavascriptInterface(WebBridge(), "UXCam")
                    }
                }
            }
        } catch (e: Exception) {
            // A failure while setting up the bridge is only logged, so start() below still runs.
            val event = EventBuilder().setName("UXCamActivityData::onStartTask()")
            event.addParam("reason", e.message)
            event.log(2)
        }

        activityModule.start()
    }

    fun onTouchEvent(event: MotionEvent) {
        synchronized(this) {
            if (ServiceContainer.instance == null) {
                ServiceContainer.instance = ServiceContainer(SdkRuntime.provider.get(), ServiceRegistry.provider.get())
            }
        }
        // The block above sets the instance if it was missing. Either detector may be null and is
        // then skipped.
        val gestureModule = ServiceContainer.instance!!.getGestureModule() as GestureModule
        val gd = gestureModule.gestureDetector
        val od = gestureModule.scaleGestureDetector
        gd?.onTouchEvent(event)
        od?.onTouchEvent(event)
    }

    fun startTrackingAsync(activity: Activity?, fetchCatswitches: Boolean) {
        object : Thread() {
            override fun run() {
                startTracking(activity, fetchCatswitches)
            }
        }.start()
    }
}
