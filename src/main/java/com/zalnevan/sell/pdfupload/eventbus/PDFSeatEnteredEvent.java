package com.zalnevan.sell.pdfupload.eventbus;

/** Posted when a seat has been typed for the current PDF page. */
public class PDFSeatEnteredEvent {
}
