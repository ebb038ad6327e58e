package contentcards

import android.content.Intent
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.Card
import com.zalnevan.architecture.ZalneVanApplication

/**
 * Keeps the content cards of Braze's last update in its storage; the shared intent handler launches an
 * intent together with the cards it is given.
 */
class ContentCardsManager(braze: Braze) {

    /** The cards of the last update (none before the first). */
    class Storage {
        @Volatile
        var cards: List<Card> = emptyList()
            internal set
    }

    fun interface IntentHandler {
        fun launch(intent: Intent, cards: List<Card>)
    }

    val storage = Storage()

    init {
        braze.subscribeToContentCardsUpdates(IEventSubscriber<ContentCardsUpdatedEvent> { storage.cards = it.allCards })
    }

    companion object {
        const val EXTRA_CARD_IDS = "content_card_ids"

        /** Starts the intent with the ids of the cards, from the application. */
        @JvmStatic
        var intentHandler: IntentHandler = IntentHandler { intent, cards ->
            ZalneVanApplication.getAppContext().startActivity(
                intent.putStringArrayListExtra(EXTRA_CARD_IDS, ArrayList(cards.map { it.id }))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
