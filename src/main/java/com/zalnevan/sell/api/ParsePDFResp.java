/*
 * Collects per-file parse results and reports whether any of them failed.
 */
package com.zalnevan.sell.api;

import com.zalnevan.sell.models.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ParsePDFResp implements Serializable {

    private ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>();

    public ArrayList<FileInfo> getFileInfos() {
        return fileInfos;
    }

    public void setFileInfos(ArrayList<FileInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    /**
     * Returns true at the first FileInfo with non-null parse errors; an empty list gives false,
     * while a null list set through setFileInfos throws.
     */
    public boolean hasErrors() {
        for (FileInfo fileInfo : fileInfos) {
            if (fileInfo.getParseErrors() != null) return true;
        }
        return false;
    }

}
