package app.telemetry

/**
 * The areas of SecurePrefs. Each has its own preferences file (prefsName) and its own AES key in
 * the key store (key()). SecurePrefs picks an area's file by ordinal, so new areas go at the end.
 */
enum class StorageArea(val prefsName: String) {
    DEFAULT("sdk_store_default"),
    general("sdk_store_general"),
    secured("sdk_store_secured"),
    whitebox("sdk_store_whitebox"),
    SETTINGS("sdk_store_settings"),
    INSTALLATION("sdk_store_installation"),
    apiStats("sdk_store_api_stats"),
    deviceId("sdk_store_device_id"),
    PASSKEY("sdk_store_passkey"),
    fallback("sdk_store_fallback");

    /** Key store alias of this area's AES key. */
    fun key(): String = "sdk_aes_$prefsName"
}
