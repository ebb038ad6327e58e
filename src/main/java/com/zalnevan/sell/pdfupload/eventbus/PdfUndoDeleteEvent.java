package com.zalnevan.sell.pdfupload.eventbus;

/** Posted when a deleted PDF ticket is restored. */
public class PdfUndoDeleteEvent {
}
