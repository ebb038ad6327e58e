/*
 * Resolves the Facebook permission list for one configuration level: its own list if set,
 * otherwise the parent's from withParent, otherwise a fresh copy of the default list holding
 * public_profile and email.
 */
package com.zalnevan.core.localization.models;

import java.util.ArrayList;
import java.util.List;

public class SHSocial {

  private List<String> facebookPermissions;

  private transient SHSocial mParentConfiguration;

  public List<String> getDefaultPermissions() {
    // Builds a new list on each call, so callers may change it freely.
    List<String> list = new ArrayList<>();
    list.add("public_profile");
    list.add("email");
    return list;
  }

  public List<String> getFacebookPermissions() {
    if (facebookPermissions != null) {
      return facebookPermissions;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>(getDefaultPermissions());
      }
      return mParentConfiguration.getFacebookPermissions();
    }
  }

  public SHSocial withParent(SHSocial parent) {
    this.mParentConfiguration = parent;
    return this;
  }

}
