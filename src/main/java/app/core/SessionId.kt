package app.core

/** The id of a session, whose pending events are flushed together. */
data class SessionId(val id: String)
