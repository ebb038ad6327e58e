package com.zalnevan.sell.pdfupload.eventbus;

import com.zalnevan.sell.api.ParsePDFResp;

/** Posted when seat entry is done: PDFSeatActivity closes and may open the review screen. */
public class KillActivityEvent {
    private boolean goToPDFReviewActivity;
    private ParsePDFResp parsePDFResp;

    public boolean shouldGoToPDFReviewActivity() {
        return goToPDFReviewActivity;
    }

    public void setGoToPDFReviewActivity(boolean goToPDFReviewActivity) {
        this.goToPDFReviewActivity = goToPDFReviewActivity;
    }

    public ParsePDFResp getParsePDFResp() {
        return parsePDFResp;
    }

    public void setParsePDFResp(ParsePDFResp parsePDFResp) {
        this.parsePDFResp = parsePDFResp;
    }
}
