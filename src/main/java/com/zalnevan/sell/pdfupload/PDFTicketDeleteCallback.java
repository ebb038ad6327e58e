package com.zalnevan.sell.pdfupload;

/**
 * Callback to inform of the deletion of a ticket.
 */
public interface PDFTicketDeleteCallback {
    /**
     * Called with the file id of the ticket that was deleted.
     */
    void onTicketDelete(String fileInfoId);
}
