package com.zalnevan.core.util

import android.annotation.SuppressLint
import android.webkit.CookieManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class WebViewUtils {

    companion object {
        @SuppressLint("CheckResult")
        @JvmStatic
        fun clearCookies() {
            CookieManager.getInstance().removeAllCookies(null)
            // The emitted value is unused. It runs flush on the io scheduler, and errors are
            // dropped.
            Observable.just("")
                .observeOn(Schedulers.io())
                .subscribe({ CookieManager.getInstance().flush() }, {})
        }
    }
}
