/*
 * Builds, only when invoked, a refresh-failure message ending with the cache flag as true or
 * false.
 */
package contentcards

private class RefreshFailureMessage(private val requestFromCache: Boolean) : () -> String {
    override fun invoke() =
        "Failed to request Content Cards refresh. Requesting from cache: $requestFromCache"
}
