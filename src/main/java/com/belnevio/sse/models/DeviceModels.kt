package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

/** What the emulator checks found. */
class EmulatorData {
    enum class EmulatorType { ANDROID_STUDIO, GENYMOTION, NOX_PLAYER, BLUE_STACKS }

    @SerializedName("emulator_type")
    private var emulatorType: EmulatorType? = null

    fun getEmulatorType(): EmulatorType? = emulatorType

    fun setEmulatorType(type: EmulatorType) {
        emulatorType = type
    }

    @SerializedName("emulator_score")
    private var emulatorScore: Int = 0

    fun setEmulatorScore(score: Int) {
        emulatorScore = score
    }
}

/** One sample of the accelerometer and gyroscope axes. */
data class AccelerometerData(
    val accelerometerX: Double,
    val accelerometerY: Double,
    val accelerometerZ: Double,
    val gyroscopeX: Double,
    val gyroscopeY: Double,
    val gyroscopeZ: Double
)

/** A server message already handled, kept to refuse a replay of it. */
data class AntiReplay(
    val messageId: String,
    val messageTs: Long
)

/** Asks the server for the risk model artifacts with the given ids. */
data class RiskModelRequestPayload(
    override var type: String?,
    @SerializedName("artifact_ids") val artifactIds: List<String>
) : IAppObjectData
