/*
 * String keys for attribute maps, such as the one passed to ErrorReporter.logHandledException.
 */
package com.zalnevan.library.diagnostics.usecase

class ErrorReporterAttribute {
    companion object {
        const val ERROR_MESSAGE = "error_message"
        /**
         * LogPolice masks phone numbers only in messages and throwables and passes attributes
         * through unchanged, so values under this key are not masked.
         */
        const val PHONE_NUMBER = "phone_number"
        const val WHERE = "where"
        const val URL = "url"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ACCERTIFY_REF_ID = "accertify_ref_id"
        const val LOCALE = "locale"
        const val RADIUS = "radius"
        const val START = "start"
        const val DATE_RANGE = "date_range"
    }
}
