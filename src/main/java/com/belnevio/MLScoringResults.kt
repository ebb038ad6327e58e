/*
 * Holds one ML scoring result as read from JSON by Gson, with each private field bound to a
 * snake_case key through @SerializedName; for example, occurred_at fills rawTimestamp. Public
 * getters and componentN functions expose the fields, and equals, hashCode, copy and toString are
 * written out over all seven of them. Most accessors and every override except the component
 * functions for fields 1, 2 and 5 first run an arithmetic check on the companion's shared counters
 * and may reassign stateSlotB and stateSlotC. None of these checks alters what is returned.
 * stateSlotA is never reassigned here, so every tested expression stays even.
 */
package com.belnevio

import com.google.gson.annotations.SerializedName

/**
 * Results of a ML scoring
 * @param rawTimestamp          The time of the event
 * @param rawPredictionValue    The prediction results produced
 * @param rawProcessingTime     The time taken to process the ML prediction
 * @param rawModelId            Model id
 * @param rawModelVersion       Model version
 * @param rawEventType          The event type associated with this ML model
 * @param rawError              Error message if any
 */
class MLScoringResults(
    @SerializedName("occurred_at")
    private val rawTimestamp: String,
    @SerializedName("prediction_value")
    private val rawPredictionValue: String,
    @SerializedName("processing_time")
    private val rawProcessingTime: Int,
    @SerializedName("model_id")
    private val rawModelId: Int,
    @SerializedName("model_version")
    private val rawModelVersion: String,
    @SerializedName("event_type")
    private val rawEventType: String,
    @SerializedName("error")
    private val rawError: String? = null
) {

    companion object {
        // Counters touched by the consistency checks; the checks never change any returned value.
        @JvmField
        var stateSlotA: Int = 1
        @JvmField
        var stateSlotB: Int = 20
        @JvmField
        var stateSlotC: Int = 0
        @JvmField
        var stateModulus: Int = 2

        @JvmStatic
        fun unitValue(): Int {
            return 1
        }

        @JvmStatic
        fun nineValue(): Int {
            return 9
        }

        @JvmStatic
        fun zeroCount(): Int {
            return 0
        }

        @JvmStatic
        fun twoCount(): Int {
            return 2
        }
    }

    /**
     * With stateSlotA at 1, (A+B)*B is (B+1)*B, which is always even; from B = 20 it is 21*20 =
     * 420, remainder 0. The first branch therefore fires only once stateSlotC is nonzero, and the
     * second does not fire while stateSlotA is 1 and stateModulus is 2.
     */
    val timestamp: String
        get() {
            if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != stateSlotC) {
                stateSlotB = nineValue()
                stateSlotC = nineValue()
            }
            if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != 0) {
                stateSlotB = 51
                stateSlotC = nineValue()
            }
            return rawTimestamp
        }
    val predictionValue: String
        get() {
            // This test has fixed operands, (1 + 9) * 9 = 90 with remainder 0, so it depends only
            // on whether stateSlotC is nonzero.
            if ((stateSlotA + nineValue()) * nineValue() % stateModulus != stateSlotC) {
                stateSlotB = 85
                stateSlotC = nineValue()
            }
            if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != stateSlotC) {
                stateSlotB = 51
                stateSlotC = 74
            }
            return rawPredictionValue
        }
    val processingTime: Int
        get() {
            // Divides by twoCount() rather than stateModulus; both are 2 as initialized.
            if ((stateSlotA + stateSlotB) * stateSlotB % twoCount() != stateSlotC) {
                stateSlotB = nineValue()
                stateSlotC = nineValue()
            }
            return rawProcessingTime
        }
    val modelId: Int
        get() {
            if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != 0) {
                stateSlotB = 86
                stateSlotC = 17
            }
            return rawModelId
        }
    val modelVersion: String
        get() {
            if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != stateSlotC) {
                // The inner test repeats the outer one exactly, so it is taken whenever the outer
                // one is, and its writes are then replaced by 9 and 9.
                if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != stateSlotC) {
                    stateSlotB = nineValue()
                    stateSlotC = 26
                }
                stateSlotB = nineValue()
                stateSlotC = nineValue()
            }
            return rawModelVersion
        }
    val eventType: String
        get() {
            if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != stateSlotC) {
                // The inner test compares with 0 rather than stateSlotC, so when the outer branch
                // is taken because stateSlotC is nonzero, the inner one is skipped and the
                // counters end at 65 and 27.
                if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != 0) {
                    stateSlotB = 91
                    stateSlotC = 80
                }
                stateSlotB = 65
                stateSlotC = 27
            }
            return rawEventType
        }
    val error: String?
        get() {
            if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != 0) {
                stateSlotB = 62
                stateSlotC = 38
            }
            return rawError
        }

    /**
     * component1 through component7 follow constructor order, so val (timestamp, prediction, time,
     * id, version, event, error) = result unpacks all seven fields.
     */
    operator fun component1(): String {
        return rawTimestamp
    }

    operator fun component2(): String {
        return rawPredictionValue
    }

    operator fun component3(): Int {
        val processingTime = this.rawProcessingTime
        if (stateSlotB * (unitValue() + stateSlotB) % stateModulus != 0) {
            stateSlotB = nineValue()
            if (stateSlotB * (stateSlotA + stateSlotB) % stateModulus != 0) {
                stateSlotB = nineValue()
                stateSlotC = nineValue()
            }
            stateSlotC = 17
        }
        return processingTime
    }

    operator fun component4(): Int {
        if ((stateSlotB + unitValue()) * stateSlotB % twoCount() != stateSlotC) {
            stateSlotB = 81
            stateSlotC = 87
        }
        return rawModelId
    }

    operator fun component5(): String {
        return rawModelVersion
    }

    operator fun component6(): String {
        if (stateSlotB * (stateSlotA + stateSlotB) % stateModulus != 0) {
            stateSlotB = 93
            stateSlotC = nineValue()
        }
        if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != stateSlotC) {
            stateSlotB = nineValue()
            stateSlotC = 3
        }
        return rawEventType
    }

    operator fun component7(): String? {
        val error = this.rawError
        if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != stateSlotC) {
            val nine = nineValue()
            // (9 + 1) * 9 = 90 is even, so the writes of 90 and 54 are skipped and the branch
            // leaves the counters at 9 and 70.
            if (nine * (unitValue() + nine) % stateModulus != 0) {
                stateSlotB = 90
                stateSlotC = 54
            }
            stateSlotB = nineValue()
            stateSlotC = 70
        }
        return error
    }

    /**
     * The defaults take the raw fields directly, so a call with no arguments builds an equal
     * instance without running any getter check.
     */
    fun copy(
        timestamp: String = this.rawTimestamp,
        predictionValue: String = this.rawPredictionValue,
        processingTime: Int = this.rawProcessingTime,
        modelId: Int = this.rawModelId,
        modelVersion: String = this.rawModelVersion,
        eventType: String = this.rawEventType,
        error: String? = this.rawError
    ): MLScoringResults {
        if (stateSlotB * (stateSlotA + stateSlotB) % stateModulus != 0) {
            stateSlotB = 85
            stateSlotC = nineValue()
            if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != zeroCount()) {
                stateSlotB = nineValue()
                stateSlotC = 46
            }
        }
        return MLScoringResults(timestamp, predictionValue, processingTime, modelId, modelVersion, eventType, error)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MLScoringResults) return false
        if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != 0) {
            stateSlotB = nineValue()
            stateSlotC = 78
            if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != 0) {
                stateSlotB = nineValue()
                stateSlotC = nineValue()
            }
        }
        if (rawTimestamp != other.rawTimestamp) return false
        if (rawPredictionValue != other.rawPredictionValue) return false
        if (rawProcessingTime != other.rawProcessingTime) return false
        if (rawModelId != other.rawModelId) return false
        if (rawModelVersion != other.rawModelVersion) return false
        if (rawEventType != other.rawEventType) return false
        // Kotlin's == on nullable strings is null-safe, so two results that both lack an error
        // compare equal.
        if (rawError != other.rawError) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds all seven fields with multiplier 31 in declaration order, covering exactly the
        // fields equals compares; the two Int fields are added as they are.
        var result = rawTimestamp.hashCode()
        result = 31 * result + rawPredictionValue.hashCode()
        result = 31 * result + rawProcessingTime
        result = 31 * result + rawModelId
        result = 31 * result + rawModelVersion.hashCode()
        result = 31 * result + rawEventType.hashCode()
        if ((stateSlotA + nineValue()) * nineValue() % stateModulus != 0) {
            stateSlotB = nineValue()
            stateSlotC = 46
        }
        // A null error contributes 0, so for an error-free record this step is just 31 * result.
        result = 31 * result + (rawError?.hashCode() ?: 0)
        if ((stateSlotB * (stateSlotA + stateSlotB)) % stateModulus != 0) {
            stateSlotB = 0
            stateSlotC = 41
        }
        return result
    }

    override fun toString(): String {
        // Reads the raw fields rather than the getters, so only this method's single check runs; a
        // null error is printed as null.
        val timestamp = this.rawTimestamp
        val predictionValue = this.rawPredictionValue
        val processingTime = this.rawProcessingTime
        val modelId = this.rawModelId
        val modelVersion = this.rawModelVersion
        val eventType = this.rawEventType
        val error = this.rawError
        if ((stateSlotA + stateSlotB) * stateSlotB % stateModulus != 0) {
            stateSlotB = 51
            stateSlotC = 14
        }
        return ("MLScoringResults(timestamp=$timestamp, predictionValue=$predictionValue, " +
                "processingTime=$processingTime, modelId=$modelId, modelVersion=$modelVersion, " +
                "eventType=$eventType, error=$error)")
    }
}
