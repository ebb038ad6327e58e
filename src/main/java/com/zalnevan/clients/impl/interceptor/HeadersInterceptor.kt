/*
 * Adds shared headers to every outgoing OkHttp request before passing it down the chain.
 * User-Agent is set first, replacing any existing value. Then a DC cookie is added when the
 * switchboard's POD target is non-blank, followed by Accept-Language, the device ID and the bot
 * detector's sensor header. Content-Type and Accept fall back to JSON only when the original
 * request lacks them or leaves them blank. The preference manager and bot detector are resolved
 * from Koin on the first interception, so Koin must provide both by then.
 */
package com.zalnevan.clients.impl.interceptor

import com.zalnevan.clients.usecase.BotDetector
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.environment.Switchboard
import com.zalnevan.core.models.DataType
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent

class HeadersInterceptor(
    private val switchboard: Switchboard,
    private val userAgent: String,
    private val acceptLanguageHeader: () -> String,
) : Interceptor, KoinComponent {
    private val preferenceManager: PreferenceManager by lazy {
        getKoin().get()
    }

    private val botDetector: BotDetector by lazy {
        getKoin().get()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val newRequestBuilder = originalRequest.newBuilder()
            .header("User-Agent", userAgent)

        switchboard.getPODTarget()?.let {
            // addHeader appends rather than replaces, so any Cookie header already on the request
            // stays and this one goes next to it.
            if (it.isNotBlank()) newRequestBuilder.addHeader("Cookie", "DC=${switchboard.getPODTarget()}")
        }
        newRequestBuilder.addHeader("Accept-Language", acceptLanguageHeader())
        newRequestBuilder.addHeader(
            "X-SH-Device-ID",
            preferenceManager.getSHDeviceId(),
        )

        // Add Akamai's Sensor Data
        botDetector.addSensorDataHeader(originalRequest, newRequestBuilder)

        val contentTypeHeader = originalRequest.header("Content-Type")
        if (contentTypeHeader.isNullOrBlank()) {
            newRequestBuilder.header("Content-Type", DataType.JSON.type)
        }

        val typeHeader = originalRequest.header("Accept")
        if (typeHeader.isNullOrBlank()) {
            newRequestBuilder.header("Accept", DataType.JSON.type)
        }

        return chain.proceed(newRequestBuilder.build())
    }
}
