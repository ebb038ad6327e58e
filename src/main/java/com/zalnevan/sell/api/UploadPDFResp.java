package com.zalnevan.sell.api;

import com.zalnevan.sell.models.Files;

/**
 * Response of upload pdf call
 */
public class UploadPDFResp {

    /**
     * Has no initializer, so it stays null unless filled in.
     */
    private Files files;

    public Files getFiles() {
        return files;
    }
}
