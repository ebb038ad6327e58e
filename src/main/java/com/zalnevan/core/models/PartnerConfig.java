/*
 * Holds partner branding values as strings: a name, colors, logo references and a base URL, all
 * read through getters.
 */
package com.zalnevan.core.models;

public class PartnerConfig {
    /**
     * The constructor assigns nothing and there are no setters, so each field starts null and each
     * getter can return null.
     */
    private String name, fontColor, primaryColor, secondaryColor;
    private String primaryLogo, alternateLogo, secondaryLogoL, secondaryLogoR, primaryHeaderLogo, alternateRectangleLogo;
    private String baseURL;
    private String palettePrimary,keyTextLinks,paletteTertiary;

    public PartnerConfig() {
    }


    public String getName() {
        return this.name;
    }

    /**
     * Get font color
     *
     * @return font color
     */
    public String getFontColor() {
        return fontColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getAlternateLogo() {
        return alternateLogo;
    }

    public String getAlternateRectangleLogo() {
        return alternateRectangleLogo;
    }

    /**
     * The getter names spell out the side, while the fields abbreviate it with a trailing R or L.
     */
    public String getSecondaryLogoRight() {
        return secondaryLogoR;
    }

    public String getSecondaryLogoLeft() {
        return secondaryLogoL;
    }
    public String getPrimaryHeaderLogo(){return primaryHeaderLogo;}

    /**
     * The field is named baseURL but the getter is getBaseUrl, so the two differ in case.
     */
    public String getBaseUrl(){
        return baseURL;
    }
}
