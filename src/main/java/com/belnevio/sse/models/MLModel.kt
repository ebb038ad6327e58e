/*
 * Describes one model with its version, its optional data and its Io; the companion adds helpers
 * that return fixed integers.
 */
package com.belnevio.sse.models

data class MLModel(
    val model_id: Int,
    val name: String,
    val enabled: Boolean,
    val model_data: String?,
    val model_version: String,
    val io: Io
) {
    companion object {
        @JvmField var guard_d: Int = 2; @JvmField var guard_r: Int = 0; @JvmField var guard_i: Int = 1; @JvmField var guard_g: Int = 52
        
        /**
         * Always returns 0: modelTwo minus itself, where each call is 1 + 1.
         */
        @JvmStatic fun modelZero(): Int = modelTwo() - modelTwo()
        @JvmStatic fun modelTwo(): Int = modelOne() + modelOne()
        @JvmStatic fun modelOne(): Int = 1
        @JvmStatic fun modelTwenty(): Int = 20
    }
}
