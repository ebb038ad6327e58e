package app.telemetry

/**
 * Adds small convenience helpers on top of string storage.
 * Booleans and ints are stored in their string form.
 */
abstract class PreferenceStore : PreferenceAccess {

    override fun putBoolean(key: String, value: Boolean) {
        putString(key, value.toString())
    }

    override fun putInt(key: String, value: Int) {
        putString(key, value.toString())
    }

    override fun getInt(key: String): Int? {
        // A stored string that is not a number throws NumberFormatException.
        return getString(key)?.toInt()
    }

    override fun getBoolean(key: String): Boolean? {
        // Only "true", in any case, gives true; any other stored text gives false.
        return getString(key)?.toBoolean()
    }
}
