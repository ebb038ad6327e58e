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

    private val emailPattern = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
    private val phonePattern = Regex("\\+?\\d[\\d ()-]{7,}\\d")

    /**
     * Email addresses and phone numbers are masked; everything else is kept.
     */
    private fun sanitize(message: String): String =
        message.replace(emailPattern, "[EMAIL]").replace(phonePattern, "[PHONE_NUMBER]")

    /**
     * A throwable whose message holds PII is replaced by one with the masked message and the same
     * stack trace.
     */
    private fun sanitize(throwable: Throwable?): Throwable? {
        val message = throwable?.message ?: return throwable
        val sanitized = sanitize(message)
        if (sanitized == message) return throwable
        return Throwable("${throwable.javaClass.name}: $sanitized").also { it.stackTrace = throwable.stackTrace }
    }

    private fun validate(text: String?): ValidationResult = when {
        text == null -> ValidationResult(ViolationType.NONE, "")
        emailPattern.containsMatchIn(text) -> ValidationResult(ViolationType.EMAIL, "Email address found")
        phonePattern.containsMatchIn(text) -> ValidationResult(ViolationType.PHONE_NUMBER, "Phone number found")
        else -> ValidationResult(ViolationType.NONE, "")
    }
}
