package app.diagnostics

/**
 * The library flavour this build of the SDK is (the biometric flavour when androidx.biometric is on
 * the class path, else the standard one), and the SDK's enabled state that updateEnabled sets.
 */
internal object FlagStore {
    const val biometric = "biometric"
    private const val standard = "standard"

    @Volatile
    var enabled = true
        private set

    fun current(): String =
        if (runCatching { Class.forName("androidx.biometric.BiometricPrompt") }.isSuccess) biometric else standard

    fun supports(flavour: String): Boolean = current() == flavour

    /** Sets the enabled state and gives the state now held. */
    fun handle(flag: Boolean): Boolean {
        enabled = flag
        return enabled
    }
}
