package com.zalnevan.sell.pdfupload.eventbus;

import com.zalnevan.sell.models.FileInfo;

import java.util.ArrayList;

/** Carries the PDF pages (file infos) the pager shows. */
public class PDFTicketsUpdateEvent {
    private ArrayList<FileInfo> fileInfoIdList;

    public ArrayList<FileInfo> getFileInfoIdList() {
        return fileInfoIdList;
    }

    public void setFileInfoIdList(ArrayList<FileInfo> fileInfoIdList) {
        this.fileInfoIdList = fileInfoIdList;
    }
}
