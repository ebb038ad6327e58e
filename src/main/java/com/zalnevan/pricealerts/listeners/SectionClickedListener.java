/*
 * Single callback that hands over the PriceAlertZone of a selected section.
 */
package com.zalnevan.pricealerts.listeners;

import com.zalnevan.pricealerts.models.PriceAlertZone;

public interface SectionClickedListener {

    void onSectionSelected(PriceAlertZone priceAlertZone);
}
