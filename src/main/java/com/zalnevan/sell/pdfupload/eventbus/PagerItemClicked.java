package com.zalnevan.sell.pdfupload.eventbus;

/** Posted when a page of the PDF pager is tapped. */
public class PagerItemClicked {
}
