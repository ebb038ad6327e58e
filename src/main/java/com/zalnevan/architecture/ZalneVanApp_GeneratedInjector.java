package com.zalnevan.architecture;

public interface ZalneVanApp_GeneratedInjector {
    /**
     * SingletonC implements this, so the application-level component injects ZalneVanApp.
     */
    void injectZalneVanApp(ZalneVanApp zalneVanApp);
}
