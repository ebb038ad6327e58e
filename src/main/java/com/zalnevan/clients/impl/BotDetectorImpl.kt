package com.zalnevan.clients.impl

import android.app.Application
import com.zalnevan.clients.usecase.BotDetector
import okhttp3.Request
import com.akamai.botman.CYFMonitor
import java.util.regex.Pattern

class BotDetectorImpl(
    private val application: Application,
    private val isUsingDevEnv: Boolean,
    private val protectedUrls: () -> Set<String>
) : BotDetector {

    override fun init() {
        CYFMonitor.initialize(application)
    }

    /**
     * Protected URL entries are regexes that must match the whole encoded path; the first match
     * adds exactly one header.
     */
    override fun addSensorDataHeader(originalRequest: Request, newRequestBuilder: Request.Builder) {
        // No sensor data in the dev environment
        if (isUsingDevEnv) return

        // Only requests whose path matches a protected URL pattern carry the sensor data
        protectedUrls().firstOrNull { Pattern.matches(it, originalRequest.url.encodedPath) }?.let {
            // Sensor data is read only after a path matches, once per request.
            val sensorData = CYFMonitor.getSensorData()
            newRequestBuilder.addHeader("X-acf-sensor-data", sensorData)
        }
    }
}
