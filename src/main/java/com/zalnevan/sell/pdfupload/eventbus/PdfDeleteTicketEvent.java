package com.zalnevan.sell.pdfupload.eventbus;

import com.zalnevan.sell.models.FileInfo;

/** Posted when the PDF page shown is deleted from the tickets. */
public class PdfDeleteTicketEvent {
    private FileInfo fileInfoId;
    private Boolean noTicketsLeft = Boolean.FALSE;

    public FileInfo getFileInfoId() {
        return fileInfoId;
    }

    public void setFileInfoId(FileInfo fileInfoId) {
        this.fileInfoId = fileInfoId;
    }

    public Boolean getNoTicketsLeft() {
        return noTicketsLeft;
    }

    public void setNoTicketsLeft(Boolean noTicketsLeft) {
        this.noTicketsLeft = noTicketsLeft;
    }
}
