/*
 * Wraps a server request client so that each call first loads a server configuration from an app
 * asset, once, and then forwards the stored values. sendPayload, fetchSignatures and sendEvent
 * each call loadConfig before reading properties. loadConfig caches its result in that field, so
 * only the first successful call touches the assets. If loading fails nothing is cached, and the
 * next call tries again.
 */
package app.telemetry

import android.content.Context
import app.diagnostics.ServerRequestClient
import app.diagnostics.UbaSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.belnevio.InvalidConfigException
import java.util.Properties

/**
 * Lightweight wrapper for MME APIs.
 *
 * Provides a typed Kotlin API around the server request client.
 */
class MmeWrapper(
    private val context: Context,
    private val delegate: ServerRequestClient
) {
    /**
     * Reading this before loadConfig has succeeded throws UninitializedPropertyAccessException. A
     * value assigned from outside is kept, and loading is then skipped.
     */
    lateinit var properties: ServerConfig

    /**
     * Sends a payload using the configured account and server keys.
     */
    suspend fun sendPayload(){
        loadConfig()
        delegate.sendEncryptedRequest(
            properties.accountGuid,
            properties.serverKeysMessage,
            properties.applicationId,
            null,
            null,
            properties.registerUrl,
            null
        )
    }

    /**
     * Resolves signature lists using the configured log URL.
     */
    suspend fun fetchSignatures(): Map<String, Any?> {
        // Loads properties first if no earlier call has done so.
        loadConfig()
        // The client result is cast to a map here, and a result of any other type fails with
        // ClassCastException.
        return delegate.resolveSignatureList(mutableListOf("MW_SIG", "ROOT_SIG", "LOG_CONFIG"), null, properties.logUrl) as Map<String, Any?>
    }

    /**
     * Sends a named event with optional key/value payload data.
     */
    suspend fun sendEvent(
        eventName: String,
        map: Map<String, Any>
    ): Map<String, Any?> {

        // Upload UBA log
        UbaSdk.uba?.let {
            // Any upload error is swallowed so that the event is still sent.
            try {
                UbaSdk.uba?.upload()
            } catch (e: Exception) {
            }
        }

        // Also loads properties if needed, as in fetchSignatures.
        loadConfig()
        return delegate.sendLogs(
            mutableListOf(),
            null,
            eventName,
            properties.logUrl,
            map.toMutableMap()
        )
    }

    private suspend fun loadConfig(): ServerConfig {
        // The cached config short-circuits, so the assets are read at most once after a successful
        // load.
        if (::properties.isInitialized) return properties
        properties = withContext(Dispatchers.IO) {
            try {
                val properties = Properties()
                context.assets.open("inmobile.properties").use { properties.load(it) }
                // Double quotes are stripped so that values written as quoted strings in the
                // properties file come out bare.
                val registerUrl = properties.getProperty("registerUrl")?.replace("\"", "")
                val logUrl = properties.getProperty("logUrl")?.replace("\"", "")
                val accountGuid = properties.getProperty("accountGuid")?.replace("\"", "")
                val applicationId =
                    properties.getProperty("applicationId")?.replace("\"", "")
                val serverKeysMessage =
                    properties.getProperty("serverKeysMessage")?.replace("\"", "")

                // applicationId is the only value that may be missing or blank.
                require(!registerUrl.isNullOrBlank()) { "registerUrl is null or empty" }
                require(!logUrl.isNullOrBlank()) { "logUrl is null or empty" }
                require(!accountGuid.isNullOrBlank()) { "accountGuid is null or empty" }
                require(!serverKeysMessage.isNullOrBlank()) { "serverKeysMessage is null or empty" }

                // The serverKeysMessage property names another asset, and its raw bytes, not the
                // name, go into the config.
                val inputStream = context.assets.open(serverKeysMessage)
                val encryptedServerKeysMessage = inputStream.use { it.readBytes() }
                if (encryptedServerKeysMessage.isEmpty()) {
                    throw Exception("Failed to load serverKeysMessage")
                }
                ServerConfig(
                    serverKeysMessage = encryptedServerKeysMessage,
                    accountGuid = accountGuid,
                    registerUrl = registerUrl,
                    logUrl = logUrl,
                    applicationId = applicationId
                )
            } catch (e: Exception) {
                // Every failure inside the block, including the require checks and missing assets,
                // surfaces as this one exception type with the cause's text appended.
                throw InvalidConfigException(
                    "MME_WRAPPER_EXCEPTION",
                    "Failed to load inmobile properties, $e",
                )
            }

        }

        return properties
    }

    /**
     * A plain class, so two configs compare by identity rather than by content.
     */
    class ServerConfig(
        val serverKeysMessage: ByteArray,
        val accountGuid: String,
        val applicationId: String?,
        val registerUrl: String,
        val logUrl: String
    )
}
