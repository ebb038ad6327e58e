package app.core

/** A request to the SDK's base URL (the one queued when the queue is empty at start). */
data class RequestContext(val baseUrl: String) : SdkRequest {
  override fun shouldMock(): Boolean = false
}
