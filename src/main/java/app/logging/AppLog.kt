package app.logging

/** A log the engine sends, by the name the request's metadata lists it under. */
data class AppLog(val name: String)
