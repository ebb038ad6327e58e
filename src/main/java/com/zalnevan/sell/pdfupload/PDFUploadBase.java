/*
 * Empty abstract base type in this package; it declares no members.
 */
package com.zalnevan.sell.pdfupload;

public abstract class PDFUploadBase {
}
