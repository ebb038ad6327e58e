package com.zalnevan.network.headers

import android.content.ContentValues
import android.util.Base64

import com.zalnevan.core.environment.Switchboard
import com.zalnevan.core.models.DataType

/**
 * Wraps the HashMap functionality with shortcuts to instantiate framework relation Types of a request.
 */
class RequestHeader : HashMap<String, String>() {

    companion object {
        const val API_HEADER_CONTENT_TYPE = "Content-Type"
        const val API_HEADER_AUTHORIZATION = "Authorization"
        const val API_HEADER_ACCEPT = "Accept"
        const val HAWK_AUTHENTICATION_HEADER = "Requires_Hawk_Auth"
    }

    /*
      Better to use the content type directly. Since either the content type is specified here or not. When not
      specified, it will generate to use a specialized datatype according to the request.

      DataType.FRAMEWORK_GENERATED leaves the header unset.
   */
    fun contentType(contentType: DataType): RequestHeader {
        // Any other type overwrites an earlier Content-Type; FRAMEWORK_GENERATED keeps whatever
        // was already set.
        if (contentType != DataType.FRAMEWORK_GENERATED)
            put(API_HEADER_CONTENT_TYPE, contentType.type)
        return this
    }

    /*
       Better to use the content type directly. Since either the content type is specified here or not. When not
       specified, it will generate to use a specialized datatype according to the request.

       to use the Datatype as reference use the DataType directly with RequestHeaders.contentType(contentType : DataType)
    */
    fun contentType(contentType: String): RequestHeader {
        // Compares against the FRAMEWORK_GENERATED text, so this overload behaves the same as the
        // DataType one.
        if (contentType != DataType.FRAMEWORK_GENERATED.type)
            put(API_HEADER_CONTENT_TYPE, contentType)
        return this
    }

    fun enableHawk(enable: Boolean = true): RequestHeader {
        // The flag is either "true" or absent; disabling drops the key instead of storing "false".
        if (enable) put(HAWK_AUTHENTICATION_HEADER, "true")
        else remove(HAWK_AUTHENTICATION_HEADER)
        return this
    }

    fun accept(accept: String): RequestHeader {
        // An empty value is ignored and any earlier Accept stays.
        if (accept.isNotEmpty())
            put(API_HEADER_ACCEPT, accept)
        return this
    }

    /**
     * The app token, Basic and Bearer calls all write the same Authorization key, so the last call
     * wins.
     */
    fun appendAppToken(): RequestHeader {
        val token = Switchboard.getInstance().applicationToken
        put(API_HEADER_AUTHORIZATION, token)
        return this
    }

    fun appendBasicAuth(login: String, password: String): RequestHeader {
        val combine = "$login:$password"
        // Encodes the UTF-8 bytes of "login:password"; NO_WRAP keeps the value on one line.
        // Example: "a:b" becomes "Basic YTpi".
        val encoded = Base64.encodeToString(combine.toByteArray(), Base64.NO_WRAP).trim()
        val basic = "Basic $encoded"
        put(API_HEADER_AUTHORIZATION, basic)
        return this
    }

    fun appendUserToken(token: String): RequestHeader {
        put(API_HEADER_AUTHORIZATION, "Bearer $token")
        return this
    }

    fun extras(contentValues: ContentValues): RequestHeader {
        // Every value is stored through toString, so a null value is stored as "null"; existing
        // keys are overwritten.
        contentValues.keySet().forEach { key ->
            put(key, contentValues.get(key).toString())
        }
        return this
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, String>>
        get() = super.entries
    override val keys: MutableSet<String>
        get() = super.keys
    override val size: Int
        get() = super.size
    override val values: MutableCollection<String>
        get() = super.values
}
