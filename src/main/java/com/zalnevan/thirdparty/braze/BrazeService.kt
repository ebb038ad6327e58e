package com.zalnevan.thirdparty.braze

import a8.a_2
import a8.r_2
import android.view.View
import com.appboy.models.cards.Card
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import r8.d_2
import contentcards.b_2
import v8.f_2
import x7.e_2

/**
 * Centralized service class to handle all interaction with the Braze SDK.
 */
class BrazeService(
    private val braze: b_2,
    private val brazeInAppMessageManager: d_2
) {

    private val inAppMsg = mutableListOf<a_2>()

    /**
     * Each collection installs its own listener, runs trigger, then stays open until the collector
     * stops; messages are emitted only for pencil banners.
     */
    private fun buildFlow(trigger: () -> Unit): Flow<a_2> {
        return channelFlow {
            val listener = object : f_2 {
                override fun beforeInAppMessageDisplayed(inAppMessage: a_2): r8.r_2 {
                    var action: r8.r_2
                    // Pencil banners are kept in inAppMsg so logInAppMsgClick can find them, sent
                    // to the collector, and answered with DISCARD; every other message gets
                    // DISPLAY_NOW.
                    if (isPencilBanner(inAppMessage)) {
                        inAppMsg.add(inAppMessage)
                        trySend(inAppMessage)
                        action = r8.r_2.DISCARD
                    } else {
                        action = r8.r_2.DISPLAY_NOW
                    }
                    return action
                }

                override fun afterInAppMessageViewOpened(
                    inAppMessageView: View,
                    inAppMessage: a_2
                ) {

                }

                override fun beforeInAppMessageViewOpened(
                    inAppMessageView: View,
                    inAppMessage: a_2
                ) {

                }

                override fun afterInAppMessageViewClosed(inAppMessage: a_2) {
                    if (!isPencilBanner(inAppMessage)) {
                        brazeInAppMessageManager.z()
                    }
                }

                override fun beforeInAppMessageViewClosed(
                    inAppMessageView: View,
                    inAppMessage: a_2
                ) {
                }

                override fun onInAppMessageDismissed(inAppMessage: a_2) {
                }

                override fun onInAppMessageButtonClicked(
                    inAppMessage: a_2,
                    button: r_2
                ): Boolean {
                    return isPencilBanner(inAppMessage)
                }

                override fun onInAppMessageClicked(inAppMessage: a_2): Boolean {
                    return isPencilBanner(inAppMessage)
                }
            }
            brazeInAppMessageManager.l(listener)
            // The trigger event is logged only after l(listener), so the message it produces meets
            // this flow's listener.
            trigger()
            awaitClose {
                // l(null) runs only while i() still returns this flow's listener, so a listener
                // set by a later flow is left in place.
                if (brazeInAppMessageManager.i() == listener) {
                    brazeInAppMessageManager.l(null)
                }
                // inAppMsg is shared by all flows, so closing any one flow drops every stored
                // banner.
                inAppMsg.clear()
            }
        }.flowOn(Dispatchers.IO)
    }

    private fun isPencilBanner(inAppMessage: a_2): Boolean {
        // Null extras or a missing "type" count as not a pencil banner.
        return inAppMessage.extras?.get("type") == "pencil_banner"
    }

    private var listener: e_2<x7.d_2>? = null

    /**
     * Returns a flow that emits content card updates. The subscriber is removed when the flow
     * is closed.
     */
    fun getCards(): Flow<List<Card>?> {
        return channelFlow {
            // The listener field is shared: a second collector reuses the first listener, whose
            // trySend targets the first flow, and either flow closing removes it.
            if (listener == null) {
                listener = e_2<x7.d_2> {
                    trySend(it.a())
                }
                braze.B0(listener!!)
            }
            braze.n0()
            braze.i0(false)
            awaitClose {
                if (listener != null) {
                    braze.h0(
                        listener!!,
                        x7.d_2::class.java
                    )
                    listener = null
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    fun getMsgWithEventId(filterId: String): Flow<a_2> {
        return buildFlow {
            val eventProperties = b8.a_2().a(KEY_PENCIL_BANNER_TRIGGER_ID, filterId)
            braze.V(KEY_PENCIL_BANNER_TRIGGER_EVENT_WITH_ID, eventProperties)
        }
    }

    fun getMsgWithPosition(position: String): Flow<a_2> {
        return buildFlow {
            val eventProperties = b8.a_2().a(KEY_PENCIL_BANNER_POSITION, position)
            braze.V(KEY_PENCIL_BANNER_TRIGGER_EVENT, eventProperties)
        }
    }

    fun logCardClick(id: String) {
        braze.I()?.firstOrNull {
            it.id == id
        }?.logClick()
    }

    fun logInAppMsgClick(id: String) {
        inAppMsg.firstOrNull {
            // Matches on the "id" extra; with duplicates only the first stored banner is clicked.
            it.extras["id"] == id
        }?.apply {
            logClick()
        }
    }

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
