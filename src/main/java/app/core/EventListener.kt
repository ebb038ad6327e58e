package app.core

/** Takes the events the SDK records. */
interface EventListener {
  fun addEvent(event: SdkEvent)
}
