/*
 * Removes a localized word from text in every language the device offers. removeWord first asks
 * updateTranslationsMap to collect the resource's string in each available locale, cached per
 * resource id in translationsMap. It then passes each translation to replace, which strips it from
 * the whitespace-normalized text both as given and with its first letter capitalized.
 */
package com.zalnevan.core.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import java.util.Locale
import org.apache.commons.lang3.StringUtils.normalizeSpace

class StringUtils(private val context: Context) {

    /**
     * Lives as long as the instance; an entry is rebuilt only when it is absent or empty.
     */
    private var translationsMap: HashMap<Int, List<String>> = HashMap()

    /**
     * Works on a copy of the configuration, so the context's own locale stays unchanged.
     */
    private fun getLocalizedResources(desiredLocale: Locale): Resources {
        val configuration = context.resources.configuration
        val conf = Configuration(configuration)
        conf.setLocale(desiredLocale)
        val localizedContext = context.createConfigurationContext(conf)
        return localizedContext.resources
    }

    private fun replace(originalString: String, stringToRemove: String): String {
        if (TextUtils.isEmpty(originalString)) return ""
        // Collapse repeated whitespace before removing the word
        val originalStringCopy = normalizeSpace(originalString)
        val result = originalStringCopy.replace(stringToRemove, "")
        val firstLetter = stringToRemove.substring(0, 1).uppercase(Locale.getDefault())
        val secondChunk = stringToRemove.substring(1)
        val stringToRemoveCapitalizedFirstLetter = firstLetter + secondChunk
        // Example: "Live  Concert tickets" with the word "concert" normalizes to "Live Concert
        // tickets", finds no lowercase match, removes "Concert" and trims to "Live  tickets",
        // leaving a double space inside.
        return result.replace(stringToRemoveCapitalizedFirstLetter, "").trim()
    }

    private fun updateTranslationsMap(stringResourceId: Int) {
        val wordList = translationsMap[stringResourceId]
        if (wordList.isNullOrEmpty()) {
            val localeList = Locale.getAvailableLocales()
            val translations = ArrayList<String>()
            for (currentLocale in localeList) {
                // Does one Resources lookup per available locale, so the first call for an id is
                // costly; distinct then drops translations that several locales share.
                val localizedWord = getLocalizedResources(currentLocale).getString(stringResourceId)
                translations.add(localizedWord)
            }
            translationsMap[stringResourceId] = translations.distinct()
        }
    }

    fun removeWord(originalString: String?, stringResourceId: Int): String? {
        if (originalString == null) return null
        var originalStringCopy: String = originalString
        updateTranslationsMap(stringResourceId)
        val words = translationsMap[stringResourceId]
        words?.forEach { word ->
            originalStringCopy = replace(originalStringCopy, word)
        }
        return originalStringCopy
    }
}
