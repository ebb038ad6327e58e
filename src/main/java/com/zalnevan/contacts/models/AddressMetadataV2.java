/*
 * Carries a file path and a version string, each an empty string unless filled reflectively.
 */
package com.zalnevan.contacts.models;

public class AddressMetadataV2 {

    private String filePath = "";
    private String version = "";

    public String getFilePath() {
        return filePath;
    }

    public String getVersion() {
        return version;
    }
}
