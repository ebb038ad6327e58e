package app.telemetry

import java.lang.reflect.Type

/** JSON reading and writing of the SDK's models, through GsonProvider's Gson. */
class JsonParser2 {
    fun toJson(value: Any?): String = GsonProvider.get().toJson(value)

    fun <T> fromJson(json: String, type: Type): T = GsonProvider.get().fromJson(json, type)

    fun <T> fromJson(json: String, type: Class<T>): T = GsonProvider.get().fromJson(json, type)
}
