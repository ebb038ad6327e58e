package app.core

/** Holds the events and the request queue the event manager works from. */
interface DispatchManager {
  fun addEvent(event: SdkEvent)

  fun addPendingEvent(event: SdkEvent)

  fun addRequest(eventMessenger: EventMessenger, request: SdkRequest)

  fun flushPendingEvents(sessionId: SessionId)

  fun hasQueuedRequests(): Boolean

  fun pollRequest(): SdkRequest?

  /** Waits for the next queued request. */
  suspend fun awaitRequest(): SdkRequest
}
