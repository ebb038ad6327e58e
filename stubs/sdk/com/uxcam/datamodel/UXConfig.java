// Stand-in for the UXCam Android SDK (com.uxcam:uxcam is served only from the vendor's own repository): it keeps the
// opt-in state, the session and what the app tags in memory; nothing is recorded or uploaded.
package com.uxcam.datamodel;

import java.util.ArrayList;
import java.util.List;

import integration.Integration;

public class UXConfig {
    public final String appKey;
    public final boolean automaticScreenNameTagging;
    public final List<Integration> integrations;

    private UXConfig(Builder builder) {
        appKey = builder.appKey;
        automaticScreenNameTagging = builder.automaticScreenNameTagging;
        integrations = builder.integrations;
    }

    public static class Builder {
        private final String appKey;
        private boolean automaticScreenNameTagging = true;
        private List<Integration> integrations = new ArrayList<>();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder enableAutomaticScreenNameTagging(boolean enable) {
            automaticScreenNameTagging = enable;
            return this;
        }

        public Builder withIntegrations(List<Integration> integrations) {
            this.integrations = new ArrayList<>(integrations);
            return this;
        }

        public UXConfig build() {
            return new UXConfig(this);
        }
    }
}
