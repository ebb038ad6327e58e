package com.belnevio.uba

import android.app.Activity
import android.view.View
import android.webkit.WebView

/** User behaviour analytics: screen and event capture of the app, uploaded to the UBA server. */
interface Uba {
    fun logEvent(payload: Payload)
    fun upload()
    fun syncWebView(webView: WebView)
    fun setSessionId(value: String?)
    fun getSessionId(): String?
    fun getUbaId(): String?
    fun randomLargeLong(): Long
    fun getUbaSessionId(): String
    fun getPageId(): Long
    fun screenStart(activity: Activity, screenTitle: String, tagId: Int?)
    fun screenStart(activity: Activity, container: View?, screenTitle: String, tagId: Int?)
    fun screenEnd(activity: Activity)
    fun getSuspended(): Boolean
    fun setSuspended(value: Boolean)
}
