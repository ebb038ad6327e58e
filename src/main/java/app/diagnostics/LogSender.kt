/*
 * Builds, seals and opens the messages this device exchanges with a risk server. Request builders
 * such as sendLogs, registerDevice, requestDeltas and requestSigFiles gather application objects.
 * sendRequest adds device metadata from buildMetadata, serializes everything to JSON, gzips it and
 * passes it to encryptRequest, which encrypts the body, wraps its key and signs the header.
 * parseResponse runs the reverse path: it recovers the AES key, decrypts and optionally gunzips
 * the body, then has verifyResponse check the header digest, replay state, signature and body
 * digest before turning the JSON into a Response. Replay history and settings, model versions and
 * the gzip flag are kept in SecurePrefs, and server keys come from the registrar's init params.
 */
package app.diagnostics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.belnevio.InMobileException
import com.belnevio.InMobileFailedException
import com.belnevio.InvalidResponseException
import com.belnevio.MLScoringLog
import com.belnevio.MMEUtilities
import com.belnevio.sse.models.AndroidMessageDigest
import com.belnevio.sse.models.AndroidMessageDigestContainer
import com.belnevio.sse.models.AntiReplay
import com.belnevio.sse.models.DisabledLogs
import com.belnevio.sse.models.HeaderData
import com.belnevio.sse.models.HeaderDataAntiReplay
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.Metadata
import com.belnevio.sse.models.ModelVersion
import com.belnevio.sse.models.NameValuePair
import com.belnevio.sse.models.Payload
import com.belnevio.sse.models.Response
import com.belnevio.sse.models.RiskModelRequestPayload
import com.belnevio.sse.models.UbaData
import com.belnevio.sse.models.appobjectdata.CustomLogAppObjData
import com.belnevio.sse.models.appobjectdata.DeltaAppObjData
import com.belnevio.sse.models.appobjectdata.InAuthenticateAppObjData
import com.belnevio.sse.models.appobjectdata.InAuthenticatePendingMessageAppObjData
import com.belnevio.sse.models.appobjectdata.InAuthenticateUniqueID
import com.belnevio.sse.models.appobjectdata.RegistrationAppObjData
import com.belnevio.sse.models.appobjectdata.SigFileAppObjData
import com.belnevio.sse.models.appobjects.AFATokenApplicationObject
import com.belnevio.sse.models.appobjects.AmdApplicationObject
import com.belnevio.sse.models.appobjects.ApplicationObject
import com.belnevio.sse.models.appobjects.CustomApplicationObject
import com.belnevio.sse.models.appobjects.LogsApplicationObject
import com.belnevio.sse.models.appobjects.UbaApplicationObject
import app.telemetry.CryptoUtils
import core.DeviceProperties
import app.telemetry.EmulatorDetector
import app.telemetry.Entitlement
import app.telemetry.JsonParser2
import app.telemetry.KeyStoreCrypto
import app.telemetry.TextCodec
import com.belnevio.sse.models.HeaderDataCrypto
import com.belnevio.sse.models.PayloadHeader
import com.belnevio.sse.models.PayloadIntegrity
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import app.telemetry.SecurePrefs
import app.telemetry.StorageArea
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.spec.SecretKeySpec

/**
 * Holds no mutable state of its own: everything persistent goes through storage, and keys and
 * server parameters come from crypto and stateManager, so one instance can serve every request and
 * response.
 */
internal class LogSender(
    internal val context: Context,
    internal val crypto: KeyStoreCrypto,
    internal val serializer: JsonParser2,
    internal val storage: SecurePrefs,
    internal val dataManager: DataManager,
    internal val entitlementsService: EntitlementChecker,
    internal val stateManager: DeviceRegistrar
) {

    companion object {
        /**
         * The replace strips a "-SNAPSHOT" suffix when the literal has one; the result is reported
         * as sdkVersion in logs, registration data and request metadata.
         */
        private val version: String = "Android-MME-10.8.0".replace("-SNAPSHOT", "")
    }

    /**
     * Produces a 16-character token from letters and digits, used as the anti-replay message id of
     * each request and as the fallback request id in sendRequest.
     */
    internal fun randomToken(): String {
        val allowedChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        val random = SecureRandom()
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        // Each of the 16 random bytes is turned into an index into allowedChars with a bit mask,
        // which keeps the index inside the list.
        return bytes.indices.map { allowedChars[bytes[it].toInt() and (allowedChars.size - 1)] }
            .joinToString("")
    }

    /**
     * Returns a model request object listing the ids of stored models whose local version differs
     * from the remote one, or null when none differ or nothing is stored.
     */
    private fun buildModelRequest(): ApplicationObject? {
        // The stored "modelVersion" value is a JSON map of ModelVersion entries; a missing key
        // falls back to an empty map, so the result is null.
        val modelMap = storage.getPlainKey("modelVersion")
            ?.let {
                serializer.fromJson(it, object : TypeToken<Map<String, ModelVersion>>() {}.type)
                    as Map<String, ModelVersion>
            }
            ?: mutableMapOf()

        val payloadList = mutableListOf<ModelVersion>()
        modelMap.values.forEach{
            // Example: entries with version 2 and remoteVersion 3, and with 3 and 3, yield a
            // payload that lists only the id of the first.
            if(it.version != it.remoteVersion) payloadList.add(it)
        }

        val artifactIDs = payloadList.map{ it.id.toString() }.toMutableList();

        if(artifactIDs.isNotEmpty())
            return ApplicationObject("mobile_risk_model_request",
                RiskModelRequestPayload("model", artifactIDs))

        return null
    }

    /**
     * Compresses a request body for sendRequest; any failure is logged and rethrown as
     * ERROR_GENERATING_OBJECT, so callers see one exception type.
     */
    internal fun gzipCompress(input: ByteArray): ByteArray {
        return try {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                GZIPOutputStream(byteArrayOutputStream).use { gzipOutputStream ->
                    gzipOutputStream.write(input, 0, input.size)
                }
                // The bytes are read only after the inner use block has closed the GZIP stream,
                // which writes the gzip trailer; reading earlier would return an incomplete
                // stream.
                byteArrayOutputStream.toByteArray()
            }
        } catch (e: Exception) {
            EngineLog.e("GZIP_COMPRESS_ERROR", e)
            throw InMobileFailedException(
                "ERROR_GENERATING_OBJECT",
                "Failed to compress payload"
            )
        }
    }

    /**
     * Runs after decryption and checks, in order: the header digest against the header data,
     * anti-replay state, the server signature over the digest, and the body digest. Any mismatch
     * throws INVALID_OPAQUE_OBJECT.
     */
    @Throws(InvalidResponseException::class)
    private fun verifyResponse(
        serverVersionKey: ByteArray,
        body: ByteArray,
        headerData: HeaderData,
        payload: Payload
    ) {
        // The signature is verified over the UTF-8 bytes of the Base64 digest text, not over the
        // raw hash, which matches what encryptRequest signs.
        val digest = payload.header.digest.toByteArray()
        // The signed digest covers the header data, as encryptRequest computes it
        if (payload.header.digest != CryptoUtils.toBase64(CryptoUtils.sha256(payload.header.data.toByteArray(Charsets.UTF_8))))
            throw InvalidResponseException(
                "INVALID_OPAQUE_OBJECT",
                "Failed to validate response header digest"
            )
        // Decoding happens before the replay check, so a malformed signature fails before any
        // replay history is written.
        val signature = TextCodec.base64Decode(payload.integrity.signature)
        val replayDetectionStatus = storage.getDecrypted(
            StorageArea.general,
            "replayDetectionStatus"
        )
        // A missing or blank status counts as enabled
        if ((if (replayDetectionStatus.isNullOrBlank()) "enable" else replayDetectionStatus) == "enable" &&
            !headerData.headerDataCrypto.broadcastMessage
        )
            // Broadcast messages skip the replay check and leave the stored replay list untouched;
            // any other status string than "enable" turns the check off for every message.
            checkReplayProtection(headerData.headerDataAntiReplay)
        if (!crypto.verifySignature(serverVersionKey, digest, signature))
            throw InvalidResponseException(
                "INVALID_OPAQUE_OBJECT",
                "Failed to validate response payload signature"
            )
        // The body passed in is already decrypted and, when the gzip flag is set, decompressed, so
        // this digest covers that final form.
        val calculatedDigest = CryptoUtils.toBase64(CryptoUtils.sha256(body))
        if (headerData.headerDataCrypto.bodyMd != calculatedDigest)
            throw InvalidResponseException(
                "INVALID_OPAQUE_OBJECT",
                "Failed to validate response digest"
            )
    }

    /**
     * Expects a messageId shaped "version.id". A missing second field or a non-numeric version
     * throws a runtime exception that parseResponse turns into INVALID_OPAQUE_OBJECT.
     */
    @Throws(InvalidResponseException::class)
    private fun checkReplayProtection(headerDataAntiReplay: HeaderDataAntiReplay) {
        val messageIdFields: List<String> = headerDataAntiReplay.messageId.split(".")
        val messageVersion: Int = messageIdFields[0].toInt()
        if (messageVersion < 0) throw InvalidResponseException(
            "INVALID_OPAQUE_OBJECT",
            "Replay detection message version outdated"
        )

        // The threshold is in milliseconds; the default 43200000 ms is 12 hours, and a stored
        // value that is not an integer throws from toInt.
        val replayDetectionThreshold =
            storage.getDecrypted(StorageArea.general, "replayDetectionThreshold")?.toInt()
                ?: 43200000
        val messageExpirationTimestamp = MMEUtilities.getEpochFromDateTime(headerDataAntiReplay.time)
        // Example: a message stamped 13 hours ago gives a delta of 46800000 ms, which is at least
        // the default threshold, so it is rejected as expired.
        val messageExpirationDelta = System.currentTimeMillis() - messageExpirationTimestamp
        if (messageExpirationDelta >= replayDetectionThreshold) throw InvalidResponseException(
            "INVALID_OPAQUE_OBJECT",
            "Replay detection message expired"
        )

        // The stored history is a JSON deque of AntiReplay entries in insertion order; when
        // nothing is stored the list is empty and no duplicate can be found.
        var antiReplayDeque: List<AntiReplay> = storage.getDecrypted(
            StorageArea.general,
            "replayDetectionList"
        )?.let {
            serializer.fromJson(it, object : TypeToken<ArrayDeque<AntiReplay>>() {}.type) as ArrayDeque<AntiReplay>?
        }?.toList() ?: listOf()

        // Only the part after the first dot is compared and stored, so two messages with different
        // versions but the same id count as duplicates.
        val messageId: String = messageIdFields[1]
        if (antiReplayDeque.isNotEmpty() && antiReplayDeque.any {
                it.messageId == messageId
            }) throw InvalidResponseException(
            "INVALID_OPAQUE_OBJECT",
            "Replay detection duplicate message ID"
        )

        // Expired entries are dropped up to the first one still within the threshold
        antiReplayDeque = antiReplayDeque.dropWhile { antiReplay ->
            System.currentTimeMillis() - antiReplay.messageTs >= replayDetectionThreshold
        }.toMutableList().apply {
            // The new entry keeps the message's own timestamp, not the receive time, so it ages
            // out exactly when a message with that stamp would expire.
            add(
                AntiReplay(
                    messageId = messageId,
                    messageTs = messageExpirationTimestamp
                )
            )
        }
        // Saving only after every check has passed means a rejected message never enters the
        // history.
        storage.putEncrypted(
            StorageArea.general,
            "replayDetectionList", serializer.toJson(antiReplayDeque)
        )
    }

    /**
     * Reads the gzip stream in 1 KB chunks until read returns -1. Corrupt or non-gzip input is
     * logged and rethrown as INVALID_OPAQUE_OBJECT.
     */
    @Throws(InMobileFailedException::class)
    private fun gzipDecompress(body: ByteArray): ByteArray {
        return try {
            ByteArrayOutputStream().use { outStream ->
                GZIPInputStream(ByteArrayInputStream(body)).use { inputStream ->
                    val buffer = ByteArray(1024)
                    var length = inputStream.read(buffer)
                    while (length != -1) {
                        outStream.write(buffer, 0, length)
                        length = inputStream.read(buffer)
                    }
                }
                outStream.toByteArray()
            }
        } catch (e: Exception) {
            EngineLog.e("GZIP_DECOMPRESS_ERROR", e)
            throw InMobileFailedException(
                "INVALID_OPAQUE_OBJECT",
                "Failed to decompress payload"
            )
        }
    }

    /**
     * Builds an android_message_digest object for this app's own package, holding its long version
     * code and the SHA-256 hex of its installed APK. A version code that cannot be read makes it
     * throw.
     */
    internal fun buildMessageDigest(): IApplicationObject {
        val packageName = context.packageName
        // The package manager getter is looked up by reflection
        val packageManagerGetter = if (Build.VERSION.SDK_INT >= 33) {
            Class.forName(
                StringDecryptor.decryptExtended(
                    "",
                    (ApiClassNameKey.value() xor 0x137752e2).toChar(),
                    (ApiClassNameSalt.value() xor 0xf885e5f9.toInt()).toChar(),
                    (ClassNameKey.value() xor 0x8b206e25.toInt()).toChar()
                )
            ).getMethod(
                StringDecryptor.decrypt(
                    "",
                    (MethodNameKey.value() xor 0x63e398fe).toChar(),
                    (MethodNameKey.value() xor 0x63e39851).toChar()
                )
            )
        } else {
            Class.forName(
                StringDecryptor.decrypt(
                    "",
                    (ClassNameKey.value() xor 0x8b206e1d.toInt()).toChar(),
                    (ClassNameKey.value() xor 0x8b206e22.toInt()).toChar()
                )
            ).getMethod(
                StringDecryptor.decrypt(
                    "",
                    (MethodNameKey.value() xor 0x63e398a3).toChar(),
                    (MethodNameKey.value() xor 0x63e3985b).toChar()
                )
            )
        }
        val versionCode = try {
            val packageManager = (try {
                // Unwrapping the InvocationTargetException exposes the real cause to the catches
                // below, so a NameNotFoundException becomes a null version code without being
                // logged.
                packageManagerGetter.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as PackageManager
            // API 33 and later use the PackageInfoFlags overload; older releases use the int flags
            // overload, both with no extra flags.
            val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                packageManager.getPackageInfo(
                    packageName,
                    0
                )
            }
            // The long version code joins the major and minor parts on newer platforms;
            // PackageInfoCompat handles releases that only have the int code.
            PackageInfoCompat.getLongVersionCode(packageInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }

        // Both a failed lookup (null) and an empty string end here, so callers never receive a
        // digest without a version code.
        if (versionCode.isNullOrEmpty()) {
            throw InMobileFailedException(
                "ERROR_GENERATING_OBJECT",
                "Failed to generate message digest, version code invalid"
            )
        }

        val apkPath = try {
            context.applicationInfo.sourceDir
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }

        // The whole APK is read into memory before hashing. A missing file yields an empty string,
        // which is still placed in the digest list, while an exception yields null and an empty
        // list.
        val sha256 = apkPath?.let { path ->
            try {
                val apk = File(path)
                if (apk.exists()) {
                    val apkBytes = apk.readBytes()
                    CryptoUtils.toHex(CryptoUtils.sha256(apkBytes))
                } else {
                    ""
                }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                null
            }
        }

        val sha256List = sha256?.let { listOf(it) } ?: emptyList()

        val message = AndroidMessageDigest(
            name = packageName,
            versionCode = versionCode,
            digests = sha256List
        )

        return AmdApplicationObject(
            messageType = "android_message_digest",
            payload = AndroidMessageDigestContainer(
                packages = listOf(message)
            )
        )
    }

    /**
     * Opens a server reply: parses the payload envelope, recovers the AES key, decrypts,
     * optionally decompresses, verifies, then parses the body as a Response. Every failure leaves
     * as an InMobileException.
     */
    @Throws(InMobileFailedException::class, InvalidResponseException::class)
    fun parseResponse(opaqueObject: ByteArray): Response {
        val response = String(opaqueObject, Charsets.UTF_8)
        var key: ByteArray? = null
        // A quick text check rejects anything that cannot be an encrypted envelope, and echoes the
        // raw reply in the message.
        if (!response.contains("encryptedBody")) {
            throw InvalidResponseException(
                "INVALID_OPAQUE_OBJECT",
                "Invalid response from the server - $response"
            )
        }
        try {
            // The header data is Base64 text of JSON and is decoded separately from the envelope;
            // the same Base64 text is what verifyResponse hashes.
            val payload = serializer.fromJson(response, Payload::class.java) as Payload
            val headerData = serializer.fromJson(
                String(TextCodec.base64Decode(payload.header.data), Charsets.UTF_8),
                HeaderData::class.java
            ) as HeaderData
            // Broadcast messages are decrypted with a stored broadcast key when one exists
            val broadcastKey = headerData.headerDataCrypto.broadcastKey
            if (headerData.headerDataCrypto.broadcastMessage && broadcastKey != null) {
                // The broadcastKey field names a storage entry; that entry holds the Base64 text
                // of the AES key. If the entry is missing, decoding falls through to the wrapped
                // key path.
                val storedKey = storage.readBytes(StorageArea.general, broadcastKey)
                if (storedKey != null) {
                    key = TextCodec.base64Decode(String(storedKey, Charsets.UTF_8))
                }
            }
            if (key == null) {
                val wrappedKey = headerData.headerDataCrypto.wrappedSymEnckey
                    ?: throw InvalidResponseException(
                        "INVALID_OPAQUE_OBJECT",
                        "Failed to validate response payload due to missing keys"
                    )
                // The RSA-wrapped key is unwrapped with the device's private key and is needed for
                // every non-broadcast message and for broadcasts without a stored key.
                key = crypto.decryptRsa(TextCodec.base64Decode(wrappedKey))
            }
            val spec = SecretKeySpec(key, 0, key.size, "AES")
            val iv = TextCodec.base64Decode(headerData.headerDataCrypto.iv)
            // The IV from the header data and the encrypted body are both Base64 and decoded
            // before AES-GCM decryption.
            var body = crypto.decryptAesGcm(spec, iv, TextCodec.base64Decode(payload.encryptedBody))
            val gzip = payload.header.gzip
            if (gzip) {
                body = gzipDecompress(body)
            }
            // The gzip flag of the last reply is recorded under gzipSupport in SETTINGS before
            // verification, so it is stored even if verification then fails.
            storage.putEncrypted(StorageArea.SETTINGS, "gzipSupport", gzip.toString())
            // The server signing key comes from the registrar's init params, so verification needs
            // registered server keys.
            verifyResponse(stateManager.getInitParams().serverSigningPubKey, body, headerData, payload)
            return serializer.fromJson(String(body, Charsets.UTF_8), Response::class.java) as Response
        } catch (e: Exception) {
            // Exceptions of this SDK's own types pass through unchanged; anything else, such as
            // JSON, Base64, cipher or number format errors, is wrapped as INVALID_OPAQUE_OBJECT
            // with its message.
            if (e !is InMobileException) {
                throw InvalidResponseException(
                    "INVALID_OPAQUE_OBJECT",
                    "An unexpected error has occurred: ${e.message ?: e.toString()}"
                )
            }
            throw e
        }
    }

    /**
     * Seals a request for the risk server: the body under a new AES-256-GCM key, that key wrapped
     * with the server's encryption key from the server keys, and the header signed with this
     * device's key. Without registered server keys there is nothing to seal it for, and
     * getInitParams refuses.
     */
    private fun encryptRequest(metadata: Metadata, body: ByteArray): ByteArray {
        // Read first so that a device without server keys fails before any key is generated.
        val serverKey = stateManager.getInitParams().serverEncryptionPubKey
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        // A new random 12-byte IV per request, paired with a 128-bit GCM tag below; a fresh key is
        // also generated each time.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        val encryptedBody = cipher.doFinal(body)
        // The anti-replay part carries a new random token and the current time; bodyMd hashes the
        // body exactly as passed in, which sendRequest has already gzipped.
        val headerData = HeaderData(
            HeaderDataAntiReplay(randomToken(), MMEUtilities.getFormattedDateTime(System.currentTimeMillis())),
            HeaderDataCrypto(
                peerEncPubkey = arrayOf(CryptoUtils.toBase64(serverKey)),
                signingPubkey = CryptoUtils.toBase64(crypto.publicKey2.encoded),
                wrappedSymEnckey = CryptoUtils.toBase64(crypto.encryptRsa(serverKey, key.encoded)),
                iv = CryptoUtils.toBase64(iv),
                bodyMd = CryptoUtils.toBase64(CryptoUtils.sha256(body))
            )
        )
        // The metadata is merged into the header JSON object as a "metadata" field rather than
        // being a HeaderData property.
        val header = JsonParser.parseString(serializer.toJson(headerData)).asJsonObject
        header.add("metadata", JsonParser.parseString(serializer.toJson(metadata)))
        val headerText = CryptoUtils.toBase64(header.toString().toByteArray(Charsets.UTF_8))
        // The digest is taken over the Base64 header text, and the signature over that digest's
        // text; verifyResponse follows the same pattern for replies.
        val digest = CryptoUtils.toBase64(CryptoUtils.sha256(headerText.toByteArray(Charsets.UTF_8)))
        val payload = Payload(
            encryptedBody = CryptoUtils.toBase64(encryptedBody),
            header = PayloadHeader(headerText, digest, gzip = true),
            integrity = PayloadIntegrity(CryptoUtils.toBase64(crypto.sign(digest.toByteArray(Charsets.UTF_8))))
        )
        return serializer.toJson(payload).toByteArray(Charsets.UTF_8)
    }

    /** The metadata of a request that sends [logs]: what buildPayload puts beside its objects. */
    internal suspend fun sendPayload(requestId: String, disabledLogs: DisabledLogs?, logs: List<app.logging.AppLog>): Metadata =
        buildMetadata(requestId, disabledLogs, logs.map { it.name })

    /**
     * Assembles and seals a request and returns the sealed bytes. The single appObject, when
     * given, comes before the list entries; with neither, the body is an empty JSON array.
     */
    private suspend fun sendRequest(
        appObject: IApplicationObject? = null,
        list: List<IApplicationObject>? = null,
        requestId: String? = null,
        disabledLogs: DisabledLogs? = null,
        assertionResponse: List<String>? = null
    ): ByteArray =
        coroutineScope {
            // Without a requestId a random token is used, so every request's metadata carries some
            // id.
            val metadata = buildMetadata(requestId ?: randomToken(), disabledLogs, assertionResponse)
            val applicationObjects = listOfNotNull(appObject) + list.orEmpty()
            val body = serializer.toJson(applicationObjects).toByteArray(Charsets.UTF_8)
            // Compression comes before encryption; encrypted data would not compress.
            encryptRequest(metadata, gzipCompress(body))
        }

    /**
     * Filters the requested log types, then maps each remaining type's logName to the data
     * collected for it; two types with the same name keep only the later value.
     */
    internal suspend fun sendAppObjects(listObj: List<LogType>) =
        LogSnapshotFilter.filterDisclosedLogs(listObj).let { list ->
            coroutineScope {
                list.associate { logKey -> logKey.logName() to dataManager.collectLog(logKey) }
            }
        }

    /**
     * Collects the requested logs and optional extras into one sealed request. Objects are
     * ordered: AFA token, custom event, logs, then the message digest when enabled.
     */
    suspend fun sendLogs(
        logKeys: List<LogType>,
        enableSecurityDigest: Boolean,
        customEvent: Map<String,Any>?,
        requestId: String,
        disabledLogs: DisabledLogs?,
        disabledMMELogs: MLScoringLog?): ByteArray {
        val logObjList = mutableListOf<IApplicationObject>()
        val datums = dataManager.fetchAll(
            listOf(InfoSources.Keys.afaToken(), InfoSources.Keys.clientId())
        )
        var digest: Deferred<IApplicationObject>? = null
        val scanStartTime = System.currentTimeMillis()
        // coroutineScope returns only after its async child completes, so the digest is finished
        // before log collection starts and the await below just returns its result.
        if (enableSecurityDigest) coroutineScope {
            digest = async { buildMessageDigest() }
        }

        (datums.getOrNull(InfoSources.Keys.afaToken()) as String?)?.let { afaToken ->
            logObjList.add(AFATokenApplicationObject.create(afaToken))
        }
        val logs = sendAppObjects(logKeys)
        val logTime = MMEUtilities.getFormattedDateTime(System.currentTimeMillis())
        // Elapsed time in seconds, counted from before the digest step; for example 2500 ms gives
        // 2.5.
        val logScanningTimer = (System.currentTimeMillis() - scanStartTime) / 1_000f
        customEvent?.let { logObjList.add(CustomApplicationObject("custom_event", CustomLogAppObjData(occurredAt = logTime, vars = customEvent.mapValues { it.value.toString() }))) }
        // Each log value is sent as a list: list values stay as they are, a single value becomes a
        // one-item list, and null becomes an empty list.
        logObjList.add(LogsApplicationObject(
            data = logs.mapValues { (_, log) -> (log as? List<*>) ?: listOfNotNull(log) },
            transactionId = requestId,
            checkedAt = logTime,
            sdkVersion = version,
            iaId3 = datums.getOrNull(InfoSources.Keys.clientId()) as String?,
            logCollectionTime = logScanningTimer)
        )

        // The names of the logs sent, plus android_message_digest when it is included, go into
        // metadata as assertionResponse.
        val infoKeys = logKeys.map { it.logName() }.toMutableList()
        if (enableSecurityDigest) {
            infoKeys.add("android_message_digest")
            logObjList.add(digest!!.await())
        }
        return sendRequest(
            list = logObjList,
            requestId = requestId,
            disabledLogs = disabledLogs,
            assertionResponse = infoKeys
        )
    }

    /**
     * Sends one request_delta object per name. Names outside the mapping are sent with an empty
     * type, and sigVersion and requestId are copied into every object.
     */
    suspend fun requestDeltas(deltas: List<String>, sigVersion: String?, requestId: String?) = sendRequest(
        list = deltas.map {
            ApplicationObject("request_delta", DeltaAppObjData(when(it){
                "LOG_CONFIG" -> "log_config"
                "malware", "MW_SIG" -> "MalwareSigfile"
                "root", "ROOT_SIG" -> "root"
                else -> ""
            }, sigVersion, requestId))
        }.toList())

    /**
     * The UBA string must be valid JSON; parseString throws on malformed input before anything is
     * sealed.
     */
    suspend fun sendUbaData(UBAData : String) =
        sendRequest(list = listOf(UbaApplicationObject("",UbaData(JsonParser.parseString(UBAData)))))

    /**
     * Builds a registration request carrying the device's public key, account GUID, SDK version
     * and the identifiers that have values, optionally preceded by an AFA token and a custom
     * event.
     */
    internal suspend fun registerDevice(m_customEvent: Map<String,Any>?, registeredDeviceID: String?) =
        coroutineScope {
            val applicationObjects = mutableListOf<IApplicationObject>()
            val data = dataManager.fetchAll(
                listOf(
                    InfoSources.Keys.afaToken(),
                    InfoSources.Keys.androidId(),
                    InfoSources.Keys.auxiliaryId(),
                    InfoSources.Keys.anomalyId(),
                    InfoSources.Keys.clientId(),
                    InfoSources.Keys.resilientId()
                )
            )
            // The public key lookup runs in parallel with getInitParams and is awaited before
            // Base64 encoding.
            val clientPubKey = async { crypto.publicKey2 }
            val registrationId = stateManager.getInitParams().accountGuid
            val encodedKey = CryptoUtils.toBase64(clientPubKey.await().encoded)
            val sdkVersion = version
            val clientId = data.getOrNull(InfoSources.Keys.clientId()) as String?
            val identifiers = arrayOf(
                NameValuePair("androidID", data.getOrNull(InfoSources.Keys.androidId()) as String?),
                NameValuePair("", data.getOrNull(InfoSources.Keys.auxiliaryId()) as String?),
                NameValuePair("", data.getOrNull(InfoSources.Keys.clientId()) as String?),
                NameValuePair("anomaly_id_1", data.getOrNull(InfoSources.Keys.anomalyId()) as String?),
                NameValuePair("resilientID", data.getOrNull(InfoSources.Keys.resilientId()) as String?)
            ).filter { it.value != null }.toTypedArray()
            // The same encoded public key fills two fields of the registration data.
            val registration = RegistrationAppObjData(
                null, encodedKey, encodedKey, registrationId, null, true, true,
                sdkVersion, null, clientId, null, true, identifiers
            )
            val registrationRequest = ApplicationObject("registration_request", registration)
            (data.getOrNull(InfoSources.Keys.afaToken()) as String?)?.let { afaToken ->
                applicationObjects.add(AFATokenApplicationObject.create(afaToken))
            }
            m_customEvent?.let {
                val logTime = MMEUtilities.getFormattedDateTime(System.currentTimeMillis())
                applicationObjects.add(CustomApplicationObject("custom_event", CustomLogAppObjData(occurredAt = logTime, vars = it.mapValues { entry -> entry.value.toString() })))
            }
            applicationObjects.add(registrationRequest)
            // The enrollment object is added only with the IN_AUTHENTICATE entitlement; without a
            // registered device id the literal "deviceToken" is sent.
            if (entitlementsService.hasEntitlement(Entitlement.IN_AUTHENTICATE)) {
                applicationObjects.add(
                    ApplicationObject(
                        "inauthenticate_enrollment",
                        InAuthenticateAppObjData(deviceToken = registeredDeviceID ?: "deviceToken")
                    )
                )
            }
            sendRequest(list = applicationObjects)
        }

    /**
     * Unknown file names are dropped rather than sent. A version is attached only when exactly one
     * name was passed in: for ["malware", "model"] the malware request carries no version.
     */
    suspend fun requestSigFiles(files: List<String>, version: String?) = sendRequest(list = files.map {
        when(it) {
            "malware", "MW_SIG" -> "malware"
            "root", "ROOT_SIG" -> "root"
            "LOG_CONFIG" -> "log_config"
            else -> {null}
        }
    }.mapNotNull{it}.map{
        ApplicationObject(type = "request", data = SigFileAppObjData(
            type = it,
            version = if (files.size == 1) version
            else null
        ))
    }.toMutableList().also { objects ->
        if (files.contains("model")) {
            buildModelRequest()?.let { objects.add(it) }
        }
    })

    /**
     * Without an id, the pending-message object is sent with its default data.
     */
    suspend fun inAuthenticatePending(inauthenticateUniqueId: String?) =
        sendRequest(appObject = inauthenticateUniqueId?.let {
            InAuthenticatePendingMessageAppObjData(data = InAuthenticateUniqueID(it))
        } ?:
        InAuthenticatePendingMessageAppObjData())

    internal suspend fun unregister() = sendRequest(
        appObject = ApplicationObject("unregister"))

    /**
     * A null token falls back to the literal "deviceToken", the same fallback registerDevice uses.
     */
    suspend fun updateInAuthenticateEnrollment(deviceToken: String?) =
        sendRequest(appObject = ApplicationObject(type = "update_inauthenticate_enrollment",
            data = InAuthenticateAppObjData(deviceToken = deviceToken ?: "deviceToken")))

    /**
     * Every field is passed through as given, including nulls.
     */
    suspend fun acknowledgeInAuthenticate(deviceTokenSignature: String?, inauthenticateUniqueId: String?, responseMessageId: String?, statusCode: String?) = sendRequest(
        appObject = ApplicationObject("acknowledge_inauthenticate_message",
            InAuthenticateAppObjData(
                deviceTokenSignature = deviceTokenSignature,
                inauthenticateUniqueId = inauthenticateUniqueId,
                responseMessageId = responseMessageId,
                statusCode = statusCode)))

    /**
     * Builds the metadata placed in every request header: account GUID, emulator score and type,
     * SDK version, identifiers with values, device build facts, request id, disabled logs, sent
     * log names and stored API statistics.
     */
    private suspend fun buildMetadata(requestId: String?, disabledLogs: DisabledLogs?, assertionResponse: List<String>?) : Metadata =
        coroutineScope {
            val data = dataManager.fetchAll(
                listOf(
                    InfoSources.Keys.androidId(),
                    InfoSources.Keys.anomalyId(),
                    InfoSources.Keys.auxiliaryId(),
                    InfoSources.Keys.deviceId(),
                    InfoSources.Keys.clientId(),
                    InfoSources.Keys.resilientId()
                )
            )
            // The emulator score is computed in parallel with the identifier fetch result handling
            // and getInitParams, then awaited before use.
            val emulatorData = async { EmulatorDetector.computeScore(EmulatorDetector, context) }
            val deviceToken = stateManager.getInitParams().accountGuid
            val sdkVersion = version
            val emulatorScore = emulatorData.await()
            // The emulator type name is null when the detector has no data.
            val emulatorName = EmulatorDetector.getEmulatorData()?.getEmulatorType()?.name

            // Identifiers without a value are left out
            val deviceIds = arrayOf(
                NameValuePair("androidID", data.getOrNull(InfoSources.Keys.androidId()) as String?),
                NameValuePair("", data.getOrNull(InfoSources.Keys.auxiliaryId()) as String?),
                NameValuePair("", data.getOrNull(InfoSources.Keys.clientId()) as String?),
                NameValuePair("anomaly_id_1", data.getOrNull(InfoSources.Keys.anomalyId()) as String?),
                NameValuePair("device_id_1", data.getOrNull(InfoSources.Keys.deviceId()) as String?),
                NameValuePair("resilientID", data.getOrNull(InfoSources.Keys.resilientId()) as String?)
            ).filter { it.value != null }.toTypedArray()

            // Device info always has six entries; architecture is the first supported ABI, which
            // is the preferred one.
            val deviceInfo = arrayOf(
                NameValuePair("api_level", Build.VERSION.SDK_INT.toString()),
                NameValuePair("manufacturer", Build.MANUFACTURER),
                NameValuePair("", DeviceProperties.read(context)),
                NameValuePair("model", Build.MODEL),
                NameValuePair("device_type", Build.ID),
                NameValuePair("architecture", Build.SUPPORTED_ABIS[0])
            )

            Metadata(
                deviceToken,
                "ARXAN",
                emulatorScore,
                emulatorName,
                sdkVersion,
                null,
                deviceIds,
                deviceInfo,
                requestId,
                disabledLogs,
                assertionResponse,
                ApiStatsCollector.collectNameValuePairs(storage)
            )
        }
}
