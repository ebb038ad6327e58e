/*
 * Holds metadata that Gson maps to snake_case JSON keys, with each property set from the
 * constructor parameter of the same name. Every accessor runs modulus checks on the shared
 * companion counters around reading or writing its backing field. So the counters' values depend
 * on the order in which accessors are called. The checks compute n*(n+1) % divisor, which is 0
 * while divisor is 2, so a branch runs only when compared against a nonzero remainder left by an
 * earlier accessor. Gson reads and writes the backing fields by reflection, so serialization does
 * not touch the counters.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

/**
 * sdk_version is the only parameter without a default, so every caller must supply it;
 * inauthenticate_sdk_version falls back to a fixed string only when omitted, and passing null
 * stores null.
 */
open class Metadata(
    appId: String? = null,
    build_protection: String? = null,
    emulator_score: Int = 0,
    emulator_name: String? = null,
    sdk_version: String,
    inauthenticate_sdk_version: String? = "Android-INAUTHENTICATE-2.1.0",
    pid: Array<NameValuePair>? = null,
    device_info: Array<NameValuePair>? = null,
    transactionId: String? = null,
    instructionSetImpact: DisabledLogs? = null,
    localLogConfig: List<String>? = null,
    apiStats: List<NameValuePair>? = null
) {

    // Shared counters updated by the opaque checks in the accessors; they never change the returned values
    companion object{
        /**
         * Public and mutable: if it is set to 0, every check that divides by it throws
         * ArithmeticException from the % operator.
         */
        @JvmField
        var divisor = 2
        /**
         * Starts at 0, so a check against it passes unchanged until some accessor stores a nonzero
         * value here.
         */
        @JvmField
        var remainder = 0

        //Just numbers
        @JvmStatic
        fun getTwo():Int { return 2 }
        @JvmStatic
        fun getOne():Int { return 1 }
        @JvmStatic
        fun getZero():Int { return 0 }
        @JvmStatic
        fun getNinetyNine():Int { return 99 }
        @JvmField
        var one = 1
        /**
         * Starting value 43 gives 43*(1+43)=1892, and 1892 % 2 = 0, matching the initial
         * remainder.
         */
        @JvmField
        var state = 43
    }

     @SerializedName("app_sku")
    val appId: String? = appId
        get() {
            // On first use nothing changes; if an earlier accessor left remainder at 82, then 0 !=
            // 82 and the branch runs.
            if (state * (one + state) % divisor != remainder)
            {
                state = getNinetyNine()
                remainder = 82
                if ((state + getOne()) * state % divisor != remainder)
                {
                    state = 75
                    remainder = getNinetyNine()
                }
            } //if
            return field
        } //get

     @SerializedName("build_protection")
    var build_protection: String? = build_protection
        get() {
            // The left side is the constant 9900 % divisor, independent of state, so whether this
            // runs depends only on remainder.
            if ((getNinetyNine() + one) * getNinetyNine() % divisor != remainder) {
                // This compares with 0 rather than remainder, so with divisor 2 it is skipped, and
                // the branch ends with state 99, remainder 81.
                if (state * (one + state) % divisor != 0) {
                    state = getNinetyNine()
                    remainder = getNinetyNine()
                } //if
                state = getNinetyNine()
                remainder = 81
            } //if
            return field
        } //get
        set(value) {
            // Both checks in this setter compare with 0, so with divisor 2 neither runs, whatever
            // remainder holds.
            if (state * (one + state) % divisor != 0) {
                state = getNinetyNine()
                remainder = 1
            } //if
            if (getNinetyNine() * (one + getNinetyNine()) % divisor != 0) {
                state = 2
                remainder = getNinetyNine()
            } //if
            // The value is stored after the checks, so an ArithmeticException from a zero divisor
            // leaves the old value in place.
            field = value
        } //set

     @SerializedName("emulator_score")
    var emulator_score: Int = emulator_score
        get() {
            if (state * (state + getOne()) % divisor != remainder) {
                state = 11
                remainder = 32
            } //if
            return field
        } //get
        set(value) {
            // The value is stored before the checks, unlike most setters, so it is kept even if
            // the arithmetic below throws.
            field = value
            if (state * (getOne() + state) % divisor != 0) {
                state = getNinetyNine()
                remainder = 18
                if (state * (one + state) % divisor != 0) {
                    state = getNinetyNine()
                    remainder = getNinetyNine()
                }
            }
        } //set

     @SerializedName("emulator_name")
    var emulator_name: String? = emulator_name
        get() {
            // Uses the literals from getTwo and getZero instead of the shared counters, so n*(n+1)
            // % 2 is always 0 here and the branch is not taken.
            if (state * (one + state) % getTwo() != getZero()) {
                state = getNinetyNine()
                remainder = 52
            }//if
            return field
        } //get
        set(value) {
            if (state * (one + state) % divisor != remainder) {
                state = 40
                remainder = 78
            }//if
            field = value
        } //set

     @SerializedName("sdk_version")
    var sdk_version: String = sdk_version
        get() {
            if (state * (one + state) % divisor != remainder) {
                state = getNinetyNine()
                remainder = getNinetyNine()
            }//if
            if (state * (one + state) % divisor != remainder)
            {
                state = getNinetyNine()
                remainder = getNinetyNine()
            } //if
            return field
        } //get
        set(value) {
            // Divides by getTwo() rather than divisor, so only remainder decides this branch.
            if (state * (one + state) % getTwo() != remainder) {
                state = getNinetyNine()
                remainder = getNinetyNine()
            }//if
            field = value
        } //set

     @SerializedName("inauthenticate_sdk_version")
    var inauthenticate_sdk_version: String? = inauthenticate_sdk_version
        get() {
            // The inner test compares with 0 and is skipped while divisor is 2, so an entered
            // branch ends with state 65, remainder 99.
            if (state * (one + state) % divisor != remainder) {
                if (state * (getOne() + state) % divisor != 0) {
                    state = getNinetyNine()
                    remainder = getNinetyNine()
                }//if
                state = 65
                remainder = getNinetyNine()
            }//if
            return field
        } //get
        set(value)
        {
            if ((getNinetyNine() + one) * getNinetyNine() % divisor != remainder) {
                state = getNinetyNine()
                remainder = getNinetyNine()
            } //if
            field = value
        } //set

     @SerializedName("pid")
    var pid: Array<NameValuePair>? = pid
        get() {
            val stateSum = state + one
            if (state * (one + state) % divisor != remainder) {
                state = 12
                remainder = getNinetyNine()
            }//if
            if (stateSum * state % divisor != getZero()) {
                state = 55
                remainder = getNinetyNine()
            }//if
            return field
        } //get
        set(value) {
            // Stores first; the outer test against 0 must pass before the inner test against
            // remainder is reached.
            field = value
            if (state * (one + state) % divisor != getZero()) {
                if (state * (one + state) % divisor != remainder) {
                    state = 92
                    remainder = 59
                }//if
                state = getNinetyNine()
                remainder = getNinetyNine()
            }//if
        } //set

     @SerializedName("device_info")
    var device_info: Array<NameValuePair>? = device_info
        get() {
            // 99*(1+99)=9900 is constant, so this branch depends on divisor alone.
            if (getNinetyNine()  * (one + getNinetyNine() ) % divisor != 0) {
                state = 81
                remainder = getNinetyNine()
            }//if
            return field
        } //get
        set(value) {
            if (getNinetyNine()  * (one + getNinetyNine() ) % divisor != 0) {
                state = getNinetyNine()
                remainder = 53
            }//if
            // Both tests compare with 0, so with divisor 2 this setter leaves the counters
            // unchanged.
            if (state * (getOne() + state) % divisor != 0) {
                state = 55
                remainder = 54
            }//if
            field = value
        } //set

     @SerializedName("transaction_id")
    var transactionId: String? = transactionId
        get() {
            if (state * (one + state) % getTwo() != 0) {
                state = getNinetyNine()
                remainder = 35
            }//if
            if (getNinetyNine()  * (one + getNinetyNine() ) % divisor != remainder){
                state = 25
                remainder = getNinetyNine()
            }//if
            return field
        } //get
        set(value) {
            field = value
            if (getNinetyNine() * (one + getNinetyNine() ) % divisor != remainder){
                state = 38
                remainder = 14
            }//if
        } //set

     @SerializedName("instruction_set_impact")
    var instructionSetImpact: DisabledLogs? = instructionSetImpact
        get() {
            // This is taken only when divisor makes the product odd, and it then resets remainder
            // to 0.
            if (state * (one + state) % divisor != 0) {
                state = getNinetyNine()
                remainder = 0
            }//if
            return field
        } //get
        set(value) {
            // The two && operands are identical, so this is a single test; the first state and
            // remainder pair is overwritten at once, leaving 95 and 12.
            if (state * (one + state) % divisor != remainder && state * (one + state) % divisor != remainder)
            {
                state = 36
                remainder = getNinetyNine()
                state = 95
                remainder = 12
            }//if
            field = value
        } //set

     @SerializedName("local_log_config")
    var localLogConfig: List<String>? = localLogConfig
        get() {
            // A nonzero remainder enters this branch, which sets state 92, and 92*93=8556 % 2 = 0
            // then skips the next check.
            if ((getNinetyNine() + one) * getNinetyNine() % divisor != remainder){
                state = 92
                remainder = 10
            }//if
            if (state * (one + state) % divisor != 0)
            {
                state = 42
                remainder = 31
            }//if
            return field
        } //get
        set(value)
        {
            // Same single test written twice; both assignment pairs store 99, so the net effect is
            // state 99, remainder 99.
            if (state * (one + state) % divisor != remainder && state * (one + state) % divisor != remainder)
            {
                state = getNinetyNine()
                remainder = getNinetyNine()
                state = getNinetyNine()
                remainder = getNinetyNine()
            }//if
            field = value
        } //set


    /**
     * Key/Value lists containing api stats
     */
    @SerializedName("api_stats")
    var apiStats: List<NameValuePair>? = apiStats
        get() {
            if (state * (one + state) % divisor != remainder) {
                state = getNinetyNine()
                // After state becomes 99, 9900 % 2 = 0 is compared with remainder; any value set
                // inside is then overwritten, so an entered branch always ends with remainder 36.
                if (state * (one + state) % divisor != remainder){
                    state = getNinetyNine()
                    remainder = 80
                }//if
                remainder = 36
            }//if
            return field
        }//get
        set(value)
        {
            // Stored before the check, which compares with 0 and leaves the counters alone while
            // divisor is 2.
            field = value
            if (state * (one + state) % divisor != getZero()) {
                state = getNinetyNine()
                remainder = 20
            }//if
        }//set

} //Metadata
