package app.diagnostics

/** The root signature list the SDK holds: its version, as registration or a list update stored it. */
internal object RootSignatures {
    fun version(): String? = InMobileCore.instance.storage.getPlainKey("rootSigListVersion")
}
