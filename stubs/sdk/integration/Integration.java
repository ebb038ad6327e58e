// Stand-in for the integration entry that the app passes to UXCam's configuration (uxcamintegration/di/ModuleKt.kt).
// Its real SDK class was not identified and UXCam is not served by the registry; it carries no settings.
package integration;

public class Integration {
    public Integration(Builder builder) {
    }

    public static class Builder {
    }
}
