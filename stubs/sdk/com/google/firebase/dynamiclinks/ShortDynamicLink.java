// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links is not served by the registry).
// No link-shortening server is reachable from this build, so every short-link request fails.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
