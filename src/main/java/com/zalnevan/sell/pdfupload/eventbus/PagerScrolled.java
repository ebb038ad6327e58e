package com.zalnevan.sell.pdfupload.eventbus;

import com.zalnevan.sell.models.FileInfo;

/** Posted when the PDF pager moves to another page. */
public class PagerScrolled {
    private int position;
    private FileInfo currentFileInfo;
    private FileInfo previousFileInfo;
    private Boolean wasLastPageReached = Boolean.FALSE;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FileInfo getCurrentFileInfo() {
        return currentFileInfo;
    }

    public void setCurrentFileInfo(FileInfo currentFileInfo) {
        this.currentFileInfo = currentFileInfo;
    }

    public FileInfo getPreviousFileInfo() {
        return previousFileInfo;
    }

    public void setPreviousFileInfo(FileInfo previousFileInfo) {
        this.previousFileInfo = previousFileInfo;
    }

    public boolean wasLastPageReached() {
        return Boolean.TRUE.equals(wasLastPageReached);
    }

    public void setWasLastPageReached(Boolean wasLastPageReached) {
        this.wasLastPageReached = wasLastPageReached;
    }
}
