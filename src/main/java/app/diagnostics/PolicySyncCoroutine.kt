/*
 * Starts up to two concurrent signature requests, adds their deferred results to the caller's
 * policies list, then merges every deferred in that list into one map. MW_SIG gets its own task
 * when hasSig is set, and any other signature files left start a second task over the URL paths.
 */
package app.diagnostics

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Starts the signature requests in parallel and merges their decoded results. */
suspend fun CoroutineScope.launchSyncTasks(
    client: ServerRequestClient,
    hasSig: Ref.BooleanRef,
    policies: MutableList<Deferred<Map<String?, Any?>>>,
    availableSigFiles: MutableList<String?>,
    sigFilename: String?,
    requestPrefix: String,
    requestUrlPathList: List<*>
): Map<String?, Any?> {

    if (hasSig.element) {
        // Removed before the second check, so when MW_SIG is the only file it never starts the
        // second task.
        availableSigFiles.remove("MW_SIG")
        policies.add(async {
                client.postAndDecode(
                    requestPrefix,
                    client.apiCore.requestSignatureFiles(
                        listOf("MW_SIG"),
                        sigFilename
                    )
                )
                    .let { parsed ->
                        // When other signature files remain, the second task builds the request signatures.
                        (if (availableSigFiles.isNotEmpty()) parsed else client.buildRequestSignatures(
                            requestUrlPathList.map { it as String }.toMutableList(),
                            parsed.toMutableMap() as MutableMap<String, Any>
                        ) ?: emptyMap<String, Any>()) as Map<String?, Any?>
                    }
        })
    }

    if (availableSigFiles.isNotEmpty()) {
        policies.add(async {
                // Each path is cast to String, so any other element makes the cast throw.
                val payload = client.apiCore.fetchSignatures(requestUrlPathList.map { it as String }, null)
                client.postAndDecode(requestPrefix, payload).let { parsed ->
                    (client.buildRequestSignatures(
                        requestUrlPathList.map { it as String }.toMutableList(),
                        parsed.toMutableMap() as MutableMap<String, Any>
                    ) ?: emptyMap<String, Any>()) as Map<String?, Any?>
                }
        })
    }

    val aggregated = LinkedHashMap<String?, Any?>()
    for (d in policies) {
        // Awaiting in list order also merges deferreds the caller added to policies earlier, and a
        // later result overwrites the same key from an earlier one.
        aggregated += d.await()
    }
    return aggregated
}
