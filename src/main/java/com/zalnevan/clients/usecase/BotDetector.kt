/*
 * Contract for initialising bot detection and for adding a sensor-data header to a new request
 * builder, given the original OkHttp request.
 */
package com.zalnevan.clients.usecase

import okhttp3.Request

interface BotDetector {
    fun init()
    fun addSensorDataHeader(originalRequest: Request, newRequestBuilder: Request.Builder)
}
