package app.telemetry

import app.diagnostics.SerializedNameAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The one Gson of the SDK; fields marked SerializeNull are written even when null. */
object GsonProvider {
    private val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapterFactory(SerializedNameAdapterFactory()).create()
    }

    @JvmStatic
    fun get(): Gson = gson
}
