/*
 * Sets up an upload request with a framework-generated content type and the file name sent in an
 * X-File-Name header.
 */
package com.zalnevan.sell.api;

import android.content.ContentValues;

import com.zalnevan.core.models.DataType;
import com.zalnevan.network.ZalneVanRequest;

public class UploadPDFReq extends ZalneVanRequest {
    public UploadPDFReq(String fileName) {
        header_content_type = DataType.FRAMEWORK_GENERATED.getType();
        extraHeaders = new ContentValues();
        extraHeaders.put("X-File-Name", fileName);
    }
}
