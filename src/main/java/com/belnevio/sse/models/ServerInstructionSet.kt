/*
 * Models a server response holding SDK settings and license data, shaped for Gson to fill from
 * JSON. Each @SerializedName maps a snake_case JSON key onto a camelCase property, and unannotated
 * properties match by their own names. ServerInstructionSet nests Settings, which nests
 * ReplayDetection, alongside a License.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these classes reflectively without running their constructors, so Kotlin's non-null
 * types are not checked: a JSON object missing "settings" or "license" can still leave that
 * property null.
 */
data class ServerInstructionSet(
    val settings: Settings,
    val license: License,
) {
    companion object {
        @JvmStatic
        fun returnZero() = 0
        @JvmStatic
        fun returnTwo() = 2
        @JvmStatic
        fun returnThirtyFive() = 35

        @JvmField
        var stateOne = 1
        @JvmField
        var stateTwo = 23
        @JvmField
        var stateThree = 0
        @JvmField
        var stateFour = 2
    }

    data class Settings(
        @SerializedName("disabled_logs")
        val disabledLogs: List<String>,
        @SerializedName("replay_detection")
        val replayDetection: ReplayDetection,
        @SerializedName("sdk_debug_logging_state_enabled")
        val sdkDebugLoggingStateEnabled: Boolean,
    ) {
        companion object {
            @JvmField
            var stateX = 1
            @JvmField
            var stateY = 2
            @JvmField
            var stateZ = 0
            @JvmField
            var stateW = 47

            @JvmStatic
            fun zeroSetting() = 0

            @JvmStatic
            fun oneSetting() = 1

            @JvmStatic
            fun twoSetting() = 2

            @JvmStatic
            fun twentyFourValue() = 24
        }
    }

    /**
     * status is kept as whatever string the server sends. threshold_time is read as a Long, so a
     * non-integral number such as 1.5 makes parsing fail.
     */
    data class ReplayDetection(
        val status: String,
        @SerializedName("threshold_time")
        val thresholdTime: Long,
    ) {
        companion object {
            @JvmField
            var guardA = 2
            @JvmField
            var guardB = 1
            @JvmField
            var guardC = 0
            @JvmField
            var guardD = 55

            @JvmStatic
            fun zeroValueReplay() = 0

            @JvmStatic
            fun oneValueReplay() = 1

            @JvmStatic
            fun twoValueReplay() = 2

            @JvmStatic
            fun seventyFourValue() = 74
        }
    }

    /**
     * If expiration_date is absent, expirationDate stays at the JVM default of 0. If entitlements
     * is absent, it stays null, since no constructor default applies.
     */
    data class License(
        val entitlements: List<String>,
        @SerializedName("expiration_date")
        val expirationDate: Long,
    ) {
        companion object {
            @JvmField
            var stateA = 1
            @JvmField
            var stateB = 0
            @JvmField
            var stateC = 2
            @JvmField
            var stateD = 98

            @JvmStatic
            fun zeroValue() = 0

            @JvmStatic
            fun oneValue() = 1

            @JvmStatic
            fun twoValue() = 2

            @JvmStatic
            fun thirtyFourValue() = 34
        }
    }
}
