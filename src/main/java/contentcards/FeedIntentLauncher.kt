package contentcards

import android.content.Intent

private class FeedIntentLauncher(
    private val intent: Intent,
    private val manager: ContentCardsManager
) : () -> Unit {

    /**
     * Hands the intent and the manager's stored cards to the shared intent handler.
     */
    fun launchIntent() {
        // Cards are read when launched, not when this launcher is constructed.
        ContentCardsManager.intentHandler.launch(intent, manager.storage.cards)
    }

    override fun invoke() = launchIntent()
}
