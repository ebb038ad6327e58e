/*
 * Holds display settings: a title, button title, two version strings, a list of message items and
 * an upgrade-only flag. Any property left null falls back through a chain of parent configurations
 * to the nearest one that sets it. Each getter returns its own value if non-null, otherwise asks
 * the parent attached by withParent. At the end of the chain it returns a default: an empty
 * string, a new empty list, or false. The parent must be attached before reading for the fallback
 * to apply.
 */
package com.zalnevan.core.localization.models;

import java.util.ArrayList;
import java.util.List;

public class WhatsNewConfiguration {
    private String appVersion;
    private String buttonTitle;
    private String messageVersion;
    private List<WhatsNewItem> messages;
    /**
     * Boxed so that an unset value (null) can be told apart from an explicit false and defer to
     * the parent.
     */
    private Boolean showAfterUpgradeOnly;
    private String title;

    /**
     * Link to the configuration that fills in null properties; transient, so it is left out when
     * the object is serialized and must be attached again with withParent.
     */
    private transient WhatsNewConfiguration mParentConfiguration;

    public String getAppVersion() {
        if (appVersion != null) {
            return appVersion;
        }

        if (mParentConfiguration == null) {
            return "";
        }
        return mParentConfiguration.getAppVersion();
    }

    public String getButtonTitle() {
        if (buttonTitle != null) {
            return buttonTitle;
        }

        if (mParentConfiguration == null) {
            return "";
        }
        return mParentConfiguration.getButtonTitle();
    }

    public String getMessageVersion() {
        if (messageVersion != null) {
            return messageVersion;
        }

        if (mParentConfiguration == null) {
            return "";
        }
        return mParentConfiguration.getMessageVersion();
    }

    public List<WhatsNewItem> getMessages() {
        if (messages != null) {
            return messages;
        }

        if (mParentConfiguration == null) {
            // A new list on every call, so items added to it are not kept anywhere.
            return new ArrayList<>();
        }
        return mParentConfiguration.getMessages();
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

    public boolean isShowAfterUpgradeOnly() {
        if (showAfterUpgradeOnly != null) {
            // Unboxing is reached only after the null check, so it cannot throw here.
            return showAfterUpgradeOnly;
        }

        if (mParentConfiguration == null) {
            return false;
        }
        return mParentConfiguration.isShowAfterUpgradeOnly();
    }

    /**
     * Assigns the current object the parent it inherits values from if they're not defined.
     * @param parent Parent object
     * @return The current object
     */
    public WhatsNewConfiguration withParent(WhatsNewConfiguration parent) {
        // Replaces any earlier parent, and null ends the chain at this object. The chain must not
        // lead back to this object, because each getter recurses up it until a value or a null
        // parent is found.
        mParentConfiguration = parent;
        return this;
    }
}
