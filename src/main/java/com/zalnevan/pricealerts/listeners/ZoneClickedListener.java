/*
 * Callbacks for a request to choose a zone and for deleting the zone at a given position.
 */
package com.zalnevan.pricealerts.listeners;

public interface ZoneClickedListener {

    void chooseZoneClicked( );
    void deleteZone( int position);

}
