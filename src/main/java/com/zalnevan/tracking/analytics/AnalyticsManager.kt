/*
 * Process-wide singleton that fans logged events out to every registered configuration through a
 * buffered broadcast channel. log only enqueues. Each registerConfiguration call opens its own
 * subscription and starts a coroutine that filters and appends. A subscription sees only events
 * logged after it was opened. reset cancels all consumer coroutines and replaces the channel, so
 * configurations must be registered again afterwards.
 */
package com.zalnevan.tracking.analytics

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class AnalyticsManager {
    companion object {
        private const val DEFAULT_EVENT_SIZE = 100
        @Volatile
        private var GLOBAL : AnalyticsManager? = null
        private const val TAG = "AnalyticsManager"

        @JvmStatic
        fun getLogger(): AnalyticsManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check stops two racing threads from both creating one.
            if(GLOBAL == null) {
                synchronized(this) {
                    if(GLOBAL == null) {
                        GLOBAL = AnalyticsManager()
                    }
                }
            }
            return GLOBAL!!
        }
    }
    /**
     * As a SupervisorJob, a configuration coroutine that fails does not cancel the other
     * consumers.
     */
    private var receiverJob: CompletableJob = SupervisorJob()
    private var scope:CoroutineScope = CoroutineScope(receiverJob)
    private var channel: BroadcastChannel<AnalyticsEvent> = BroadcastChannel(DEFAULT_EVENT_SIZE)

    fun log(analyticsEvent: AnalyticsEvent) {
        // trySend never suspends; if the slowest subscriber's buffer is full, the event is dropped.
        channel.trySend(analyticsEvent)
    }

    // Each configuration gets its own subscription and is fed on a background dispatcher.
    fun registerConfiguration(configuration: AnalyticsConfiguration) {
        // The subscription is opened before launch, so events logged right after this call are
        // already buffered for this configuration.
        val receiveChannel = channel.openSubscription()
        scope.launch(Dispatchers.Default) {
            receiveChannel.consumeEach { analyticsEvent ->
                if (configuration.filter(analyticsEvent)) {
                    configuration.append(analyticsEvent)
                }
            }
        }
    }

    /**
     * maxEventSize becomes the buffer capacity of the new channel. Cancelling the job stops the
     * old consumers, and closing the old channel ends their subscriptions.
     */
    fun reset(maxEventSize: Int = DEFAULT_EVENT_SIZE) {
        receiverJob.cancel()
        receiverJob = SupervisorJob()
        scope = CoroutineScope(receiverJob)
        channel.close()
        channel = BroadcastChannel(maxEventSize)
    }
}
