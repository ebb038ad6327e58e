/*
 * Makes link spans that, on click, hand links with the app's own scheme to the system and open
 * every other link in WebViewActivity.
 */
package com.zalnevan.architecture.util

import android.content.Intent
import android.net.Uri
import android.text.style.URLSpan
import android.view.View

import com.zalnevan.architecture.chromecustomtabs.WebViewActivity

/**
 * You can override onClick method to open your preferred activity
 */
open class SHUrlSpan(url: String) : URLSpan(url) {

    override fun onClick(widget: View) {
        val context = widget.context
        // The prefix check is case-sensitive, so an uppercase scheme goes to WebViewActivity
        // instead.
        val intent = if (url.startsWith("zalnevan://")) {
            Intent(Intent.ACTION_VIEW, Uri.parse(getURL()))
        } else {
            Intent(context, WebViewActivity::class.java).putExtra("extra.url", getURL())
        }
        context.startActivity(intent)
    }
}
