/*
 * Sends log messages and handled exceptions to Firebase Crashlytics. Before each exception is
 * recorded, a fixed list of custom keys is blanked, and then the locale and the caller's
 * attributes are set.
 */
package com.zalnevan.library.diagnostics.data

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import java.util.Locale

internal object DefaultCrashlyticsService : CrashlyticsService {
    override fun logMessage(message: String?) {
        // Null messages are dropped.
        message?.let {
            Firebase.crashlytics
                    .log(it)
        }
    }

    override fun recordHandledException(exception: Exception, attributes: Map<String, Any?>?) {
        resetAttributes()
        Firebase.crashlytics.setCustomKeys {
            key("locale", Locale.getDefault().toString())

            // Attributes are applied after locale, so an attribute named "locale" replaces it.
            attributes?.entries?.forEach { entry ->
                val value = entry.value
                // String, Boolean, Int, Float and Double values keep their type. Any other
                // non-null value is stored as its toString(), so a Long 5 becomes "5". Null values
                // are skipped.
                when {
                    value is String -> key(entry.key, value)
                    value is Boolean -> key(entry.key, value)
                    value is Int -> key(entry.key, value)
                    value is Float -> key(entry.key, value)
                    value is Double -> key(entry.key, value)
                    value != null -> key(entry.key, value.toString())
                }

            }
        }

        // Recorded after the keys are set so the report carries them.
        Firebase.crashlytics.recordException(exception)
    }

    /**
     * Blank values overwrite keys an earlier report may have set. Keys outside this list keep
     * their last value.
     */
    fun resetAttributes() {
        Firebase.crashlytics.setCustomKeys {
            key("date_range", "")
            key("error_message", "")
            key("accertify_ref_id", "")
            key("latitude", "")
            key("longitude", "")
            key("phone_number", "")
            key("radius", "")
            key("start", "")
            key("url", "")
            key("where", "")
        }
    }
}
