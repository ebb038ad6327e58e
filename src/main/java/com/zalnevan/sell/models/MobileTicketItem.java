/*
 * Tracks one mobile ticket, keyed by its fixed section, row and seat, along with an uploaded
 * artifact string, an in-memory image and an upload error flag. Equality and hash code use only
 * the three seat fields, so items for the same seat match whatever their upload state.
 */
package com.zalnevan.sell.models;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class MobileTicketItem implements Serializable {

    private final String seat;
    private final String section;
    private final String row;
    private String fulfillmentArtifact;
    /**
     * Transient, so the bitmap is dropped by Java serialization and is null after deserialization.
     */
    private transient Bitmap imageBitmap;
    private boolean hadErrorUploading;

    public MobileTicketItem(String section, String row, String seat) {
        this.section = section;
        this.row = row;
        this.seat = seat;
    }

    public void clearFulfillment() {
        imageBitmap = null;
        fulfillmentArtifact = null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof MobileTicketItem) {
            MobileTicketItem item = (MobileTicketItem)o;

            // TextUtils.equals treats two nulls as equal, so items with a null row on both sides
            // still match.
            return TextUtils.equals(getSection(), item.getSection()) &&
                    TextUtils.equals(getRow(), item.getRow()) &&
                    TextUtils.equals(getSeat(), item.getSeat());

        }
        // Other types reach Object.equals, an identity test that returns false here because
        // identity was already checked.
        return super.equals(o);
    }

    public String getFulFillmentArtifact() {
        return fulfillmentArtifact;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getRow() {
        return row;
    }

    public String getSeat() {
        return seat;
    }

    public String getSection() {
        return section;
    }

    public boolean hadErrorUploading() {
        return hadErrorUploading;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(19, 37)
                .append(this.section)
                .append(this.row)
                .append(this.seat)
                .toHashCode();
    }

    /**
     * Storing an artifact also resets the error flag, so a later successful upload clears an
     * earlier failure.
     */
    public void setFulfillmentArtifact(String artifact) {
        fulfillmentArtifact = artifact;
        hadErrorUploading = false;
    }

    public void setHadErrorUploading(boolean hadErrorUploading) {
        this.hadErrorUploading = hadErrorUploading;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
    }

}
