package com.zalnevan.login

import android.os.Looper
import com.zalnevan.accertify.usecase.InitializeAccertifyResult
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.accertify.usecase.UpdateAccertifyListResult
import com.zalnevan.accertify.usecase.data.AccertifyDataStore
import com.zalnevan.accertify.usecase.data.GetServerKeysResult
import com.zalnevan.accertify.usecase.model.AccertifyConfig
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/**
 * Until device-sdk's accertifyDataModule joins ZalneVanApp's list, sign-in's SendAccertifyLogs gets a data store
 * with Accertify switched off, as the remote kill switch leaves it: the sign-in then goes out with an empty
 * Accertify ref id, which is the app's own path for that case.
 */
fun joinAccertifySwitchedOff() = loadKoinModules(
    listOf(
        module {
            factory<AccertifyDataStore> {
                object : AccertifyDataStore {
                    override val config: AccertifyConfig get() = throw UnsupportedOperationException("Accertify is off")
                    override val isKillAccertify = true
                    override suspend fun isInitialized() = false
                    override suspend fun initialize(config: AccertifyConfig, serverKeys: ByteArray): InitializeAccertifyResult =
                        throw UnsupportedOperationException("Accertify is off")
                    override suspend fun updateList(url: String): UpdateAccertifyListResult =
                        throw UnsupportedOperationException("Accertify is off")
                    override suspend fun getServerKeys(): GetServerKeysResult = throw UnsupportedOperationException("Accertify is off")
                    override suspend fun sendLogs(refId: String, url: String): SendAccertifyLogsResult =
                        throw UnsupportedOperationException("Accertify is off")
                    override fun newRefId(): String = throw UnsupportedOperationException("Accertify is off")
                }
            }
        }
    )
)

/** Runs the main looper until the condition holds (the view models post back to it), 10 s at most. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Runs a suspending call of the app's (a use case) off the main thread while the main looper runs, as on a device:
 * storing a sign-in switches to the main dispatcher, which a runBlocking on the main thread would never let run.
 */
fun <T> call(block: suspend () -> T): T {
    var result: Result<T>? = null
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) { result = runCatching { block() } }
    waitFor { result != null }
    return result!!.getOrThrow()
}
