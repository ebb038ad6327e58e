// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links is not served by the registry).
// The data of an opened dynamic link: the deep link it carries.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
