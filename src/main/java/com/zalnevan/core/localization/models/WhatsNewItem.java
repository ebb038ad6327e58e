/*
 * Holds one message entry's title, subtitle, image URL and deep-link URL, each resolved the same
 * way. A getter returns its own non-null value, else the parent's, else an empty string at the end
 * of the chain.
 */
package com.zalnevan.core.localization.models;

public class WhatsNewItem {
    private String deeplinkUrl;
    private String imageUrl;
    private String subtitle;
    private String title;

    /**
     * Parent consulted for null fields; transient, so it is not serialized and has to be set again
     * through withParent.
     */
    private transient WhatsNewItem mParentConfiguration;

    public String getDeeplinkUrl() {
        if (deeplinkUrl != null) {
            return deeplinkUrl;
        }

        if (mParentConfiguration == null) {
            return "";
        }
        return mParentConfiguration.getDeeplinkUrl();
    }

    public String getImageUrl() {
        if (imageUrl != null) {
            return imageUrl;
        }

        if (mParentConfiguration == null) {
            return "";
        }
        return mParentConfiguration.getImageUrl();
    }

    public String getSubtitle() {
        if (subtitle != null) {
            return subtitle;
        }

        if (mParentConfiguration == null) {
            return "";
        }
        return mParentConfiguration.getSubtitle();
    }

    public String getTitle() {
        if (title != null) {
            return title;
        }

        if (mParentConfiguration == null) {
            return "";
        }
        return mParentConfiguration.getTitle();
    }

    /**
     * Returns this so it can be chained after construction; the parent chain must not loop, since
     * the getters recurse through it.
     */
    public WhatsNewItem withParent(WhatsNewItem parent) {
        mParentConfiguration = parent;
        return this;
    }
}
