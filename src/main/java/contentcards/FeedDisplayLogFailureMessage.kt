/*
 * Builds, only when invoked, the message for a failed feed-display log.
 */
package contentcards

private object FeedDisplayLogFailureMessage : () -> String {
    override fun invoke() = "Failed to log that the feed was displayed."
}
