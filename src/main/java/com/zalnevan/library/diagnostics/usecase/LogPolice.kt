package com.zalnevan.library.diagnostics.usecase

object LogPolice {

    /**
     * Only the message and throwable are sanitized; attributes are passed through as given.
     */
    fun sanitize(candidate: LogCandidate): LogOutput {
        return LogOutput(
            sanitize(candidate.message),
            sanitize(candidate.throwable),
            candidate.attributes
        )
    }

    /**
     * A null throwable, or one with a null message, is passed to validate as null.
     */
    @Throws(LogPoliceError::class)
    fun test(candidate: LogCandidate){

        // The throwable's message is only validated when the message itself is clean
        if (validate(candidate.message).violationType != ViolationType.NONE
            || validate(candidate.throwable?.message).violationType != ViolationType.NONE
        )
            throw LogPoliceError("Potential PII in: ${candidate.message}", candidate.throwable)
    }

}
