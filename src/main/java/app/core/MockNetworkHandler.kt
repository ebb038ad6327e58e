package app.core

import com.braze.support.BrazeLogger

/**
 * Stands in for the network for the requests that are to be mocked (or all of them, when
 * mockAllNetworkRequests is set): nothing leaves the device, the request is only logged.
 */
class MockNetworkHandler(
  private val eventMessenger: EventMessenger,
  private val mockAllNetworkRequests: Boolean,
) : RequestExecutor {
  override fun executeImmediately(request: SdkRequest) = execute(request)

  override fun execute(request: SdkRequest) {
    BrazeLogger.brazelog(TAG) { "Mocked request (mock all: $mockAllNetworkRequests): $request" }
  }

  companion object {
    private val TAG = BrazeLogger.getBrazeLogTag(MockNetworkHandler::class.java)
  }
}
