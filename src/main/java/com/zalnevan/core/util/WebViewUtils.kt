package com.zalnevan.core.util

import android.annotation.SuppressLint
import android.webkit.CookieManager
import bh.l_2
import zh.a_2

class WebViewUtils {

    companion object {
        @SuppressLint("CheckResult")
        @JvmStatic
        fun clearCookies() {
            CookieManager.getInstance().removeAllCookies(null)
            // The emitted value is unused. It runs flush on the a_2.b() scheduler, and errors are
            // dropped.
            l_2.just("")
                .observeOn(a_2.b())
                .subscribe({ CookieManager.getInstance().flush() }, {})
        }
    }
}
