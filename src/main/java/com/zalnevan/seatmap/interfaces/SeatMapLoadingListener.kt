/*
 * Callbacks that report whether seat map loading finished or failed.
 */
package com.zalnevan.seatmap.interfaces

interface SeatMapLoadingListener {
    fun onLoadingComplete()
    fun onLoadingError()
}
