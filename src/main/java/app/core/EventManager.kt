/*
 * Subscribes to EventCommand messages and hands each to a DispatchManager that queues events and
 * requests. initialize cancels any running request loop, queues a base-URL request if the queue is
 * empty, sends one polled request at once and flushes the messenger. startRequestLoop then
 * launches a coroutine on the single-threaded DispatcherScope that waits for queued requests and
 * runs them. Each request goes to the mock handler when it asks for mocking or all mocking is on,
 * otherwise to the RequestExecutor.
 */
package app.core

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.braze.configuration.BrazeConfigurationProvider as AppConfigurationProvider
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import com.braze.support.BrazeLogger

class EventManager(
  private val appConfigurationProvider: AppConfigurationProvider,
  internalIEventMessenger: EventMessenger,
  private val requestExecutor: RequestExecutor,
  private val dispatchManager: DispatchManager,
  private val mockAllNetworkRequests: Boolean
) : EventListener {
  /**
   * Guards syncJob and isStarted together, so the reset in initialize and the check-and-launch in
   * startRequestLoop cannot interleave.
   */
  private val lock = ReentrantLock()
  private val mockNetworkHandler = MockNetworkHandler(
    internalIEventMessenger,
    mockAllNetworkRequests,
  )

  @Volatile
  private var isStarted: Boolean = false
  @Volatile
  private var syncJob:  Job? = null

  init {
    // Commands are handled from construction onward, so messages published before initialize are
    // already processed.
    internalIEventMessenger.subscribe(
      { msg -> msg.processCommand(eventMessenger = internalIEventMessenger) },
      EventCommand::class.java
    )
  }

  /**
   * Built anew on each access, so it uses the base URL current at that moment.
   */
  private val baseUrlRequest: RequestContext
    get() {
      return RequestContext(appConfigurationProvider.baseUrlForRequests)
    }

  private fun EventCommand.processCommand(eventMessenger: EventMessenger) {
    when (this.commandType) {
      EventCommand.CommandType.FLUSH_PENDING_BRAZE_EVENTS -> {
        // A command without the field its type needs is dropped without any log.
        this.sessionId?.let { event -> flushPendingEvents(sessionId = event) }
      }

      EventCommand.CommandType.ADD_PENDING_BRAZE_EVENT -> {
        this.event?.let { event -> addPendingEvent(event = event) }
      }

      EventCommand.CommandType.ADD_REQUEST -> {
        this.request?.let { request ->
          publishRequest(internalEventPublisher = eventMessenger, request = request)
        }
      }

      EventCommand.CommandType.ADD_BRAZE_EVENT -> {
        this.event?.let { event -> addEvent(event = event) }
      }
      else -> { }
    }
  }

  /**
   * Uses the same mock rule as executeRequest, but takes the immediate path used by initialize.
   */
  private fun routeRequest(request: SdkRequest) {
    if (request.shouldMock() || mockAllNetworkRequests) {
      mockNetworkHandler.executeImmediately(request)
    } else {
      requestExecutor.executeImmediately(request)
    }
  }

  override fun addEvent(event: SdkEvent) {
    dispatchManager.addEvent(event)
  }

  fun addPendingEvent(event: SdkEvent) {
    dispatchManager.addPendingEvent(event)
  }

  fun publishRequest(internalEventPublisher: EventMessenger, request: SdkRequest) {
    dispatchManager.addRequest(internalEventPublisher, request)
  }

  fun flushPendingEvents(sessionId: SessionId) {
    dispatchManager.flushPendingEvents(sessionId)
  }

  fun initialize(eventMessenger: EventMessenger) {
    lock.withLock {
      syncJob?.cancel()
      syncJob = null
      isStarted = false
    }

    // Ensures pollRequest below has at least one request to send.
    if (!dispatchManager.hasQueuedRequests()) {
      val request = baseUrlRequest
      dispatchManager.addRequest(eventMessenger, request)
    }

    // Only one request is sent here; the rest wait for the loop started by startRequestLoop.
    dispatchManager.pollRequest()?.let { request ->
      routeRequest(request = request)
    }

    eventMessenger.flush()
  }

  private fun executeRequest(request: SdkRequest) {
    if (request.shouldMock() || mockAllNetworkRequests) {
      mockNetworkHandler.execute(request)
    } else {
      requestExecutor.execute(request)
    }
  }

  // Waits for dispatched requests and executes them until the scope is no longer active.
  private fun launchRequestLoop(): Job = DispatcherScope.launch {
      // Runs until syncJob is cancelled, for example by initialize; a failing request is logged
      // and the loop moves on to the next one.
      while (isActive) {
        try {
          val request = dispatchManager.awaitRequest()
          executeRequest(request)
        } catch (e: Exception) {
          BrazeLogger.brazelog(TAG, BrazeLogger.Priority.V, e) { "Error occurred while executing request: ${e.message}" }
        }
      }
    }

  fun startRequestLoop() {
    lock.withLock {
      // Because initialize clears this flag, calling it and then this method starts a fresh loop.
      if (isStarted) {
        BrazeLogger.brazelog(TAG) { "Request loop has already been started." }
        return
      }
      syncJob = launchRequestLoop()
      isStarted = true
    }
  }

  companion object {
    private val TAG = BrazeLogger.getBrazeLogTag(EventManager::class.java)
  }
}
