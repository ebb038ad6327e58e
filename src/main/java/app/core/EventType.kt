package app.core

/** The kinds of event the SDK records, by the name each is sent under. */
enum class EventType(val key: String) {
  PUSH_CLICKED("pc"),
}
