package app.telemetry

/** A string store with typed helpers: putString and getString are put and get. */
interface PreferenceAccess {
    fun contains(key: String): Boolean

    fun put(key: String, value: String)

    fun remove(key: String)

    fun get(key: String): String?

    fun putString(key: String, value: String) = put(key, value)

    fun getString(key: String): String? = get(key)

    fun putBoolean(key: String, value: Boolean)

    fun putInt(key: String, value: Int)

    fun getInt(key: String): Int?

    fun getBoolean(key: String): Boolean?
}
