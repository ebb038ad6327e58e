/*
 * Checks the Accertify use cases against a fake data store that records each call by name and
 * hands out numbered ref ids. The use cases read that record back to prove the order initialize,
 * update list, send. They also cover the ref id pool, a failed initialization passing its JSON on,
 * and the start sequence stopping when initialization is refused. Work on the io dispatcher runs
 * on the calling thread, so each record is complete by the time the call under test returns.
 */
package com.zalnevan.sdk

import com.zalnevan.accertify.usecase.InitializeAccertifyResult
import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.accertify.usecase.UpdateAccertifyListResult
import com.zalnevan.accertify.usecase.data.AccertifyDataStore
import com.zalnevan.accertify.usecase.data.AccertifyRefIdCache
import com.zalnevan.accertify.usecase.data.GetServerKeysResult
import com.zalnevan.accertify.usecase.model.AccertifyConfig
import com.zalnevan.accertify.view.AccertifyInitializer
import com.zalnevan.accertify.usecase.InitializeAccertify
import com.zalnevan.accertify.usecase.UpdateAccertifyList
import com.zalnevan.kotlinx.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the SDK's use cases rest on: lazy initialization, the ref id pool, the start sequence. */
class AccertifyRulesTest {

    /**
     * Unconfined runs each io() block on the caller's thread until it suspends; the fake store
     * never suspends, so assertions can read calls straight after a call returns.
     */
    private val now = object : DispatcherProvider {
        override fun io(): CoroutineDispatcher = Dispatchers.Unconfined
    }

    /** Keeps every call the use cases make, so the rules can be read back. */
    private class RecordingDataStore(private val initializeSucceeds: Boolean = true) : AccertifyDataStore {
        /**
         * Order matters here: the sequence tests compare this whole list, and each entry carries
         * the arguments they check, such as "initialize STAGE keys".
         */
        val calls = mutableListOf<String>()
        val sentRefIds = mutableListOf<String>()
        /**
         * Set only by initialize, and only when it succeeds, so after a refusal isInitialized
         * stays false.
         */
        private var initialized = false
        private var next = 0
        override val config = AccertifyConfig.STAGE
        override val isKillAccertify = false
        override suspend fun isInitialized() = initialized
        override suspend fun getServerKeys(): GetServerKeysResult =
            GetServerKeysResult.Success("keys".toByteArray()).also { calls += "getServerKeys" }
        override suspend fun initialize(config: AccertifyConfig, serverKeys: ByteArray): InitializeAccertifyResult {
            calls += "initialize ${config.name} ${String(serverKeys)}"
            initialized = initializeSucceeds
            return if (initializeSucceeds) InitializeAccertifyResult.Success
            else InitializeAccertifyResult.Failure(IllegalStateException("refused"), "{\"errorMessage\":\"refused\"}")
        }
        override suspend fun updateList(url: String): UpdateAccertifyListResult =
            UpdateAccertifyListResult.Success.also { calls += "updateList $url" }
        override suspend fun sendLogs(refId: String, url: String): SendAccertifyLogsResult {
            calls += "sendLogs $refId"
            sentRefIds += refId
            return SendAccertifyLogsResult.Success(refId)
        }
        /**
         * Pre-increment makes the first id "ref1" and the next "ref2", counted per store instance.
         */
        override fun newRefId() = "ref${++next}"
    }

    @Test
    fun firstSendInitializesUpdatesTheListAndSendsUnderANewRefId() = runBlocking {
        val store = RecordingDataStore()
        val result = SendAccertifyLogs(store, AccertifyRefIdCache(), now)()

        assertEquals(SendAccertifyLogsResult.Triggered, result)
        assertEquals(
            listOf("getServerKeys", "initialize STAGE keys", "updateList ${AccertifyConfig.STAGE.url}", "sendLogs ref1"),
            store.calls
        )
    }

    @Test
    fun aNeededRefIdComesFromThePoolWhichIsRefilled() = runBlocking {
        val store = RecordingDataStore()
        val cache = AccertifyRefIdCache()
        val sendLogs = SendAccertifyLogs(store, cache, now)

        assertEquals(SendAccertifyLogsResult.Triggered, sendLogs())
        // ref1 already sits in the pool, so a plain second send returns Cached and sends nothing.
        assertEquals(SendAccertifyLogsResult.Cached, sendLogs())
        // Asking for an id takes ref1 out of the pool and sends ref2 to refill it, giving
        // sentRefIds [ref1, ref2] and a pool of [ref2].
        val taken = sendLogs(refIdNeeded = true)

        // The pooled id (whose logs went out first) is handed over; a fresh one is sent and pooled.
        assertEquals(SendAccertifyLogsResult.Success("ref1"), taken)
        assertEquals(listOf("ref1", "ref2"), store.sentRefIds)
        assertEquals(listOf("ref2"), cache.refIds.toList())
    }

    @Test
    fun aFailedInitializationSendsNothingAndPassesItsJsonOn() = runBlocking {
        val store = RecordingDataStore(initializeSucceeds = false)
        // Even when a ref id is wanted, a refused initialization ends the send before any list
        // update or log send.
        val result = SendAccertifyLogs(store, AccertifyRefIdCache(), now)(refIdNeeded = true)

        assertTrue(result is SendAccertifyLogsResult.Failure)
        assertEquals("{\"errorMessage\":\"refused\"}", (result as SendAccertifyLogsResult.Failure).json)
        assertTrue(store.sentRefIds.isEmpty())
        assertTrue(store.calls.none { it.startsWith("updateList") })
    }

    @Test
    fun theStartSequenceStopsWhenInitializationFails() {
        val failing = RecordingDataStore(initializeSucceeds = false)
        initializer(failing).start()
        // Refused at initialize: no list update and no send follow.
        assertEquals(listOf("getServerKeys", "initialize STAGE keys"), failing.calls)

        val working = RecordingDataStore()
        initializer(working).start()
        assertEquals(
            listOf("getServerKeys", "initialize STAGE keys", "updateList ${AccertifyConfig.STAGE.url}", "sendLogs ref1"),
            working.calls
        )
    }

    /**
     * Each initializer gets a fresh AccertifyRefIdCache, so the working store's first send is ref1
     * and nothing carries over from the failing run.
     */
    private fun initializer(store: RecordingDataStore) = AccertifyInitializer(
        InitializeAccertify(store, now), UpdateAccertifyList(store, now), SendAccertifyLogs(store, AccertifyRefIdCache(), now), now
    )
}
