/*
 * Fluent builder for AnalyticsEvent. forTag, addProperty and with each change the builder and
 * return it for chaining. build then checks the tag, stamps the current time, packs properties and
 * an optional context reference into extras, and assigns a fresh random id.
 */
package com.zalnevan.tracking.analytics

import android.content.Context
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class AnalyticsEventBuilder {
    companion object {
        const val KEY_PROPERTY = "properties"
        const val KEY_CONTEXT = "context"
    }
    /**
     * Timestamps have minute precision, so two events built in the same minute share a timestamp
     * and only their ids differ.
     */
    private val timestampFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault())
    private val properties = HashMap<String, String>()
    private var context: WeakReference<Context>? = null
    private var tag: String? = null
    fun forTag(tag: String): AnalyticsEventBuilder {
        this.tag = tag
        return this
    }

    fun addProperty(key: String, value: String?): AnalyticsEventBuilder {
        // A null value is stored as an empty string, so the key is still present.
        properties[key] = value ?: ""
        return this
    }

    fun with(context: Context): AnalyticsEventBuilder {
        // Only a weak reference is kept, so neither the builder nor the events it builds hold the
        // Context alive.
        this.context = WeakReference(context)
        return this
    }

    fun build(): AnalyticsEvent {
        // Both a missing tag and an empty tag are rejected before anything is built.
        if(tag == null || tag?.isEmpty() == true) {
            throw IllegalArgumentException("Tag is required for AnalyticsEvent")
        }
        val timestamp = timestampFormatter.format(Date())
        val extras = HashMap<String, Any>()
        // The builder's own map instance is stored, so later addProperty calls on the same builder
        // also show up in events already built.
        extras.put(KEY_PROPERTY, properties)
        context?.let {
            extras.put(KEY_CONTEXT, context!!)
        }

        return AnalyticsEvent(tag = tag!!, timestamp = timestamp, extras = extras, id = UUID.randomUUID().toString())

    }
}
