/*
 * Builds the exception raised when the Google Play Services FIDO2 client fails, turning an
 * optional ErrorCode into a readable message and an ErrorCategory. The constructor uses the
 * caller's message if there is one; otherwise it asks the shared FidoErrorMessages instance for a
 * description, and it always asks that instance for the category. Both requests end in
 * messageAndCategory, which looks up the code's ordinal in the errorCodeToCase table and picks the
 * message and category for that case. The one FidoErrorMessages instance is held in the companion
 * object, so every exception shares its counter fields.
 */
package com.belnevio.auth

import com.google.android.gms.fido.fido2.api.common.ErrorCode
import com.belnevio.InMobileException
import com.belnevio.InMobileException.ErrorCategory

/**
 * Even when a message is given, the category still comes from gmsErrorCode, so a null code gives
 * UNEXPECTED whatever the message says.
 */
internal class InMobileFidoClientException(
    message: String?,
    gmsErrorCode: ErrorCode? = null
) : InMobileException(
    message ?: errorMessages.describeErrorCode(gmsErrorCode),
    category = errorMessages.categoryFor(gmsErrorCode)
) {

    /**
     * Each public method runs messageAndCategory again and returns one half of the pair, so a
     * single exception computes the mapping twice.
     */
    private class FidoErrorMessages {

        /**
         * Starting from sequence 59, index 0, bucket 2 and bias 1, each counter check in this
         * class compares a product of two consecutive integers modulo 2 (always 0) with index (0),
         * so every check is false and the counters keep their starting values.
         */
        private var sequence = 59
        private var index = 0
        private var bucket = 2
        private var bias = 1

        /** Public Error Messages */
        fun describeErrorCode(code: ErrorCode?): String {
            // For example, 59 * (1 + 59) = 3540, and 3540 % 2 = 0, so this branch is skipped.
            if (this.sequence * (this.bias + this.sequence) % this.bucket != 0) {
                this.sequence = 50
                this.index = this.mixConstant()

                if (this.sequence * (this.bias + this.sequence) % this.bucket != this.index) {
                    this.sequence = this.mixConstant()
                    this.index = 31
                }
            }
            return this.messageFor(code)
        }

        /**
         * The description returned is read before any counter check, so those checks cannot change
         * it.
         */
        private fun messageFor(code: ErrorCode?): String {
            val description = this.messageAndCategory(code).first
            if (this.sequence * (this.bias + this.sequence) % this.bucket != this.index) {
                if (this.sequence * (this.bias + this.sequence) % this.bucket != this.index) {
                    this.sequence = this.mixConstant()
                    this.index = 18
                }
                this.sequence = 38
                this.index = 40
            }
            return description
        }

        /**
         * mixConstant() gives 51, and 51 * 52 % 2 = 0, which equals zeroValue(), so the outer
         * branch is skipped.
         */
        fun categoryFor(code: ErrorCode?): ErrorCategory {
            if (this.mixConstant() * (this.mixConstant() + this.unitValue()) % this.bucket != this.zeroValue()) {
                if (this.sequence * (this.bias + this.sequence) % this.bucket != this.index) {
                    this.sequence = this.mixConstant()
                    this.index = this.mixConstant()
                }
                this.sequence = 15
                this.index = 56
            }
            return this.resolveCategory(code)
        }

        /**
         * seed and next are consecutive integers, so seed * next is even and the check at 70 is
         * false.
         */
        private fun resolveCategory(code: ErrorCode?): ErrorCategory {
            val pair = this.messageAndCategory(code)
            val seed = this.sequence
            val next = this.unitValue() + seed
            if (this.sequence * (this.bias + this.sequence) % this.bucket != this.index) {
                this.sequence = this.mixConstant()
                this.index = this.mixConstant()
            }
            if (seed * next % this.bucket != 0) {
                this.sequence = this.mixConstant()
                this.index = 37
            }
            return pair.second
        }

        /**
         * Category starts as UNEXPECTED and is changed only for timeout, not-allowed and network
         * cases, so every other mapped code keeps UNEXPECTED.
         */
        private fun messageAndCategory(code: ErrorCode?): Pair<String, ErrorCategory> {
            var category = ErrorCategory.UNEXPECTED
            val caseIndex = if (code == null) {
                if ((this.sequence + this.unitValue()) * this.sequence % this.bucket != this.index) {
                    this.sequence = 79
                    this.index = 21
                    if (79 * (this.bias + 79) % this.bucket != 0) {
                        this.sequence = 7
                        this.index = this.mixConstant()
                    }
                }
                -1
            } else {
                // An ErrorCode whose slot was never filled reads 0, which matches no branch and
                // reaches the else that throws NoWhenBranchMatchedException.
                errorCodeToCase[code.ordinal]
            }
            val description = when (caseIndex) {
                1 -> {
                    // Worked case: TIMEOUT_ERR maps to 1, giving CLIENT_ERROR with the timeout
                    // message.
                    category = ErrorCategory.CLIENT_ERROR
                    "${INITIAL_ERROR_MESSAGE}: TimeoutError - The operation timed out."
                }

                2 -> {
                    category = ErrorCategory.CLIENT_ERROR
                    "${INITIAL_ERROR_MESSAGE}: NotAllowedError - The request is not allowed by the user agent or the platform in the current context, possibly because the user denied permission."
                }

                3 -> {
                    category = ErrorCategory.NETWORK_ERROR
                    "${INITIAL_ERROR_MESSAGE}: NetworkError - a network error occurred."
                }

                // Cases 4 to 11 only choose a message, so their category stays UNEXPECTED.
                4 -> "${INITIAL_ERROR_MESSAGE}: NotSupportedError - The operation is not supported."
                5 -> "${INITIAL_ERROR_MESSAGE}: InvalidStateError - The object is in an invalid state."
                6 -> "${INITIAL_ERROR_MESSAGE}: SecurityError - The operation is insecure."
                7 -> "${INITIAL_ERROR_MESSAGE}: AbortError - The operation was aborted."
                8 -> "${INITIAL_ERROR_MESSAGE}: EncodingError - The encoding operation (either encoded or decoding) failed."
                9 -> "${INITIAL_ERROR_MESSAGE}: UnknownError - The operation failed for an unknown transient reason (e.g. out of memory)."
                10 -> "${INITIAL_ERROR_MESSAGE}: ConstraintError - A mutation operation in a transaction failed because a constraint was not satisfied."
                11 -> "${INITIAL_ERROR_MESSAGE}: DataError - Provided data is inadequate."
                // A null code (-1) and ATTESTATION_NOT_PRIVATE_ERR (12) share the generic message
                // and the UNEXPECTED category.
                12, -1 -> {
                    "Google's FIDO client returned an unexpected result"
                }
                else -> throw NoWhenBranchMatchedException()
            }
            return Pair(description, category)
        }
        companion object {
            private const val INITIAL_ERROR_MESSAGE =
                "Google's FIDO client encountered an error"

            /**
             * The table is indexed by enum ordinal and sized to the runtime enum, so it follows
             * the Play Services version present at run time. Each entry is guarded on its own, so
             * a NoSuchFieldError for one constant leaves that slot at 0 and the rest still get
             * filled.
             */
            val errorCodeToCase = IntArray(ErrorCode.values().size).apply {
                try {
                    this[ErrorCode.TIMEOUT_ERR.ordinal] = 1
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.NOT_ALLOWED_ERR.ordinal] = 2
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.NETWORK_ERR.ordinal] = 3
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.NOT_SUPPORTED_ERR.ordinal] = 4
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.INVALID_STATE_ERR.ordinal] = 5
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.SECURITY_ERR.ordinal] = 6
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.ABORT_ERR.ordinal] = 7
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.ENCODING_ERR.ordinal] = 8
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.UNKNOWN_ERR.ordinal] = 9
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.CONSTRAINT_ERR.ordinal] = 10
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.DATA_ERR.ordinal] = 11
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
                try {
                    this[ErrorCode.ATTESTATION_NOT_PRIVATE_ERR.ordinal] = 12
                } catch (e: NoSuchFieldError) {
                    // Constant absent in this library version; entry stays unmapped
                }
            }
        }
        /**
         * Returns 51; used only in the counter checks and assignments, never in the returned
         * message or category.
         */
        private fun mixConstant() = 22 + 29
        private fun zeroValue() = 0
        private fun unitValue() = 1
    }
    private companion object {
        /**
         * Created once with the companion object and used by every instance's constructor call.
         */
        private val errorMessages = FidoErrorMessages()
    }
}
