/*
 * Holds account settings that fall back along a parent chain. Each getter returns this object's
 * value when it is set, otherwise asks the parent attached by withParent, and at the root returns
 * a fixed default. A null field means unset, so an explicit false still overrides a parent's true.
 */
package com.zalnevan.core.localization.models;

public class SHAccount {

    private Boolean marketingOptInByDefaultInAccountCreation;
    private Boolean shouldShowContactPOBoxMessage;
    private String parameterValueForAgreementForBookOfBusiness;

    /**
     * Marked transient, so Java serialization skips it. It is set only through withParent.
     */
    private transient SHAccount mParentConfiguration;

    public String getParameterValueForAgreementForBookOfBusiness() {
        // The root default is "US" when neither this object nor any ancestor sets a value.
        if (parameterValueForAgreementForBookOfBusiness == null) {
            return mParentConfiguration == null
                    ? "US"
                    : mParentConfiguration.getParameterValueForAgreementForBookOfBusiness();
        } else {
            return parameterValueForAgreementForBookOfBusiness;
        }
    }

    /**
     * The root default is true, so a chain that never sets the flag opts in.
     */
    public boolean isMarketingOptInByDefaultInAccountCreation() {
        return marketingOptInByDefaultInAccountCreation == null
                ? (
                mParentConfiguration == null
                        ? true : mParentConfiguration.isMarketingOptInByDefaultInAccountCreation()
        )
                : marketingOptInByDefaultInAccountCreation;
    }

    public boolean isShouldShowContactPOBoxMessage() {
        return shouldShowContactPOBoxMessage == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isShouldShowContactPOBoxMessage()
        )
                : shouldShowContactPOBoxMessage;
    }

    public SHAccount withParent(SHAccount parent) {
        mParentConfiguration = parent;
        return this;
    }
}
