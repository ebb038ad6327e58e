/*
 * Resolves the allowed country codes through a parent chain set by withParent. It returns the
 * local list when set, otherwise the parent's, and at the root an empty list.
 */
package com.zalnevan.core.localization.models;

import java.util.Collections;
import java.util.List;

public class SHDiscovery {
    private List<String> allowedCountryCodes;

    private transient SHDiscovery mParentConfiguration;

    public List<String> getAllowedCountryCodes() {
        if (allowedCountryCodes == null) {
            // Collections.emptyList is immutable, so adding to the root fallback throws
            // UnsupportedOperationException.
            return mParentConfiguration == null
                    ? Collections.<String>emptyList()
                    : mParentConfiguration.getAllowedCountryCodes();
        } else {
            return allowedCountryCodes;
        }
    }

    public SHDiscovery withParent(SHDiscovery parent) {
        mParentConfiguration = parent;
        return this;
    }
}
