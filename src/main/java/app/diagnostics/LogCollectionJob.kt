/*
 * Collects diagnostic data for several log types in one batch and returns it keyed by log name.
 * The identifiers are fetched together through the client's data manager. Each result is then read
 * with a fallback that traces the failure and gives an empty JSON array.
 */
package app.diagnostics

import kotlinx.coroutines.CoroutineScope

internal class LogCollectionJob(
    private val logTypes: List<LogType>,
    private val sseClient: LogSender
) : suspend (CoroutineScope) -> Map<String, Any?> {

    override suspend fun invoke(scope: CoroutineScope): Map<String, Any?> {
        var startTime = System.currentTimeMillis()
        // Types whose identifier() is null are dropped, and a type listed twice keeps one entry.
        val sourceMap = logTypes.mapNotNull { type ->
            type.identifier()
                ?.let { type to it }
        }.toMap()
        val dataManager = sseClient.dataManager
        val datumRegistry =
            dataManager.fetchAll(sourceMap.values.toList())
        val descriptions = sourceMap.entries.map { (type, identifier) ->
            type to datumRegistry.getOrFallback(
                identifier,
                HandleCaptureLambda(type)
            )
        }
        var endTime = System.currentTimeMillis()
        // Calculate the time taken to collect logs
        val timeTaken = endTime - startTime
        Journal.verbose(
            3, "GEN_LOG", "Log collection took: $timeTaken"
                    + "ms"
        )

        // If two types share a log name, the later entry's data replaces the earlier.
        return descriptions.map { (type, data) -> Pair(type.logName(), data) }.toMap()
    }
}
