package app.diagnostics

import app.telemetry.AesEncryptionResult
import app.telemetry.CryptoUtils
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope

// The parts of a request's header that buildPayload works out side by side, each as Base64 text.

/** The body's digest: SHA-256 of the bytes. */
internal class EncodeBytesTask(private val bytes: ByteArray) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = CryptoUtils.toBase64(CryptoUtils.sha256(bytes))
}

/** The IV the body was encrypted with. */
internal class ReadSecondaryTask(private val result: AesEncryptionResult) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = CryptoUtils.toBase64(result.iv)
}

/** The encrypted body. */
internal class ReadPrimaryTask(private val result: AesEncryptionResult) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = CryptoUtils.toBase64(result.cipherText)
}

/** The server's encryption key from the registered server keys (refused while none is registered). */
internal class EncodePayloadTask(private val sender: LogSender) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String =
        CryptoUtils.toBase64(sender.stateManager.getInitParams().serverEncryptionPubKey)
}

/** The body's key, wrapped with the server's encryption key. */
internal class EncryptPayloadTask(private val sender: LogSender, private val key: SecretKey) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = CryptoUtils.toBase64(
        sender.crypto.encryptRsa(sender.stateManager.getInitParams().serverEncryptionPubKey, key.encoded)
    )
}

/** The header's bytes. */
internal class WrapBytesTask(private val bytes: ByteArray) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = CryptoUtils.toBase64(bytes)
}
