/*
 * Stand-in for the device-risk SDK's engine, at the point where com/belnevio's MME and MMEController call it
 * (app/diagnostics/InMobileCore.kt, and ApiBridge.kt's runBlocking and toInMobileException). The engine itself
 * (app/ and sdkcore) is not in this build: many of its classes stand nowhere, and it reaches classes by hidden
 * names, which stay hidden. So nothing is collected, registered or sent to the risk server: the device reads as
 * not registered, and each controller call fails with an InMobileFailedException, which the app's callers take
 * as the SDK's failure.
 */
package app.diagnostics

import android.app.Application
import android.content.Context
import com.belnevio.InMobileException
import com.belnevio.InMobileFailedException
import com.belnevio.MMEControllerSuspendable
import kotlinx.coroutines.Dispatchers

class InMobileCore private constructor(val context: Context) {

    val suspendableApi = SuspendableApi()

    val controller: MMEControllerSuspendable = object : MMEControllerSuspendable {
        override suspend fun initiate(
            accountGUID: String,
            serverKeysMessage: ByteArray,
            applicationID: String,
            serverURL: String
        ): Map<String, Any>? = throw notInThisBuild()

        override suspend fun sendLogs(transactionID: String, serverURL: String): Map<String, Any>? =
            throw notInThisBuild()

        override suspend fun requestListUpdate(listTypes: List<String>, serverURL: String): Map<String, Any>? =
            throw notInThisBuild()
    }

    class SuspendableApi {
        suspend fun isRegistered(): Boolean = false
    }

    companion object {
        private var application: Application? = null

        val instance: InMobileCore by lazy {
            val application = synchronized(this) { application }
                ?: throw InMobileFailedException("SDK_NOT_INITIALIZED", "initializeCore() was not called")
            InMobileCore(application)
        }

        fun initializeCore(context: Context): InMobileCore {
            synchronized(this) {
                if (application == null) application = context.applicationContext as Application
            }
            return instance
        }

        private fun notInThisBuild() =
            InMobileFailedException("SDK_NOT_AVAILABLE", "the device-risk engine is not in this build")
    }
}

internal fun <T> runBlocking(methodCode: String, apiStatsId: String, block: suspend () -> T): T =
    kotlinx.coroutines.runBlocking(Dispatchers.IO) {
        runCatching { block() }.getOrElse { throw it.toInMobileException(methodCode) }
    }

internal fun Throwable.toInMobileException(methodCode: String? = null): InMobileException =
    ((this as? InMobileException) ?: InMobileException("INMOBILE_EXCEPTION", message ?: toString()))
        .also { it.methodCode = methodCode }
