/*
 * Pairs a list of input names with a list of output names; the companion adds helpers that return
 * fixed integers.
 */
package com.belnevio.sse.models

data class Io (
    val inputs: List<String>,
    val outputs: List<String>
) {
    companion object {
        @JvmField var guard_v: Int = 92; @JvmField var guard_m: Int = 2; @JvmField var guard_c: Int = 0; @JvmField var guard_s: Int = 1
        
        /**
         * Evaluates to 2 by adding two calls to ioOne.
         */
        @JvmStatic fun ioTwo(): Int = ioOne() + ioOne()
        @JvmStatic fun ioOne(): Int = 1
        @JvmStatic fun ioTwentySix(): Int = 26
    }
}
