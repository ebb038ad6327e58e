package app.diagnostics

import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import app.telemetry.LogTag

object InputMethodCollector {

    fun collectInputMethods(timeMillis: Long) {

        try {

            val appContext = Telemetry.inst.getContext()

            // Collect enabled input methods.
            val ids = mutableListOf<String>()
            val inputMethodManager =
                ContextCompat.getSystemService(appContext.applicationContext, InputMethodManager::class.java)

            val defaultProviderId =
                Settings.Secure.getString(
                    appContext.contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD,
                )

            var defaultProviderDesc: String? = null
            // If the manager or the default id is missing, an empty list and a null default are
            // recorded.
            if (inputMethodManager != null && defaultProviderId != null) {
                for (provider in inputMethodManager.enabledInputMethodList) {
                    // Format is (packageName);(name).
                    val description = String.format("%s;%s", provider.packageName, provider.serviceName)
                    ids += description

                    // The default is matched by provider id but recorded as its description, so it
                    // equals one of the ids entries.
                    if (defaultProviderId == provider.id) {
                        defaultProviderDesc = description
                    }
                }
            }

            Telemetry.inst.recordKeyboards(
                pageId = Telemetry.inst.lookupPageId(android.os.Looper.getMainLooper().thread.id),
                keyboards = ids,
                dateFormat = defaultProviderDesc,
            )
        } catch (ex: Exception) {
            // Any failure is logged under the INIT tag and swallowed; with no instance, nothing is
            // logged.
            Telemetry.getInstanceOrNull()?.logError(LogTag.INIT.code(), ex.message)
        }
    }
}
