package com.zalnevan.features.biography.view.ext

import com.google.gson.Gson
import com.zalnevan.core.models.Performer

/**
 * Extension
 * For performer
 */
fun Performer.copy(): Performer {
    // Convert the Performer object to JSON
    val json = Gson().toJson(this)
    // Create a new Performer object from the JSON
    return Gson().fromJson(json, Performer::class.java)
}
