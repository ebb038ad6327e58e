/*
 * Exposes pencil-banner in-app messages and content cards from a Braze instance as flows that run
 * on Dispatchers.IO. Each banner flow installs a listener on the in-app message manager and then
 * logs a custom event to trigger a message. Messages whose extras carry type "pencil_banner" are
 * kept in a shared list and emitted to the collector instead of being shown, while other messages
 * display as usual. The kept list lets logInAppMsgClick find a message by its extras id, and it is
 * cleared when any banner flow closes. Content cards arrive through one shared subscriber that a
 * getCards collection registers and later removes.
 */
package com.zalnevan.thirdparty.braze

import android.view.View
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.models.outgoing.BrazeProperties
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Centralized service class to handle all interaction with the Braze SDK.
 */
class BrazeService(
    private val braze: Braze,
    private val brazeInAppMessageManager: BrazeInAppMessageManager
) {

    /**
     * Filled by banner listeners and read by logInAppMsgClick. Every banner flow clears it on
     * close, so a click can be logged only while a flow is still being collected.
     */
    private val inAppMsg = mutableListOf<IInAppMessage>()

    /**
     * The trigger runs inside the channelFlow after the listener is set. Each new collection
     * therefore installs a fresh listener and logs the trigger event again.
     */
    private fun buildFlow(trigger: () -> Unit): Flow<IInAppMessage> {
        return channelFlow {
            val listener = object : IInAppMessageManagerListener {
                override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
                    var action: InAppMessageOperation
                    // Banners are discarded so the SDK never draws them itself, and the collector
                    // receives them to render.
                    if (isPencilBanner(inAppMessage)) {
                        inAppMsg.add(inAppMessage)
                        trySend(inAppMessage)
                        action = InAppMessageOperation.DISCARD
                    } else {
                        action = InAppMessageOperation.DISPLAY_NOW
                    }
                    return action
                }

                override fun afterInAppMessageViewOpened(
                    inAppMessageView: View,
                    inAppMessage: IInAppMessage
                ) {

                }

                override fun beforeInAppMessageViewOpened(
                    inAppMessageView: View,
                    inAppMessage: IInAppMessage
                ) {

                }

                // When a non-banner message closes, the manager is asked to show the next queued
                // message.
                override fun afterInAppMessageViewClosed(inAppMessage: IInAppMessage) {
                    if (!isPencilBanner(inAppMessage)) {
                        brazeInAppMessageManager.requestDisplayInAppMessage()
                    }
                }

                override fun beforeInAppMessageViewClosed(
                    inAppMessageView: View,
                    inAppMessage: IInAppMessage
                ) {
                }

                override fun onInAppMessageDismissed(inAppMessage: IInAppMessage) {
                }

                override fun onInAppMessageButtonClicked(
                    inAppMessage: IInAppMessage,
                    button: MessageButton
                ): Boolean {
                    // Returning true for banners marks the click as handled here, so the manager
                    // skips its default click handling.
                    return isPencilBanner(inAppMessage)
                }

                override fun onInAppMessageClicked(inAppMessage: IInAppMessage): Boolean {
                    return isPencilBanner(inAppMessage)
                }
            }
            brazeInAppMessageManager.setCustomInAppMessageManagerListener(listener)
            // The trigger event is logged only after setCustomInAppMessageManagerListener(listener), so the message it produces meets
            // this flow's listener.
            trigger()
            awaitClose {
                // The listener is cleared only while getInAppMessageManagerListener() still returns this flow's listener, so a listener
                // set by a later flow is left in place.
                if (brazeInAppMessageManager.inAppMessageManagerListener == listener) {
                    brazeInAppMessageManager.setCustomInAppMessageManagerListener(null)
                }
                inAppMsg.clear()
            }
        }.flowOn(Dispatchers.IO)
    }

    private fun isPencilBanner(inAppMessage: IInAppMessage): Boolean {
        // Extras may be null, and null never equals "pencil_banner", so such a message counts as a
        // non-banner.
        return inAppMessage.extras?.get("type") == "pencil_banner"
    }

    /**
     * Shared by all getCards collections, and non-null while a subscription is registered.
     */
    private var listener: IEventSubscriber<ContentCardsUpdatedEvent>? = null

    /**
     * Returns a flow that emits content card updates. The subscriber is removed when the flow
     * is closed.
     */
    fun getCards(): Flow<List<Card>?> {
        return channelFlow {
            // A subscriber is added only when none is registered. It sends into the channel of the
            // collection that created it.
            if (listener == null) {
                listener = IEventSubscriber<ContentCardsUpdatedEvent> {
                    trySend(it.allCards)
                }
                braze.subscribeToContentCardsUpdates(listener!!)
            }
            braze.logFeedDisplayed()
            // Refreshed cards come back through the subscriber above as a
            // ContentCardsUpdatedEvent.
            braze.requestContentCardsRefresh(false)
            // Closing unsubscribes and resets the field, so the next collection subscribes again.
            awaitClose {
                if (listener != null) {
                    braze.removeSingleSubscription(
                        listener!!,
                        ContentCardsUpdatedEvent::class.java
                    )
                    listener = null
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    fun getMsgWithEventId(filterId: String): Flow<IInAppMessage> {
        return buildFlow {
            // For example, getMsgWithEventId("abc") logs "requestPencilBannerWithId" with the
            // property event_id = "abc".
            val eventProperties = BrazeProperties().addProperty(KEY_PENCIL_BANNER_TRIGGER_ID, filterId)
            braze.logCustomEvent(KEY_PENCIL_BANNER_TRIGGER_EVENT_WITH_ID, eventProperties)
        }
    }

    fun getMsgWithPosition(position: String): Flow<IInAppMessage> {
        return buildFlow {
            val eventProperties = BrazeProperties().addProperty(KEY_PENCIL_BANNER_POSITION, position)
            braze.logCustomEvent(KEY_PENCIL_BANNER_TRIGGER_EVENT, eventProperties)
        }
    }

    fun logCardClick(id: String) {
        // Only cards already cached are searched. If there is no cache or no card with the id,
        // nothing is logged.
        braze.getCachedContentCards()?.firstOrNull {
            it.id == id
        }?.logClick()
    }

    fun logInAppMsgClick(id: String) {
        // The first stored message whose extras "id" matches is logged. If nothing is stored or
        // nothing matches, nothing is logged.
        inAppMsg.firstOrNull {
            it.extras["id"] == id
        }?.apply {
            logClick()
        }
    }

    /**
     * CARD_TYPE_PENCIL_BANNER equals the literal that isPencilBanner checks. The trigger constants
     * name the events and properties that the two getMsg methods log.
     */
    companion object {

        const val KEY_CARD_TYPE = "type"
        const val CARD_TYPE_JUMBOTRON = "jumbotron"
        const val CARD_TYPE_PENCIL_BANNER = "pencil_banner"
        const val KEY_PENCIL_BANNER_ID = "id"
        const val KEY_PENCIL_BANNER_POSITION = "position"
        const val KEY_PENCIL_BANNER_BG_COLOR = "bgColor"
        const val KEY_PENCIL_BANNER_EXPANDED_MESSAGE = "expandedMessage"
        const val KEY_PENCIL_BANNER_TRIGGER_EVENT = "requestPencilBanner"
        const val KEY_PENCIL_BANNER_TRIGGER_EVENT_WITH_ID = "requestPencilBannerWithId"
        const val KEY_PENCIL_BANNER_TRIGGER_ID = "event_id"
    }
}
