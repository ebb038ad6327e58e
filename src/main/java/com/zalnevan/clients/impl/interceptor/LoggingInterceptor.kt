/*
 * Times each request's trip through the rest of the chain and reports the latency in milliseconds,
 * with the request URL, to the optional statistics event. When no event is given, the request
 * proceeds untimed. If proceed throws, no latency is reported.
 */
package com.zalnevan.clients.impl.interceptor

import com.zalnevan.network.NetworkStatisticsEvent
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor(private val networkStatisticsEvent: NetworkStatisticsEvent?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request().let { request ->
            networkStatisticsEvent?.let {
                val tick = System.nanoTime()
                val response = chain.proceed(request)
                val duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - tick)
                it.setLatency(duration, request.url.toString())
                response
            } ?: chain.proceed(request)
        }
    }
}
