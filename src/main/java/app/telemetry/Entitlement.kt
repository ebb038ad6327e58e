package app.telemetry

/**
 * The entitlements of the risk server's instruction set; key() is the name stored in the
 * "entitlements" list of the secured area.
 */
enum class Entitlement(private val key: String) {
    inMobile("inmobile"),
    IN_AUTHENTICATE("inauthenticate"),
    UBA("uba"),
    GDIS("gdis");

    fun key(): String = key
}
