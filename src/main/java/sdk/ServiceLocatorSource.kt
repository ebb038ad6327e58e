package sdk

import app.diagnostics.DataStatus
import app.diagnostics.InMobileCore
import app.diagnostics.InfoSources
import app.telemetry.JsonParser2
import app.telemetry.SingleIdSource
import com.belnevio.sse.models.MalwareSigFile

/**
 * The version of the malware signature list the SDK holds: the list that registration and the
 * list updates stored ("mwSigList"), read back through the serializer. Not collected before any list came.
 */
class ServiceLocatorSource(private val serializer: JsonParser2) :
    SingleIdSource(InfoSources.instance.malwareSigfileVersion) {

    override suspend fun resolveFallback(): Any =
        InMobileCore.instance.storage.getPlainKey("mwSigList")?.let {
            serializer.fromJson(it, MalwareSigFile::class.java).version
        } ?: DataStatus.unknownStatus()
}
