package app.diagnostics

/**
 * A registered service that holds the AFA token the risk server grants a registered device; the
 * FIDO client reads it from the first one InMobileCore lists.
 */
interface AfaTokenSource {
    fun afaToken(): String
}
