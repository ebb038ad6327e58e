/*
 * Strips every localized form of one string resource from a sentence. removeTranslatedWord builds
 * Resources for each available locale, reads the resource text, and passes each text to
 * removeWord, which drops matching space-separated words.
 */
package com.zalnevan.widgets.events.view.ext

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import java.util.Locale

private fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
    var conf: Configuration = context.getResources().getConfiguration()
    // Copies the configuration so that setting the locale leaves the context's live configuration
    // unchanged.
    conf = Configuration(conf)
    conf.setLocale(desiredLocale)
    val localizedContext = context.createConfigurationContext(conf)
    return localizedContext.getResources()
}

fun String.removeTranslatedWord(context: Context, resourceId: Int): String {
    var word = this
    val availableLocales = Locale.getAvailableLocales()
    availableLocales.forEach {
        val localizedWord = getLocalizedResources(context, it).getString(resourceId)
        word = word.removeWord(localizedWord)
    }
    return word
}

/**
 * Matching ignores case and works per word. For example, "Event Today" minus "today" splits into
 * [Event, Today], keeps [Event], and returns "Event" with its first letter capitalized.
 */
fun String.removeWord(stringToRemove: String): String {
    return split(" ").filter {
        it.lowercase(Locale.getDefault()) != stringToRemove.lowercase(Locale.getDefault())
    }.joinToString(" ")
        .capitalize(Locale.getDefault())
}
