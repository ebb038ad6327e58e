/*
 * Builds an encrypted, signed Payload from application objects and logs. The app objects and the
 * metadata from sendPayload are wrapped in an OpaqueObject and serialized to UTF-8 JSON. That JSON
 * is optionally gzipped, then encrypted with sender.crypto. Several parts run as async tasks in
 * the given scope and are awaited only when the header or the final Payload needs them. The header
 * JSON is hashed, and its Base64 form is signed for the integrity block.
 */
package app.diagnostics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.belnevio.MMEUtilities
import com.belnevio.sse.models.DisabledLogs
import com.belnevio.sse.models.HeaderData
import com.belnevio.sse.models.HeaderDataAntiReplay
import com.belnevio.sse.models.HeaderDataCrypto
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.OpaqueObject
import com.belnevio.sse.models.Payload
import com.belnevio.sse.models.PayloadHeader
import com.belnevio.sse.models.PayloadIntegrity
import com.belnevio.sse.models.appobjectdata.GdisAppObjData
import com.belnevio.sse.models.appobjects.GdisApplicationObject
import app.telemetry.CryptoUtils
import app.telemetry.Entitlement
import app.telemetry.StorageArea

internal suspend fun buildPayload(
    scope: CoroutineScope,
    application: IApplicationObject?,
    extras: List<IApplicationObject>?,
    sender: LogSender,
    label: String,
    logs: DisabledLogs,
    logList: List<app.logging.AppLog>
): Payload {
    val apps = mutableListOf<IApplicationObject>()
    // A null application is skipped, and null or empty extras add nothing.
    application?.let { apps.add(it) }
    if (!extras.isNullOrEmpty()) {
        apps.addAll(extras)
    }

    if (sender.entitlementsService.hasEntitlement(Entitlement.GDIS, false)) {
        val data =
            sender.dataManager.fetchAll(listOf(InfoSources.IdentifierFields.instance.idDrm))
                .getOrNull(InfoSources.IdentifierFields.instance.idDrm) as String
        apps.add(GdisApplicationObject("gdis", GdisAppObjData(data)))
    }

    val metadata = sender.sendPayload(label, logs, logList)

    val ao = OpaqueObject(objs = apps, metadata = metadata)
    val serializedAO = sender.serializer.toJson(ao)
    val bytes = serializedAO.toByteArray(Charsets.UTF_8)

    // Takes the uncompressed JSON bytes, since it starts before the gzip choice is made.
    val ello = scope.async(block = EncodeBytesTask(bytes))

    // The stored config decides whether the body is gzipped before encryption
    val gzip = java.lang.Boolean.parseBoolean(
        sender.storage.getDecrypted(StorageArea.SETTINGS, "gzipSupport")
    )

    // parseBoolean gives false for null or any value other than "true" in any letter case, so the
    // body then stays uncompressed.
    var body =
        if (gzip) {
            sender.gzipCompress(bytes)
        } else {
            bytes
        }

    val encodeWfsPh = sender.crypto.encrypt(body)

    // Both read tasks get the same encryption result, whose key also feeds EncryptPayloadTask.
    val secondaryDeferred = scope.async(block = ReadSecondaryTask(encodeWfsPh))

    val p2nPh_Deferred = scope.async(block = ReadPrimaryTask(encodeWfsPh))

    val key = encodeWfsPh.key

    val ofPh_Deferred = scope.async(block = EncodePayloadTask(sender))

    val wfa = scope.async(block = EncryptPayloadTask(sender, key))

    // The "0." prefix plus a random token, paired with the current time, forms the anti-replay
    // header.
    val cuid = "0." + sender.randomToken()

    val tStamp = MMEUtilities.getFormattedDateTime(System.currentTimeMillis())

    val h0a = HeaderDataAntiReplay(cuid, tStamp)

    val pubKeyBase64String = CryptoUtils.toBase64(sender.crypto.publicKey2.encoded)

    val h1c = HeaderDataCrypto(
        arrayOf(ofPh_Deferred.await()),
        pubKeyBase64String,
        wfa.await(),
        secondaryDeferred.await(),
        ello.await(),
    )

    val hd = HeaderData(h0a, h1c)

    val s = sender.serializer.toJson(hd)
    val headerBytes = s.toByteArray(Charsets.UTF_8)

    val wrapped = scope.async(block = WrapBytesTask(headerBytes))

    // Base64 of the header's SHA-256 digest, which is then signed
    val h1 = CryptoUtils.toBase64(CryptoUtils.sha256(headerBytes))

    // The signature covers the UTF-8 bytes of the Base64 digest string, not the raw digest.
    val signature = CryptoUtils.toBase64(
        sender.crypto.sign(h1.toByteArray(Charsets.UTF_8))
    )

    // Records whether the body was gzipped.
    val diag = PayloadHeader(wrapped.await(), h1, gzip)

    val integrity = PayloadIntegrity(signature)

    return Payload(p2nPh_Deferred.await(), diag, integrity)
}
