// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links is not served by the registry).
// No link-shortening server is reachable from this build, so every short-link request fails.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /**
     * The link an opened dynamic link carries. A long link (a page.link or app.goo.gl address with its "link"
     * parameter) is read here; a short one needs the Dynamic Links server and fails; any other intent gives null.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !data.isHierarchical() || data.getHost() == null
                || !(data.getHost().endsWith(".page.link") || data.getHost().equals("app.goo.gl"))) {
            return Tasks.forResult(null);
        }
        String link = data.getQueryParameter("link");
        if (link == null) {
            return Tasks.forException(new IOException("Dynamic Links unavailable: cannot resolve " + data));
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
    }
}
