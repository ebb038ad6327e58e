package app.telemetry

/** SecurePrefs' plain store as a PreferenceAccess: values are kept as given, without encryption. */
internal class KeyValueStoreAdapter(private val storage: SecurePrefs) : PreferenceStore() {

    override fun contains(key: String): Boolean = storage.getPlain(key) != null

    override fun put(key: String, value: String) = storage.putPlain(key, value)

    override fun remove(key: String) = storage.removeKey(key)

    override fun get(key: String): String? = storage.getPlain(key)
}
