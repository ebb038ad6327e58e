package com.zalnevan.sell.pdfupload.eventbus;

/** Posted when the Done button of the PDF seat screen is tapped. */
public class PDFDoneButtonClickedEvent {
}
