/*
 * Builds a speech-recognition intent from the activity's searchable metadata and reports whether
 * any installed activity can handle it.
 */
package com.zalnevan.core.util

import android.app.Activity
import android.app.SearchManager
import android.app.SearchableInfo
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.core.content.ContextCompat

fun Activity.getVoiceInputIntent(): Intent {
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
    val searchInfo: SearchableInfo? = ContextCompat.getSystemService(this, SearchManager::class.java)?.getSearchableInfo(componentName)
    searchInfo?.also {
        // A resource id of 0 means the searchable config leaves that field unset, so the extra is
        // left out.
        if (it.voiceLanguageModeId != 0) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, resources.getString(it.voiceLanguageModeId))
        if (it.voicePromptTextId != 0) intent.putExtra(RecognizerIntent.EXTRA_PROMPT, resources.getString(it.voicePromptTextId))
        if (it.voiceLanguageId != 0) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, resources.getString(it.voiceLanguageId))
        // Max results is always added when searchable info exists; without that info the intent
        // carries no extras at all.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, it.voiceMaxResults)
    }
    return intent
}

/**
 * Builds the intent and then checks it with isSafeToUse, using the MATCH_DEFAULT_ONLY default.
 */
fun Activity.isVoiceInputSupported(): Boolean = getVoiceInputIntent().isSafeToUse(this)
