// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links is not served by the registry).
// No link-shortening server is reachable from this build, so every short-link request fails.
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
