/*
 * Adapts PreferenceStore to SecurePrefs by sending every contains, put, remove and get call to the
 * same colorbox storage area, so values are written encrypted and read back decrypted.
 */
package app.telemetry

internal class ColorboxStorage(
    private val storage: SecurePrefs,
    private val colorbox: StorageArea
) : PreferenceStore() {

    override fun contains(key: String): Boolean = storage.containsKey(colorbox, key)

    override fun put(key: String, value: String) = storage.putEncrypted(colorbox, key, value)

    override fun remove(key: String) = storage.removeEntry(colorbox, key)

    override fun get(key: String): String? =
        storage.getDecrypted(colorbox, key)

}
