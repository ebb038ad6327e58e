/*
 * Callbacks SeatMap.getMapState uses to report a ticket's seat, or that it has none.
 */
package com.zalnevan.sell.pdfupload;

public interface SeatMapListener {
    void hasMapped(String seatID);
    void notMapped();
}
