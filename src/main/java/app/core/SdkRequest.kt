package app.core

/** A request the event manager queues and hands to an executor; one that should be mocked goes to the mock handler. */
interface SdkRequest {
  fun shouldMock(): Boolean
}
