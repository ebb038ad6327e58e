/*
 * Holds the data of one InAuthenticate message as ten nullable strings and fills the
 * IAppObjectData contract through the overridden type. Equality, hashing and the text form are
 * written by hand but cover the same ten fields in the same order, so they stay in step with one
 * another. A new field must be added to all three to keep that agreement.
 */
package com.belnevio.sse.models.appobjectdata

import com.belnevio.sse.models.IAppObjectData

/**
 * Every parameter defaults to null, so an empty instance can be built with no arguments and filled
 * in later.
 */
data class InAuthenticateAppObjData(
    override var type: String? = null,
    var deviceToken: String? = null,
    var confirmationId: String? = null,
    var response: String? = null,
    var priority: String? = null,
    var eventId: String? = null,
    // what an acknowledgement of an InAuthenticate message sends
    var deviceTokenSignature: String? = null,
    var inauthenticateUniqueId: String? = null,
    var responseMessageId: String? = null,
    var statusCode: String? = null
) : IAppObjectData {

    /**
     * Returns true at once for the same reference. Otherwise, after the type check, it compares
     * the fields one by one with null-safe structural equality and stops at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InAuthenticateAppObjData) return false

        val data = other

        if (type != data.type) return false
        if (deviceToken != data.deviceToken) return false
        if (confirmationId != data.confirmationId) return false
        if (response != data.response) return false
        if (priority != data.priority) return false
        if (eventId != data.eventId) return false
        if (deviceTokenSignature != data.deviceTokenSignature) return false
        if (inauthenticateUniqueId != data.inauthenticateUniqueId) return false
        if (responseMessageId != data.responseMessageId) return false
        if (statusCode != data.statusCode) return false

        return true
    }

    /**
     * Uses the same fields as equals, with null counted as 0, so equal objects always hash
     * alike. The fields are vars, so changing one after use as a map key or set element changes
     * the hash.
     */
    override fun hashCode(): Int {
        // Each step multiplies by 31 and then adds the next field's hash, with Int overflow
        // wrapping silently. A null field adds 0, but it still takes part in the shift.
        var result = type?.hashCode() ?: 0
        result = 31 * result + (deviceToken?.hashCode() ?: 0)
        result = 31 * result + (confirmationId?.hashCode() ?: 0)
        result = 31 * result + (response?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (eventId?.hashCode() ?: 0)
        result = 31 * result + (deviceTokenSignature?.hashCode() ?: 0)
        result = 31 * result + (inauthenticateUniqueId?.hashCode() ?: 0)
        result = 31 * result + (responseMessageId?.hashCode() ?: 0)
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        return result
    }

    /**
     * A null field prints as "null", so this text can't tell a null field from the string "null".
     */
    override fun toString(): String {
        return "InAuthenticateAppObjData(" +
                "type=$type, " +
                "deviceToken=$deviceToken, " +
                "confirmationId=$confirmationId, " +
                "response=$response, " +
                "priority=$priority, " +
                "eventId=$eventId, " +
                "deviceTokenSignature=$deviceTokenSignature, " +
                "inauthenticateUniqueId=$inauthenticateUniqueId, " +
                "responseMessageId=$responseMessageId, " +
                "statusCode=$statusCode" +
                ")"
    }
}
